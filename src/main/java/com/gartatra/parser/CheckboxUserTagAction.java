/*
 * Builds a CheckboxUserTag from a checkboxuser tag, reading the same action, title and
 * inputValidator attributes as CheckboxTagAction; its option children go to OptionTagAction.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.CheckboxUserTag;
import com.gartatra.view.Item;

/**
 * 选人多选框
 */
public class CheckboxUserTagAction extends Action {

    public Item doBegin(XMLElement tag, ActivityContext activity) {
        CheckboxUserTag checkboxUserTag = new CheckboxUserTag(activity);
        checkboxUserTag.setAction(tag.attributeValue("action"));
        checkboxUserTag.setTitle(tag.attributeValue("title"));
        checkboxUserTag.setInputValidator(tag.attributeValue("inputValidator"));
        return checkboxUserTag;
    }


}
