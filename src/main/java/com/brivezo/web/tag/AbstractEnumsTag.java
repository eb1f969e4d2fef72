/*
 * Renders an enumerated column as a radio group or a select element. doEndTag takes the current
 * value from the value attribute or from a form bean property. It loads the enumeration
 * definitions once into a static cache, finds the type named by enumsType, and builds the whole
 * markup as one string before writing it. Each label goes through the four-argument findString,
 * with bundle and resource taken from the tag, then the value label, then the type; isEmptyAllow
 * adds a leading empty choice.
 */
package com.brivezo.web.tag;

import com.brivezo.web.tag.enums.ColumnEnums;
import com.brivezo.web.tag.enums.ColumnEnumsDigest;
import com.brivezo.web.tag.enums.Type;
import com.brivezo.web.tag.enums.ValueLabel;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

public abstract class AbstractEnumsTag extends AbstractBaseFormTag {

	private static Log log = LogFactory.getLog(AbstractEnumsTag.class);

	private static String ENUMS_XML_FILE = "column-enums.xml";

	/**
	 * Shared by every instance of every subclass; getColumnEnums fills it on first use and never
	 * reloads it.
	 */
	protected static ColumnEnums enums = null;

	protected String formName = null;

	protected String property = null;

	protected String elementType = null;

	protected String elementClass = null;

	protected String enumsFile = null;

	protected String enumsType = null;

	protected String htmlElementProperties = null;

	protected String isEmptyAllow = null;

	/**
	 * Set by the value attribute; doEndTag reads it through getValue and converts it to a String,
	 * because its local value variable shadows this field.
	 */
	protected Object value = null;

	public String getIsEmptyAllow() {
		return isEmptyAllow;
	}

	public void setIsEmptyAllow(String isEmptyAllow) {
		this.isEmptyAllow = isEmptyAllow;
	}

	/**
	 * Only "true", in any case, enables the empty choice; null or any other text disables it.
	 */
	protected boolean isAllowEmpty() {
		return isEmptyAllow != null && isEmptyAllow.equalsIgnoreCase("true");
	}

	public String getElementClass() {
		return elementClass;
	}

	public void setElementClass(String elementClass) {
		this.elementClass = elementClass;
	}

	public String getEnumsFile() {
		// Defaults lazily to column-enums.xml and stores that default in the field.
		if (enumsFile == null) {
			enumsFile = ENUMS_XML_FILE;
		}
		return enumsFile;
	}

	public void setEnumsFile(String enumsFile) {
		this.enumsFile = enumsFile;
	}

	public AbstractEnumsTag() {
		super();
	}

	/**
	 * doEndTag builds its output from scratch, so the buffered body is never written.
	 */
	public int doStartTag() throws JspException {
		return EVAL_BODY_BUFFERED;
	}

	protected ColumnEnums getColumnEnums(ServletRequest request)
			throws Exception {
		// The request argument plays no part; the first call loads the definitions and later calls
		// reuse them.
		if (enums == null) {
			enums = ColumnEnumsDigest.getColumnEnums();
		}
		return enums;
	}

	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			String bodyString = "";
			String value = null;
			// The value attribute wins; otherwise the form property is read, and any failure
			// leaves value null, including a non-String property failing the cast. For example, an
			// Integer property gives null and then the type default.
			if (this.getValue() != null) {
				value = this.getValue().toString();
			} else {
				try {
					value = (String) findValue(this.formName,
							this.property);
				} catch (Exception e) {
					value = null;
				}
			}
			ColumnEnums columnEnums = getColumnEnums(pageContext.getRequest());
			Type type = columnEnums.findType(this.enumsType);
			// When empty choices are allowed, a null value stays null, so the empty choice is the
			// one marked.
			if (value == null && !isAllowEmpty()) {
				value = type.getEnumsDefault();
			}
			// Matched ignoring case; any other element type writes an empty string.
			if (this.elementType.equalsIgnoreCase("radio")) {
				if (isAllowEmpty()) {
					boolean isChecked = value == null;
					String _bundle = this.getBundle();
					// For the empty choice, a blank tag attribute falls back to the type's
					// setting.
					if (_bundle == null || _bundle.trim().length() == 0) {
						_bundle = type.getBundle();
					}
					String _resource = this.getResource();
					if (_resource == null || _resource.trim().length() == 0) {
						_resource = type.getResource();
					}
					String label = findString(type.getEmptyLabelKey(),
							_bundle, _resource, pageContext);
					// For property "status" and no value this yields a label wrapping an
					// unlabelled-value radio input named status and marked checked;
					// htmlElementProperties is inserted verbatim between spaces.
					bodyString = new StringBuffer(bodyString)
							.append("<label>").append(
									"<input type=\"radio\" value=\"\" name=\"").append(
									this.property).append("\"").append(
									(isChecked ? " checked" : "")).append(
									(this.htmlElementProperties == null ? ""
											: new StringBuffer(" ").append(
													this.htmlElementProperties)
													.append(" ").toString()))
							.append(">").append(label == null ? "" : label)
							.append(" ").append("</label>").toString();
				}
				for (int i = 0; i < type.getValueLabels().size(); i++) {
					ValueLabel valueLabel = (ValueLabel) type.getValueLabels()
							.get(i);
					boolean isChecked = false;
					// Exact, case-sensitive string comparison, so every value label equal to the
					// current value is checked.
					if (valueLabel.getValue().equals(value)) {
						isChecked = true;
					}
					// Precedence is the tag attribute, then the value label's setting, then the
					// type's; a blank string counts as unset at each step.
					String _bundle = this.getBundle();
					if (_bundle == null || _bundle.trim().length() == 0) {
						_bundle = valueLabel.getBundle();
					}
					if (_bundle == null || _bundle.trim().length() == 0) {
						_bundle = type.getBundle();
					}
					String _resource = this.getResource();
					if (_resource == null || _resource.trim().length() == 0) {
						_resource = valueLabel.getResource();
					}
					if (_resource == null || _resource.trim().length() == 0) {
						_resource = type.getResource();
					}
					String label = findString(valueLabel.getLabelKey(),
							_bundle, _resource, pageContext);
					// With a non-null resource, findString returns null for a missing key, so the
					// literal label from the definition is used.
					if (label == null) {
						label = valueLabel.getLabel();
					}
					bodyString = new StringBuffer(bodyString)
							.append("<label>").append(
									"<input type=\"radio\" value=\"").append(
									valueLabel.getValue()).append("\" name=\"")
							.append(this.property).append("\"").append(
									(isChecked ? " checked" : "")).append(
									(this.htmlElementProperties == null ? ""
											: new StringBuffer(" ").append(
													this.htmlElementProperties)
													.append(" ").toString()))
							.append(">").append(label == null ? "" : label)
							.append(" ").append("</label>").toString();
				}
			} else if (this.elementType.equalsIgnoreCase("select")) {
				// Attribute values here are single-quoted, and elementClass applies only to the
				// select, never to radio inputs.
				bodyString = new StringBuffer(bodyString)
						.append("<select name='").append(this.property).append(
								"'")
						.append(
								(this.elementClass != null ? new StringBuffer(
										" class='").append(this.elementClass)
										.append("'").toString() : ""))
						.append(
								(this.htmlElementProperties == null ? ""
										: new StringBuffer(" ").append(
												this.htmlElementProperties)
												.append(" ").toString()))
						.append(">").toString();
				if (isAllowEmpty()) {
					boolean isChecked = value == null;
					String _bundle = this.getBundle();
					if (_bundle == null || _bundle.trim().length() == 0) {
						_bundle = type.getBundle();
					}
					String _resource = this.getResource();
					if (_resource == null || _resource.trim().length() == 0) {
						_resource = type.getResource();
					}
					String label = findString(type.getEmptyLabelKey(),
							_bundle, _resource, pageContext);
					// The empty option is selected only when no value was found.
					bodyString = new StringBuffer(bodyString)
							.append("<option value=\"\"").append(
									(isChecked ? " selected " : "")).append(">")
							.toString();
					bodyString = new StringBuffer(bodyString)
							.append((label == null ? "" : label)).append(
									"</option>").toString();
				}
				for (int i = 0; i < type.getValueLabels().size(); i++) {
					ValueLabel valueLabel = (ValueLabel) type.getValueLabels()
							.get(i);
					boolean isChecked = false;
					// Matching works as for radios; each option equal to the current value gets "
					// selected ".
					if (valueLabel.getValue().equals(value)) {
						isChecked = true;
					}
					String _bundle = this.getBundle();
					if (_bundle == null || _bundle.trim().length() == 0) {
						_bundle = valueLabel.getBundle();
					}
					if (_bundle == null || _bundle.trim().length() == 0) {
						_bundle = type.getBundle();
					}
					String _resource = this.getResource();
					if (_resource == null || _resource.trim().length() == 0) {
						_resource = valueLabel.getResource();
					}
					if (_resource == null || _resource.trim().length() == 0) {
						_resource = type.getResource();
					}
					String label = findString(valueLabel.getLabelKey(),
							_bundle, _resource, pageContext);
					if (label == null) {
						label = valueLabel.getLabel();
					}
					bodyString = new StringBuffer(bodyString)
							.append("<option value=\"")
							.append(valueLabel.getValue()).append("\"").append(
									(isChecked ? " selected " : "")).append(">")
							.toString();
					bodyString = new StringBuffer(bodyString)
							.append((label == null ? "" : label)).append(
									"</option>").toString();
				}
				bodyString = new StringBuffer(bodyString)
						.append("</select>").toString();
			}
			// All the markup is written in one call after every option is built, so a failure part
			// way through writes nothing.
			out.write(bodyString);
		} catch (Exception e) {
			// Logged here and rethrown wrapped, so the page sees a JspException.
			log.error(e.getMessage(), e);
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

	/**
	 * Unlike the base findString, a non-null resource is final: a missing or null key gives null
	 * instead of falling through. Blank bundle names are still tried. When both are null, the
	 * request's message resources are used.
	 */
	public String findString(String key, String bundle, String resource,
			PageContext pageContext) {
		// Locale resolution matches the base class: the session attribute named by localeKey,
		// otherwise the request locale.
		Locale locale = (Locale) pageContext.getSession().getAttribute(
				localeKey);
		if (locale == null) {
			locale = pageContext.getRequest().getLocale();
		}
		if (resource != null) {
			// Loaded with the resolved locale; a missing bundle throws here, outside the try, and
			// ends up as the JspException in doEndTag.
			ResourceBundle res = ResourceBundle.getBundle(resource, locale);
			String value = null;
			try {
				value = res.getString(key);
			} catch (Exception e) {
			}
			return value;
		}
		// bundle is the attribute key of a Struts MessageResources; a JspException or a null
		// message moves on to the request's message resources.
		if (bundle != null) {
			Object args[] = new Object[0];
			try {
				String message = TagUtils.getInstance().message(pageContext,
						bundle, localeKey, key, args);
				if (message != null) {
					return message;
				}
			} catch (JspException e) {
			}
		}
		// Reached when resource is null and the bundle step gave nothing; the result may itself be
		// null.
		MessageResources messageResources = (MessageResources) pageContext
				.getRequest().getAttribute("org.apache.struts.action.MESSAGE");
		String value = messageResources.getMessage(locale, key);
		return value;
	}

	public String getElementType() {
		return elementType;
	}

	public void setElementType(String elementType) {
		this.elementType = elementType;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getEnumsType() {
		return enumsType;
	}

	public void setEnumsType(String enumsType) {
		this.enumsType = enumsType;
	}

	public String getHtmlElementProperties() {
		return htmlElementProperties;
	}

	public void setHtmlElementProperties(String htmlElementProperties) {
		this.htmlElementProperties = htmlElementProperties;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

}
