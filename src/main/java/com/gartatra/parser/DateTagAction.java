/*
 * Builds a DateTag for a date tag by copying the id, title, format, value, action, inputValidator
 * and compareValidator attributes as given. No date parsing or format checking happens here, so
 * any string in value or format passes through unchanged.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.DateTag;
import com.gartatra.view.Item;

public class DateTagAction extends Action {

    public DateTagAction() {
    }

    public Item doBegin(XMLElement tag, ActivityContext activity) {
        DateTag dateTag = new DateTag(activity);
        dateTag.setId(tag.attributeValue("id"));
        dateTag.setTitle(tag.attributeValue("title"));
        dateTag.setFormat(tag.attributeValue("format"));
        dateTag.setValue(tag.attributeValue("value"));
        dateTag.setAction(tag.attributeValue("action"));
        dateTag.setInputValidator(tag.attributeValue("inputValidator"));
        dateTag.setCompareValidator(tag.attributeValue("compareValidator"));
        return dateTag;
    }

    protected void doChild(XMLElement childTag, ActivityContext activity) {
    }
}
