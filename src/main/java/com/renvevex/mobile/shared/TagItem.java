/*
 * Holds the string properties of one tag entry, each with a getter and setter, plus public
 * constants spelling the property names. Most setters pass the value through
 * ReadXMLUtil.decodeParam before storing it. setUrl uses different flags, and the phone,
 * coordinate, address, date range, size and service setters store the value as given. Each getter
 * returns the stored string, which is null until set.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.utils.ReadXMLUtil;

import java.io.Serializable;

/**
 * 标签
 * 
 */
public final class TagItem implements Serializable {
	
	private static final long serialVersionUID = 4145568667173664594L;
	/**
	 * Each constant's value matches a field name, except ITEMICON, DTSTART and DTEND, which have
	 * no field here. REAL_AUTHENTICATION and WAITS are named differently from the fields they
	 * spell, isVerifys and waititems.
	 */
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String PROXY_URL = "proxyUrl";
	public static final String SUBMIT = "submit";
	public static final String SUMMARY = "summary";
	public static final String DATE = "date";
	public static final String FORMATDATE = "formatDate";
	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String SIZE = "size";
	public static final String ICON = "icon";
	public static final String SUBNAME = "subname";
	public static final String IMG = "img";
	public static final String WEBURL = "weburl";
	public static final String PHONE = "phone";
	public static final String LAT = "lat";
	public static final String LNG = "lng";
	public static final String BEGINDATE = "beginDate";
	public static final String ENDDATE = "endDate";
	public static final String ADDRESS = "address";
	public static final String IMGTYPE = "imgtype";
	public static final String UPNUM = "upnum";
	public static final String DOWNNUM = "downnum";
	public static final String FOLLOW = "follow";
	public static final String UPURL = "upurl";
	public static final String DOWNURL = "downurl";
	public static final String ITEMICON = "itemIcon";
	public static final String DTSTART = "dtstart";
	public static final String DTEND = "dtend";
	public static final String REAL_AUTHENTICATION = "isVerifys";
	public static final String SERVICELIST = "servicelist";
	public static final String SERVICEVIEW = "serviceView";
	public static final String WAITS = "waititems";
	/**
	 * Every field is a String, including counts such as upnum and downnum and the coordinates lat
	 * and lng; nothing here parses or range-checks them.
	 */
	private String id;
	private String name;
	private String url;
	private String size;
	private String downurl;
	private String upurl;
	private String proxyUrl;
	private String downnum;
	private String follow;
	private String upnum;
	private String isVerifys;
	private String formatDate;
	private String subname;
	private String status;
	private String summary;
	private String icon;
	private String date;
	private String img;
	private String weburl;
	private String phone;
	private String lat;
	private String lng;
	private String beginDate;
	private String endDate;
	private String address;
	private String imgtype;
	private String type;
	private String submit;
	private String waititems;
	/**
	 * text, value and selected have no name constant; all three are decoded on set.
	 */
	private String text;
	private String servicelist;
	private String serviceView;
	private String value;
	private String selected;

	public String getServiceView() {
		return serviceView;
	}

	/**
	 * serviceView and servicelist are stored without decoding, unlike isVerifys below.
	 */
	public void setServiceView(String serviceView) {
		this.serviceView = serviceView;
	}

	public String getServicelist() {
		return servicelist;
	}

	public void setServicelist(String servicelist) {
		this.servicelist = servicelist;
	}

	public String getIsVerifys() {
		return isVerifys;
	}

	public void setIsVerifys(String isVerifys) {
		// Uses decodeParam with flags false and true, as most setters here do.
		this.isVerifys = ReadXMLUtil.decodeParam(isVerifys, false, true);
	}

	@Override
	public String toString() {
		// Same format as TagGroup: id "7" and name "News" give "id:7,name:News", and unset fields
		// print as null.
		return "id:" + id + ",name:" + name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = ReadXMLUtil.decodeParam(text, false, true);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = ReadXMLUtil.decodeParam(value, false, true);
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = ReadXMLUtil.decodeParam(selected, false, true);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = ReadXMLUtil.decodeParam(id, false, true);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = ReadXMLUtil.decodeParam(name, false, true);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		// The only setter that passes true as the first decodeParam flag; every other decoded
		// field uses false, true.
		this.url = ReadXMLUtil.decodeParam(url, true, true);
	}
	
	public String getProxyUrl() {
		return proxyUrl;
	}

	public void setProxyUrl(String proxyUrl) {
		this.proxyUrl = ReadXMLUtil.decodeParam(proxyUrl, false, true);
	}
	
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = ReadXMLUtil.decodeParam(summary, false, true);
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		// date and formatDate are both decoded, while beginDate and endDate below are not.
		this.date = ReadXMLUtil.decodeParam(date, false, true);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = ReadXMLUtil.decodeParam(status, false, true);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = ReadXMLUtil.decodeParam(type, false, true);
	}
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = ReadXMLUtil.decodeParam(icon, false, true);
	}


	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = ReadXMLUtil.decodeParam(subname, false, true);
	}
	public String getFormatDate() {
		return formatDate;
	}

	public void setFormatDate(String formatDate) {
		this.formatDate = ReadXMLUtil.decodeParam(formatDate, false, true);
	}
	
	public String getUpnum() {
		return upnum;
	}

	public void setUpnum(String upnum) {
		this.upnum = ReadXMLUtil.decodeParam(upnum, false, true);
	}

	public String getDownnum() {
		return downnum;
	}

	public void setDownnum(String downnum) {
		this.downnum = ReadXMLUtil.decodeParam(downnum, false, true);
	}

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = ReadXMLUtil.decodeParam(follow, false, true);
	}
	public String getUpurl() {
		return upurl;
	}

	public void setUpurl(String upurl) {
		this.upurl = ReadXMLUtil.decodeParam(upurl, false, true);
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = ReadXMLUtil.decodeParam(downurl, false, true);
	}
    
	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = ReadXMLUtil.decodeParam(img, false, true);
	}

	public String getSubmit() {
		return submit;
	}

	public void setSubmit(String submit) {
		this.submit = ReadXMLUtil.decodeParam(submit, false, true);
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = ReadXMLUtil.decodeParam(weburl, false, true);
	}
	
	public String getWaititems() {
		return waititems;
	}

	public void setWaititems(String waititems) {
		this.waititems = ReadXMLUtil.decodeParam(waititems, false, true);
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		// phone, lat, lng, address, beginDate and endDate are stored raw, so callers get back
		// exactly the text they set.
		this.phone = phone;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getImgtype() {
		return imgtype;
	}

	public void setImgtype(String imgtype) {
		// imgtype is decoded; size below is the last setter that stores its value raw.
		this.imgtype = ReadXMLUtil.decodeParam(imgtype, false, true);
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
	
}
