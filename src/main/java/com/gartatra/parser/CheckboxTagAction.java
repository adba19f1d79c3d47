/*
 * Builds a CheckboxTag from a checkbox tag's action, title and inputValidator attributes; its
 * option children are built by OptionTagAction.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.CheckboxTag;
import com.gartatra.view.Item;

public class CheckboxTagAction extends Action {

    public Item doBegin(XMLElement tag, ActivityContext activity) {
        CheckboxTag checkboxTag = new CheckboxTag(activity);
        checkboxTag.setAction(tag.attributeValue("action"));
        checkboxTag.setTitle(tag.attributeValue("title"));
        checkboxTag.setInputValidator(tag.attributeValue("inputValidator"));
        return checkboxTag;
    }


}
