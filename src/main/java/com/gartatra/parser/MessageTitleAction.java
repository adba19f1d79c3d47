/*
 * Builds a MessageTitleTag from the element's title and value attributes.
 */
package com.gartatra.parser;

import android.util.Log;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.MessageTitleTag;

public class MessageTitleAction extends Action {

	@Override
	protected Item doBegin(XMLElement element, ActivityContext ac) {
		MessageTitleTag tag = new MessageTitleTag(ac);

		tag.setTitle(element.attributeValue("title"));
		tag.setValue(element.attributeValue("value"));
		// Logs the value at error level with an empty tag; concatenating with "" prints null for a
		// missing value.
		Log.e("", ""+element.attributeValue("value"));
		return tag;
	}

}
