package com.brivezo.web.tag.enums;

import java.io.Serializable;

import org.jdom.Element;

/**
 * ValueLabel is a wrapper of each column enumeration
 * 
 */
public class ValueLabel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Acts as the identity of a label: Type.hasValue and parent merging compare on it.
	 */
	private String value;
	private String labelKey;
	private String label;
	private String mcontentText;
	private String resource;
	private String bundle;

	/**
	 * get the attribute value of ValueLabel instance
	 * 
	 * @return
	 */
	public String getValue() {
		return value;
	}

	/**
	 * get the resource key of ValueLabel instance
	 * 
	 * @return
	 */
	public String getLabelKey() {
		return labelKey;
	}

	/**
	 * get the label name of ValueLabel instance
	 * 
	 * @return
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * get the text definition of ValueLabel instance
	 * 
	 * @return
	 */
	public String getMcontentText() {
		return mcontentText;
	}

	/**
	 * set the value of ValueLabel instance
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * set the resource key of ValueLabel instance
	 */
	public void setLabelKey(String labelKey) {
		this.labelKey = labelKey;
	}

	/**
	 * set the label name of ValueLabel instance
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * set the label mcontent text
	 */
	public void setMcontentText(String mcontentText) {
		this.mcontentText = mcontentText;
	}

	/**
	 * always returns an empty string
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Type.toString appends this after "value label:", so nothing follows that prefix.
		return "";
	}

	public Element getXMLElement() {
		// Each child element is always emitted, in the order value, label-key, resource, bundle,
		// label. A null field gives an empty element, so readers see the same structure every
		// time.
		Element el = new Element("value-label");
		try {

			if (mcontentText != null && mcontentText.trim().length() > 0) {
				el.setText(mcontentText);
			}
			if (value != null) {
				Element elem = new Element("value");
				elem.setText(this.value);
				el.addContent(elem);
			} else {
				Element elem = new Element("value");
				el.addContent(elem);
			}
			if (labelKey != null) {
				Element elem = new Element("label-key");
				elem.setText(labelKey);
				el.addContent(elem);
			} else {
				Element elem = new Element("label-key");
				el.addContent(elem);
			}
			if (resource != null) {
				Element elem = new Element("resource");
				elem.setText(resource);
				el.addContent(elem);
			} else {
				Element elem = new Element("resource");
				el.addContent(elem);
			}
			if (bundle != null) {
				Element elem = new Element("bundle");
				elem.setText(bundle);
				el.addContent(elem);
			} else {
				Element elem = new Element("bundle");
				el.addContent(elem);
			}
			if (label != null) {
				Element elem = new Element("label");
				elem.setText(this.label);
				el.addContent(elem);
			} else {
				Element elem = new Element("label");
				el.addContent(elem);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return el;
	}

	public String getBundle() {
		return bundle;
	}

	public void setBundle(String bundle) {
		this.bundle = bundle;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
}
