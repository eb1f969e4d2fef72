/*
 * Renders a paging control as a JSP body tag. doStartTag asks the container to buffer the tag
 * body, and doEndTag builds the whole control in one pass and writes it out. doEndTag first
 * refreshes the label texts through initResource. It then reads the page number, page size, page
 * count and row count as strings from a bean found by getPageObjext, and builds a base URL that
 * carries the current request parameters. From that base it derives first, previous, next and last
 * links, a window of numbered page links, and input boxes driven by an Enter-key script. With an
 * empty body these pieces are laid out according to the show* switches; otherwise the body is a
 * MessageFormat pattern whose placeholders 0 to 11 receive them, while subclasses supply label
 * lookup through findString and bean lookup through findValue.
 */
package com.brivezo.web.tag;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title:AbstractPageTag </p>
 * <p>Description:分页标签的基类 </p>
 */

public abstract class AbstractPageTag extends PageBaseTag {

    /**
     * Width of the numbered page window when pageListSize is unset. In that case the default
     * layout leaves the window out, so this size reaches the output only through placeholder 11 of
     * a body pattern.
     */
    public static final int TOP_PAGE_LIST_SIZE = 10;
    /**
     * Used only to record, at debug level, why the bundle named by resource could not be loaded.
     */
    private static Log log = LogFactory.getLog(AbstractPageTag.class);

    // Web页面Bean的名字
    protected String name = "queryPage";
    // Web页面 的Bean分页的值
    protected Object value = null;
    // Web页面 的Bean属性中页码值的属性名
    protected String pagenoProperty = "pageno";
    // Web页面 的Bean属性中页面显示记录数的属性名
    protected String rowsizeProperty = "rowsize";
    // Web页面 的Bean属性中总页数的属性名
    protected String totalPageProperty = "total";
    // Web页面 的Bean属性中总记录数的属性名
    protected String totalrowsProperty = "totalrows";


    // 分页控件中文本输入框的CSS类别
    protected String textStyleClass = null;
    // 分页控件中的变量的文字资源
    protected String resource = null;

    // 当前页码在提交请求中的参数名
    protected String pagenoPara = "pageno";
    // 当前页的行数在提交请求中的参数名
    protected String rowsizePara = "rowsize";
    // 改变当前页码的文本框的名字
    protected String pagenoText = "pageno";
    // 改变当前页显示行数的文本框名字
    protected String rowsizeText = "rowsize";
    // 页数列表显示的最多个数
    protected String pageListSize = null;

    // 页码列表的分隔符
    protected String pageListSplit = ",";
    // 改变显示行数的输入框是否可见
    protected String showRowsizeText = "true";
    // 分页控件中是否显示图片
    protected String showInIcons = "false";
    // 分页控件中是否显示“页码”
    protected String showPageno = "true";
    // 分页控件中是否显示“跳转到页码”
    protected String showPagenoText = "true";
    // 分页控件中是否显示总页数
    protected String showTotalPage = "true";
    // 分页控件中是否显示总记录数
    protected String showTotalRow = "true";
    //图片的路径
    protected String imagePath = "images";

    //显示图片
    //第一页的图片
    protected String imgFirst = "first.gif";
    //第一页的失效图片
    protected String imgFirstDisable = "firstdis.gif";
    //前一页的图片
    protected String imgPrev = "prev.gif";
    //前一页的失效图片
    protected String imgPrevDisable = "prevdis.gif";
    //下一页的图片
    protected String imgNext = "next.gif";
    //下一页的失效图片
    protected String imgNextDisable = "nextdis.gif";
    //最后一页的图片
    protected String imgLast = "last.gif";
    //最后一页的失效图片
    protected String imgLastDisable = "lastdis.gif";

    //左边页码的图片
    protected String imgLeftPaging = "leftpaging.gif";
    //左边页码的失效图片
    protected String imgLeftPagingDisable = "leftpagingdis.gif";
    //右边页码的图片
    protected String imgRightPaging = "rightpaging.gif";
    //右边页码的失效图片
    protected String imgRightPagingDisable = "rightpagingdis.gif";
    //跳转页码的图片
    protected String imgTo = "to.gif";
    //元件之间的分隔符
    protected String seperator = " ";

    // 分页控件中多语种的变量
    protected String page_the = "第";
    /**
     * Like page_the above, each label here can be replaced by initResource at the start of every
     * doEndTag. This happens when the bundle or findString returns a non-null text for the label's
     * key, for example page_page from key page.page.
     */
    protected String page_page = "页";
    protected String page_total = "共";
    protected String page_row = "行";
    protected String page_first = "第一页";
    protected String page_prev = "前一页";
    protected String page_next = "下一页";
    protected String page_last = "最后页";
    protected String page_row_per_page = "每页行数";
    protected String page_changeto = "转到";

    /**
     * Appended directly after page_row_per_page or rowNum inside a double-quoted string of the
     * generated validation script to form the alert text. A replacement text therefore should not
     * contain a double quote or a line break.
     */
    protected String must_be_int = "必须为整数。";
    /**
     * Label for the page-number field in that same alert; it is read from key page.rownum.
     */
    protected String rowNum = "页数";

    /**
     * 分页点击调用的jsFunction；
     * 默认为空；则直接href 调用url 地址，不调用js 处理；
     * 如果不为空，则调用该函数，函数参数为nextPageUrl
     */
    protected String jsFunction;

    /**
     * 设置页面的Name属性(默认为queryPage)
     *
     * @param name 页面的Name属性
     */
    public void setName(String name) {
        // The name is the bean's lookup key in getPageObjext and is built into the name of the
        // generated validate...RowsizeAndPageNo function. setDefaultValue also uses it as the
        // prefix for parameter and field names.
        this.name = name;
    }

    /**
     * 设置页面Name中保存的当前页码的属性，(默认为"pageno")
     *
     * @param pagenoProperty 页面Name中保存的当前页码的属性
     */
    public void setPagenoProperty(String pagenoProperty) {
        // Read through BeanUtils.getProperty in doEndTag, so it must name a readable property of
        // the bean, and that property's text must parse as an int.
        this.pagenoProperty = pagenoProperty;
    }

    /**
     * 设置页面Name中保存的每页显示记录数的属性，(默认为"rowsize")
     *
     * @param rowsizeProperty 页面Name中保存的每页显示记录数的属性
     */
    public void setRowsizeProperty(String rowsizeProperty) {
        this.rowsizeProperty = rowsizeProperty;
    }

    /**
     * 设置页面Name中保存的总页数的属性，(默认为"total")
     *
     * @param totalPageProperty 页面Name中保存的总页数的属性
     */
    public void setTotalPageProperty(String totalPageProperty) {
        // The total-page text must also parse as an int. It is compared as text with the page
        // number to decide whether next and last are rendered as links.
        this.totalPageProperty = totalPageProperty;
    }

    /**
     * 设置页面Name中保存的总记录数的属性，(默认为"totalrows")
     *
     * @param totalrowsProperty 页面Name中保存的总记录数的属性
     */
    public void setTotalrowsProperty(String totalrowsProperty) {
        // The row count is only printed or passed to placeholder 3; it is never parsed.
        this.totalrowsProperty = totalrowsProperty;
    }

    /**
     * 设置分页控件中文本输入框的CSS类别
     *
     * @param textStyleClass 分页控件中文本输入框的CSS类别
     */
    public void setTextStyleClass(String textStyleClass) {
        // When null, the generated input boxes get no class attribute. Otherwise the value is
        // written unquoted after class=, so it should be a single class name.
        this.textStyleClass = textStyleClass;
    }

    /**
     * 设置页面中当前页变量的文字资源
     *
     * @param resource 页面中当前页变量的文字资源
     */
    public void setResource(String resource) {
        // Base name passed to ResourceBundle.getBundle. When it is null or the bundle cannot be
        // found, labels come from findString instead.
        this.resource = resource;
    }

    /**
     * 设置页码列表显示的最多个数
     *
     * @param pageListSize 页码列表显示的最多个数
     */
    public void setPageListSize(String pageListSize) {
        // Kept as text and parsed with Integer.parseInt in doEndTag, so a non-numeric value makes
        // the tag fail with a JspException. Setting it also turns on the numbered page list in the
        // default layout.
        this.pageListSize = pageListSize;
    }

    /**
     * 设置设置页面提交时，保存当前页码的参数名称. 此参数可以用来设置多个分页的控件。
     *
     * @param pagenoPara 页面提交时，保存当前页码的参数名称
     */
    public void setPagenoPara(String pagenoPara) {
        // Also the name of the page-number pair appended to every link and to the URL built by the
        // Enter-key script.
        this.pagenoPara = pagenoPara;
    }

    /**
     * 设置设置页面提交时，保存每页显示记录数的参数名称. 此参数可以用来设置多个分页的控件。
     *
     * @param rowsizePara 页面提交时，保存每页显示记录数的参数名称
     */
    public void setRowsizePara(String rowsizePara) {
        // Also the name of the row-size pair appended to every link.
        this.rowsizePara = rowsizePara;
    }

    /**
     * 设置改变当前页码的文本输入框的名字
     *
     * @param pagenoText 改变当前页码的文本输入框的名字
     */
    public void setPagenoText(String pagenoText) {
        // The Enter-key script finds the page field through document.getElementsByName with this
        // name and uses the first match.
        this.pagenoText = pagenoText;
    }

    /**
     * 设置改变每页显示记录数的文本输入框的名字
     *
     * @param rowsizeText 改变每页显示记录数的文本输入框的名字
     */
    public void setRowsizeText(String rowsizeText) {
        // The row-size box, or the hidden input that replaces it, carries this name, and the
        // script looks it up the same way.
        this.rowsizeText = rowsizeText;
    }

    /**
     * 根据图片文件名生成相应的地址
     *
     * @return 生成的地址
     */
    public String buildImageUrl(String img) {
        // Determine our context path under which we are running
        HttpServletRequest request =
                (HttpServletRequest) pageContext.getRequest();
        // The result always begins with the context path, so it is an absolute path within this
        // web application.
        StringBuffer sb = new StringBuffer();
        sb.append(request.getContextPath());

        // Without an image directory, a single slash is put between the context path and img when
        // img lacks one. Example: context path /app and img first.gif give /app/first.gif.
        if (this.imagePath == null ||
                this.imagePath.trim().length() == 0) {
            //没有设置图片位置，按照默认就是在应用服务的根目录下
            if (!img.startsWith("/") && !img.startsWith("\\")) {
                sb.append("/");
            }
            return sb.append(img).toString();

        } else {
            // One separator is ensured on each side of imagePath. Example: /app with imagePath
            // images and img first.gif gives /app/images/first.gif.
            if (!this.imagePath.startsWith("/") &&
                    !this.imagePath.startsWith("\\")) {
                sb.append("/");
            }
            sb.append(this.imagePath);
            if (!this.imagePath.endsWith("/") &&
                    !this.imagePath.endsWith("\\")) {
                sb.append("/");
            }

            // A single leading slash or backslash on img is dropped so it is not doubled after the
            // directory: /first.gif also gives /app/images/first.gif.
            if (img.startsWith("/") || img.startsWith("\\")) {
                sb.append(img.substring(1));
            } else {
                sb.append(img);
            }
        }
        return sb.toString();
    }

    /**
     * 当标记的开始被扫描到时的方法。
     *
     * @return 标识符EVAL_BODY_BUFFERED
     */
    public int doStartTag() throws JspException {
        // Buffering makes the container collect the tag body into a BodyContent. doEndTag reads
        // that content as a format pattern instead of it being written straight out.
        return EVAL_BODY_BUFFERED;
    }

    /**
     * 当标记的结束被扫描到时的方法。此方法包括生成分页控件的内容。
     *
     * @return 标识符EVAL_PAGE
     */
    public int doEndTag() throws JspException {

        try {
            // Labels must be resolved first, because the validation script below embeds
            // page_row_per_page, rowNum and must_be_int.
            initResource();
            //处理当前页和页面大小的变量值的监测的js
            StringBuffer pageJsFunctionBuffer = new StringBuffer();
            pageJsFunctionBuffer.append("<script>\r\n");
            // The function name includes name, so controls with different names on one page each
            // get their own validator. The generated function looks up both fields by name, calls
            // validateInteger on each field it finds, joins the error texts, alerts once and
            // returns whether both passed.
            pageJsFunctionBuffer.append("function validate").append(name).append("RowsizeAndPageNo(rowSizeTextName,pagenoTextname){\r\n");
            pageJsFunctionBuffer.append("\tvar rowsizeValid =true;\r\n");
            pageJsFunctionBuffer.append("   var rowsizeText = document.getElementsByName(rowSizeTextName)[0]; \n");
            pageJsFunctionBuffer.append("   var pagenoText = document.getElementsByName(pagenoTextname)[0]; \n");
            pageJsFunctionBuffer.append("\tif(rowsizeText!=null)\r\n");
            pageJsFunctionBuffer.append("\t    rowsizeValid = validateInteger(rowsizeText);\r\n");
            pageJsFunctionBuffer.append("\tvar fields_errormsg = \"\";\r\n");
            pageJsFunctionBuffer.append("\tif(!rowsizeValid){\t\t\r\n");
            pageJsFunctionBuffer.append("\t\tfields_errormsg = fields_errormsg+\"");
            pageJsFunctionBuffer.append(page_row_per_page);
            pageJsFunctionBuffer.append(must_be_int);
            pageJsFunctionBuffer.append("\";\t\r\n");
            pageJsFunctionBuffer.append("\t}\r\n");
            pageJsFunctionBuffer.append("\tvar pagenoValid = true;\r\n");
            pageJsFunctionBuffer.append("\tif(pagenoText != null)\r\n");
            pageJsFunctionBuffer.append("\t\t\tpagenoValid = validateInteger(pagenoText);\r\n");
            pageJsFunctionBuffer.append("\tif(!pagenoValid){\r\n");
            pageJsFunctionBuffer.append("\t\tfields_errormsg = fields_errormsg+\"\\n");
            pageJsFunctionBuffer.append(rowNum);
            pageJsFunctionBuffer.append(must_be_int);
            pageJsFunctionBuffer.append("\";\t\r\n");
            pageJsFunctionBuffer.append("\t}\r\n");
            pageJsFunctionBuffer.append("\tif(!(rowsizeValid&&pagenoValid)) alert(fields_errormsg);\r\n");
            pageJsFunctionBuffer.append("\treturn rowsizeValid&&pagenoValid;\r\n");
            pageJsFunctionBuffer.append("\t\r\n");
            pageJsFunctionBuffer.append("}\r\n");
            pageJsFunctionBuffer.append("</script>");
            String validatePageJsFunction = pageJsFunctionBuffer.toString();


            // 获得当前所在页面、每页显示的行数、总页数和总行数
            Object page = this.getPageObjext();
            // BeanUtils.getProperty returns each property as a String. pageno and totalpage are
            // later parsed as ints, while rowsize and totalrows are only inserted as text.
            String pageno = BeanUtils.getProperty(page, this.pagenoProperty);
            String rowsize = BeanUtils.getProperty(page, this.rowsizeProperty);
            String totalpage = BeanUtils.getProperty(page, this.totalPageProperty);
            String totalrows = BeanUtils.getProperty(page, this.totalrowsProperty);

            // 得到JspWriter及HttpServletRequest对象
            JspWriter out = pageContext.getOut();
            HttpServletRequest request =
                    (HttpServletRequest) pageContext.getRequest();
            // Unwraps every HttpServletRequestWrapper layer, so the attribute, parameters and
            // context path below are read from the innermost request object.
            while (request instanceof HttpServletRequestWrapper) {
                request = (HttpServletRequest) ((HttpServletRequestWrapper) request).getRequest();
            }

            String urlAttr = (String) request.getAttribute("javax.servlet.forward.request_uri");
            String contextPath = request.getContextPath();

            String contextUrl = "";
            if (urlAttr != null) {
                contextUrl = urlAttr;
            }

            // When url is set it becomes the base, prefixed with the context path only if
            // addContextPath is "true", ignoring case. A url without a "?" gets one, and the
            // current parameters are then appended with "&". For example, "/list.do?x=1" with
            // parameter a=1 gives "/list.do?x=1&a=1" before the paging parameters are added.
            if (super.url != null) {
                //设置地址优先
                //判断是不是要把项目的上下文目录加入到URL中去
                if (super.addContextPath.equalsIgnoreCase("true")) {
                    contextUrl = contextPath + super.url;
                } else {
                    contextUrl = super.url;
                }
                if (contextUrl.indexOf("?") < 0)
                    contextUrl = contextUrl + "?";
                // A request without a character encoding is taken as UTF-8.
                String encoding = request.getCharacterEncoding() == null ? "UTF-8" : request.getCharacterEncoding();
                // 取得页面contextUrl中的参数
                String para;
                // Each parameter keeps only its first value, the one getParameter returns. Both
                // the name and the value are URL-encoded in the request's encoding.
                for (Enumeration en = request.getParameterNames();
                     en.hasMoreElements(); ) {
                    para = (String) en.nextElement();
                    // The paging parameters are skipped, ignoring case, because fresh values are
                    // appended to every link; without this, a link would carry two page numbers.
                    if (para.equalsIgnoreCase(this.pagenoPara) || para.equalsIgnoreCase(this.rowsizePara)) {
                        continue;
                    }
                    contextUrl += "&" + URLEncoder.encode(para, encoding) + "=" +
                            URLEncoder.encode(request.getParameter(para), encoding);
                }

            } else {
                //设置参数
                HashMap params = new HashMap();
                // The paging parameter names are passed to getUrlString with empty values. The
                // result is then made to contain a question mark, so the paging pairs can follow
                // with &.
                params.put(this.pagenoPara, "");
                params.put(this.rowsizePara, "");
                contextUrl = this.getUrlString(request, params);
                if (contextUrl.indexOf("?") < 0)
                    contextUrl = contextUrl + "?";
            }
            // Quotes, angle brackets, backslashes and line breaks in the base URL are
            // percent-encoded here, before it is copied into href attributes and single-quoted
            // script strings. Example: /list.do?q=a"b becomes /list.do?q=a%22b.
            contextUrl = encodeUrlSpecialChars(contextUrl);

            // A page number that is not an integer makes parseInt throw, and the catch at the end
            // turns that into a JspException. Each link is the base URL plus
            // &pagenoPara=n&rowsizePara=size: with base /list.do?a=1, page 3 and size 20, the
            // previous link is /list.do?a=1&pageno=2&rowsize=20.
            int ipageno = Integer.parseInt(pageno);
            boolean useJsFunction=(jsFunction!=null&&jsFunction.trim().length()>0);

            //第一页的链接
            String firstHref = contextUrl + "&" +
                    this.pagenoPara + "=1&" +
                    this.rowsizePara + "=" + rowsize;
            //前一页的链接
            String preHref = contextUrl + "&" +
                    this.pagenoPara + "=" + (ipageno - 1) +
                    "&" + this.rowsizePara + "=" + rowsize;
            //下一页的链接
            String nextHref = contextUrl + "&" +
                    this.pagenoPara + "=" + (ipageno + 1) +
                    "&" + this.rowsizePara + "=" + rowsize;
            //最后一页的链接
            String lastHref = contextUrl + "&" +
                    this.pagenoPara + "=" + totalpage +
                    "&" + this.rowsizePara + "=" + rowsize;

            // With jsFunction set, each link becomes javascript:fn('url'), so the function
            // receives the target URL as its only argument and the browser does not follow it
            // directly. The URL's "%" signs are written as "%25", because the browser
            // percent-decodes a javascript: URL before running it.
            if(useJsFunction){
               // Example: with jsFunction go and a link /l?q=%E4&pageno=1, the href becomes
               // javascript:go('/l?q=%25E4&pageno=1');, which the browser decodes back to %E4
               // before go receives it.
               firstHref="javascript:"+jsFunction+"('"+firstHref.replace("%", "%25")+"');";
               preHref="javascript:"+jsFunction+"('"+preHref.replace("%", "%25")+"');";
               nextHref="javascript:"+jsFunction+"('"+nextHref.replace("%", "%25")+"');";
               lastHref="javascript:"+jsFunction+"('"+lastHref.replace("%", "%25")+"');";
            }


            //校验输入后跳转到指定页的脚本
            String tothisPageHref = "\n\tif(validate" + name +
                    "RowsizeAndPageNo('" + rowsizeText + "','" + pagenoText + "')){\n" +
                    "\t\tvar pagenoText=document.getElementsByName('" + pagenoText + "')[0];\n" +
                    "\t\tvar pagesizeText =document.getElementsByName('" + rowsizeText + "')[0];\n" +
                    "      var pageno;\n" +
                    "      var rowsize;\n" +
                    "      if(pagenoText == null){" +
                    "\t\t pageno=" + pageno + ";\n" +
                    "\t\t}else" +
                    "\t\t{" +
                    "\t\t   pageno = pagenoText.value;" +
                    "\t\t}" +
                    "      if(pagesizeText == null){\n" +
                    "\t\t rowsize =" + rowsize + ";\n" +
                    "\t\t}else{\n" +
                    "      rowsize = pagesizeText.value;\n" +
                    "\t\t}\n";

            // The script reads pageno and rowsize from the text boxes when they exist, and
            // otherwise uses the values rendered now. It then passes the built URL to jsFunction
            // or assigns it to location.href. It uses only single quotes because it is placed
            // inside double-quoted onkeydown and onClick attributes, and the base URL had its
            // quotes encoded for the same reason.
            if(useJsFunction){
               tothisPageHref=tothisPageHref+ "\t\t"+jsFunction+"('" + contextUrl + "&" + this.pagenoPara +
                    "='+pageno+'&" + this.rowsizePara + "='+rowsize);\n"+
                    "\t}\n";
            }else{
               tothisPageHref=tothisPageHref+ "\t\tlocation.href = '" + contextUrl + "&" + this.pagenoPara +
                    "='+pageno+'&" + this.rowsizePara + "='+rowsize;\n"+
                    "\t}\n";
            }

            //每页行数文本框
            String rowsizeChangeText = "<input type=text " +
                    (textStyleClass == null ? "" : "class=" + textStyleClass) + " size=\"3\" name=\""
                    + rowsizeText + "\" value=\"" + rowsize + "\" " +
                    " onkeydown=\"if (event.keyCode==13){" + tothisPageHref +
                    "}\"> \n";

            //当前页面文本框
            String pagenoChangeText = "<input type=text " +
                    (textStyleClass == null ? "" : "class=" + textStyleClass) +
                    " size=\"3\" name=\""
                    + pagenoText + "\" value=\"" + pageno + "\"" +
                    "\t\t\t\t\t\t\tonkeydown=\"if (event.keyCode==13){" +
                    tothisPageHref + "}\" >";

            // Hidden inputs stand in for the text boxes when those are switched off. This keeps
            // fields named rowsizeText and pagenoText, holding the current values, on the page for
            // the Enter-key script to read.
            String rowsizeHiddenText = "<input type=hidden name=\"" +
                    rowsizeText + "\" value=\"" + rowsize + "\"> ";

            String pagenoHiddenText = "<input type=hidden name=\"" + pagenoText +
                    "\" value=\"" + pageno + "\"> ";

            // Stays empty when there is one page or none, so placeholder 11 is then an empty
            // string.
            String pagelist = "";
            int itotalpage = Integer.parseInt(totalpage);

            if (itotalpage > 1) {
                int startPageno = 1;
                int endPageno = 1;
                int ipageListSize = 0;

                //设置页码列表的大小
                if (this.pageListSize == null) {
                    ipageListSize = TOP_PAGE_LIST_SIZE;
                } else {
                    ipageListSize = Integer.parseInt(this.pageListSize);
                }

                // Chooses the window of page numbers. Example with window 5 and 20 pages: page 2
                // gives 1 to 5, and page 10 gives 8 to 12, two pages before the current one. Page
                // 19 would end at 21, so it is clipped to 16 to 20, which keeps the window full.
                if (ipageListSize >= itotalpage) {
                    startPageno = 1;
                    endPageno = itotalpage;
                } else if (ipageno < 4) {
                    startPageno = 1;
                    endPageno = startPageno + ipageListSize - 1;
                } else {
                    startPageno = ipageno - 2;
                    endPageno = startPageno + ipageListSize - 1;
                    if (endPageno > itotalpage) {
                        endPageno = itotalpage;
                        startPageno = itotalpage - ipageListSize + 1;
                    }
                }
                // The left-arrow link to the previous page appears only after page 1. Its content
                // is leftPaging from the base class, or the imgLeftPaging image when icons are on.
                if (ipageno > 1) {
                    pagelist = pagelist + "<a href=\"";
                    if(useJsFunction){
                        pagelist=pagelist+"javascript:"+jsFunction+"('"+ contextUrl.replace("%", "%25") + "&" + this.pagenoPara +
                        "=" + (ipageno - 1) + "&" + this.rowsizePara + "=" + rowsize+"');";
                    }else{
                        pagelist=pagelist+ contextUrl + "&" + this.pagenoPara +
                        "=" + (ipageno - 1) + "&" + this.rowsizePara + "=" + rowsize;
                    }

                    pagelist = pagelist + "\">" +
                            (this.showInIcons.equalsIgnoreCase("false") ?
                                    super.leftPaging :
                                    "<img src=\"" +
                                            this.buildImageUrl(this.imgLeftPaging) +
                                            "\" border=0>") +
                            "</a> ";
                }

                // A link back to page 1, labelled 1..., is added exactly in the cases where the
                // window starts after page 1: the window is narrower than the page count and the
                // current page is past 3.
                if (ipageListSize < itotalpage && ipageno > 3) {
                    pagelist = pagelist + "<a href=\"";
                    if(useJsFunction){
                        pagelist=pagelist+"javascript:"+jsFunction+"('"+contextUrl.replace("%", "%25") + "&" +
                        this.pagenoPara + "=" + 1 + "&" +
                        this.rowsizePara + "=" + rowsize+"');";
                    }else{
                        pagelist=pagelist+contextUrl + "&" +
                        this.pagenoPara + "=" + 1 + "&" +
                        this.rowsizePara + "=" + rowsize;
                    }

                    pagelist = pagelist + "\">" +
                            "1...</a>";
                }

                // The current page is shown in bold without a link. pageListSplit goes between
                // numbers but not after the last one.
                for (int i = startPageno; i <= endPageno; i++) {
                    if (i == ipageno) {
                        pagelist = pagelist + "<strong>"
                                + i + "</strong>";
                    } else {
                        pagelist = pagelist + "<a href=\"";
                        if(useJsFunction){
                            pagelist=pagelist+ "javascript:"+jsFunction+"('"+contextUrl.replace("%", "%25") + "&" + this.pagenoPara +
                                "=" + i + "&" + this.rowsizePara + "=" + rowsize+"');";
                        }else{
                            pagelist=pagelist+contextUrl + "&" + this.pagenoPara +
                                "=" + i + "&" + this.rowsizePara + "=" + rowsize;
                        }

                        pagelist = pagelist + "\">"
                                + i + "</a>";
                    }

                    //分隔符
                    if (i < endPageno)
                        pagelist = pagelist + this.pageListSplit;
                }

                // A link to the last page, labelled with dots and the page count, follows when the
                // window ends before it. Example: window 8 to 12 of 20 pages ends with ...20.
                if (endPageno < itotalpage) {
                    pagelist = pagelist + "<a href=\"";
                    if(useJsFunction){
                        pagelist=pagelist+"javascript:"+jsFunction+"('"+contextUrl.replace("%", "%25") + "&" +
                        this.pagenoPara + "=" + itotalpage + "&" +
                        this.rowsizePara + "=" + rowsize+"');";
                    }else{
                        pagelist=pagelist+contextUrl + "&" +
                        this.pagenoPara + "=" + itotalpage + "&" +
                        this.rowsizePara + "=" + rowsize;
                    }

                    pagelist = pagelist + "\">" +
                            "..." + itotalpage + "</a>";
                }

                // The right-arrow link to the next page appears on every page except the last,
                // with rightPaging text or the imgRightPaging image.
                if (ipageno < itotalpage) {
                    pagelist = pagelist + " <a href=\"";
                    if(useJsFunction){
                        pagelist=pagelist+"javascript:"+jsFunction+"('"+contextUrl.replace("%", "%25") + "&" +
                        this.pagenoPara + "=" + (ipageno + 1) + "&" +
                        this.rowsizePara + "=" + rowsize+"');";
                    }else{
                        pagelist=pagelist+contextUrl + "&" +
                        this.pagenoPara + "=" + (ipageno + 1) + "&" +
                        this.rowsizePara + "=" + rowsize;
                    }

                    pagelist = pagelist + "\">" +
                            (this.showInIcons.equalsIgnoreCase("false") ?
                                    super.rightPaging :
                                    "<img src=\"" +
                                            this.buildImageUrl(this.imgRightPaging) + "\" border=0>") +
                            "</a>";
                }
            }

            // The validation script is always written first, whichever layout follows, because
            // both the Enter-key script and the go-to link call it.
            StringBuffer outBuffer = new StringBuffer();
            outBuffer.append(validatePageJsFunction);

            // A body that is missing or holds only whitespace counts as absent, so the default
            // layout is used.
            BodyContent body = this.getBodyContent();
            //获得body的内容
            String bodyString = null;
            if (body != null) {
                String t_bodyString = body.getString();
                if (t_bodyString != null && t_bodyString.trim().length() > 0) {
                    bodyString = t_bodyString;
                }
            }
            if (bodyString == null) {
                //第一个分隔
                outBuffer.append("&nbsp;&nbsp;\n");

                //显示页数信息
                if (showPageno.equalsIgnoreCase("true")) {
                    // Writes page_the, the page number and page_page separated by single spaces,
                    // then the configured separator; the two blocks below follow the same pattern
                    // for the page count and row count.
                    outBuffer.append("\t\t\t");
                    outBuffer.append(page_the);
                    outBuffer.append(" ");
                    outBuffer.append(pageno);
                    outBuffer.append(" ");
                    outBuffer.append(page_page);
                    outBuffer.append(this.seperator);
                }

                if (showTotalPage.equalsIgnoreCase("true")) {
                    outBuffer.append("\t\t\t");
                    outBuffer.append(page_total);
                    outBuffer.append(" ");
                    outBuffer.append(totalpage);
                    outBuffer.append(" ");
                    outBuffer.append(page_page);
                    outBuffer.append(this.seperator);
                }

                if (showTotalRow.equalsIgnoreCase("true")) {
                    outBuffer.append("\t\t\t");
                    outBuffer.append(page_total);
                    outBuffer.append(" ");
                    outBuffer.append(totalrows);
                    outBuffer.append(" ");
                    outBuffer.append(page_row);
                    outBuffer.append(this.seperator);
                }

                //第一页和前一页
                if (pageno.equals("1")) {
                    // On page 1, first and previous are shown as plain text or as the disabled
                    // images, not as links. The check compares the page-number text with 1.
                    if (this.showInIcons.equalsIgnoreCase("false")) {
                        outBuffer.append(page_first);
                        outBuffer.append(this.seperator);
                        outBuffer.append(page_prev);
                        outBuffer.append("\n");
                    } else {
                        outBuffer.append("<img src=\"");
                        outBuffer.append(buildImageUrl(this.imgFirstDisable));
                        outBuffer.append("\" border=0> ");
                        outBuffer.append("<img src=\"");
                        outBuffer.append(buildImageUrl(this.imgPrevDisable));
                        outBuffer.append("\" border=0> ");
                    }
                } else {
                    // Otherwise they link to firstHref and preHref, which already hold the
                    // javascript: form when jsFunction is set.
                    if (this.showInIcons.equalsIgnoreCase("false")) {
                        outBuffer.append("\t\t\t<a href=\"");
                        outBuffer.append(firstHref);
                        outBuffer.append("\" title=\"" + page_first + "\">");
                        outBuffer.append(page_first);
                        outBuffer.append("</a>");
                        outBuffer.append(this.seperator +
                                "<a href=\"");
                        outBuffer.append(preHref);
                        outBuffer.append("\" title=\"" + page_prev + "\">");
                        outBuffer.append(page_prev);
                        outBuffer.append("</a> \n");
                    } else {
                        // With icons, the same links wrap the imgFirst and imgPrev images,
                        // resolved through buildImageUrl.
                        outBuffer.append("\t\t\t<a href=\"");
                        outBuffer.append(firstHref);
                        outBuffer.append("\" title=\"" + page_first + "\">");
                        outBuffer.append("<img src=\"");
                        outBuffer.append(buildImageUrl(this.imgFirst));
                        outBuffer.append("\" border=0>");
                        outBuffer.append("</a> ");
                        outBuffer.append(
                                " <a href=\"");
                        outBuffer.append(preHref);
                        outBuffer.append("\" title=\"" + page_prev + "\">");
                        outBuffer.append("<img src=\"");
                        outBuffer.append(buildImageUrl(this.imgPrev));
                        outBuffer.append("\" border=0>");
                        outBuffer.append("</a> \n");
                    }
                }

                // 只有设置了pageListSize时才显示页码列表
                if (pageListSize != null) {
                    outBuffer.append(pagelist);
                }

                //下一页和最后一页
                if (pageno.equals(totalpage)) {
                    // On the last page, found by comparing the page-number text with the
                    // total-page text, next and last are plain text or the disabled images.
                    if (this.showInIcons.equalsIgnoreCase("false")) {
                        outBuffer.append(" " + page_next);
                        outBuffer.append(this.seperator);
                        outBuffer.append(page_last);
                        outBuffer.append("\n");
                    } else {
                        outBuffer.append(" <img src=\"");
                        outBuffer.append(buildImageUrl(this.imgNextDisable));
                        outBuffer.append("\" border=0> ");
                        outBuffer.append("<img src=\"");
                        outBuffer.append(buildImageUrl(this.imgLastDisable));
                        outBuffer.append("\" border=0> ");
                    }
                } else {
                    // Off the last page, next and last link to nextHref and lastHref, shown as
                    // text or as the imgNext and imgLast images.
                    if (this.showInIcons.equalsIgnoreCase("false")) {
                        outBuffer.append("\t\t\t<a href=\"");
                        outBuffer.append(nextHref);
                        outBuffer.append("\" title=\"" + page_next + "\">");
                        outBuffer.append(page_next);
                        outBuffer.append("</a>");
                        outBuffer.append(this.seperator);
                        outBuffer.append(
                                "<a href=\"");
                        outBuffer.append(lastHref);
                        outBuffer.append("\" title=\"" + page_last + "\">");
                        outBuffer.append(page_last);
                        outBuffer.append("</a> \n");
                    } else {
                        outBuffer.append("\t<a href=\"");
                        outBuffer.append(nextHref);
                        outBuffer.append("\" title=\"" + page_next + "\">");
                        outBuffer.append("<img src=\"");
                        outBuffer.append(buildImageUrl(this.imgNext));
                        outBuffer.append("\" border=0>");
                        outBuffer.append("</a> ");
                        outBuffer.append(
                                " <a href=\"");
                        outBuffer.append(lastHref);
                        outBuffer.append("\" title=\"" + page_last + "\">");
                        outBuffer.append("<img src=\"");
                        outBuffer.append(buildImageUrl(this.imgLast));
                        outBuffer.append("\" border=0>");
                        outBuffer.append("</a> \n");
                    }
                }

                //每页行数
                if (showRowsizeText.equalsIgnoreCase("true")) {
                    // When the row-size box is shown, the separator, the label and the box are
                    // written; otherwise only the hidden input is written.
                    outBuffer.append(this.seperator);

                    outBuffer.append(page_row_per_page);
                    outBuffer.append(":");
                    //每页行数文本框
                    outBuffer.append(rowsizeChangeText);
                    outBuffer.append("\n");
                } else {
                    outBuffer.append(rowsizeHiddenText);
                }

                //显示在那页
                if (showPagenoText.equalsIgnoreCase("true")) {
                    // The go-to link uses href # and runs the same Enter-key script on click. The
                    // appended semicolon ends the script inside the attribute.
                    outBuffer.append(this.seperator + "<a href=\"#\" onClick=\"");
                    //按完回车到的其他页
                    outBuffer.append(tothisPageHref);
                    outBuffer.append(";\" title=\"" + page_changeto + "\">");
                    if (this.showInIcons.equalsIgnoreCase("false")) {
                        //当前页面
                        outBuffer.append(page_changeto);
                    } else {
                        outBuffer.append("<img src=\"");
                        outBuffer.append(buildImageUrl(this.imgTo));
                        outBuffer.append("\" border=0>");
                    }
                    outBuffer.append("</a> ");
                    outBuffer.append(page_the);
                    //当前页面文本框
                    outBuffer.append(pagenoChangeText);
                    outBuffer.append(page_page);
                    outBuffer.append("\n");
                } else {
                    outBuffer.append(pagenoHiddenText);
                }//if
            }//if
            else {

                // {0} is the page number, {1} the row size, {2} the page count and {3} the row
                // count. {4} to {7} are the first, previous, next and last links, {8} and {9} the
                // row-size and page boxes, {10} the go-to script and {11} the page list. In a
                // MessageFormat pattern a single quote starts quoted text, so a literal apostrophe
                // must be doubled. Example: Page {0} of {2} with 3 and 9 gives Page 3 of 9.
                MessageFormat format = new MessageFormat(bodyString);

                //占位符 0-11对应参数顺序(index)
                String fstring = format.format(new String[]{
                        pageno,   //0
                        rowsize,
                        totalpage,
                        totalrows,
                        firstHref,
                        preHref,
                        nextHref,
                        lastHref,
                        rowsizeChangeText,
                        pagenoChangeText,
                        tothisPageHref,
                        pagelist //11
                });
                outBuffer.append(fstring);
            }//else


            // 写入输出
            out.write(outBuffer.toString());
        } catch (Exception e) {
            // Any failure, such as a missing bean property, a non-numeric page value or a write
            // error, reaches the page as a JspException that wraps the cause.
            throw new JspException(e);
        }
        // The rest of the JSP page is evaluated after the tag.
        return EVAL_PAGE;
    }//doEndTag

    /**
     * 释放在此类中使用的资源。
     */
    public void release() {
        // Clears the explicit bean, so a later use of this instance goes back to searching the
        // scopes by name.
        super.release();
        this.value = null;
    }

    /**
     * 获得页面对应的Bean对象
     *
     * @return 页面对应的Bean对象
     * @throws JspException Jsp异常
     */
    public Object getPageObjext() throws JspException {
        HttpServletRequest request =
                (HttpServletRequest) pageContext.getRequest();
        Object page = null;
        // An explicit value wins. Otherwise name is looked up in page scope, then the request,
        // then the session, then findValue, stopping at the first non-null result. getSession()
        // creates a session when the request has none.
        if (this.value == null) {
            page = pageContext.getAttribute(this.name);
            if (page == null) {
                page = request.getAttribute(this.name);
            }
            if (page == null) {
                page = request.getSession().getAttribute(this.name);
            }
            if (page == null) {
                page = this.findValue(this.name);
            }
        } else {
            page = this.value;
        }
        if (page == null) {
            // No match anywhere is an error, which doEndTag's catch wraps once more.
            throw new JspException("Can't find Bean：" + this.name);
        }
        return page;
    }

    /**
     * 查找所需的文字资源
     */
    private void initResource() {
        // 检查是否要使用用户指定的资源文件
        boolean useResource = false;
        ResourceBundle res = null;

        // A bundle that cannot be loaded is logged at debug level, and the findString path below
        // is used instead.
        if (resource != null) {
            try {
                res = ResourceBundle.getBundle(resource);
                if (res != null) {
                    useResource = true;
                }
            } catch (MissingResourceException e) {
                log.debug(e.getMessage());
            }
        }

        // With a bundle, all twelve keys are read before any field changes.
        // ResourceBundle.getString throws MissingResourceException for an absent key, which
        // doEndTag turns into a JspException, so the bundle must define every key.
        if (useResource) {
            String res_page_the = res.getString("page.the");
            String res_page_page = res.getString("page.page");
            String res_page_total = res.getString("page.total");
            String res_page_row = res.getString("page.row");
            String res_page_first = res.getString("page.first");
            String res_page_prev = res.getString("page.prev");
            String res_page_next = res.getString("page.next");
            String res_page_last = res.getString("page.last");
            String res_page_row_per_page = res.getString("page.row_per_page");
            String res_page_changeto = res.getString("page.changeto");

            String res_must_be_int = res.getString("page.must_be_int");
            String res_rowNum = res.getString("page.rownum");


            // Only non-null texts replace the current labels; otherwise a label keeps whatever
            // value it had before this call.
            if (res_page_the != null) {
                this.page_the = res_page_the;
            }
            if (res_page_page != null) {
                this.page_page = res_page_page;
            }
            if (res_page_total != null) {
                this.page_total = res_page_total;
            }
            if (res_page_row != null) {
                this.page_row = res_page_row;
            }
            if (res_page_first != null) {
                this.page_first = res_page_first;
            }
            if (res_page_prev != null) {
                this.page_prev = res_page_prev;
            }
            if (res_page_next != null) {
                this.page_next = res_page_next;
            }
            if (res_page_last != null) {
                this.page_last = res_page_last;
            }
            if (res_page_row_per_page != null) {
                this.page_row_per_page = res_page_row_per_page;
            }
            if (res_page_changeto != null) {
                this.page_changeto = res_page_changeto;
            }

            if (res_must_be_int != null) {
                this.must_be_int = res_must_be_int;
            }
            if (res_rowNum != null) {
                this.rowNum = res_rowNum;
            }

        } else {
            //从缺省配置文件去找
            String res_page_the = this.findString("page.the");
            // findString is asked for the same twelve keys, and a null result leaves the matching
            // label unchanged.
            String res_page_page = this.findString("page.page");
            String res_page_total = this.findString("page.total");
            String res_page_row = this.findString("page.row");
            String res_page_first = this.findString("page.first");
            String res_page_prev = this.findString("page.prev");
            String res_page_next = this.findString("page.next");
            String res_page_last = this.findString("page.last");
            String res_page_row_per_page = this.findString("page.row_per_page");
            String res_page_changeto = this.findString("page.changeto");
            String res_must_be_int = this.findString("page.must_be_int");
            String res_rowNum = this.findString("page.rownum");

            if (res_page_the != null) {
                this.page_the = res_page_the;
            }
            if (res_page_page != null) {
                this.page_page = res_page_page;
            }
            if (res_page_total != null) {
                this.page_total = res_page_total;
            }
            if (res_page_row != null) {
                this.page_row = res_page_row;
            }
            if (res_page_first != null) {
                this.page_first = res_page_first;
            }
            if (res_page_prev != null) {
                this.page_prev = res_page_prev;
            }
            if (res_page_next != null) {
                this.page_next = res_page_next;
            }
            if (res_page_last != null) {
                this.page_last = res_page_last;
            }
            if (res_page_row_per_page != null) {
                this.page_row_per_page = res_page_row_per_page;
            }
            if (res_page_changeto != null) {
                this.page_changeto = res_page_changeto;
            }
            if (res_must_be_int != null) {
                this.must_be_int = res_must_be_int;
            }
            if (res_rowNum != null) {
                this.rowNum = res_rowNum;
            }
        }
    }

    protected void setDefaultValue() {
        // Derives all four names from name: name orders gives orders_pageno and orders_rowsize for
        // both the parameters and the fields. Two controls with different names therefore do not
        // read each other's values.
        this.pagenoPara = this.name + "_pageno";
        this.rowsizePara = this.name + "_rowsize";
        this.pagenoText = this.name + "_pageno";
        this.rowsizeText = this.name + "_rowsize";
    }

    /**
     * Returns the label text for a key, or null to keep the current label. It is called for every
     * label key on each doEndTag when no bundle was loaded.
     */
    public abstract String findString(String key);

    /**
     * The last place getPageObjext looks for the bean, after page, request and session scopes; a
     * null return makes the tag fail.
     */
    protected abstract Object findValue(String key);

    public String getPageListSplit() {
        return this.pageListSplit;
    }

    public void setPageListSplit(String pageListSplit) {
        this.pageListSplit = pageListSplit;
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * Compared with false, ignoring case, so any other value, including true, selects images.
     */
    public void setShowInIcons(String showInIcons) {
        this.showInIcons = showInIcons;
    }

    /**
     * Compared with true, ignoring case. Any other value hides the box and writes a hidden input
     * instead.
     */
    public void setShowRowsizeText(String showRowsizeText) {
        this.showRowsizeText = showRowsizeText;
    }

    /**
     * A null or blank path makes buildImageUrl place image files directly under the context path.
     */
    public void setImagePath(String imagePath) throws JspException {
        this.imagePath = imagePath;
    }

    public void setShowPageno(String showPageno) {
        this.showPageno = showPageno;
    }

    public void setShowPagenoText(String showPagenoText) {
        this.showPagenoText = showPagenoText;
    }

    public void setShowTotalPage(String showTotalPage) {
        this.showTotalPage = showTotalPage;
    }

    public void setShowTotalRow(String showTotalRow) {
        this.showTotalRow = showTotalRow;
    }

    public void setImgFirst(String imgFirst) {
        this.imgFirst = imgFirst;
    }

    public void setImgFirstDisable(String imgFirstDisable) {
        this.imgFirstDisable = imgFirstDisable;
    }

    public void setImgLast(String imgLast) {
        this.imgLast = imgLast;
    }

    public void setImgLastDisable(String imgLastDisable) {
        this.imgLastDisable = imgLastDisable;
    }

    /**
     * Used for the previous-page arrow of the page list when icons are on.
     */
    public void setImgLeftPaging(String imgLeftPaging) {
        this.imgLeftPaging = imgLeftPaging;
    }

    public void setImgLeftPagingDisable(String imgLeftPagingDisable) {
        this.imgLeftPagingDisable = imgLeftPagingDisable;
    }

    public void setImgNext(String imgNext) {
        this.imgNext = imgNext;
    }

    public void setImgNextDisable(String imgNextDisable) {
        this.imgNextDisable = imgNextDisable;
    }

    public void setImgPrev(String imgPrev) {
        this.imgPrev = imgPrev;
    }

    public void setImgPrevDisable(String imgPrevDisable) {
        this.imgPrevDisable = imgPrevDisable;
    }

    /**
     * Used for the next-page arrow of the page list when icons are on.
     */
    public void setImgRightPaging(String imgRightPaging) {
        this.imgRightPaging = imgRightPaging;
    }

    public void setImgRightPagingDisable(String imgRightPagingDisable) {
        this.imgRightPagingDisable = imgRightPagingDisable;
    }

    /**
     * A non-null value bypasses the scope search in getPageObjext.
     */
    public void setValue(Object value) throws JspException {
        this.value = value;
    }

    public void setImgTo(String imgTo) {
        this.imgTo = imgTo;
    }

    public String getPagenoProperty() {
        return pagenoProperty;
    }

    public String getTotalPageProperty() {
        return totalPageProperty;
    }

    /**
     * Placed between the parts of the default layout, such as the page, total and row texts and
     * the first and previous links.
     */
    public void setSeperator(String seperator) {
        this.seperator = seperator;
    }

    public String getJsFunction() {
        return jsFunction;
    }

    /**
     * A null or blank value counts as unset and leaves plain links.
     */
    public void setJsFunction(String jsFunction) {
        this.jsFunction = jsFunction;
    }

    /**
     * 将地址中的引号、尖括号、反斜杠和换行符转为百分号编码，
     * 以便地址可以放入HTML属性和脚本字符串中
     */
    private static String encodeUrlSpecialChars(String url) {
        // Null is returned unchanged.
        if (url == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Each listed character becomes its percent code and every other character is kept, so
            // existing %xx sequences and non-ASCII text pass through unchanged. Example: a'b<c
            // becomes a%27b%3Cc.
            switch (c) {
                case '"': sb.append("%22"); break;
                case '\'': sb.append("%27"); break;
                case '<': sb.append("%3C"); break;
                case '>': sb.append("%3E"); break;
                case '\\': sb.append("%5C"); break;
                case '\r': sb.append("%0D"); break;
                case '\n': sb.append("%0A"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
