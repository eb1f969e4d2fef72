package com.brivezo.web.tag.enums;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.jdom.Element;

/**
 * Type is a wrapper of each column enumeration{@link ValueLabel}, which includes
 * some informations of column enumeration.
 * 
 */
public class Type implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String defaultValue;
	private String mcontentText;
	private String emptyLabelKey;
	/**
	 * Holds ValueLabel instances; created in the constructor so it is not null unless set so.
	 */
	private ArrayList valueLabels;
	private int showType = 0;
    /**
     * parent sign 
     */
	private String parent;
    
	private String bundle;
	
	private String resource;
	
	
	/**
	 * get the value of resource
	 * @return
	 */
	public String getResource(){
		return this.resource;
	}
	
	/**
	 * set the value of resource
	 * @param resource
	 */
	public void setResource( String resource ){
		this.resource =resource;
	}
	
	/**
	 * get the value of bundle
	 * @return
	 */
	public String getBundle(){
		return this.bundle;
	}
	
	/**
	 * set the value of bundle
	 * @param bundle
	 */
	public void setBundle( String bundle ){
		this.bundle =bundle;
	}
	/**
	 * get the parent sign
	 * 
	 * @return
	 */
	public String getParent() {
		return this.parent;
	}

	/**
	 * set the parent sign
	 */
	public void setParent(String parent) {
		this.parent = parent;
	}

	/**
	 * Constructor of Type
	 */
	public Type() {
		valueLabels = new ArrayList();
	}

	/**
	 * get the attribute name of Type instance
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * get the attribute default value of Type instance
	 * 
	 * @return
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * get column enumeration(valuelabels) text definition
	 * 
	 * @return
	 */
	public String getMcontentText() {
		return mcontentText;
	}

	/**
	 * get records array of column enumeration
	 * 
	 * @return
	 */
	public ArrayList getValueLabels() {
		// Returns the live list; parent resolution inserts inherited labels into it.
		return valueLabels;
	}

	/**
	 * set the attribute name of Type instance
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * set the attribute default value of Type instance
	 * 
	 * @param defaultValue
	 *            : attribute default value
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * set column enumeration(valuelabels) text definition
	 * 
	 * @param mcontentText
	 */
	public void setMcontentText(String mcontentText) {
		this.mcontentText = mcontentText;
	}

	/**
	 * set columnEnums array
	 * 
	 * @param valueLabels
	 * @see ValueLabel
	 */
	public void setValueLabels(ArrayList valueLabels) {
		this.valueLabels = valueLabels;
	}

	/**
	 * add an element to the array.
	 */
	public void addValueLabel(ValueLabel valuelabel) {
		valueLabels.add(valuelabel);
	}

	/**
	 * print information of column enumeration through this class
	 * {@link ValueLabel}
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuffer("name:").append(name).append("\n")
				.toString());
		sb.append(new StringBuffer("defaultValue:").append(defaultValue).append(
				"\n").toString());
		sb.append(new StringBuffer("showType:").append(showType)
				.append("\n").toString());
		for (int i = 0; i < valueLabels.size(); i++) {
			sb.append(new StringBuffer("value label:").append(
					((ValueLabel) valueLabels.get(i)).toString())
					.toString());
		}
		return sb.toString();
	}

	/**
	 * transform to xml code
	 */
	public Element getXMLElement() {
		Element el = new Element("type");
		try {
			if (name != null) {
				el.setAttribute("name", name);
			}
			if (defaultValue != null) {
				el.setAttribute("default-value", defaultValue);
			}
			// show-type is always written, as 0 when never set; the other attributes appear only
			// when non-null.
			el.setAttribute("show-type", String.valueOf(showType));

			if (parent != null) {
				el.setAttribute("parent", parent);
			}
			if (mcontentText != null && mcontentText.trim().length() > 0) {
				el.setText(mcontentText);
			}
			for (int i = 0; i < valueLabels.size(); i++) {
				el.addContent(((ValueLabel) valueLabels.get(i))
						.getXMLElement());
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return el;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	/**
	 * An explicit default, even an empty string, wins. Otherwise the first label's value is used,
	 * which after parent resolution is the parent's first value; gives null with no labels.
	 */
	public String getEnumsDefault() {
		if (defaultValue != null) {
			return defaultValue;
		}
		String tmpDefault = null;
		if (valueLabels.size() > 0) {
			tmpDefault = ((ValueLabel) valueLabels.get(0)).getValue();

		}
		return tmpDefault;
	}
	
	/**
	 * Linear scan with equals on each label's value, so every label must have a non-null value; a
	 * null argument never matches.
	 */
	public boolean hasValue(String value){
		Iterator it= valueLabels.iterator();
		while(it.hasNext()){
			ValueLabel vl = (ValueLabel) it.next();
			if(vl.getValue().equals(value)){
				return true;
			}
		}
		return false;
	}
	public String getEmptyLabelKey() {
		return emptyLabelKey;
	}

	public void setEmptyLabelKey(String emptyLabelKey) {
		this.emptyLabelKey = emptyLabelKey;
	}

}
