// Plain stand-in for the Baidu SDK (which can't be had): only the members this app calls.
// It stands in for Baidu's key check too, which it can't make: it refuses every key.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Refuses every key: reports the SDK's key-refused code (300) to the listener and returns false.
 */
public class BMapManager {

	/** The SDK's code for a refused key. */
	private static final int KEY_REFUSED = 300;

	private final Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(KEY_REFUSED);
		}
		return false;
	}

	/** Releases the map engine; the stand-in holds none. */
	public void destroy() {
	}
}
