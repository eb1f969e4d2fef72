<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="http://www.brivezo.com/tags/web" prefix="bw" %>
<%
	// The tags URL-encode parameters with the request's encoding, which an application sets
	// (usually in an encoding filter).
	request.setCharacterEncoding("UTF-8");
	// What an application's action would do: query the rows, sort them, cut out one page.
	List rows = new ArrayList();
	Calendar created = Calendar.getInstance();
	created.clear();
	created.set(2008, Calendar.JANUARY, 1, 9, 0);
	String[] names = {"Wang", "Li", "Zhang", "Liu", "Chen", "Yang", "Zhao"};
	for (int i = 1; i <= 50; i++) {
		Map row = new HashMap();
		row.put("id", new Integer(i));
		row.put("name", names[(i * 3) % names.length] + " " + i);
		row.put("sex", String.valueOf(i % 2 + 1));
		row.put("created", created.getTime());
		created.add(Calendar.HOUR, 31);
		rows.add(row);
	}
	final String orderby = request.getParameter("orderby");
	final boolean down = "down".equals(request.getParameter("ordertype"));
	if (orderby != null && orderby.length() > 0) {
		Collections.sort(rows, new Comparator() {
			public int compare(Object a, Object b) {
				int c = ((Comparable) ((Map) a).get(orderby)).compareTo(((Map) b).get(orderby));
				return down ? -c : c;
			}
		});
	}
	int rowsize = request.getParameter("rowsize") == null ? 10 : Integer.parseInt(request.getParameter("rowsize"));
	int total = (rows.size() + rowsize - 1) / rowsize;
	int pageno = request.getParameter("pageno") == null ? 1 : Integer.parseInt(request.getParameter("pageno"));
	pageno = Math.max(1, Math.min(pageno, total));
	Map queryPage = new HashMap();
	queryPage.put("pageno", String.valueOf(pageno));
	queryPage.put("rowsize", String.valueOf(rowsize));
	queryPage.put("total", String.valueOf(total));
	queryPage.put("totalrows", String.valueOf(rows.size()));
	request.setAttribute("queryPage", queryPage);
	List pageRows = rows.subList((pageno - 1) * rowsize, Math.min(pageno * rowsize, rows.size()));
%>
<html>
<head>
<title>List</title>
<script type="text/javascript">
function validateInteger(field) {
	return /^[0-9]+$/.test(field.value);
}
</script>
</head>
<body>
<h1>List</h1>
<div id="builtin"><bw:page pageListSize="5"/></div>
<table border="1">
	<tr>
		<bw:pageColumnHead>
			<bw:pageColumn property="id">ID</bw:pageColumn>
			<bw:pageColumn property="name">Name</bw:pageColumn>
		</bw:pageColumnHead>
		<th>Sex</th>
		<th>Created</th>
		<th>Created (date.format)</th>
	</tr>
<% for (Iterator it = pageRows.iterator(); it.hasNext();) { Map row = (Map) it.next(); %>
	<tr>
		<td><%= row.get("id") %></td>
		<td><%= row.get("name") %></td>
		<td><bw:enumsShow enumsType="sex" value="<%= row.get(\"sex\") %>"/></td>
		<td><bw:date value="<%= row.get(\"created\") %>" datePattern="yyyy-MM-dd HH:mm"/></td>
		<td><bw:date value="<%= row.get(\"created\") %>"/></td>
	</tr>
<% } %>
</table>
<div id="template"><bw:page pageListSize="3" pagenoText="templatePageno" rowsizeText="templateRowsize"><bw:pageUrl>/list.do?</bw:pageUrl><bw:pageLeftPaging>&lt;</bw:pageLeftPaging><bw:pageRightPaging>&gt;</bw:pageRightPaging>
	Page {0} of {2}, {3} rows, {1} a page:
	<bw:pageFirst/> | <bw:pagePrev>Back</bw:pagePrev> | {11} | <bw:pageNext>Forward</bw:pageNext> | <bw:pageLast/>
	rows {8} page {9} <a href="#" onclick="{10}">go</a>
</bw:page></div>
</body>
</html>
