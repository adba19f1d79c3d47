/*
 * Holds one paging entry of a list as named text properties: each StringItem child is stored under
 * its node name, and getPropertyValue returns that child's text, or null when no child has that
 * name. ListTag reads the type property to find the next page and the url property to load it; the
 * tag itself draws and prints nothing.
 */
package com.gartatra.view;

import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

import java.util.HashMap;
import java.util.Map;

public class ListPageTag extends Item implements Container<Item> {
	
	private static final String TAG = "ListPageTag";
	public static final String TYPE_PAGE_NEXT = "next";
	public static final String TYPE_PAGE_PREV = "prev";
	
	//分页类型
	public static final String PROPERTY_TYPE = "type";
	//标题
	public static final String PROPERTY_TITLE = "title";
	//分页地址
	public static final String PROPERTY_URL = "url";
	
	//分页属性值
	private Map<String, StringItem> properties = new HashMap<String,StringItem>();
	
	private ActivityContext activityContext;
	
	/**
	 * 创建分页
	 * */
	public ListPageTag(ActivityContext activityContext){
		super(activityContext);
		this.activityContext = activityContext;
	}
	
	
	@Override
	public void addItem(Item item) {
		item.setParent(this);
		
		if(item instanceof StringItem){
			StringItem timg = (StringItem)item;
			// Keyed by node name, so a later child with the same name replaces the earlier one;
			// children of other types get this tag as parent but are not kept.
			this.properties.put(timg.getNodeName(), timg);
		}
	}
	
	@Override
	public void draw(ActivityBase context, ViewGroup group,int w) {
		
	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}
	
	//获取属性值
	public String getPropertyValue(String propertyName){
		String propertyValue = null;
		StringItem timg = properties.get(propertyName);
		if(timg != null) propertyValue = timg.getText();
		return propertyValue;
	}
	
}
