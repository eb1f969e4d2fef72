package com.brivezo.web.tag;

import com.brivezo.web.tag.enums.ColumnEnums;
import com.brivezo.web.tag.enums.ColumnEnumsDigest;
import com.brivezo.web.tag.enums.Type;
import com.brivezo.web.tag.enums.ValueLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

/**
 * @表单checkbox多选
 */

public class BaseCheckboxMultiSelectTag extends AbstractBaseFormTag {
	/**
	 * Shared by every instance of the tag. It is loaded on first use and then kept for the life of
	 * the class.
	 */
	protected static ColumnEnums enums = null;
	/** The serialVersionUID property. */
	private static final long serialVersionUID = 1L;

	/** The property property. */
	String property;

	/** The formName property. */
	String formName;

	/** The avalables property. */
	Object avalables;

	/** The beanValueProperty property. */
	String beanValueProperty;

	/** The beanLabelProperty property. */
	String beanLabelProperty;

	/** The propertyValue property. */
	Object propertyValue;

	/** The htmlElementProperties property. */
	String htmlElementProperties;

	/** The lineSize property. */
	String lineSize;

	/** The beginText property. */
	String beginText;

	/** The endText property. */
	String endText;

	/** The breakLineText property. */
	String breakLineText = "<br/>";

	/** The enumsType property. */
	String enumsType;

	public String getEnumsType() {
		return enumsType;
	}

	public void setEnumsType(String enumsType) {
		this.enumsType = enumsType;
	}

	/**
	 * 获取所有枚举类型
	 * 
	 * @param request
	 * @return
	 */
	protected ColumnEnums getColumnEnums(ServletRequest request) throws Exception {
		if (enums == null)
			enums = ColumnEnumsDigest.getColumnEnums();
		return enums;
	}

	/**
	 * "false" means the selected values are read from the form bean named by formName and
	 * property.
	 */
	String assignProperty = "false";

	public String getAssignProperty() {
		return assignProperty;
	}

	public void setAssignProperty(String assignProperty) {
		this.assignProperty = assignProperty;
	}

	/**
	 * When enumsType is set, the options are rebuilt from that enum type and override any
	 * avalables given to the tag. Each label is localized where a message is found, otherwise the
	 * enum's own label is used.
	 */
	public int doStartTag() throws JspException {
		if (enumsType != null && enumsType.trim().length() > 0) {
			try {
				Type type = getColumnEnums(pageContext.getRequest()).findType(enumsType);
				ArrayList valueLabels = new ArrayList();
				for (int i = 0; i < type.getValueLabels().size(); i++) {
					ValueLabel valueLabel = (ValueLabel) type.getValueLabels().get(i);

					String _bundle = getBundle();
					// The tag's own bundle and resource take precedence over those declared on
					// each enum entry.
					if (_bundle == null || _bundle.trim().length() == 0)
						_bundle = valueLabel.getBundle();

					String _resource = getResource();
					if (_resource == null || _resource.trim().length() == 0)
						_resource = valueLabel.getResource();

					// 国际化标签
					String label = findString(valueLabel.getLabelKey(), _bundle, _resource, pageContext.getRequest());
					if (label == null)
						label = valueLabel.getLabel();

					ValueLabel vl = new ValueLabel();
					vl.setValue(valueLabel.getValue());
					vl.setLabel(label);
					valueLabels.add(vl);
				}

				// The built list holds ValueLabel beans, so doEndTag must read their "value" and
				// "label" properties.
				this.beanValueProperty = "value";
				this.beanLabelProperty = "label";
				this.avalables = valueLabels;
				return EVAL_BODY_BUFFERED;
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new JspException(e);
			}
		}
		return EVAL_BODY_BUFFERED;
	}

	public String findString(String key, String bundle, String resource, ServletRequest request) {
		String value = null;

		// Look up the requested Locale to use
		Locale locale = (Locale) pageContext.getSession().getAttribute(this.localeKey);
		if (locale == null)
			locale = pageContext.getRequest().getLocale();

		// A resource name wins over a bundle. It uses the session or request locale, and a key it
		// lacks gives null, so the caller falls back to the enum's own label.
		if (resource != null) {
			ResourceBundle res = ResourceBundle.getBundle(resource, locale);
			try {
				value = res.getString(key);
			} catch (Exception e) {
			}
			return value;
		}

		// Look up the requested bundle to use
		if (bundle != null && bundle.trim().length() > 0) {
			Object[] args = new Object[0];
			try {
				value = TagUtils.getInstance().message(pageContext, bundle, this.localeKey, key, args);
				if (value != null)
					return value;
			}
			catch (JspException e) {
				// A failed bundle lookup is only logged, and the default Struts message resources
				// below are tried.
				e.printStackTrace();
			}
		}

		// Return the requested message
		MessageResources messageResources = (MessageResources) request.getAttribute("org.apache.struts.action.MESSAGE");
		value = messageResources.getMessage(locale, key);

		return value;
	}

	/**
	 * 解析标签
	 */
	public int doEndTag() throws JspException {
		try {
			// 选项
			List<Object> avalableList = new ArrayList<Object>();
			if (avalables != null) {
				// avalables must be a List. A null value renders no checkboxes.
				avalableList = (List<Object>) avalables;
			}

			// 值
			if (propertyValue == null && assignProperty != null && assignProperty.equalsIgnoreCase("false"))
				propertyValue = this.findValue(formName, property);

			String tableStr = "";

			// 选中的值
			boolean isList = (propertyValue instanceof List);
			// isList is taken before the conversion below. A List selection is matched against
			// whole option objects, while an array is matched against each option's value string.
			// For example, String[]{"1","3"} checks the options whose value property is "1" or
			// "3".
			if (!isList && propertyValue != null) {
				// Any non-List value must be an Object array, or the cast fails and the tag throws
				// JspException.
				propertyValue = Arrays.asList((Object[]) propertyValue);
			}

			boolean hasLinesize = false;
			int isize = 100;
			if (this.lineSize != null && this.lineSize.trim().length() > 0) {
				isize = Integer.parseInt(this.lineSize);
				hasLinesize = true;
			}

			for (int i = 0; i < avalableList.size(); i++) {
				Object obj = avalableList.get(i);
				String id = BeanUtils.getProperty(obj, this.beanValueProperty);
				String name = BeanUtils.getProperty(obj, this.beanLabelProperty);
				boolean isChecked = false;
				if (propertyValue != null) {
					if (isList) {
						isChecked = ((List) propertyValue).contains(obj);
					}
					else {
						isChecked = ((List) propertyValue).contains(id);
					}
				}

				TagUtils tagUtils = TagUtils.getInstance();
				// Only id and name go through TagUtils.filter. beginText, endText,
				// htmlElementProperties and property are written as given.
				tableStr += (this.beginText == null ? "" : this.beginText) + "<input type=\"checkbox\" name=\""
						+ property + "\" " + "value=\"" + tagUtils.filter(id) + "\"" + (this.htmlElementProperties == null ? "" : " "
						+ this.htmlElementProperties + " ") + (isChecked ? " checked" : "") + ">" + tagUtils.filter(name)
						+ (this.endText == null ? "" : this.endText) + "\n";

				if (hasLinesize) {
					// For example, lineSize "3" writes breakLineText after the 3rd, 6th, …
					// checkbox. A value of "0" makes this modulo throw ArithmeticException, and a
					// non-numeric value fails in parseInt above.
					if ((i + 1) % isize == 0) {
						tableStr += this.breakLineText;
					}
				}
			}

			JspWriter out = pageContext.getOut();
			out.write(tableStr);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new JspException(e);
		}

		// Clears the per-use values so a reused tag instance does not carry over the previous
		// options or selection. This is skipped when an exception is thrown above.
		release();
		return EVAL_PAGE;
	}

	/**
	 * 重写
	 */
	public void release() {
		super.release();
		propertyValue = null;
		avalables = null;
	}

	/**
	 * Accesses the "avalables" property.
	 * 
	 * @return The value of the property.
	 */
	public Object getAvalables() {
		return avalables;
	}

	/**
	 * Changes the value of the "avalables" property.
	 * 
	 * @param avalables
	 *            The new value of the property.
	 */
	public void setAvalables(Object avalables) {
		this.avalables = avalables;
	}

	/**
	 * Accesses the "beanLabelProperty" property.
	 * 
	 * @return The value of the property.
	 */
	public String getBeanLabelProperty() {
		return beanLabelProperty;
	}

	/**
	 * Changes the value of the "beanLabelProperty" property.
	 * 
	 * @param beanLabelProperty
	 *            The new value of the property.
	 */
	public void setBeanLabelProperty(String beanLabelProperty) {
		this.beanLabelProperty = beanLabelProperty;
	}

	/**
	 * Accesses the "beanValueProperty" property.
	 * 
	 * @return The value of the property.
	 */
	public String getBeanValueProperty() {
		return beanValueProperty;
	}

	/**
	 * Changes the value of the "beanValueProperty" property.
	 * 
	 * @param beanValueProperty
	 *            The new value of the property.
	 */
	public void setBeanValueProperty(String beanValueProperty) {
		this.beanValueProperty = beanValueProperty;
	}

	/**
	 * Accesses the "formName" property.
	 * 
	 * @return The value of the property.
	 */
	public String getFormName() {
		return formName;
	}

	/**
	 * Changes the value of the "formName" property.
	 * 
	 * @param formName
	 *            The new value of the property.
	 */
	public void setFormName(String formName) {
		this.formName = formName;
	}

	/**
	 * Accesses the "property" property.
	 * 
	 * @return The value of the property.
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * Changes the value of the "property" property.
	 * 
	 * @param property
	 *            The new value of the property.
	 */
	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * Accesses the "propertyValue" property.
	 * 
	 * @return The value of the property.
	 */
	public Object getPropertyValue() {
		return propertyValue;
	}

	/**
	 * Changes the value of the "propertyValue" property.
	 * 
	 * @param propertyValue
	 *            The new value of the property.
	 */
	public void setPropertyValue(Object propertyValue) {
		this.propertyValue = propertyValue;
	}

	/**
	 * Accesses the "htmlElementProperties" property.
	 * 
	 * @return The value of the property.
	 */
	public String getHtmlElementProperties() {
		return htmlElementProperties;
	}

	/**
	 * Changes the value of the "htmlElementProperties" property.
	 * 
	 * @param htmlElementProperties
	 *            The new value of the property.
	 */
	public void setHtmlElementProperties(String htmlElementProperties) {
		this.htmlElementProperties = htmlElementProperties;
	}

	/**
	 * Accesses the "lineSize" property.
	 * 
	 * @return The value of the property.
	 */
	public String getLineSize() {
		return lineSize;
	}

	/**
	 * Changes the value of the "lineSize" property.
	 * 
	 * @param lineSize
	 *            The new value of the property.
	 */
	public void setLineSize(String lineSize) {
		this.lineSize = lineSize;
	}

	/**
	 * Accesses the "beginText" property.
	 * 
	 * @return The value of the property.
	 */
	public String getBeginText() {
		return beginText;
	}

	/**
	 * Changes the value of the "beginText" property.
	 * 
	 * @param beginText
	 *            The new value of the property.
	 */
	public void setBeginText(String beginText) {
		this.beginText = beginText;
	}

	/**
	 * Accesses the "breakLineText" property.
	 * 
	 * @return The value of the property.
	 */
	public String getBreakLineText() {
		return breakLineText;
	}

	/**
	 * Changes the value of the "breakLineText" property.
	 * 
	 * @param breakLineText
	 *            The new value of the property.
	 */
	public void setBreakLineText(String breakLineText) {
		this.breakLineText = breakLineText;
	}

	/**
	 * Accesses the "endText" property.
	 * 
	 * @return The value of the property.
	 */
	public String getEndText() {
		return endText;
	}

	/**
	 * Changes the value of the "endText" property.
	 * 
	 * @param endText
	 *            The new value of the property.
	 */
	public void setEndText(String endText) {
		this.endText = endText;
	}
}
