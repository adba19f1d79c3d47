package com.gartatra.map;

import java.io.Serializable;

/**
 * 地图覆盖物属性：类型、坐标、坐标类型和弹出内容
 */
public class MapItemAttr implements Serializable {

	private static final long serialVersionUID = -1682465397730574214L;

	private String type;

	private Double lng;

	private Double lat;

	private String coor;

	private String content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public String getCoor() {
		return coor;
	}

	public void setCoor(String coor) {
		this.coor = coor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
