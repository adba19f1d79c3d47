/*
 * A marker element: showResult in SubmitSelectUserTag treats a parsed SuccessTag root as success,
 * and its overrides do nothing or return empty values.
 */
package com.gartatra.view;

import com.gartatra.activity.ActivityContext;

public class SuccessTag extends Tag {
	
	public SuccessTag(ActivityContext activityContext) {
		super(activityContext);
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

	@Override
	public boolean compareValue() {
		return false;
	}
}
