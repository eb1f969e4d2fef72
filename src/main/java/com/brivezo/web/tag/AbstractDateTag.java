/*
 * Writes its value attribute as a date formatted with a pattern. An explicit datePattern wins;
 * otherwise, when the body is blank or absent, the "date.format" message key is tried, then
 * "yyyy-MM-dd". doEndTag clears both fields through release, so a reused tag instance starts
 * clean.
 */
package com.brivezo.web.tag;

import com.brivezo.util.DateUtil;

import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractDateTag extends AbstractBaseFormTag {

	private static Log log = LogFactory.getLog(AbstractDateTag.class);

	protected Object value = null;

	// 日期模式
	protected String datePattern = null;

	public AbstractDateTag() {
		super();
	}

	public int doStartTag() throws JspException {
		// Buffering makes the body available to doEndTag through getBodyContent.
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException {
		try {
			BodyContent body = getBodyContent();
			JspWriter out = pageContext.getOut();
			if (datePattern == null) {
				String bodyString = null;
				if (body != null) {
					String t_bodyString = body.getString();
					if (t_bodyString != null
							&& t_bodyString.trim().length() > 0) {
						bodyString = t_bodyString;
					}
				}
				if (bodyString == null) {
					datePattern = findString("date.format");
					if (datePattern == null) {
						datePattern = "yyyy-MM-dd";
					}
				}
			}
			if (value != null) {
				log.debug(new StringBuffer().append(value.getClass()).append(
						":").append(value).toString());
				log.debug(new StringBuffer("pattern:").append(datePattern)
						.toString());
				// value must be a Date; anything else fails the cast and is wrapped in the
				// JspException below. A null value writes nothing.
				out.write(DateUtil.getDateTime(datePattern, (Date) value));
			}
		} catch (Exception e) {
			throw new JspException(e);
		}
		release();
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		value = null;
		datePattern = null;
	}

	public void setValue(Object value) throws JspException {
		this.value = value;
	}

	public void setDatePattern(String datePattern) throws JspException {
		this.datePattern = datePattern;
	}

}
