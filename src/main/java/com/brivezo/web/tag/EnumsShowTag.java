/*
 * Writes the display label of one enum value. It looks up the type named by enumsType, finds each
 * value-label entry whose value equals value.toString(), resolves a localized label for it and
 * writes the result. A null value or no match writes an empty string.
 */
package com.brivezo.web.tag;

import com.brivezo.web.tag.enums.Type;
import com.brivezo.web.tag.enums.ValueLabel;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * <b>function:</b>  主要用于展示行 标签 如果enums在formBean中的，请先将enums定义在request属性中
 */
public class EnumsShowTag extends EnumsTag {
	private static final long serialVersionUID = 1L;
 
	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			String bodyString = "";
			

			Type type = getColumnEnums(pageContext.getRequest()).findType(
					enumsType);
			if (this.value!=null) { 
					for (int i = 0; i < type.getValueLabels().size(); i++) { 
						ValueLabel valueLabel = (ValueLabel) type.getValueLabels().get(i);
						if(valueLabel.getValue().equals(value.toString())){ 

						    // The tag's own bundle and resource win when non-blank; otherwise the
						    // entry's bundle and resource are used.
						    String _bundle=this.getBundle();
						    if(_bundle==null||_bundle.trim().length()==0){
						    	_bundle=valueLabel.getBundle();
						    }
						    String _resource=this.getResource();
						    if(_resource==null||_resource.trim().length()==0){
						    	_resource=valueLabel.getResource();
						    }  
						    String label = findString(valueLabel.getLabelKey(),
								_bundle,_resource,pageContext);
					    	//资源中找不到时使用默认标签
						    if(label==null){
						    	label=valueLabel.getLabel();
						    }  
						    
						    // Labels of several matching entries are joined with no separator.
						    bodyString= bodyString  + label;
					}
				} 
			}  
			out.write(bodyString);
			return EVAL_PAGE;
		} catch (Exception ex) {
			throw new JspException(ex);
		}
	}

}
