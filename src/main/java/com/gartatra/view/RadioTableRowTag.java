/*
 * Holds the text of one row under a RadioTableItemTag. Drawing it does nothing, because the parent
 * item renders each row's text itself, and it never reports a change.
 */
package com.gartatra.view;

import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

public class RadioTableRowTag extends Tag {

	private String text;

	public RadioTableRowTag(ActivityContext context) {
		super(context);
	}

	@Override
	public void scriptSet(Object value) {
	}

	@Override
	public void draw(ActivityBase activityBase, ViewGroup parent, int w) {
	}
	
	@Override
	public String toPrintString() { return null;}

	@Override
	public  String toPrintTitle() {return null;}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text; 
	}
	@Override
	public boolean compareValue() {
		return false;
	}
}
