/*
 * Builds a ContacterTag for a contacter tag from its id, title, value and userid attributes;
 * Action.begin then sets id again from the same attribute.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.ContacterTag;
import com.gartatra.view.Item;

public class ContacterTagAction extends Action {
    protected Item doBegin(XMLElement tag, ActivityContext activity) {
        ContacterTag item = new ContacterTag(activity);
        item.setId(tag.attributeValue("id"));
        item.setTitle(tag.attributeValue("title"));
        item.setValue(tag.attributeValue("value"));
        item.setUserid(tag.attributeValue("userid"));
        return item;
    }

}
