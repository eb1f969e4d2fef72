/*
 * Base for the tag tests. Each test gets a fresh GET request for /list.do with UTF-8 and a Struts
 * message bundle. render runs a tag through the JSP tag calls into a new mock page and returns the
 * text written there.
 */
package com.brivezo.web.tag;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.util.MessageResources;
import org.junit.Before;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * Runs tags the way a JSP container does, with Struts' message resources on the request.
 */
public abstract class TagTestSupport {

	protected MockServletContext servletContext = new MockServletContext();

	protected MockHttpServletRequest request;

	@Before
	public void setUpRequest() {
		// Every tag sees /list.do as the request URI, which is why the expected links start with
		// it.
		request = new MockHttpServletRequest(servletContext, "GET", "/list.do");
		request.setCharacterEncoding("UTF-8");
		// The bundle is stored under the attribute key Struts uses for its default messages, so
		// the tags' message lookups resolve against TestMessages.
		request.setAttribute("org.apache.struts.action.MESSAGE", MessageResources
				.getMessageResources("com.brivezo.web.tag.TestMessages"));
	}

	protected String render(BodyTagSupport tag, String body) throws Exception {
		return render(null, tag, body);
	}

	/**
	 * setPageContext, setParent, doStartTag, the body (buffered or included), doEndTag; returns
	 * what the tag wrote to the page.
	 */
	protected String render(Tag parent, BodyTagSupport tag, String body) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockPageContext page = new MockPageContext(servletContext, request, response);
		tag.setPageContext(page);
		tag.setParent(parent);
		int start = tag.doStartTag();
		// A body only reaches the tag when doStartTag asks for it: a buffered body goes through
		// setBodyContent and doInitBody, an included one is written straight to the page, and any
		// other return drops it.
		if (body != null && start == BodyTag.EVAL_BODY_BUFFERED) {
			tag.setBodyContent(new MockBodyContent(body, response));
			tag.doInitBody();
		} else if (body != null && start == Tag.EVAL_BODY_INCLUDE) {
			page.getOut().write(body);
		}
		tag.doEndTag();
		// Each call makes a new response and page context, so the result holds only this tag's
		// output.
		return page.getContentAsString();
	}
}
