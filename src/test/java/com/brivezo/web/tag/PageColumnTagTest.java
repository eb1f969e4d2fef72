/*
 * Renders a PageColumnTag under a PageColumnHeadTag parent and checks the header cell's sort link.
 * The link rebuilds the request query without the old orderby and ordertype, then appends the
 * column's property. Only the column currently sorted gets order classes and a reversed direction;
 * the others link with an empty ordertype.
 */
package com.brivezo.web.tag;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PageColumnTagTest extends TagTestSupport {

	private String column(String property) throws Exception {
		PageColumnTag tag = new PageColumnTag();
		tag.setProperty(property);
		// The head tag is only set as parent; none of its lifecycle methods run, so the column
		// works from the request alone.
		return render(new PageColumnHeadTag(), tag, "Head");
	}

	private void sorted(String orderby, String ordertype) {
		request.setParameter("orderby", orderby);
		request.setParameter("ordertype", ordertype);
		// The query string repeats both values and adds pageno=2, which must survive in the link
		// while the sort pairs are replaced.
		request.setQueryString("orderby=" + orderby + "&ordertype=" + ordertype + "&pageno=2");
	}

	@Test
	public void sortedColumnLinksToTheOtherDirection() throws Exception {
		sorted("name", "up");
		assertEquals("<th class=\"order2 sortable sorted\">\t<a href=\"/list.do?&amp;pageno=2"
				+ "&amp;orderby=name&amp;ordertype=down\">Head</a></th>", column("name"));
		assertEquals("<th class=\"sortable\">\t<a href=\"/list.do?&amp;pageno=2"
				+ "&amp;orderby=id&amp;ordertype=\">Head</a></th>", column("id"));

		// When sorted down, the class changes to order1 and the link points back to up.
		sorted("name", "down");
		assertEquals("<th class=\"order1 sortable sorted\">\t<a href=\"/list.do?&amp;pageno=2"
				+ "&amp;orderby=name&amp;ordertype=up\">Head</a></th>", column("name"));
	}

	@Test
	public void headUrlWithoutQueryOrRequestEncodingStillLinks() throws Exception {
		// With no query string and no character encoding, the link is still built from the
		// parameters, and the space is encoded as +.
		request.setCharacterEncoding(null);
		request.setParameter("q", "a b");
		PageColumnHeadTag head = new PageColumnHeadTag();
		head.setUrl("/list.do");
		PageColumnTag tag = new PageColumnTag();
		tag.setProperty("name");

		assertEquals("<th class=\"sortable\">\t<a href=\"/list.do?&amp;q=a+b"
				+ "&amp;orderby=name&amp;ordertype=\">Head</a></th>", render(head, tag, "Head"));
	}

	@Test
	public void jsFunctionGetsThePercentCodesOfTheQuery() throws Exception {
		request.setQueryString("x=%27");
		PageColumnTag tag = new PageColumnTag();
		tag.setProperty("id");
		// jsFunction turns the link into a javascript: call; the % of %27 is encoded again as %25,
		// and the quotes are escaped as &#39;.
		tag.setJsFunction("go");

		assertEquals("<th class=\"sortable\">\t<a href=\"javascript:go(&#39;/list.do?x=%2527"
				+ "&amp;orderby=id&amp;ordertype=&#39;);\">Head</a></th>",
				render(new PageColumnHeadTag(), tag, "Head"));
	}
}
