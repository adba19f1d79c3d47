/*
 * Holds one selectable option with its text, a filterid and a sideid, and draws nothing itself.
 * Its draw call only records the current selection. compareValue then reports whether the
 * selection has changed since that record.
 */
package com.gartatra.view;

import android.util.Log;
import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

public class OptionTag extends Tag {

	protected boolean selected;
	private String text;
	private String filterid;//联动filterid
	private String sideid;//联动sideid
	private boolean defaultSelected;

	public OptionTag(ActivityContext context) {
		super(context);
	}

	@Override
	public void draw(ActivityBase activityBase, ViewGroup parent, int w) {
		// Records the selection for compareValue. Before any draw, defaultSelected stays false, so
		// compareValue simply returns selected; for example, it is true for an option selected
		// before drawing.
		defaultSelected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		Log.e("","=setText="+text);
		this.text = text;
	}

	@Override
	public void scriptSet(Object value) {
	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}

	public String getFilterid() {
		return filterid;
	}

	public void setFilterid(String filterid) {
		this.filterid = filterid;
	}

	public String getSideid() {
		return sideid;
	}

	public void setSideid(String sideid) {
		this.sideid = sideid;
	}

	@Override
	public boolean compareValue() {
		
			return defaultSelected != selected;
		
	}
	
	

}
