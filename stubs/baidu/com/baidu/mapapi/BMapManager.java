// Plain stand-in for the Baidu SDK (which can't be had): only the members this app calls.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the key; there is no Baidu service to check it with, so an empty key is the only refusal.
 */
public class BMapManager {

	private final Context context;
	private String key;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		return key != null && key.length() > 0;
	}
}
