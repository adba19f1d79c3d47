package com.gartatra.map;

import java.io.Serializable;
import java.util.List;

/**
 * 地图属性：类型（BDMap/Map）、是否显示定位图层、中心点和覆盖物列表
 */
public class MapAttr implements Serializable {

	private static final long serialVersionUID = 2951436542934476721L;

	private String type;

	private Boolean hasLocationOverlay;

	private Double centerLng;

	private Double centerLat;

	private String centerCoor;

	private List<MapItemAttr> itemAttrList;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setHasLocationOverlay(Boolean hasLocationOverlay) {
		this.hasLocationOverlay = hasLocationOverlay;
	}

	public Double getCenterLng() {
		return centerLng;
	}

	public void setCenterLng(Double centerLng) {
		this.centerLng = centerLng;
	}

	public Double getCenterLat() {
		return centerLat;
	}

	public void setCenterLat(Double centerLat) {
		this.centerLat = centerLat;
	}

	public void setCenterCoor(String centerCoor) {
		this.centerCoor = centerCoor;
	}

	public List<MapItemAttr> getItemAttrList() {
		return itemAttrList;
	}

	public void setItemAttrList(List<MapItemAttr> itemAttrList) {
		this.itemAttrList = itemAttrList;
	}
}
