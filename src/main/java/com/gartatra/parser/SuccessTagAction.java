/*
 * Creates a SuccessTag from an element's id, title and value attributes, and writes a marker line
 * to the error log each time one is built.
 */
package com.gartatra.parser;

import android.util.Log;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.SuccessTag;

public class SuccessTagAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext context) {
		Log.e("", "=======SuccessTagAction=======");
		SuccessTag successTag = new SuccessTag(context);
		
		successTag.setId(element.attributeValue("id"));
		successTag.setTitle(element.attributeValue("title"));
		successTag.setValue(element.attributeValue("value"));
		
		return successTag;
	}

}
