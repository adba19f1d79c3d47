/*
 * Builds a ButtonTag for a button tag, copying the action, url, title and alert attributes and
 * then the form, formparames, order and parames attributes, each as the raw string.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.ButtonTag;
import com.gartatra.view.Item;

public class ButtonAction extends Action {

    @Override
    protected Item doBegin(XMLElement tag, ActivityContext activity) {



        ButtonTag buttonTag = new ButtonTag(activity);
        buttonTag.setAction(tag.attributeValue("action"));
        buttonTag.setUrl(tag.attributeValue("url"));
        buttonTag.setTitle(tag.attributeValue("title"));
        buttonTag.setAlert(tag.attributeValue("alert"));


        buttonTag.setForm(tag.attributeValue("form"));
        buttonTag.setFormparames(tag.attributeValue("formparames"));
        buttonTag.setOrder(tag.attributeValue("order"));
        buttonTag.setParames(tag.attributeValue("parames"));
        return buttonTag;
    }
}
