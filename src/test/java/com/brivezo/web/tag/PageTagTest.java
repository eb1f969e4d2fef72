/*
 * Drives PageTag from a "queryPage" map in request scope holding pageno, rowsize, total and
 * totalrows. Without a template the tag writes a built-in navigator with a jump form. Given a
 * template, it fills numbered placeholders, while nested URL, arrow and link tags report to it as
 * their parent. Links keep other query parameters, drop pageno, and append their own pageno and
 * rowsize.
 */
package com.brivezo.web.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class PageTagTest extends TagTestSupport {

	/**
	 * totalrows is total*10-5; for example, page(2, 3) gives 25, the figure the template test
	 * expects for {3}.
	 */
	private void page(int pageno, int total) {
		Map page = new HashMap();
		page.put("pageno", String.valueOf(pageno));
		page.put("rowsize", "10");
		page.put("total", String.valueOf(total));
		page.put("totalrows", String.valueOf(total * 10 - 5));
		request.setAttribute("queryPage", page);
	}

	private String builtIn(String pageListSize) throws Exception {
		PageTag tag = new PageTag();
		tag.setPageListSize(pageListSize);
		return render(tag, null);
	}

	@Test
	public void builtInLayoutLinksOnlyAwayFromTheEnds() throws Exception {
		page(1, 3);
		String first = builtIn(null);
		assertTrue(first.contains("First Prev\n"));
		assertTrue(first.contains("<a href=\"/list.do?&pageno=2&rowsize=10\" title=\"Next\">Next</a>"));
		assertTrue(first.contains("<a href=\"/list.do?&pageno=3&rowsize=10\" title=\"Last\">Last</a>"));
		assertTrue(first.contains("name=\"rowsize\" value=\"10\""));
		assertTrue(first.contains("name=\"pageno\" value=\"1\""));
		// The page list, with the current page in <strong>, only appears once pageListSize is set.
		assertFalse("no page list without pageListSize", first.contains("<strong>"));
		// The jump form's validation message is written inside a JavaScript string literal, with
		// its newline escaped.
		assertTrue(first.contains("\"\\nPage must be a whole number.\";"));

		page(3, 3);
		String last = builtIn(null);
		assertTrue(last.contains("<a href=\"/list.do?&pageno=1&rowsize=10\" title=\"First\">First</a>"));
		assertTrue(last.contains("<a href=\"/list.do?&pageno=2&rowsize=10\" title=\"Prev\">Prev</a>"));
		assertTrue(last.contains(" Next Last\n"));
	}

	@Test
	public void pageListWindowFollowsTheCurrentPage() throws Exception {
		// With a list size of 10 around page 8 of 30, the window runs from 6 to 15, with a link to
		// 1 before it and a link to 30 after it.
		page(8, 30);
		String middle = builtIn("10");
		assertTrue(middle.contains(">1...</a><a href=\"/list.do?&pageno=6&rowsize=10\">6</a>,"));
		assertTrue(middle.contains(",<strong>8</strong>,"));
		assertTrue(middle.contains(">15</a><a href=\"/list.do?&pageno=30&rowsize=10\">...30</a>"));
		assertFalse(middle.contains(">16</a>"));

		// Near the end the window moves back to 21 through 30, and no separate "...30" link is
		// written because 30 is already inside it.
		page(28, 30);
		String end = builtIn("10");
		assertTrue(end.contains(">1...</a><a href=\"/list.do?&pageno=21&rowsize=10\">21</a>,"));
		assertTrue(end.contains(">30</a> <a href=\"/list.do?&pageno=29&rowsize=10\">>></a>"));
		assertFalse(end.contains("...30"));
	}

	@Test
	public void linksKeepOtherParametersAndDropThePagingOnes() throws Exception {
		page(2, 3);
		// The pageno in the query string is replaced, while orderby is carried over.
		request.setQueryString("pageno=2&orderby=id");

		assertTrue(builtIn(null).contains("href=\"/list.do?&orderby=id&pageno=1&rowsize=10\""));
	}

	@Test
	public void urlWithoutQueryOrRequestEncodingStillLinks() throws Exception {
		page(1, 3);
		request.setCharacterEncoding(null);
		request.setParameter("q", "a b");
		PageTag tag = new PageTag();
		tag.setUrl("/list.do");

		assertTrue(render(tag, null).contains("<a href=\"/list.do?&q=a+b&pageno=2&rowsize=10\" title=\"Next\">"));
	}

	@Test
	public void jsFunctionLinksGetThePercentCodesOfTheQuery() throws Exception {
		page(2, 3);
		request.setQueryString("x=%27");
		PageTag tag = new PageTag();
		tag.setJsFunction("go");
		tag.setPageListSize("3");

		String out = render(tag, null);
		assertTrue(out.contains("href=\"javascript:go('/list.do?x=%2527&pageno=1&rowsize=10');\" title=\"First\""));
		assertTrue(out.contains("href=\"javascript:go('/list.do?x=%2527&pageno=1&rowsize=10');\">1</a>"));
		// The jump script adds the page number at run time, so its URL keeps the raw %27 instead
		// of the re-encoded form.
		assertTrue("the jump script is no URL", out.contains("go('/list.do?x=%27&pageno='+pageno"));
	}

	@Test
	public void bodyTemplateTakesTheNestedLinksAndUrl() throws Exception {
		page(2, 3);
		request.setParameter("orderby", "id");
		request.setParameter("pageno", "2");
		PageTag tag = new PageTag();
		tag.setPageListSize("2");
		// The nested tags below render before their parent does, so the parent is given a page
		// context here first.
		tag.setPageContext(new MockPageContext(servletContext, request));
		// The output of the URL and arrow tags is discarded, so they must store their bodies on
		// the parent; the link tags' output is pasted into the template.
		render(tag, new PageUrlTag(), "/list.do?q=a");
		render(tag, new PageLeftPagingTag(), "&lt;");
		render(tag, new PageRightPagingTag(), "&gt;");
		// As the expected text shows, {0}, {2}, {3} and {11} become pageno, total, totalrows and
		// the page list with its arrows.
		String body = "{0}/{2} {3} " + render(tag, new PageFirstTag(), null)
				+ render(tag, new PagePrevTag(), "Back") + render(tag, new PageNextTag(), " ")
				+ render(tag, new PageLastTag(), null) + " [{11}]";

		String out = render(tag, body);

		String url = "/list.do?q=a&orderby=id&pageno=";
		assertTrue(out.endsWith("2/3 25 <a href=\"" + url + "1&rowsize=10\"> First</a>"
				+ "<a href=\"" + url + "1&rowsize=10\"> Back</a>"
				+ "<a href=\"" + url + "3&rowsize=10\"> Next</a>"
				+ "<a href=\"" + url + "3&rowsize=10\"> Last</a>"
				+ " [<a href=\"" + url + "1&rowsize=10\">&lt;</a> "
				+ "<a href=\"" + url + "1&rowsize=10\">1</a>,<strong>2</strong>"
				+ "<a href=\"" + url + "3&rowsize=10\">...3</a> "
				+ "<a href=\"" + url + "3&rowsize=10\">&gt;</a>]"));
	}

	@Test
	public void nestedLinksOnTheFirstPageAreText() throws Exception {
		// On page 1 of 1 there is no page to link to, so each nested tag writes only its label.
		page(1, 1);
		PageTag tag = new PageTag();
		tag.setPageContext(new MockPageContext(servletContext, request));

		assertEquals("First", render(tag, new PageFirstTag(), null));
		assertEquals("Prev", render(tag, new PagePrevTag(), null));
		assertEquals("Next", render(tag, new PageNextTag(), null));
		assertEquals("Last", render(tag, new PageLastTag(), null));
	}
}
