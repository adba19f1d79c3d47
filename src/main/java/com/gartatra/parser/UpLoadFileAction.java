/*
 * Builds an UpLoadFileTag from one element's id, name, title, url and relativeId attributes, each
 * trimmed and empty when absent.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.UpLoadFileTag;

public class UpLoadFileAction extends Action {

	private static final String TAG = UpLoadFileAction.class.getSimpleName();
	
	@Override
	protected Item doBegin(XMLElement e,ActivityContext context){
		// 构建 UpLoadFileTag
		UpLoadFileTag tag =  new UpLoadFileTag(context);
		tag.setId(e.attributeValue("id"));
		tag.setName(e.attributeValue("name"));
		tag.setTitle(e.attributeValue("title"));
		// The tag's value is taken from the url attribute; no value attribute is read.
		tag.setValue(e.attributeValue("url"));
		tag.setRelativeId(e.attributeValue("relativeId"));
		return tag;
	}
}
