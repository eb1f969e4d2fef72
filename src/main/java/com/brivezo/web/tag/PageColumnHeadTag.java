/*
 * Wraps a table header row and writes nothing itself, because its body is included as it is.
 * Nested PageColumnTag instances find it with findAncestorWithClass and read from it the element
 * name, the three CSS classes, the names of the sort request parameters and the url.
 */
package com.brivezo.web.tag;

import javax.servlet.jsp.JspException;

/**
 * <b>function:</b> 分页表格头部标签 使用:先将此标签包住分页表格th 结构标签,然后列表中使用pageColumnTag标签包住列表中的th 结构标签
 */
public class PageColumnHeadTag  extends PageBaseTag{
	
	private static final long serialVersionUID = 1L;
	String htmlTag="th";
	
	String sortableStyleClass="sortable";
	/**
	 * PageColumnTag gives the sorted column sortedUpStyleClass while the current order type is
	 * "down", and sortedDownStyleClass otherwise.
	 */
	String sortedUpStyleClass="order1 sortable sorted";
	String sortedDownStyleClass="order2 sortable sorted";
		
	/**
	 * Names of the request parameters that carry the sort column and the order type; PageColumnTag
	 * strips them from the URL it rebuilds.
	 */
	String orderbyProperty="orderby";
	String orderTypeProperty="ordertype"; 

	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
	
	public void setHtmlTag(String htmlTag) {
		this.htmlTag = htmlTag;
	}
	
	public void setOrderbyProperty(String orderbyProperty) {
		this.orderbyProperty = orderbyProperty;
	}
	
	
	public void setOrderTypeProperty(String orderTypeProperty) {
		this.orderTypeProperty = orderTypeProperty;
	}
	
	public void setSortableStyleClass(String sortableStyleClass) {
		this.sortableStyleClass = sortableStyleClass;
	}
	
	public void setSortedDownStyleClass(String sortedDownStyleClass) {
		this.sortedDownStyleClass = sortedDownStyleClass;
	}
	
	public void setSortedUpStyleClass(String sortedUpStyleClass) {
		this.sortedUpStyleClass = sortedUpStyleClass;
	}
	
	/**
	 * Same effect as the inherited setter: it sets the shared url field that getUrl returns.
	 */
	public void setUrl(String url) {
		super.url=url;
	}

	
	public String getHtmlTag() {
		return htmlTag;
	}

	
	public String getOrderbyProperty() {
		return orderbyProperty;
	}
	public String getOrderTypeProperty() {
		return orderTypeProperty;
	}
	public String getSortableStyleClass() {
		return sortableStyleClass;
	}

	
	public String getSortedDownStyleClass() {
		return sortedDownStyleClass;
	}

	
	public String getSortedUpStyleClass() {
		return sortedUpStyleClass;
	}

}
