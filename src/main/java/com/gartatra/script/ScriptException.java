/*
 * Checked exception for script failures, built from a message or by wrapping a cause.
 */
package com.gartatra.script;

public class ScriptException extends Exception {

	public ScriptException(String msg) {
		super(msg);
	}

	public ScriptException(Throwable cause) {
		super(cause);
	}
}
