/*
 * Resolves script names through a chain of Contexts. Lookups go from the innermost Context
 * outward, but writes go only to this scope's own Context.
 */
package com.gartatra.script;

import com.gartatra.activity.Context;

public class ScriptScope {
	Context context;
	ScriptScope parentScope;

	public ScriptScope(Context context, ScriptScope parent) {
		this.context = context;
		this.parentScope = parent;
	}
	/**
	 * The nearest Context holding a non-null value wins, and null is returned when no scope in the
	 * chain has the name.
	 */
	public Object lookupObject(String name) {
		Object obj = context.getObject(name);
		if (obj == null && parentScope != null) {
			obj = parentScope.lookupObject(name);
		}
		return obj;
	}

	public ScriptScope(Context context) {
		this.context = context;
	}

	public ScriptScope getParentScope() {
		return parentScope;
	}

	public void putObject(String name, Object obj) {
		context.putObject(name, obj);
	}
}
