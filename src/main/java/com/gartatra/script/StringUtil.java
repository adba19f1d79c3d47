/*
 * Exposes string helpers to scripts as the "String" object. Script calls are routed by name
 * through reflection to a method of this class.
 */
package com.gartatra.script;

import android.util.Log;

import org.apache.commons.lang.StringUtils;

public class StringUtil implements ScriptObject {

	@Override
	public Object scriptGet(String name) {
		return null;
	}

	@Override
	public void scriptPut(String name, Object data) {

	}

	@Override
	public Object scriptCall(String name, Object... args) {
		Object obj = null;
		if (args != null && args.length != 0) {
			Class[] clz = new Class[args.length];
			for (int i = 0; i < args.length; i++) {
				clz[i] = args[i].getClass();
			}
			try {
				java.lang.reflect.Method method = getClass().getDeclaredMethod(name, clz);
				obj = method.invoke(this, args);
			} catch (Exception e) {
				Log.e("script", e.getMessage(), e);
			}
		}
		return obj;
	}

	@Override
	public void scriptSet(Object data) {

	}

	/**
	 * Uses Commons Lang semantics, so substring("abcdef", 1, 3) gives "bc", and negative indexes
	 * count from the end.
	 */
	private String substring(String str, Integer s, Integer e) {
		return StringUtils.substring(str, s, e);
	}
}
