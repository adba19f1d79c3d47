/*
 * Builds a MailUserTag from the element's id, name, title, defaultValue, inputValidator and
 * tagType attributes, each copied as a raw string.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.MailUserTag;

public class MailUserTagAction extends Action {

    @Override
    protected Item doBegin(XMLElement element, ActivityContext ac) {
    	MailUserTag pt = new MailUserTag(ac);
        pt.setId(element.attributeValue("id"));
        pt.setName(element.attributeValue("name"));
        pt.setTitle(element.attributeValue("title"));
        pt.setDefaultValue(element.attributeValue("defaultValue"));
        pt.setInputValidator(element.attributeValue("inputValidator"));
        // tagType is passed through unchanged; this action does not interpret it.
        pt.setTagType(element.attributeValue("tagType"));
        return pt;
    }
    
   
}
