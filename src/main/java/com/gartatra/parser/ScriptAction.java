/*
 * Wraps a script element in a Script item and sets the element's trimmed text on it when the
 * element closes.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;
import com.gartatra.view.Script;

public class ScriptAction extends Action {
	@Override
	protected Item doBegin(XMLElement e, ActivityContext context) {
		return new Script(context);
	}

	@Override
	public void end(XMLElement xmlElement, XMLElement parent,
			ActivityContext context) {
		super.end(xmlElement, parent, context);
		// This relies on the inherited item field holding the Script that doBegin created.
		Script script = (Script) item;
		String text = xmlElement.getText();
		script.setText(text.trim());
	}
}
