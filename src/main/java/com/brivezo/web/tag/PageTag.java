/*
 * Resolves label keys for the nested pager tags through the Struts message resources stored on the
 * request, using the request's locale. findValue returns null for every key.
 */
package com.brivezo.web.tag;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.MessageResources;

/**
 * 分页标签类
 */
public class PageTag extends AbstractPageTag {

	private static final long serialVersionUID = 1L;

	public Object findValue(String key) {
		return null;
	}

	public String findString(String key) {
		HttpServletRequest request = (HttpServletRequest) this.pageContext
				.getRequest();
		// The resources must be in the request under this attribute; if they are not, the
		// getMessage call throws, and the tags' doEndTag turns that into a JspException.
		MessageResources messageResources = (MessageResources) request
				.getAttribute("org.apache.struts.action.MESSAGE");
		// ServletRequest.getLocale takes the client's preferred locale from Accept-Language, or
		// the server default.
		Locale locale = request.getLocale();
		String value = messageResources.getMessage(locale, key);
		return value;
	}

}
