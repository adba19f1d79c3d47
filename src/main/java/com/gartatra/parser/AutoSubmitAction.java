/*
 * Builds an AutoSubmitTag for an autosubmit tag, copying its action, url and title attributes;
 * Action.begin adds id, name and style.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.AutoSubmitTag;
import com.gartatra.view.Item;

public class AutoSubmitAction extends Action {

    @Override
    protected Item doBegin(XMLElement tag, ActivityContext activity) {
        AutoSubmitTag autoSubmitTag = new AutoSubmitTag(activity);
        autoSubmitTag.setAction(tag.attributeValue("action"));
        autoSubmitTag.setUrl(tag.attributeValue("url"));
        autoSubmitTag.setTitle(tag.attributeValue("title"));
        return autoSubmitTag;
    }

}
