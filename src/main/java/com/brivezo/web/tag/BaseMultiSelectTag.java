/*
 * Renders a two-list multi-select widget from a JSP custom tag, as an HTML table followed by
 * inline JavaScript. doEndTag splits the beans in avalables into selected and unselected lists by
 * comparing each bean's beanValueProperty with the chosen values, which come from propertyValue or
 * from findValue. It then writes the left "_avail" select, the right select named after property,
 * and a middle column of move controls, and appends the script built by getScriptString. Every
 * generated element id, name and script function embeds property, so the markup and the script
 * depend on the same value. release clears propertyValue and avalables after each render.
 */
package com.brivezo.web.tag;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Tag handler whose attributes all arrive through the setters below. The flag attributes are
 * strings that count as on only when they equal "true", ignoring case.
 */
public class BaseMultiSelectTag extends AbstractBaseFormTag {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Key passed to findString; a non-null result overwrites avalablesMessage and replaces any
	 * value given through the setter.
	 */
	private static String AVALABLE_LABEL_KEY="avalables_head_label";
	
	/**
	 * Key passed to findString; a non-null result overwrites selectedMessage in the same way.
	 */
	private static String SELECTED_LABEL_KEY="selected_head_label";
	
	/**
	 * Name and id of the right-hand select, which is the list that holds the chosen values.
	 * Prefixed with "input", it also forms the left list's name and every script identifier.
	 */
	String property;
	
	String formName;
	
	/**
	 * A bean whose value property equals this string is left out of both lists; null disables the
	 * filter.
	 */
	String formUnuseValue;
	
	/**
	 * Must be a java.util.List at render time, because doEndTag casts it; null renders an empty
	 * left list.
	 */
	Object avalables;
	
	/**
	 * Bean property read with BeanUtils.getProperty to get the option value that is matched
	 * against the selected strings.
	 */
	String beanValueProperty;
	
	/**
	 * Bean property read with BeanUtils.getProperty to get the visible option text.
	 */
	String beanLabelProperty;
	
	
	/**
	 * Prefix for the gif URLs, used both in the markup and in the script's preload block.
	 */
	String imagesPath;
	
	/**
	 * Image mode needs this to be "true" and imagesPath to be non-null; otherwise plain buttons
	 * are rendered.
	 */
	String useImages;
	
	String inputStyleClass;
	
	String tableStyleClass;
	
	/**
	 * Written as the size attribute of both selects.
	 */
	String size="12";
	
	String selectedMessage="Selected";
	
	String avalablesMessage="Avalables";
	
	/**
	 * When set, this replaces the findValue lookup. It is used only if it is a String[]; any other
	 * type leaves the selection empty.
	 */
	Object propertyValue;
	
	/**
	 * When null, each header cell gets an inline centered style instead of a class.
	 */
	String headerStyleClass;
	
	/**
	 * When this is not "true", the move-up and move-down cells are still rendered but hidden with
	 * display:none.
	 */
	String canOrder;
	
	@Override
	public int doEndTag() throws JspException {
		
		// Same test as in getScriptString; the two must agree, or the script would refer to image
		// names or button ids that were not rendered.
		boolean isUseImages=useImages!=null&&useImages.equalsIgnoreCase("true")&&imagesPath!=null;
		// Controls only whether the ordering cells are visible.
		boolean isCanOrder=canOrder!=null&&canOrder.equalsIgnoreCase("true");
		try{
			
			// An empty array by default, so the matching loop runs zero times when nothing is
			// selected.
			String[] toStrings=new String[0];
			List toSelectedList = new ArrayList();
			List avalableList=new ArrayList();
			
			if(this.avalables!=null){
				// A non-List value throws ClassCastException here, which the catch below wraps in
				// a JspException.
				avalableList=(List)this.avalables;
			}
			
			// Source of the chosen values, in priority order. A null propertyValue means the value
			// is looked up from the form through findValue, and a non-null result must be a
			// String[]. A String[] propertyValue is used as given. Any other value leaves
			// toStrings empty.
			if(this.propertyValue==null){
				Object propertyObj=findValue(formName, property);
				if(propertyObj!=null){
					toStrings=(String[])propertyObj;
				}
			}else if(propertyValue instanceof String[]){
				toStrings=(String[])propertyValue;
			} 
			
			
			// Label overrides come after the defaults and setters, so a message found under either
			// key always wins.
			String tmpStr=findString(AVALABLE_LABEL_KEY);
			if(tmpStr!=null){
				avalablesMessage=tmpStr;				
			}
			tmpStr=findString(SELECTED_LABEL_KEY);
			if(tmpStr!=null){
				selectedMessage=tmpStr;
			}
			
			
			//have selected list.			
			for(int i=0;i<toStrings.length;i++){
				// The outer loop runs over the chosen values, so toSelectedList follows their
				// order, not the list order. Example: with values {"3","1"} and beans with ids 1,
				// 2 and 3, the result is [bean3, bean1]. A repeated value adds the same bean
				// twice.
				String selectedValue=toStrings[i];
				
				for(int j=0;j<avalableList.size();j++){
					Object avalable=avalableList.get(j);		
					
					// getProperty returns the property as a String; beans whose value is null
					// never match.
					String idValue = BeanUtils.getProperty(avalable,beanValueProperty);
					
					if(idValue!=null&&idValue.equals(selectedValue)){
						toSelectedList.add(avalable);
					}

				}
			}
			
			//un selected list.
			List toUnselectedList = new ArrayList();
			// Copying avalableList and then removing the selected beans keeps the remaining beans
			// in list order. Example: for A, B and C with B selected, this yields [A, C].
			// removeAll relies on the beans' equals.
			toUnselectedList.addAll(avalableList);
			toUnselectedList.removeAll(toSelectedList);
			//create table tag.
			
			String selectInputStyle =this.inputStyleClass==null?"":new StringBuffer(" class=\"").append(this.inputStyleClass).append("\"").toString();
			// Builds either a class attribute or a fallback centered style, and reuses it for both
			// header cells.
			String headerStyleClass=this.headerStyleClass!=null?new StringBuffer(" class='").append(this.headerStyleClass).append("'").toString():" style='text-align:center'";
					
			// The header row holds the two labels and an empty middle cell. The next row starts
			// the left select, whose rowspan of 5 covers the select row plus the four control
			// rows, so each later row's single cell falls into the middle column. For property
			// "roles", the left select's id and name are "inputroles_avail".
			String tableStr=new StringBuffer("\n")
			.append(this.tableStyleClass==null?"<table>\n":new StringBuffer("<table class=").append(this.tableStyleClass).append(">\n").toString()).append("\t<tr>\n")
			.append("\t\t<th").append(headerStyleClass).append(">").append(avalablesMessage).append("</th>\n")
			.append("\t\t<td></td>\n")			
			.append("\t\t<th").append(headerStyleClass).append(">").append(selectedMessage).append("</th>\n")
			.append("\t</tr>\n")
			.append("\t<tr>\n")
			.append("\t\t<td rowspan=\"5\">\n")
			.append("\t\t\t<select id=\"input").append(this.property).append("_avail\" name=\"input").append(this.property).append("_avail\" multiple=\"true\"").append(selectInputStyle).append(" size=\"").append(this.size).append("\">\n")
			
			.toString();
			
			// Writes the unselected beans as options, skipping beans with a null value or a value
			// equal to formUnuseValue. Values and labels go through escapeHtml.
			for(int i=0;i<toUnselectedList.size();i++){
				Object bean=toUnselectedList.get(i);

				String idValue = BeanUtils.getProperty(bean,beanValueProperty);
				
				if(idValue!=null){
					if(formUnuseValue==null||!idValue.equals(formUnuseValue)){
						String labelValue = BeanUtils.getProperty(bean,beanLabelProperty);						
						tableStr=new StringBuffer(tableStr).append("\t\t\t\t<option value=\"").append(escapeHtml(idValue)).append("\">").append(escapeHtml(labelValue)).append("</option>\n").toString();						
					}
				}
				
				
				
			
			}
			
			// Closes the left list and opens the right select, whose id and name are exactly
			// property.
			tableStr=new StringBuffer(tableStr).append("\t\t\t</select>\n")
			.append("\t\t</td>\n")
			.append("\t\t<td></td>\n")
			.append("\t\t<td rowspan=5>\n")
			.append("\t\t\t<select id=\"").append(this.property).append("\" name=\"").append(this.property).append("\" multiple=\"true\"").append(selectInputStyle).append(" size=\"").append(this.size).append("\">\n")
			.toString();
			
			//put the selected items.

			for(int i=0;i<toSelectedList.size();i++){
				// Same filters and escaping as the left list, applied to the chosen beans in the
				// order of the chosen values.
				Object bean=toSelectedList.get(i);

				String idValue = BeanUtils.getProperty(bean,beanValueProperty);
				
				if(idValue!=null){
					if(formUnuseValue==null||!idValue.equals(formUnuseValue)){
						String labelValue = BeanUtils.getProperty(bean,beanLabelProperty);						
						tableStr=new StringBuffer(tableStr).append("\t\t\t\t<option value=\"").append(escapeHtml(idValue)).append("\">").append(escapeHtml(labelValue)).append("</option>\n").toString();						
					}
				}
			
			}
			
			

			// Ends the select row and starts the four control rows in the middle column: deselect,
			// select, up and down, in that order.
			tableStr=new StringBuffer(tableStr).append("\t\t\t</select>\n")
			.append("\t\t</td>\n")
			.append("\t</tr>\n")
			.append(" \n")
			.append("\t<tr>\n").append("\t\t<td align=\"center\">")
			.toString();
			
			// The element name (image mode) or id (button mode) written here is what update_input
			// in the script looks up to disable or restyle this control.
			if(isUseImages){
				tableStr=new StringBuffer(tableStr).append("         <a href=\"javascript:deselect_input").append(this.property).append("();\"><img src=\"").append(imagesPath).append("/deselect_left.gif\" alt=\"Deselect\" name=\"input").append(this.property).append("_deselectImage\" border=0/></a>").toString();
			}else{
				tableStr=new StringBuffer(tableStr).append("<input type=\"button\" value=\"<-\" onclick=\"deselect_input").append(this.property).append("();\" id=\"input").append(property).append("_deselectButton\">").toString();
			}
			tableStr=new StringBuffer(tableStr).append("      </td>\n")
			.append("\t</tr>\n")			
			.append("\t<tr>\n")
			.append("\t\t<td align=\"center\">")
			.toString();
			
			// The control that moves options from the left list to the right list, calling
			// select_input plus property.
			if(isUseImages){
				tableStr=new StringBuffer(tableStr).append("\t\t\t<a href=\"javascript:select_input").append(this.property).append("();\"><img src=\"").append(imagesPath).append("/select_right.gif\" alt=\"Select\" name=\"input").append(this.property).append("_selectImage\" border=0/></a>").toString();
			}else{
				tableStr=new StringBuffer(tableStr).append("<input type=\"button\" value=\"->\" onclick=\"javascript:select_input").append(this.property).append("();\" id=\"input").append(property).append("_selectButton\">").toString();
			}
			tableStr=new StringBuffer(tableStr).append("      </td>\n")
			.append("\t</tr>\n")
			.append("\t<tr>\n").append("\t\t<td align=\"center\"").append(isCanOrder?"":" style='display:none'").append(">")
			.toString();
			
			// The move-up control; its cell is hidden unless canOrder is "true".
			if(isUseImages){
				tableStr=new StringBuffer(tableStr).append("\t\t\t<a href=\"javascript:moveup_input").append(this.property).append("();\"><img src=\"").append(imagesPath).append("/move_up.gif\" alt=\"Move Up\" name=\"input").append(this.property).append("_upimage\" border=0/></a>").toString();
			}else{
				tableStr=new StringBuffer(tableStr).append("<input type=\"button\" value=\"↑\" onclick=\"javascript:moveup_input").append(this.property).append("();\" id=\"input").append(property).append("_upButton\">").toString();
			}
			tableStr=new StringBuffer(tableStr).append("      </td>\n")
			.append("\t</tr>\n")
			.append("\t<tr>\n").append("\t\t<td align=\"center\"").append(isCanOrder?"":" style='display:none'").append("> ")
			.toString();
			
			// The move-down control, hidden under the same rule.
			if(isUseImages){
				tableStr=new StringBuffer(tableStr).append("\t\t   <a href=\"javascript:movedown_input").append(this.property).append("();\"><img src=\"").append(imagesPath).append("/move_down.gif\" alt=\"Move Down\" name=\"input").append(this.property).append("_downimage\" border=0/></a>").toString();
			}else{
				tableStr=new StringBuffer(tableStr).append("<input type=\"button\" value=\"↓\" onclick=\"javascript:movedown_input").append(this.property).append("();\" id=\"input").append(property).append("_downButton\">").toString();
			}
			tableStr=new StringBuffer(tableStr).append("      </td>\n")
			.append("\t</tr>\n").append("</table>").toString();
			
			// The script is appended after the table because it runs immediately: it fetches the
			// buttons, attaches handlers and calls update_input, all of which need the elements to
			// exist already.
			tableStr=new StringBuffer(tableStr).append(getScriptString()).toString();
			
			JspWriter out=this.pageContext.getOut();
			out.write(tableStr);
			
		}catch(Exception e){
			// Any failure, such as a bad cast, BeanUtils reflection or the write, is printed and
			// rethrown as a JspException. release is then skipped.
			e.printStackTrace();
			throw new JspException(e);
		}		
		// Clears the per-use values so a reused handler instance does not carry them into its next
		// render. Other attributes and overwritten messages keep their values.
		this.release();
		return EVAL_PAGE;
	}

	
	/**
	 * Resets only propertyValue and avalables beyond what the superclass resets.
	 */
	public void release(){
		super.release();
		
		this.propertyValue=null;
		
		this.avalables=null;
	}


	/**
	 * The body is buffered, but doEndTag never reads it; output comes only from the attributes.
	 */
	public int doStartTag() throws JspException {		
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * Escapes the five markup-significant characters and returns null for null. Example: a<b "c"
	 * becomes a&lt;b &quot;c&quot;.
	 */
	private static String escapeHtml(String value) {
		// Null passes through unchanged instead of becoming an empty string.
		if (value == null) {
			return null;
		}
		// The initial capacity matches the input length; the buffer grows when entities lengthen
		// the text.
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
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


	public String getFormUnuseValue() {
		return formUnuseValue;
	}


	public void setFormUnuseValue(String formUnuseValue) {
		this.formUnuseValue = formUnuseValue;
	}

	public String getInputStyleClass() {
		return inputStyleClass;
	}


	public void setInputStyleClass(String inputStyleClass) {
		this.inputStyleClass = inputStyleClass;
	}


	public String getProperty() {
		return property;
	}


	public void setProperty(String property) {
		this.property = property;
	}


	public String getTableStyleClass() {
		return tableStyleClass;
	}


	public void setTableStyleClass(String tableStyleClass) {
		this.tableStyleClass = tableStyleClass;
	}


	public String getSize() {
		return size;
	}


	public void setSize(String size) {
		this.size = size;
	}


	public String getUseImages() {
		return useImages;
	}


	public void setUseImages(String useImages) {
		this.useImages = useImages;
	}


	public String getAvalablesMessage() {
		return avalablesMessage;
	}


	public void setAvalablesMessage(String avalablesMessage) {
		this.avalablesMessage = avalablesMessage;
	}


	public Object getPropertyValue() {
		return propertyValue;
	}


	public void setPropertyValue(Object propertyValue) {
		this.propertyValue = propertyValue;
	}


	public String getSelectedMessage() {
		return selectedMessage;
	}


	public void setSelectedMessage(String selectedMessage) {
		this.selectedMessage = selectedMessage;
	}


	public String getHeaderStyleClass() {
		return headerStyleClass;
	}


	public void setHeaderStyleClass(String headerStyleClass) {
		this.headerStyleClass = headerStyleClass;
	}


	public String getCanOrder() {
		return canOrder;
	}


	public void setCanOrder(String canOrder) {
		this.canOrder = canOrder;
	}


	/**
	 * 
	 * 普通javascript
	 */
	private String getScriptString() {
		
		
		// Must match the isUseImages test in doEndTag.
		boolean isUseImages=this.useImages!=null&&this.useImages.equalsIgnoreCase("true")&&imagesPath!=null;
		
		String script="<script type=\"text/javascript\"><!--\n\n";
		if(isUseImages){
			// Preload slots come in pairs of an active image and an "_off" image: 0/1 for select,
			// 2/3 for deselect, 4/5 for up and 6/7 for down. update_input swaps between these by
			// index.
			script=new StringBuffer(script).append("var common_multiselect_preload = new Array();\n")
			.append("if (document.images)\n")
			.append("{\n")
			.append("  common_multiselect_preload[0] = new Image();\n")
			.append("  common_multiselect_preload[0].src = \"").append(this.imagesPath).append("/select_right.gif\";\n")
			.append("  common_multiselect_preload[1] = new Image();\n")
			.append("  common_multiselect_preload[1].src = \"").append(this.imagesPath).append("/select_right_off.gif\";\n")
			.append("  common_multiselect_preload[2] = new Image();\n")
			.append("  common_multiselect_preload[2].src = \"").append(this.imagesPath).append("/deselect_left.gif\";\n")
			.append("  common_multiselect_preload[3] = new Image();\n")
			.append("  common_multiselect_preload[3].src = \"").append(this.imagesPath).append("/deselect_left_off.gif\";\n")
			.append("  common_multiselect_preload[4] = new Image();\n")
			.append("  common_multiselect_preload[4].src = \"").append(this.imagesPath).append("/move_up.gif\";\n")
			.append("  common_multiselect_preload[5] = new Image();\n")
			.append("  common_multiselect_preload[5].src = \"").append(this.imagesPath).append("/move_up_off.gif\";\n")
			.append("  common_multiselect_preload[6] = new Image();\n")
			.append("  common_multiselect_preload[6].src = \"").append(this.imagesPath).append("/move_down.gif\";\n")
			.append("  common_multiselect_preload[7] = new Image();\n")
			.append("  common_multiselect_preload[7].src = \"").append(this.imagesPath).append("/move_down_off.gif\";\n")
			.append("  common_multiselect_preload[8] = new Image();\n")
			.append("  common_multiselect_preload[8].src = \"").append(this.imagesPath).append("/inspector-rollover.gif\";\n")
			.append("  common_multiselect_preload[9] = new Image();\n")
			.append("  common_multiselect_preload[9].src = \"").append(this.imagesPath).append("/common_multiselect-logo.gif\";\n")
			.append("}\n")
			.append("\n")
			.append("\n")
			.append("\n")			
			.append("\n")
			.append("\n")
			.append("     \n").toString();
		}else{
			// In button mode the four buttons are fetched into globals by id once, when the script
			// runs. This relies on the table having been written just before the script.
			script=new StringBuffer(script).append("var input").append(this.property).append("_selectButton = document.getElementById(\"input").append(this.property).append("_selectButton\");").append("var input").append(this.property).append("_deselectButton = document.getElementById(\"input").append(this.property).append("_deselectButton\");").append("var input").append(this.property).append("_upButton = document.getElementById(\"input").append(this.property).append("_upButton\");").append("var input").append(this.property).append("_downButton = document.getElementById(\"input").append(this.property).append("_downButton\");").toString();
		}
		
		// The _buttons object holds one disabled flag per action, all true at first. Each action
		// function returns early when its flag is set, so the flags, not only the control state,
		// gate the actions.
		script=new StringBuffer(script).append("var input").append(this.property).append("_buttons = new Object();\n")
		.append("input").append(this.property).append("_buttons.selectDisabled = true;\n")			
		.append("input").append(this.property).append("_buttons.deselectDisabled = true;\n")			
		.append("\n")			
		.append("input").append(this.property).append("_buttons.upDisabled = true;\n")			
		.append("input").append(this.property).append("_buttons.downDisabled = true;\n")			
		.append("\n")			
		.append("\n")
		.append("function update_input").append(this.property).append("()\n")
		.append("{\n")
		.append("  var disabled = document.getElementsByName('input").append(this.property).append("_avail')[0].selectedIndex < 0;\n")
		.append("  \n")
		.append("  input").append(this.property).append("_buttons.selectDisabled = disabled;\n")
		.append(" \n").toString();
		// The select control is enabled only when the left list has a selection, that is, when
		// selectedIndex is not -1.
		if(isUseImages){
			script=new StringBuffer(script).append("  if (document.images)\n")
	        .append("    document.input").append(this.property).append("_selectImage.src =\n")
			.append("      disabled ? common_multiselect_preload[1].src\n")
			.append("               : common_multiselect_preload[0].src;\n")
			.append("\n").toString();
		}else{
			script=new StringBuffer(script).append("input").append(this.property).append("_selectButton.disabled=disabled;").toString();
		}
		
		
		// index is the first selected option in the right list; deselect is enabled only when it
		// is at least 0.
		script=new StringBuffer(script).append("  var selected = document.getElementsByName('").append(this.property).append("')[0];\n")
        .append("  var index = selected.selectedIndex;\n")
        .append("\n")
		.append("  disabled = index < 0;\n")
		.append("  input").append(this.property).append("_buttons.deselectDisabled = disabled;\n")
		.append(" \n").toString();
		if(isUseImages){
			script=new StringBuffer(script).append("  if (document.images)\n")
	        .append("    document.input").append(this.property).append("_deselectImage.src =\n")
			.append("      disabled ? common_multiselect_preload[3].src\n")
			.append("               : common_multiselect_preload[2].src;   \n")
			.append("\n")
			.append("  var upImage = document.input").append(this.property).append("_upimage;\n")
			.append("  var downImage = document.input").append(this.property).append("_downimage;\n")
			.append("  \n")
			.toString();
		}else{
			// Button mode disables up and down first; the code below enables them again only when
			// the conditions hold.
			script=new StringBuffer(script).append("  input").append(this.property).append("_upButton.disabled=true;\n")
			.append(" input").append(this.property).append("_downButton.disabled=true;\n")
			.append(" input").append(this.property).append("_deselectButton.disabled=disabled;\n")
			.toString();
		}
		
		// Up and down are reset to disabled on every update before being decided again.
		script=new StringBuffer(script).append("  input").append(this.property).append("_buttons.upDisabled = true;\n")
		.append("  input").append(this.property).append("_buttons.downDisabled = true;\n")
		.append(" \n").toString();
		if(isUseImages){
			// Shows the "_off" up and down images by default.
			script=new StringBuffer(script).append("  if (document.images){\n")
			.append("    upImage.src = common_multiselect_preload[5].src;\n")
			.append("    downImage.src = common_multiselect_preload[7].src;\n")
			.append("  }\n")
			.append("  \n").toString();
		}
		
		// Up and down stay disabled unless exactly one option is selected in the right list. The
		// loop returns as soon as it finds a second selected option after index. Example: with 4
		// options and only index 3 selected, up is enabled and down stays disabled, because 3
		// equals length minus 1.
		script=new StringBuffer(script).append("  \n")
		.append("       \n")
		.append("  if (disabled)\n")
		.append("    return;\n")
		.append(" \n")
		.append("  \n")
		.append("  \n")
		.append("  for (var i = index + 1; i < selected.options.length; i++)\n")
		.append("  {\n")
		.append("    \n")
		.append("    if (selected.options[i].selected)\n")
		.append("    return;\n")
		.append("  }\n")
		.append("  \n")
		.append("  input").append(this.property).append("_buttons.upDisabled = (index == 0);\n")
	    .append("  input").append(this.property).append("_buttons.downDisabled = (index == selected.options.length - 1);  \n")
	    .append(" \n")
	    .toString();
		// Swaps in the active up or down image only for an enabled direction.
		if(isUseImages){
			script=new StringBuffer(script).append("  if (document.images)\n")
	        .append("  {\n")
	        .append("    if (!input").append(this.property).append("_buttons.upDisabled)\n")
			.append("      upImage.src = common_multiselect_preload[4].src;\n")
			.append("\n")
			.append("    if (!input").append(this.property).append("_buttons.downDisabled)\n")
			.append("      downImage.src = common_multiselect_preload[6].src;\n")
			.append("  }\n")
			.toString();
		}else{
			// Enables the real buttons to match the flags set just above.
			script=new StringBuffer(script).append("    if (!input").append(this.property).append("_buttons.upDisabled)\n")
			.append("      input").append(this.property).append("_upButton.disabled = false;\n")
			.append("\n")
			.append("    if (!input").append(this.property).append("_buttons.downDisabled)\n")
			.append("      input").append(this.property).append("_downButton.disabled = false;\n")
			.toString();
		}
		
		// select_input moves options from the left list to the right, and deselect_input moves
		// them back; both then call update_input. The move functions swap the selected option with
		// its neighbor. Each onChange handler clears the selection in the other list, so at most
		// one list has a selection when update_input runs. Double-clicking a list moves its
		// selection across. The last call sets the initial control state.
		script=new StringBuffer(script).append("  \n")
		.append("}\n")
		.append("\n")
		.append("function select_input").append(this.property).append("()\n")
		.append("{\n")
		.append(" if (input").append(this.property).append("_buttons.selectDisabled)\n")
		.append("    return;\n")
		.append("    \n")
		.append("  var source = document.getElementsByName('input").append(this.property).append("_avail')[0];\n")
		.append("  var target = document.getElementsByName('").append(this.property).append("')[0];\n")
		.append("     \n")
		.append("  palette_transfer_selections(source, target);\n")
		.append("\n")
		.append("\n")
		.append("  update_input").append(this.property).append("();\n")
		.append("}\n")
		.append("\n")
		.append("function deselect_input").append(this.property).append("()\n")
		.append("{\n")
		.append("  if (input").append(this.property).append("_buttons.deselectDisabled)\n")
		.append("    return;\n")
		.append("  \n")
	    .append("  var source = document.getElementsByName('").append(this.property).append("')[0];\n")
	    .append("  var target = document.getElementsByName('input").append(this.property).append("_avail')[0];\n")
	    .append("  \n")
	    .append("  palette_transfer_selections(source, target);\n")
		.append("\n")
		.append("\n")
		.append("  update_input").append(this.property).append("();  \n")
		.append("}\n")
		.append("\n")
		.append("function onsubmit_input").append(this.property).append("(event)\n")
		.append("{\n")
		.append("  palette_clear_selections(document.getElementsByName('input").append(this.property).append("_avail')[0]);\n")
		.append("  palette_select_all(document.getElementsByName('").append(this.property).append("')[0]);\n")
		.append("}\n")
		.append("\n")
		.append("function moveup_input").append(this.property).append("()\n")
		.append("{\n")
		.append("  if (input").append(this.property).append("_buttons.upDisabled)\n")
		.append("    return;\n")
		.append("    \n")
		.append("  var element = document.getElementsByName('").append(this.property).append("')[0];\n")
		.append("  var options = element.options;\n")
		.append("    \n")
		.append("  palette_swap_options(options, element.selectedIndex, element.selectedIndex - 1);\n")
		.append("  \n")
		.append("  update_input").append(this.property).append("();\n")
		.append("}\n")
		.append("\n")
		.append("function movedown_input").append(this.property).append("()\n")
		.append("{\n")
		.append("  if (input").append(this.property).append("_buttons.downDisabled)\n")
		.append("    return;\n")
		.append("    \n")
		.append("  var element = document.getElementsByName('").append(this.property).append("')[0];\n")		
		.append("  var options = element.options;\n")
		.append("  \n")
		.append("  palette_swap_options(options, element.selectedIndex, element.selectedIndex + 1);\n")
		.append("  \n")
		.append("  update_input").append(this.property).append("();\n")
		.append("}\n")
		.append("\n")
		.append("function onChange_input").append(this.property).append("_selected()\n")
		.append("{\n")
		.append("  palette_clear_selections(document.getElementsByName('input").append(this.property).append("_avail')[0]);\n")
		.append("  update_input").append(this.property).append("();\n")
		.append("}\n")
		.append("\n")
		.append("function onChange_input").append(this.property).append("_available()\n")
		.append("{\n")
		.append("  palette_clear_selections(document.getElementsByName('").append(this.property).append("')[0]);\n")
		.append("  update_input").append(this.property).append("();\n")
		.append("}\n")
		.append("\n")
		.append("	\n")
		.append("	\n")
		.append("	\n")
		.append("document.getElementsByName('").append(this.property).append("')[0].onchange = onChange_input").append(this.property).append("_selected;\n")
	    .append("document.getElementsByName('").append(this.property).append("')[0].ondblclick = deselect_input").append(this.property).append(";\n")
	    .append("document.getElementsByName('input").append(this.property).append("_avail')[0].onchange = onChange_input").append(this.property).append("_available;\n")
	    .append("document.getElementsByName('input").append(this.property).append("_avail')[0].ondblclick = select_input").append(this.property).append(";\n")
	    .append("update_input").append(this.property).append("();\n")
	    .append("\n")
	    .append("// --></script>").toString();
	   
	    // Returns the complete script element, which doEndTag appends after the table.
	    return script;

	}

}
