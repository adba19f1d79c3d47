/*
 * Builds a Verification item holding the element's url attribute, empty when absent, and logs that
 * attribute read as a float.
 */
package com.gartatra.parser;

import android.util.Log;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.Verification;

public class VerificationAction extends Action {

	@Override
	protected Item doBegin(XMLElement e, ActivityContext context) {
		
		Verification tag = new Verification(context);
		tag.setUrl(e.attributeValue("url"));
		Log.e("", "~~~~~~~~" + e.attributeFloatValue("url"));
		return tag;
	}

}
