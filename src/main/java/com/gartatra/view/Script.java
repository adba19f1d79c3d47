/*
 * A non-visual item whose draw runs its text through a script engine instead of adding views;
 * parent and width are ignored. Script errors are logged under the "script" tag and swallowed, so
 * the rest of the form still draws.
 */
package com.gartatra.view;

import android.util.Log;
import android.view.ViewGroup;

import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.script.ScriptEngine;
import com.gartatra.script.ScriptEngineFactory;
import com.gartatra.script.ScriptException;

public class Script extends Item {
	private String text;
	
	public Script(ActivityContext activityContext) {
		super(activityContext);
	}
	
	@Override
	public void draw(ActivityBase context, ViewGroup parent, int w) {
		try {
			// A new engine is created on each draw, so every redraw runs the text again.
			ScriptEngine scriptEngine = ScriptEngineFactory.createScriptEngine(context);
			scriptEngine.execute( getText() );
		} catch (ScriptException e) {
			Log.e("script", e.getMessage(), e);
		}
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}
	
}
