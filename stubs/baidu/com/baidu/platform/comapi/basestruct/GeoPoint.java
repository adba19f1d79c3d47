// Plain stand-in for the Baidu SDK (which can't be had): only the members this app calls.
package com.baidu.platform.comapi.basestruct;

/**
 * A point in microdegrees.
 */
public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
