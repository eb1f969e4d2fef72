package com.brivezo.web.tag.enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.jdom.Element;

/**
 * ColumnEnums is a wrapper of all column enumerations({@link Type}) for
 * <code>enums_digest</code> use.
 * 
 *  
 */
public class ColumnEnums implements Serializable {

	/**
	 * Holds only Type instances; toString, getXMLElement and findType cast each element to Type.
	 */
	private static final long serialVersionUID = 1L;
    private String mcontentText;
	private java.util.ArrayList types = new java.util.ArrayList();
	 
	 
	
	/**
	 * ColumnEnums construction.
	 */
	public ColumnEnums() {
		
	}
    /**
     * get the value of mcontentText
     */
    public String getMcontentText() {
       return mcontentText;
    }
    /**
     * get the list of types
     */
    public java.util.ArrayList getTypes() {
        // Returns the live list, so ColumnEnumsDigest.readTypesMap can append another file's types
        // straight into it.
        return this.types;
     }
     /**
     * set the value of mcontentText
     */
    public void setMcontentText(String mcontentText) {
	  this.mcontentText=mcontentText;
    }
    /**
     * set the list of types
     */
     public void setTypes(java.util.ArrayList types){
	  this.types=types;
     }
	 /**
	 * add an element to the list.
	 */
	 public void addType(Type type) {
		types.add(type);
	 }


	/**
	 * print information of column enumerations
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < this.types.size(); i++) {
			sb.append(((Type) this.types.get(i)).toString());
		}
		return sb.toString();
	}
	 
	 /**
	 * transform to xml code
	 */
	 public Element getXMLElement(){
	 	Element el = new Element("column-enums");
	 	try{
	 	    // Text is set only when it has non-whitespace content.
	 	    if(mcontentText!=null && mcontentText.trim().length()>0){
	 		el.setText(mcontentText);
	 	    }
	 	    for(int i=0;i<types.size();i++){
	 		    el.addContent(((Type)types.get(i)).getXMLElement());
	 	    }
	 		
	 	}catch(Throwable e){
	 		e.printStackTrace();
	 	}
	 	
	 	return el; }
	 
	 
	 /**
	  * find Type instance in the ColumnEnums
	  * 
	  * @param typeName
	  * @return the matching type, or null if none has that name
	  */
	 public Type findType( String typeName ){
	   // The first Type with a matching name wins when names repeat; every Type here needs a
	   // non-null name.
	   for(int i=0; i<types.size(); i++){
	     Type type = (Type)types.get(i);
	     if(type.getName().equals(typeName)){
	        return type;
	     }
	   }
	   return null;
	 }
	 
}
