/*
 * Base for Struts body tags that gives subclasses two lookups: findValue reads a property from a
 * form bean, and findString turns a message key into text. The bundle, resource and localeKey
 * attributes steer findString and are set as tag attributes before the tag renders.
 */
package com.brivezo.web.tag;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

public class AbstractBaseFormTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	protected String bundle;

	protected String resource;

	protected static MessageResources messages = MessageResources
			.getMessageResources("org.apache.struts.taglib.bean.LocalStrings");

	/**
	 * Name of the session attribute that holds the user's Locale; findString reads it and also
	 * passes it to TagUtils.message as the locale key.
	 */
	protected String localeKey = "org.apache.struts.action.LOCALE";

	public Object findValue(String form, String property)
			throws JspException {
		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();
		Object formBean = null;
		// A named bean is searched in page scope, then request scope, then session scope, and the
		// first hit wins; without a name, the bean of the enclosing Struts html form is looked up
		// instead.
		if (form != null) {
			formBean = pageContext.getAttribute(form);
			if (formBean == null) {
				formBean = request.getAttribute(form);
			}
			if (formBean == null) {
				formBean = request.getSession().getAttribute(form);
			}
		} else {
			String beanName = "org.apache.struts.taglib.html.BEAN";
			formBean = TagUtils.getInstance().lookup(pageContext, beanName, null);
		}
		// A missing bean and any failure to read the property, such as an unknown property name,
		// both end in a JspException.
		if (formBean == null) {
			throw new JspException(new StringBuffer("Can't find Form Bean：")
					.append(form).toString());
		} else {
			try {
				return PropertyUtils.getProperty(formBean, property);
			} catch (Exception e) {
				throw new JspException(new StringBuffer(
						"Can't find property value Form Bean：")
						.append(formBean).toString());
			}
		}
	}

	public String findString(String key) {
		Locale locale = (Locale) pageContext.getSession().getAttribute(
				localeKey);
		// Falls back to the request's locale when no locale is stored in the session.
		if (locale == null) {
			locale = pageContext.getRequest().getLocale();
		}
		// The lookup order is the Java resource bundle, then the named Struts bundle, then the
		// request's default message resources; a missing bundle or key at one step moves on to the
		// next.
		if (resource != null && resource.trim().length() > 0) {
			try {
				ResourceBundle resourceBundle = ResourceBundle
						.getBundle(resource);
				return resourceBundle.getString(key);
			} catch (Exception e) {
			}
		}
		// bundle is the attribute key of a Struts MessageResources; a null message falls through
		// to the last step.
		if (bundle != null && bundle.trim().length() > 0) {
			Object args[] = new Object[0];
			try {
				String message = TagUtils.getInstance().message(pageContext,
						bundle, localeKey, key, args);
				if (message != null) {
					return message;
				}
			} catch (JspException e) {
				e.printStackTrace();
			}
		}
		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();
		// Last resort: the message resources Struts stores under this request attribute, queried
		// with the resolved locale. The result may be null.
		MessageResources messageResources = (MessageResources) request
				.getAttribute("org.apache.struts.action.MESSAGE");
		String value = messageResources.getMessage(locale, key);
		return value;
	}

	public String getBundle() {
		return bundle;
	}

	public void setBundle(String bundle) {
		this.bundle = bundle;
	}

	public String getLocaleKey() {
		return localeKey;
	}

	public void setLocaleKey(String localeKey) {
		this.localeKey = localeKey;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

}
