/*
 * Builds a button-style user picker from a buttonuser tag, deciding its initial value and whether
 * one entry or several may be picked.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.UserTag;

import org.apache.commons.lang.StringUtils;

/**
 * 选人按钮
 */
public class ButtonUserTagAction extends Action {
    private static final String TAG = "ButtonUserTagAction";

    protected Item doBegin(XMLElement tag, ActivityContext activity) {
        String id = tag.attributeValue("id");
        String name = tag.attributeValue("name");
        String title = tag.attributeValue("title");
        String value = tag.attributeValue("value");
        String defaultIDs = tag.attributeValue("defaultIDs");
        String defaultNames = tag.attributeValue("defaultNames");
        String tagType = tag.attributeValue("tagType");
        String inputValidator = tag.attributeValue("inputValidator");

        UserTag userTag = new UserTag(activity);
        userTag.setId(id);
        userTag.setName(name);
        userTag.setTitle(title);

        // The defaults are used only when both are non-blank: defaultIDs "1,2" and defaultNames
        // "A,B" give "1,2|A,B". If either is null, empty or whitespace, the plain value attribute
        // is used instead.
        if (StringUtils.isNotBlank(defaultIDs) && StringUtils.isNotBlank(defaultNames)) {
            userTag.setValue(defaultIDs + "|" + defaultNames);
        } else {
            userTag.setValue(value);
        }

        userTag.setViewType("button");
        userTag.setDataType("json");

        // Only a tagType of exactly "1" allows multiple picks; a missing tagType or any other
        // string gives single.
        if ("1".equals(tagType)) {
            userTag.setSelectType("multi");
        } else {
            userTag.setSelectType("single");
        }

        userTag.setInputValidator(inputValidator);
        return userTag;
    }
}
