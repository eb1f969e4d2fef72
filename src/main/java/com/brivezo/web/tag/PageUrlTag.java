package com.brivezo.web.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 自定义标签的标签体内容
 */
public class PageUrlTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * 开始标签
	 */
	public int doStartTag() throws JspException {
		// Buffered so the body is handed to the parent tag instead of being written to the page.
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * 结束标签
	 */
	public int doEndTag() throws JspException {
		try {
			// 获得jsp:body中的内容
			BodyContent body = getBodyContent();
			// An empty tag has no BodyContent, and then the parent's URL is left unchanged.
			if (body != null) {
				// 查找父标签，把内容交给它
				// This tag must be nested in a PageBaseTag. Without one, the call below fails and
				// surfaces as a JspException.
				PageBaseTag pageTag = (PageBaseTag) TagSupport
						.findAncestorWithClass(this, PageBaseTag.class);
				// The body is passed untrimmed, so surrounding whitespace becomes part of the URL.
				pageTag.setUrl(body.getString());
			}
		} catch (Exception e) {
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

}
