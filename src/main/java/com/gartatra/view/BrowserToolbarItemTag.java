/*
 * Keeps the settings of one browser toolbar entry as named text children. addItem points each
 * child back to this tag and stores StringItem children by node name, and getPropertyValue reads
 * their text back; the constants name the expected keys and type values.
 */
package com.gartatra.view;

import com.gartatra.activity.ActivityContext;

import java.util.HashMap;

public class BrowserToolbarItemTag extends Tag implements Container<Item>{
	private static final String TAG = "BrowserToolbarItemTag";
	
	public static final String PROPERTY_URL = "url";
	public static final String PROPERTY_TYPE = "type";
	public static final String TYPE_DOWN = "down";
	public static final String TYPE_UP = "up";
	public static final String TYPE_REPLY = "reply";
	public static final String TYPE_FOLLOW = "follow";
	
	/**
	 * Keyed by each StringItem's node name, so a later child with the same name replaces the
	 * earlier one.
	 */
	private HashMap<String , StringItem> properties = new HashMap<String , StringItem>();
	
	private ActivityContext activityContext;
	public BrowserToolbarItemTag(ActivityContext activityContext) {
		super(activityContext);
		this.activityContext = activityContext;
	}

	@Override
	public void scriptSet(Object object) {}

	@Override
	public boolean compareValue() {		
		return false;
	}

	@Override
	public String toPrintString() {
		return null;
	}

	@Override
	public String toPrintTitle() {
		return null;
	}

	@Override
	public void addItem(Item item) {
		item.setParent(this);
		if (item instanceof StringItem){
			StringItem si = (StringItem) item;
			properties.put(si.getNodeName(), si);
		}
	}
	
	/**
	 * Returns null when no child of that name was added; otherwise returns that child's text, e.g.
	 * the text of the child named "url" for PROPERTY_URL.
	 */
	public String getPropertyValue(String name){
		String val = null ;
		StringItem si = properties.get(name);
		if ( si != null){
			val = si.getText();
		}
		return val;
	}
}
