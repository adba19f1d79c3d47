/*
 * Creates an OptionTag from the element's attributes at start, then sets its display text from the
 * element body when the element closes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.OptionTag;

public class OptionTagAction extends Action {

    public Item doBegin(XMLElement e, ActivityContext ac) {
    	OptionTag t = new OptionTag(ac);
        // Only the exact lowercase "true" marks the option selected; "TRUE" or a missing attribute
        // leaves it unselected.
        t.setSelected("true".equals(e.attributeValue("selected")));
        t.setValue(e.attributeValue("value"));
        t.setFilterid(e.attributeValue("filterid"));
        t.setSideid(e.attributeValue("sideid"));
        return t;
    }

    public void end(XMLElement element, XMLElement parent, ActivityContext ac) {
    	super.end(element, parent, ac);
    	OptionTag ot = (OptionTag) ac.getObject("current");
		// The body text is trimmed, and the cast assumes the current object is an OptionTag.
		ot.setText(element.getText().trim());
    }
}
