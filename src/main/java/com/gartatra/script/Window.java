/*
 * Exposes the hosting activity to scripts as the "window" object. scriptCall dispatches by name,
 * through reflection, to a method of this class.
 */
package com.gartatra.script;

import android.util.Log;

import com.gartatra.activity.ActivityBase;

public class Window implements ScriptObject {

	private ActivityBase activity;

	public Window(ActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public Object scriptGet(String name) {
		return null;
	}

	@Override
	public void scriptPut(String name, Object data) {

	}

	public void open(String url) {

	}

	public void go(String url) {

	}

	@Override
	public Object scriptCall(String name, Object... args) {
		if (args != null) {
			Object[] arg = new Object[args.length];
			Class[] clz = new Class[args.length];
			for (int i = 0; i < args.length; i++) {
				arg[i] = args[i];
				clz[i] = args[i].getClass();
			}
			try {
				java.lang.reflect.Method method = getClass().getDeclaredMethod(name, clz);
				return method.invoke(this, arg);
			} catch (Exception e) {
				Log.e("script", e.getMessage(), e);
			}
		} else {
			try {
				java.lang.reflect.Method method = getClass().getDeclaredMethod(name);
				return method.invoke(this);
			} catch (Exception e) {
				Log.e("script", e.getMessage(), e);
			}
		}
		return null;
	}

	@Override
	public void scriptSet(Object data) {

	}
}
