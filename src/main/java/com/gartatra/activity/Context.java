/*
 * Contract for a context that stores string properties and objects by key, with destroy() and a
 * check for whether it has been destroyed.
 */
package com.gartatra.activity;

public abstract interface Context {
	public abstract void putProperty(String key, String value);

	public abstract String getProperty(String key);

	public abstract void putObject(String key, Object value);

	public abstract Object getObject(String key);

	public abstract void destroy();

	public abstract boolean isDestroyed();
}
