/*
 * A serializable bean of location settings held as strings: a type, a delay, and the tag ids for
 * each LocationPoint field (longitude, latitude, time, coordinate type, source and address), plus
 * a list of LocationItemAttr entries. Its getters and setters only read and write these fields.
 */
package com.gartatra.location;

import java.io.Serializable;
import java.util.List;

/**
 * 定位属性
 */
public class LocationAttr implements Serializable {

	private String type;

	private String delay;

	private String lngTagId;

	private String latTagId;

	private String timeTagId;

	private String coorTagId;

	private String fromTagId;

	private String addressTagId;

	/**
	 * Null until setItemAttrList is called; the getter returns the stored list itself, so changes
	 * to it change this object.
	 */
	private List<LocationItemAttr> itemAttrList;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public String getLngTagId() {
		return lngTagId;
	}

	public void setLngTagId(String lngTagId) {
		this.lngTagId = lngTagId;
	}

	public String getLatTagId() {
		return latTagId;
	}

	public void setLatTagId(String latTagId) {
		this.latTagId = latTagId;
	}

	public String getTimeTagId() {
		return timeTagId;
	}

	public void setTimeTagId(String timeTagId) {
		this.timeTagId = timeTagId;
	}

	public String getCoorTagId() {
		return coorTagId;
	}

	public void setCoorTagId(String coorTagId) {
		this.coorTagId = coorTagId;
	}

	public String getFromTagId() {
		return fromTagId;
	}

	public void setFromTagId(String fromTagId) {
		this.fromTagId = fromTagId;
	}

	public String getAddressTagId() {
		return addressTagId;
	}

	public void setAddressTagId(String addressTagId) {
		this.addressTagId = addressTagId;
	}

	public List<LocationItemAttr> getItemAttrList() {
		return itemAttrList;
	}

	public void setItemAttrList(List<LocationItemAttr> itemAttrList) {
		this.itemAttrList = itemAttrList;
	}

}
