// Plain stand-in for the Baidu SDK (which can't be had): only the members this app calls.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private GeoPoint center;
	private int zoom;

	MapController() {
	}

	/**
	 * Only stored here; the SDK moves the map.
	 */
	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
}
