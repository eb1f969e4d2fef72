/*
 * Exercises EnumsTag and EnumsShowTag against the "sex" enumeration. A select or radio group is
 * built from its values, and the marked entry comes from the form bean's property or a set value,
 * otherwise falling back to value 1. isEmptyAllow adds a leading empty entry, and a resource
 * bundle can relabel values for the session locale.
 */
package com.brivezo.web.tag;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class EnumsTagTest extends TagTestSupport {

	/**
	 * Puts a Map form bean named userForm in request scope, so the tag reads its "sex" entry
	 * through formName and property.
	 */
	private String enums(String elementType, Object value, String isEmptyAllow) throws Exception {
		Map form = new HashMap();
		form.put("sex", value);
		request.setAttribute("userForm", form);
		EnumsTag tag = new EnumsTag();
		tag.setElementType(elementType);
		tag.setEnumsType("sex");
		tag.setFormName("userForm");
		tag.setProperty("sex");
		tag.setIsEmptyAllow(isEmptyAllow);
		return render(tag, null);
	}

	@Test
	public void selectMarksTheFormValueOrTheDefaultOrTheEmptyOption() throws Exception {
		assertEquals("<select name='sex'><option value=\"1\">Man</option>"
				+ "<option value=\"2\" selected >Female</option></select>", enums("select", "2", null));
		// With a null form value, value 1 is selected instead.
		assertEquals("<select name='sex'><option value=\"1\" selected >Man</option>"
				+ "<option value=\"2\">Female</option></select>", enums("select", null, null));
		// "true" adds an empty-valued Any option in front, and that option takes the selection
		// away from the fallback value.
		assertEquals("<select name='sex'><option value=\"\" selected >Any</option>"
				+ "<option value=\"1\">Man</option><option value=\"2\">Female</option></select>",
				enums("select", null, "true"));
	}

	@Test
	public void radioGroupChecksTheValue() throws Exception {
		// "TRUE" works as well, so the flag is not case-sensitive; the empty radio stays unchecked
		// because the form value 2 is checked.
		assertEquals("<label><input type=\"radio\" value=\"\" name=\"sex\">Any </label>"
				+ "<label><input type=\"radio\" value=\"1\" name=\"sex\">Man </label>"
				+ "<label><input type=\"radio\" value=\"2\" name=\"sex\" checked>Female </label>",
				enums("radio", "2", "TRUE"));
	}

	@Test
	public void resourceWithoutTheKeyLeavesTheEnumLabel() throws Exception {
		// The Struts session locale key selects the German TestLabels bundle: value 1 gets its
		// translation, and value 2 keeps the enumeration label, as the assertion shows.
		request.getSession().setAttribute("org.apache.struts.action.LOCALE", Locale.GERMAN);
		EnumsTag tag = new EnumsTag();
		tag.setElementType("select");
		tag.setEnumsType("sex");
		tag.setProperty("sex");
		// setValue gives the selected value directly, so no form bean is needed.
		tag.setValue("2");
		tag.setResource("com.brivezo.web.tag.TestLabels");

		assertEquals("<select name='sex'><option value=\"1\">Mann</option>"
				+ "<option value=\"2\" selected >Female</option></select>", render(tag, null));
	}

	@Test
	public void enumsShowWritesTheLabelOfTheValue() throws Exception {
		EnumsShowTag tag = new EnumsShowTag();
		tag.setEnumsType("sex");
		// An Integer and a String both find their label, so the value is matched by its text.
		tag.setValue(new Integer(1));
		assertEquals("Man", render(tag, null));

		tag.setValue("2");
		assertEquals("Female", render(tag, null));
	}
}
