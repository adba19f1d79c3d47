/*
 * Collects BrowserToolbarItemTag children in the order they are added and hands them out through
 * getItems; the other overrides return null or false.
 */
package com.gartatra.view;

import com.gartatra.activity.ActivityContext;

import java.util.ArrayList;
import java.util.List;

public class BrowserToolbarTag extends Tag implements Container<Item>{
	private static final String TAG = "BrowserToolbarTag";
	
	private List<BrowserToolbarItemTag> items = new ArrayList<BrowserToolbarItemTag>();
	
	public BrowserToolbarTag(ActivityContext activityContext) {
		super(activityContext);
	}

	@Override
	public void addItem(Item item) {
		// Every child gets this tag as parent, but only toolbar item tags are kept in the list.
		item.setParent(this);
		if ( item instanceof BrowserToolbarItemTag){
			items.add((BrowserToolbarItemTag)item);
		}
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
	
	public List<BrowserToolbarItemTag> getItems(){
		return items;
	}

}
