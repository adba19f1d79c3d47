package com.gartatra.script;

/**
 * Lets a Java object be read, written, set or called by name from a script.
 */
public interface ScriptObject {

	public Object scriptGet(String name);

	public void scriptPut(String name, Object data);

	public Object scriptCall(String name, Object... args);

	public void scriptSet(Object data);
}
