// Plain stand-in for the Baidu SDK (which can't be had): only the members this app calls.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	boolean disableCache;
	String coorType;
	String addrType;
	int priority;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** "all" asks for the address as well */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/** milliseconds between fixes; below 1000 one fix only */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
