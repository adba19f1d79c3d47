/*
 * Carries one LocationItemAttr for a parent LocationTag, whose addItem appends that attr to its
 * location settings so that distance items are computed when a fix arrives; this tag itself draws,
 * prints and compares nothing.
 */
package com.gartatra.view;

import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.location.LocationItemAttr;

public class LocationItemTag extends Tag {
	
	private ActivityContext activityContext;
	
	private LocationItemAttr itemAttr;
	
	public LocationItemTag(ActivityContext activityContext, LocationItemAttr itemAttr) {
		super(activityContext);
		this.activityContext = activityContext;
		this.itemAttr = itemAttr;
	}

	public LocationItemAttr getItemAttr() {
		return itemAttr;
	}
	
	@Override
	public void scriptSet(Object object) {
		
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

	@Override
	public boolean compareValue() {
		return false;
	}
	
}
