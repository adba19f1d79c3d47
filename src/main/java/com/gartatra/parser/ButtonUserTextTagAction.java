/*
 * Builds a ButtonUserTextTag from a buttonusertext tag, copying its attributes one to one, with
 * defaultIDs and defaultNames kept apart rather than joined.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.ButtonUserTextTag;
import com.gartatra.view.Item;

public class ButtonUserTextTagAction extends Action {

    @Override
    protected Item doBegin(XMLElement tag, ActivityContext activity) {
        ButtonUserTextTag buttonUserTextTag = new ButtonUserTextTag(activity);
        // The id and name set here are copied again from the same attributes by Action.begin.
        buttonUserTextTag.setId(tag.attributeValue("id"));
        buttonUserTextTag.setName(tag.attributeValue("name"));
        buttonUserTextTag.setTitle(tag.attributeValue("title"));
        buttonUserTextTag.setValue(tag.attributeValue("value"));
        buttonUserTextTag.setShowValue(tag.attributeValue("showValue"));
        buttonUserTextTag.setInputValidator(tag.attributeValue("inputValidator"));
        buttonUserTextTag.setDefaultIDs(tag.attributeValue("defaultIDs"));
        buttonUserTextTag.setDefaultNames(tag.attributeValue("defaultNames"));
        buttonUserTextTag.setHeadText(tag.attributeValue("headText"));
        buttonUserTextTag.setEndText(tag.attributeValue("endText"));

        // The choice comes from a selectType attribute here, not tagType as in
        // ButtonUserTagAction; only "1" gives multi, and null or any other string gives single.
        String selectType = tag.attributeValue("selectType");
        if ("1".equals(selectType)) {
            buttonUserTextTag.setSelectType("multi");
        } else {
            buttonUserTextTag.setSelectType("single");
        }

        return buttonUserTextTag;
    }
}
