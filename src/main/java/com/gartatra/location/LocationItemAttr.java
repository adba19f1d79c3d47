package com.gartatra.location;

import java.io.Serializable;

/**
 * 定位子项属性：关联的 tagId、关联类型（distance）、偏移量和目标点坐标
 */
public class LocationItemAttr implements Serializable {

	private static final long serialVersionUID = -6204716373389386471L;

	private String tagId;

	private String type;

	private Double offset;

	private Double lng;

	private Double lat;

	private String coor;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Double getOffset() {
		return offset;
	}

	public void setOffset(Double offset) {
		this.offset = offset;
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
}
