// Plain stand-in for the Baidu SDK (which can't be had): only the members this app calls.
package com.baidu.location;

/**
 * A location fix as LocationClient delivers it.
 */
public class BDLocation {

	public static final int TypeGpsLocation = 61;

	public static final int TypeNetWorkLocation = 161;

	private int locType;
	private double longitude;
	private double latitude;
	private String time;
	private String coorType;
	private String addrStr;

	BDLocation(int locType, double longitude, double latitude, String time, String coorType, String addrStr) {
		this.locType = locType;
		this.longitude = longitude;
		this.latitude = latitude;
		this.time = time;
		this.coorType = coorType;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	/** "yyyy-MM-dd HH:mm:ss" */
	public String getTime() {
		return time;
	}

	public String getCoorType() {
		return coorType;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
