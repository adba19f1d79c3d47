package com.gartatra.activity;

public abstract interface Context {
	public abstract void putProperty(String paramString1, String paramString2);

	public abstract String getProperty(String paramString);

	public abstract void putObject(String paramString, Object paramObject);

	public abstract Object getObject(String paramString);

	public abstract void destroy();

	public abstract boolean isDestroyed();
}
