/*
 * Creates a FileTag from the element's id, title and value attributes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.FileTag;
import com.gartatra.view.Item;

public class FileTagAction extends Action {

	@Override
	public Item doBegin(XMLElement e, ActivityContext ac) {
		FileTag ft = new FileTag(ac);
		ft.setId(e.attributeValue("id"));
		ft.setTitle(e.attributeValue("title"));
		ft.setValue(e.attributeValue("value"));
		// The file order comes from the context's fileNum property, not from the element.
		ft.setFileOrder(ac.getProperty("fileNum"));
		return ft;
	}
}
