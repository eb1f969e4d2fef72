/*
 * Writes the opening of one sortable column header cell and a link that re-requests the page
 * sorted by property; the tag body becomes the link text, and doEndTag closes both elements. The
 * tag must sit inside a PageColumnHeadTag, whose settings doStartTag copies, including htmlTag,
 * which doEndTag reuses.
 */
package com.brivezo.web.tag;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class PageColumnTag extends PageBaseTag {

	private static final long serialVersionUID = 1L;
	String property = null;
	String htmlTag = "th";
	
	protected String jsFunction;

	public int doStartTag() throws JspException {
		try {
			HttpServletRequest request = (HttpServletRequest) pageContext
					.getRequest();

			// if wrapped, unwrap...
			while (request instanceof HttpServletRequestWrapper) {
				// Parameters, the context path and the forward attributes used by getUrlString are
				// all read from the innermost request.
				request = (HttpServletRequest) ((HttpServletRequestWrapper) request)
						.getRequest();
			}

			// Without an enclosing PageColumnHeadTag this is null, and the next line's exception
			// comes out as a JspException.
			PageColumnHeadTag pageTag = (PageColumnHeadTag) findAncestorWithClass(this, PageColumnHeadTag.class);

			htmlTag = pageTag.getHtmlTag();
			String sortableStyleClass = pageTag.getSortableStyleClass();
			String sortedUpStyleClass = pageTag.getSortedUpStyleClass();
			String sortedDownStyleClass = pageTag.getSortedDownStyleClass();

			String orderbyProperty = pageTag.getOrderbyProperty();
			String orderTypeProperty = pageTag.getOrderTypeProperty();

			String orderby = request.getParameter(orderbyProperty);
			if (orderby == null || orderby.length() == 0)
				orderby = "";
			// A missing order type counts as "up", so the sorted column's first link asks for
			// "down".
			String ordertype = request.getParameter(orderTypeProperty);
			if (ordertype == null || ordertype.length() == 0)
				ordertype = "up";

			String contextPath = request.getContextPath();
			String contextUrl = "";
			// A request without a character encoding is taken as UTF-8.
			String encoding = request.getCharacterEncoding() == null ? "UTF-8" : request.getCharacterEncoding();
		
			if (pageTag.getUrl() == null || pageTag.getUrl().trim().length() == 0) {
				
				// Only the keys matter: getUrlString removes these two parameters from the current
				// URL.
				HashMap params= new HashMap();
				params.put(orderbyProperty, "");
				params.put(orderTypeProperty, "");
				
				 
				contextUrl=getUrlString( request,  params);  
				 
				if (contextUrl.indexOf("?") < 0)
					contextUrl += "?"; 
			} else {

				// Example: context path /app, url /user/list.do and parameters page=2 and
				// orderby=name give /app/user/list.do?&page=2.
				if (pageTag.getAddContextPath().equalsIgnoreCase("true"))
					contextUrl = contextPath + pageTag.getUrl();
				else
					contextUrl = pageTag.getUrl();
				if (contextUrl.indexOf("?") < 0)
					contextUrl += "?";

				Enumeration en = request.getParameterNames();

				while (en.hasMoreElements()) {
					String para = (String) en.nextElement();
					// Only the first value of each parameter is kept. It is URL-encoded with the
					// request's character encoding, or UTF-8.
					if (!para.equalsIgnoreCase(orderbyProperty)
							&& !para.equalsIgnoreCase(orderTypeProperty))
							contextUrl += "&"
									+ para
									+ "="
									+ URLEncoder.encode(request
											.getParameter(para), encoding);
				}

			}

			// property must be set; it is URL-encoded with the same encoding as the other
			// parameter values.
			String encodedProperty = URLEncoder.encode(property, encoding);
			
			// Ends with the order-type parameter name so a direction can be appended; for property
			// name this gives ...?&page=2&orderby=name&ordertype=.
			String sortableURI=contextUrl+"&"+orderbyProperty+"="+encodedProperty+"&"+orderTypeProperty+"=";
			
			String outstr = "";
			// The sorted column links to the opposite direction: "down" shows sortedUpStyleClass
			// and links to up, anything else shows sortedDownStyleClass and links to down. Other
			// columns link with an empty order type.
			if (orderby.equalsIgnoreCase(property)) {

				if (ordertype.equalsIgnoreCase("down")) {
					outstr += "<" + htmlTag + " class=\"" + sortedUpStyleClass
							+ "\">";
					// formatUrl escapes for JavaScript before escapeHtml encodes for the href
					// attribute, because the browser decodes the attribute first.
					outstr += "\t<a href=\"" + escapeHtml(formatUrl(sortableURI+"up"))
							+ "\">";
				} else {
					outstr += "<" + htmlTag + " class=\"" + sortedDownStyleClass
							+ "\">";
					outstr += "\t<a href=\"" + escapeHtml(formatUrl(sortableURI+"down"))
							+ "\">";
				}
			} else {
				outstr += "<" + htmlTag + " class=\"" + sortableStyleClass
						+ "\">";
				outstr += "\t<a href=\"" + escapeHtml(formatUrl(sortableURI)) + "\">";
			}
			JspWriter out = pageContext.getOut();
			out.write(outstr);

			// The body, usually the column title, is written between this opening and the closing
			// tags that doEndTag writes.
			return EVAL_BODY_INCLUDE;
		} catch (Exception ex) {
			throw new JspException(ex);
		}
	}

	public int doEndTag() throws JspException {
		String outstr = "</a></" + htmlTag + ">";
		JspWriter out = pageContext.getOut();
		try {
			out.write(outstr);
		} catch (IOException e) {
			throw new JspException(e);
		}

		return EVAL_PAGE;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getProperty() {
		return property;
	}

	// --------------------------Getters and Setters-----------------------------

	public String getJsFunction() {
		return this.jsFunction;
	}

	public void setJsFunction(String jsFunction) {
		this.jsFunction = jsFunction;
	}

	/**
	 * With a jsFunction, the link becomes a JS call that receives the URL as a single-quoted
	 * argument. Its "%" signs are written as "%25", because the browser percent-decodes a
	 * javascript: URL before running it, so the function gets the URL as it was.
	 */
	protected String formatUrl(String url) {
		if (this.jsFunction == null || this.jsFunction.trim().length() == 0) {
			return url;
		}
		// Example: jsFunction sortBy and URL /a?x=%20 give javascript:sortBy('/a?x=%2520');.
		return "javascript:" + this.jsFunction + "('" + escapeJsQuote(url).replace("%", "%25") + "');";
	}

	/**
	 * Puts a backslash before each backslash and single quote; all other characters pass through
	 * unchanged.
	 */
	private static String escapeJsQuote(String s) {
		StringBuffer sb = new StringBuffer(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Replaces &, <, >, " and ' with entities so the text can go inside a double-quoted attribute.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
