/*
 * Holds one parsed XML element: its name, optional text, parent link and attribute map, with typed
 * readers that turn missing or malformed attributes into defaults instead of errors. addAttribute
 * trims values as they are stored, and attributeValue strips again on read, so callers such as the
 * tag actions always get non-null strings. The actions list is only stored and returned here.
 */
package com.gartatra.parser;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.time.DateUtils;

public class XMLElement {

	private XMLElement parent;
	private String name;
	private String text;
	private Map<String, String> attrs;
	            
	private List<Action> actions;
	
    
    public XMLElement(String name) {
		super();
		this.name = name;
		this.attrs = new HashMap<String, String>();
	}

	/**
	 * The given map is kept as the attribute store, so later addAttribute calls write into it;
	 * text stays null.
	 */
	public XMLElement(String name, Map<String, String> attrs) {
		super();
		this.name = name;
		this.attrs = attrs;
	}

	public XMLElement(String name, String text, Map<String, String> attrs) {
		super();
		this.name = name;
		this.text = text;
		this.attrs = attrs;
	}

	public void addAttribute(String name, String value){
    	String s = null;
    	// A null value is stored as null; attributeValue later reads it as an empty string.
    	if(value != null){
    		s = value.trim();
    	}
    	attrs.put(name,s);
    }
    
    public String attributeValue(String name){
    	return StringUtils.stripToEmpty(attrs.get(name));
    }
    
    public int attributeIntValue(String name){
    	return NumberUtils.toInt(attrs.get(name), 0);
    }
    /**
     * A missing or non-numeric value gives -1, unlike attributeIntValue, which gives 0.
     */
    public float attributeFloatValue(String name){
    	return NumberUtils.toFloat(attrs.get(name), -1);
    }
    
    public Date attributeDateValue(String name){
    	Date date = null;
	   	try { 
	   		// Tries date-only first, then date with a 24-hour time; an empty or unparseable value
	   		// yields null.
	   		date = DateUtils.parseDate(attributeValue(name), new String[]{"yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"});
	   		}
    	catch (ParseException e) {}
    	return date;
    }
    
	@Override
	public String toString() {
		// Prints the default Object form followed by the name and the attribute map.
		return super.toString() + name + attrs;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public XMLElement getParent() {
		return parent;
	}

	public void setParent(XMLElement parent) {
		this.parent = parent;
	}

	public List<Action> getActions() {
		return actions;
	}

	public void setActions(List<Action> actions) {
		this.actions = actions;
	}
    
    
}
