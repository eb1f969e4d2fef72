<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,org.apache.struts.action.DynaActionForm" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://www.brivezo.com/tags/web" prefix="bw" %>
<%!
	private static Map bean(String[] keys, String[] values) {
		Map bean = new HashMap();
		for (int i = 0; i < keys.length; i++) {
			bean.put(keys[i], values[i]);
		}
		return bean;
	}
%>
<%
	request.setCharacterEncoding("UTF-8");
	// What an application's action would do: fill the choices and, on the first visit, the form.
	DynaActionForm form = (DynaActionForm) request.getAttribute("exampleForm");
	if (request.getParameter("sent") == null) {
		form.set("sex", "2");
		form.set("status", "3");
		form.set("roles", new String[] {"3", "1"});
		form.set("colors", new String[] {"g", "k"});
		form.set("hobbies", new String[] {"s"});
		form.set("menus", new String[] {"2", "5"});
	}
	String[] idName = {"id", "name"};
	List roles = new ArrayList();
	roles.add(bean(idName, new String[] {"1", "Admin"}));
	roles.add(bean(idName, new String[] {"2", "Editor"}));
	roles.add(bean(idName, new String[] {"3", "Viewer"}));
	roles.add(bean(idName, new String[] {"4", "Auditor"}));
	roles.add(bean(idName, new String[] {"5", "Guest"}));
	List colors = new ArrayList();
	String[] colorNames = {"Red", "Green", "Blue", "Yellow", "Black"};
	for (int i = 0; i < colorNames.length; i++) {
		colors.add(bean(idName, new String[] {"rgbyk".substring(i, i + 1), colorNames[i]}));
	}
	String[] menuKeys = {"id", "parent", "name"};
	List menus = new ArrayList();
	menus.add(bean(menuKeys, new String[] {"1", "0", "System"}));
	menus.add(bean(menuKeys, new String[] {"2", "1", "Users"}));
	menus.add(bean(menuKeys, new String[] {"3", "1", "Roles"}));
	menus.add(bean(menuKeys, new String[] {"4", "0", "Reports"}));
	menus.add(bean(menuKeys, new String[] {"5", "4", "Daily"}));
	menus.add(bean(menuKeys, new String[] {"6", "4", "Monthly"}));
%>
<html>
<head>
<title>Form</title>
<script type="text/javascript" src="<%= request.getContextPath() %>/palette.js"></script>
<script type="text/javascript" src="<%= request.getContextPath() %>/dtree.js"></script>
</head>
<body>
<h1>Form</h1>
<% if (request.getParameter("sent") != null) { %>
<p id="sent">Sent: sex=<%= form.get("sex") %> status=<%= form.get("status") %>
	roles=<%= Arrays.asList((Object[]) form.get("roles")) %>
	colors=<%= Arrays.asList((Object[]) form.get("colors")) %>
	hobbies=<%= Arrays.asList((Object[]) form.get("hobbies")) %>
	menus=<%= Arrays.asList((Object[]) form.get("menus")) %></p>
<% } %>
<html:form action="/form" onsubmit="onsubmit_inputroles(); return true;">
	<input type="hidden" name="sent" value="1">
	<p>Sex: <bw:enums elementType="select" enumsType="sex" property="sex"/></p>
	<p>Status: <bw:enums elementType="radio" enumsType="userStatus" property="status" isEmptyAllow="true"/></p>
	<bw:multiSelect property="roles" avalables="<%= roles %>" beanValueProperty="id" beanLabelProperty="name" canOrder="true" size="6"/>
	<p>Colors:<br><bw:multiSelectCheckbox property="colors" avalables="<%= colors %>" beanValueProperty="id" beanLabelProperty="name" lineSize="3"/></p>
	<p>Hobbies:<br><bw:multiSelectCheckbox property="hobbies" enumsType="hobby" lineSize="2"/></p>
	<bw:multiSelectTree property="menus" avalables="<%= menus %>" beanValueProperty="id" beanParentValueProperty="parent" beanLabelProperty="name"/>
	<p><html:submit value="Send"/></p>
</html:form>
</body>
</html>
