/*
 * A callable script function, which LineExpression looks up under a "function_" prefixed name.
 */
package com.gartatra.script;

public interface Function {
	String getName();
	Object call(Object... args) throws ScriptException;
}
