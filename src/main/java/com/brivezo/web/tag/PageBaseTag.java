/*
 * Base class for the paging tags. It holds the target url, the addContextPath switch and the arrow
 * labels, and rebuilds the current request URL with chosen parameters removed.
 */
package com.brivezo.web.tag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class PageBaseTag extends BodyTagSupport{
	private static final long serialVersionUID = 1L;
	//分页信息
		protected String url=null;
		protected String leftPaging="<<";
		protected String rightPaging=">>";
		
		/**
		 * PageColumnTag puts the request's context path before url only when this equals "true",
		 * ignoring case.
		 */
		String addContextPath="true";
		
		public void setAddContextPath(String addContextPath) {
			this.addContextPath = addContextPath;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		
		
		public String getAddContextPath() {
			return addContextPath;
		}
		
		 
		public String getUrl() {
			return url;
		}
		public void setLeftPaging(String leftPaging) {
			this.leftPaging = leftPaging;
		}
		public void setRightPaging(String rightPaging) {
			this.rightPaging = rightPaging;
		}
		
		
		/**排序去掉一些无用参数*/
		protected  String getUrlString(HttpServletRequest request,HashMap params){
			
		
			String s = null;
			// After a forward, these standard attributes hold the URI and query string the client
			// asked for; otherwise the request's own values are used.
			String urlAttr=(String)request.getAttribute("javax.servlet.forward.request_uri");
			if(urlAttr==null){
				s = request.getRequestURI();
				urlAttr=request.getQueryString();
			}else{
				s=urlAttr;
				urlAttr=(String)request.getAttribute("javax.servlet.forward.query_string");
		}
			
			// 把上一次的url参数也拿过来,这里去掉orderby,orderType
			s= s+ "?" + (urlAttr==null?"":urlAttr);
			
			
			Iterator it= params.keySet().iterator();
			while(it.hasNext()){
				String param=(String)it.next();
				// Only the map's keys are used. With key orderby, "/list.do?orderby=name&page=2"
				// becomes "/list.do?&page=2" and "/list.do?page=2&orderby=name" becomes
				// "/list.do?page=2".
				String p="[?&]"+param+"=([^&]*)";
				final Pattern pattern = Pattern.compile(p);
				final Matcher matcher = pattern.matcher(s);
				if (matcher.find()) {
					String oldValue=matcher.group();
					// The replacement picked from the first match is applied to every match of
					// that key.
					s = matcher.replaceAll(oldValue.substring(0,1).equals("?")?"?":(s.indexOf("?")<0?"?":""));
				}
				
				
			}
			
			return s;
			
		}

}
