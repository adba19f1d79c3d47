/*
 * Shows a title and a value joined into one TextView, and returns the same joined text as its
 * print title. Its print text is empty and it never reports a change. PrintTag's print button
 * takes its print title from items like this one.
 */
package com.gartatra.view;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;

public class MessageTitleTag extends Tag {

	private String title;
	private String value;

	public MessageTitleTag(ActivityContext context) {
		super(context);
	}

	@Override
	public void scriptSet(Object value) {
		
	}

	@Override
	public void draw(ActivityBase activityBase, ViewGroup parent, int w) {
		 // Builds a plain TextView with default layout parameters, showing title followed directly
		 // by value with no separator between them.
		 TextView textView = new TextView(activityBase);
		 textView.setText(title+value);
		 parent.addView(textView);
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;

	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		Log.e("","MessageTitle"+title+value);
		return title+value;
	}

	@Override
	public boolean compareValue() {
		return false;
	}

}
