/*
 * Renders the pager's last-page label, as a link only while the current page is before the total
 * page count. doEndTag reads both the page number and the total from the page object of the
 * nearest AbstractPageTag ancestor, using that ancestor's property names. It then takes the label
 * from the tag body or a message key and writes the markup to the page writer.
 */
package com.brivezo.web.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 分页信息中的末页
 */
public class PageLastTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * 开始标签
	 */
	public int doStartTag() throws JspException {
		// Buffering lets doEndTag read the body as the label instead of emitting it directly.
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * 结束标签
	 */
	public int doEndTag() throws JspException {
		try {
			// 获得jsp:body中的内容
			BodyContent body = getBodyContent();
			// 获得Writer对象
			JspWriter out = pageContext.getOut();
			StringBuffer sb = new StringBuffer();
			
			// 从父标签中获得分页信息
			AbstractPageTag pageTag = (AbstractPageTag) TagSupport
					.findAncestorWithClass(this, AbstractPageTag.class);
			// Thrown inside the try, so the catch below wraps it as the cause of a new
			// JspException.
			if (pageTag == null) {
				throw new JspException(
						"Can't find parent tag. Parent tag must be instance of "
								+ AbstractPageTag.class.getName());
			}
			// 获得分页对象
			Object page = pageTag.getPageObjext();
			// 从分页对象中获得当期页数
			String pageno = BeanUtils.getProperty(page, pageTag
					.getPagenoProperty());
			// 从分页对象中获得总页数
			String totalpage = BeanUtils.getProperty(page, pageTag
					.getTotalPageProperty());
			// 当前页数
			int ipageno = Integer.parseInt(pageno);
			// 总页数
			int itotalpage = Integer.parseInt(totalpage);

			String bodyString = null;
			// 判断jsp:body中是否有内容
			if (body != null) {
				String text = body.getString();
				// Whitespace-only bodies fall back to the message key.
				if (text != null && text.trim().length() > 0) {
					bodyString = text;
				}
			}
			// 没有内容就用国际化文件中的内容作为超级连接的内容
			if (bodyString == null) {
				// The fixed "Last" label covers a null result from findString.
				bodyString = pageTag.findString("page.last");
				if (bodyString == null) {
					bodyString = "Last";
				}
			}

			// Example: page 4 of 5 gives a link, and page 5 of 5 gives plain text; a total of 0
			// with page 1 also gives plain text.
			if (ipageno < itotalpage) {
				//创建超级连接
				sb.append("<a href=\"{7}\"> ");
				sb.append(bodyString);
				sb.append("</a>");
			} else {
				sb.append(bodyString);
			}
			out.write(sb.toString());
		} catch (Exception e) {
			// Bean lookup and parse failures, for example a total of "abc", surface here.
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

}
