package com.gartatra.location;

import java.io.Serializable;

/**
 * 定位结果：经纬度、时间、坐标类型、来源（gps/net）和地址
 */
public class LocationPoint implements Serializable {

	private static final long serialVersionUID = 3147405567380386329L;

	private double lng;

	private double lat;

	private String time;

	private String coor;

	private String from;

	private String address;

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCoor() {
		return coor;
	}

	public void setCoor(String coor) {
		this.coor = coor;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
