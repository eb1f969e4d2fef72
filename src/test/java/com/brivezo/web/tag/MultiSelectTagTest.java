/*
 * Renders the multi-select tags over a list of Map beans whose value, label and parent are read
 * under configured property names. MultiSelectTag writes two lists, available and chosen, plus a
 * script that moves selections between them. MultiSelectCheckboxTag writes one checkbox per bean
 * or enumeration value, checking the given values. MultiSelectTreeTag writes script calls that
 * build a checkbox tree whose roots get parent -1.
 */
package com.brivezo.web.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class MultiSelectTagTest extends TagTestSupport {

	/**
	 * Builds each bean as a Map, so the tags read "id", "parent" and "name" as map keys.
	 */
	private static Map bean(String id, String parent, String name) {
		Map bean = new HashMap();
		bean.put("id", id);
		bean.put("parent", parent);
		bean.put("name", name);
		return bean;
	}

	private static List beans() {
		List beans = new ArrayList();
		// a has a null parent and b has "0"; the tree test expects both as roots, with c and d
		// under a.
		beans.add(bean("a", null, "Ann"));
		beans.add(bean("b", "0", "Bob"));
		beans.add(bean("c", "a", "Cid"));
		beans.add(bean("d", "a", "Dan"));
		return beans;
	}

	private static String option(String value, String label) {
		// Matches the tag's layout of four tabs per option and a trailing newline, so assertions
		// can compare whole select blocks.
		return "\t\t\t\t<option value=\"" + value + "\">" + label + "</option>\n";
	}

	@Test
	public void chosenBeansStandOnTheRightInTheSubmittedOrder() throws Exception {
		MultiSelectTag tag = new MultiSelectTag();
		tag.setProperty("users");
		tag.setAvalables(beans());
		tag.setBeanValueProperty("id");
		tag.setBeanLabelProperty("name");
		// The chosen values are d then a, the reverse of list order, which shows that the chosen
		// list follows the submitted order.
		tag.setPropertyValue(new String[] {"d", "a"});

		String out = render(tag, null);

		// The available list keeps only the unchosen beans b and c in list order, and its name is
		// the property wrapped as "input…_avail".
		assertTrue(out.contains("name=\"inputusers_avail\" multiple=\"true\" size=\"12\">\n"
				+ option("b", "Bob") + option("c", "Cid") + "\t\t\t</select>"));
		assertTrue(out.contains("<select id=\"users\" name=\"users\" multiple=\"true\" size=\"12\">\n"
				+ option("d", "Dan") + option("a", "Ann") + "\t\t\t</select>"));
		assertTrue(out.contains("palette_transfer_selections(source, target);"));
	}

	@Test
	public void checkboxesCheckTheValuesAndBreakLines() throws Exception {
		MultiSelectCheckboxTag tag = new MultiSelectCheckboxTag();
		tag.setProperty("users");
		tag.setAvalables(beans());
		tag.setBeanValueProperty("id");
		tag.setBeanLabelProperty("name");
		tag.setPropertyValue(new String[] {"b", "c"});
		// lineSize 2 writes a <br/> after every second checkbox, here after b and after d.
		tag.setLineSize("2");

		assertEquals("<input type=\"checkbox\" name=\"users\" value=\"a\">Ann\n"
				+ "<input type=\"checkbox\" name=\"users\" value=\"b\" checked>Bob\n<br/>"
				+ "<input type=\"checkbox\" name=\"users\" value=\"c\" checked>Cid\n"
				+ "<input type=\"checkbox\" name=\"users\" value=\"d\">Dan\n<br/>", render(tag, null));
	}

	@Test
	public void checkboxesFromAnEnumerationUseItsLabels() throws Exception {
		MultiSelectCheckboxTag tag = new MultiSelectCheckboxTag();
		tag.setProperty("sex");
		// With no avalables, the checkboxes come from the enumeration's values and labels.
		tag.setEnumsType("sex");
		tag.setPropertyValue(new String[] {"2"});

		assertEquals("<input type=\"checkbox\" name=\"sex\" value=\"1\">Man\n"
				+ "<input type=\"checkbox\" name=\"sex\" value=\"2\" checked>Female\n", render(tag, null));
	}

	@Test
	public void enumerationResourceFollowsTheSessionLocaleAndFallsBackToTheEnumLabel() throws Exception {
		request.getSession().setAttribute("org.apache.struts.action.LOCALE", Locale.GERMAN);
		MultiSelectCheckboxTag tag = new MultiSelectCheckboxTag();
		tag.setProperty("sex");
		tag.setEnumsType("sex");
		tag.setResource("com.brivezo.web.tag.TestLabels");
		// An empty array leaves every box unchecked.
		tag.setPropertyValue(new String[0]);

		assertEquals("<input type=\"checkbox\" name=\"sex\" value=\"1\">Mann\n"
				+ "<input type=\"checkbox\" name=\"sex\" value=\"2\">Female\n", render(tag, null));
	}

	@Test
	public void treeNodesHangUnderRootsAndFormValuesAreChecked() throws Exception {
		Map form = new HashMap();
		// No propertyValue is set, so the checked values come from the users array in the form
		// bean.
		form.put("users", new String[] {"c"});
		request.setAttribute("userForm", form);
		MultiSelectTreeTag tag = new MultiSelectTreeTag();
		tag.setProperty("users");
		tag.setFormName("userForm");
		tag.setAvalables(beans());
		tag.setBeanValueProperty("id");
		tag.setBeanParentValueProperty("parent");
		tag.setBeanLabelProperty("name");

		String out = render(tag, null);

		assertTrue(out.contains("_to_usersKeys.config.defaultCheckboxName='users';"));
		// The arguments are value, parent, label, six empty strings and the checked flag; the null
		// and "0" parents both come out as -1.
		assertTrue(out.contains("_to_usersKeys.add('a','-1','Ann','','','','','','',false);"));
		assertTrue(out.contains("_to_usersKeys.add('b','-1','Bob','','','','','','',false);"));
		assertTrue(out.contains("_to_usersKeys.add('c','a','Cid','','','','','','',true);"));
		assertTrue(out.contains("_to_usersKeys.add('d','a','Dan','','','','','','',false);"));
		assertTrue(out.contains("document.write(_to_usersKeys);"));
	}
}
