/*
 * Base class for the parser's element handlers. begin builds a view Item through the subclass's
 * doBegin, records it as the context's "current" object, and attaches it to the context's "parent"
 * Container, or registers it as a root when there is none. end only checks that "current" still
 * holds the item this instance built.
 */
package com.gartatra.parser;

import android.util.Log;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Container;
import com.gartatra.view.Item;

public abstract class Action {

    protected Item item;

    /**
     * The id, name and style attributes are copied after doBegin, so they overwrite any values a
     * subclass set for them.
     */
    public void begin(XMLElement tag, XMLElement parent, ActivityContext activity) {
        Log.i("jiaqiang11", "begin" + tag.getName());
        item = doBegin(tag, activity);
        item.setId(tag.attributeValue("id"));
        item.setName(tag.attributeValue("name"));
        item.setStyle(tag.attributeValue("style"));
        activity.putObject("current", item);

        addToParent(activity, item);
    }

    public void end(XMLElement tag, XMLElement parent, ActivityContext activity) {
        Log.i("jiaqiang11", "end" + tag.getName());
        if (activity.getObject("current") != item) {
            Log.e("error", "tag error");
        }
    }

    protected abstract Item doBegin(XMLElement tag, ActivityContext activity);

    protected void addToParent(ActivityContext activity, Item tag) {

        if (tag.getName() != null)
            Log.i("jiaqiang", tag.getName());
        if (tag.getTitle() != null)
            Log.i("jiaqiang", tag.getTitle());
        if (activity.getObject("parent") != null) {

            Item parent = (Item) activity.getObject("parent");

            Log.i("jiaqiang", parent.toString());
            if (parent.getName() != null)
                Log.i("jiaqiang", parent.getName());
            if (parent.getTitle() != null)
                Log.i("jiaqiang", parent.getTitle());
            if (parent.getValue() != null)
                Log.i("jiaqiang", parent.getValue());

            // The "parent" object must be a Container; any other Item makes this cast throw
            // ClassCastException.
            Container parentTag = (Container) activity.getObject("parent");
            parentTag.addItem(tag);
        } else {
            Log.i("jiaqiang", "parent null");
            activity.pushRootObject(tag);
        }
        activity.pushObject(tag);
    }
}
