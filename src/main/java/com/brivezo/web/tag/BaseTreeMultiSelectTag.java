/*
 * Renders the tag's end as an HTML table whose script block builds a checkbox tree with the dTree
 * JavaScript object, one node per item in the avalables list. Bean attributes name the item
 * properties that BeanUtils reads for each node's id, parent id and label, and parents listed in
 * rootIds become top-level nodes. Ids found in a String[] of current values are marked checked.
 * doEndTag builds the whole output as one string and writes it once, then release clears the
 * per-use values avalables and propertyValue.
 */
package com.brivezo.web.tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTag;

import org.apache.commons.beanutils.BeanUtils;

/**
 * <b>function:</b> 使用 dTree 输出带复选框的树形多选
 */
public class BaseTreeMultiSelectTag extends AbstractBaseFormTag {
	private static final long serialVersionUID = 1L;
	String property;
	String formName;
	//可选项集合列表
	Object avalables;
	//值
    String beanValueProperty;
    //显示文本
    String beanLabelProperty;
    String beanParentValueProperty;
    String imagesPath;
    String useImages;
    /**缺省的根的id,包括null或者0*/
    String rootIds="null;0";
    
    //当前用户选中的值
    Object propertyValue;
    
    String showHeader="true";
    String tableClass;


	/**
	 * Resource keys handed to findString for the expand-all and collapse-all link labels.
	 */
	private static String EXPANDALL_LABEL_KEY="expandall_head_label";
	private static String COLLAPSEALL_LABEL_KEY="collapseall_head_label";
	
	
	/**
	 * Buffers the body, but doEndTag builds its output from the attributes only and does not write
	 * the body content.
	 */
	public int doStartTag() throws JspException {
		return BodyTag.EVAL_BODY_BUFFERED;
	}
	

	public int doEndTag() throws JspException {

		boolean isUseImages=false;
    	if (useImages!=null&&useImages.equalsIgnoreCase("true")){
    		isUseImages=true;
    	}
		
		try {
			// Stays empty unless propertyValue is a String[], so a value of any other type checks
			// no node.
			String [] toStrings = new String[]{};
    		List allList= new ArrayList();

			
			if(avalables!=null){
				allList= (List)avalables;
			}
				
			if(propertyValue==null){
				// Looked up only when no value was set directly; release resets it to null, so the
				// lookup repeats on the next use.
				propertyValue=this.findValue(formName, property);
			}
			if(propertyValue instanceof String[])
				toStrings =(String[]) propertyValue;
				
			List rootIdsList = Arrays.asList(rootIds.split(";"));
			List toSelectedIdList=Arrays.asList(toStrings);
			
			
			String tableStr="";

			// Name of the JavaScript tree variable, also passed to the dTree constructor and
			// called by the header links; for property "roles" it is _to_rolesKeys.
			String keysString="_to_"+property+"Keys";
			
			tableStr=tableStr + "<table "+ (tableClass==null?"":"class="+tableClass)+">\n";
			
			if(showHeader!=null&&showHeader.equalsIgnoreCase("true")){
				tableStr=tableStr + "\t<tr>\n";
				tableStr=tableStr + "\t\t<td class=\"sidebarCell expandAll\"  width=75px><a href=\"javascript:  "+keysString+".openAll();\">"+this.findString(EXPANDALL_LABEL_KEY)+" </a></td>\n";
				tableStr=tableStr + "      <td class=\"sidebarCell collapseAll\" width=75px><a href=\"javascript:  "+keysString+".closeAll();\" >"+this.findString(COLLAPSEALL_LABEL_KEY)+"</a> </td>\n";
				tableStr=tableStr + "      <td></td>\n"; 
				tableStr=tableStr + "    </tr>\n";
			}
			 
			tableStr=tableStr + "\t<tr><td colspan=\"3\">\n";
			tableStr=tableStr + "<script type=\"text/javascript\">\n\t";
			

			tableStr=tableStr + "\tvar "+keysString+" = new dTree('"+keysString+"');\n\t";
			tableStr=tableStr + keysString+".config.showRoot = true;\n\t";
			tableStr=tableStr +  keysString+".config.useIcons = "+isUseImages+";\n\t";
			tableStr=tableStr + keysString+".config.showCheckbox=true;\n\t"; 
			tableStr=tableStr + keysString+".config.toggleNode=true;\n\t"; 
			tableStr=tableStr + keysString+".config.defaultCheckboxName='"+property+"';\n\t"; 
			
			
			for( int i=0 ;i<allList.size();i++){
				Object obj=allList.get(i);
				String id =BeanUtils.getProperty( obj, beanValueProperty);
				if(id==null)
				    id="null";
				
				// Plain string equality, with a null id already turned into the text "null": a
				// selected value "07" does not check an item whose id is "7".
				boolean _ischecked = toSelectedIdList.contains(id);
				
				// Example with the default rootIds "null;0": a null parent becomes "null" and a
				// parent 0 becomes "0", both match and become -1; a parent 5 stays "5".
				String parent=BeanUtils.getProperty(obj, beanParentValueProperty);
				if(parent == null){
					 parent = "null";
				}
				//根节点
				if(rootIdsList.contains(parent)){
					parent="-1";
				} 
				
				 String name=BeanUtils.getProperty(obj, beanLabelProperty);
				
				// Every field is escaped for a single-quoted JavaScript literal, so a null label
				// is written as null. The six empty strings fill the add arguments between the
				// label and the checked flag.
				tableStr=tableStr + keysString+".add('"+escapeJs(id)+"','"+escapeJs(parent)+"','"+escapeJs(name)+"','','','','','','',"+_ischecked+");\n\t";
			}

			
			tableStr=tableStr + "document.write("+keysString+");\n\t"; 
		 	tableStr=tableStr + "</script>\n";
			tableStr=tableStr + "</td></tr></table>";


			JspWriter out = pageContext.getOut();

			out.write(tableStr);

		} catch (Exception ex) {
			// Any failure, such as a ClassCastException when avalables is not a List, is printed
			// and rethrown inside a JspException, and release is then not reached.
			ex.printStackTrace();
			throw new JspException(ex);
		}
		 release();
		return EVAL_PAGE;
	}

	
	private static String escapeJs(String value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default:
				if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
					String hex = Integer.toHexString(c);
					sb.append("\\u");
					for (int k = hex.length(); k < 4; k++) sb.append('0');
					sb.append(hex);
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Calls the superclass first, then drops only avalables and propertyValue; every other
	 * attribute keeps its value.
	 */
	public void release(){
		super.release();

		propertyValue=null;
		avalables=null;
	}

	
	public Object getAvalables() {
		return avalables;
	}
	public void setAvalables(Object avalables) {
		this.avalables = avalables;
	}

	public String getBeanLabelProperty() {
		return beanLabelProperty;
	}
	public void setBeanLabelProperty(String beanLabelProperty) {
		this.beanLabelProperty = beanLabelProperty;
	}
	public String getBeanValueProperty() {
		return beanValueProperty;
	}
	public void setBeanValueProperty(String beanValueProperty) {
		this.beanValueProperty = beanValueProperty;
	}

	

	public String getFormName() {
		return formName;
	}
	public void setFormName(String formName) {
		this.formName = formName;
	}
	public String getImagesPath() {
		return imagesPath;
	}
	public void setImagesPath(String imagesPath) {
		this.imagesPath = imagesPath;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public String getUseImages() {
		return useImages;
	}
	public void setUseImages(String useImages) {
		this.useImages = useImages;
	}


	public Object getPropertyValue() {
		return propertyValue;
	}
	public void setPropertyValue(Object propertyValue) {
		this.propertyValue = propertyValue;
	}


	public String getBeanParentValueProperty() {
		return beanParentValueProperty;
	}

	public void setBeanParentValueProperty(String beanParentValueProperty) {
		this.beanParentValueProperty = beanParentValueProperty;
	}

	public String getRootIds() {
		return rootIds;
	}

	public void setRootIds(String rootIds) {
		this.rootIds = rootIds;
	}

	public String getShowHeader() {
		return showHeader;
	}


	public void setShowHeader(String showHeader) {
		this.showHeader = showHeader;
	}

	public String getTableClass() {
		return tableClass;
	}


	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
	}
	
}
