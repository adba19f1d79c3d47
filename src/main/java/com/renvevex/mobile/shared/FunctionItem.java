/*
 * Holds one function item's display and link attributes as strings, serializable as a whole.
 * Thirteen of the setters pass the incoming value through ReadXMLUtil.decodeParam before storing
 * it, so getters return the decoded form. setUsername and setImageurl store their value exactly as
 * given. The public constants are string keys naming the attributes.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.utils.ReadXMLUtil;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * 功能项信息
 * 
 */
public final class FunctionItem implements Serializable {

    /**
     * The fixed serialVersionUID lets data serialized earlier still deserialize as long as this
     * value is left unchanged.
     */
    private static final long serialVersionUID = -9220272814259623533L;

    private String name; // 功能项名称
    private String order; // 序号
    private String url; // 路径
    private String params; // 路径参数
    private String img; // 图片名称
    private String type; // 类型
    private String proxyUrl; // 代理地址
    private String catalog; // 目录ID
    private String status; // 用户状态
    private String subname; // 功能模块子名称
    private String date;// 最新更新事项的日期
    private String username;// 最新消息发布者的用户名
    private String imageurl;// 用户图像
    private String summary; // 新闻摘要
    private String waititems; // 待办事项

    /**
     * The key for the img field is "itemIcon" rather than "img", and no constant exists for order
     * or catalog.
     */
    public static final String ITEMICON = "itemIcon";
    public static final String PROXYURL = "proxyUrl";
    public static final String URL = "url";
    public static final String PARAMS = "params";
    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String SUBNAME = "subname";
    public static final String STATUS = "status";
    public static final String DATE = "date";
    public static final String USERNAME = "username";
    public static final String IMAGEURL = "imageurl";
    public static final String SUMMARY = "summary";
    public static final String WAITS = "waititems";

    @Override
	public String toString() {
        // Names longer than 20 characters are shortened by StringUtils.abbreviate to exactly 20
        // characters ending in "...". For example, a 25-character name prints as its first 17
        // characters followed by "...".
        return (name.length() > 20 ? StringUtils.abbreviate(name, 20) : name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Most fields decode with the flags (false, true); url and params use (true, true)
        // instead.
        this.name = ReadXMLUtil.decodeParam(name, false, true);
    }

    public String getWaititems() {
		return waititems;
	}

	public void setWaititems(String waititems) {
		this.waititems = ReadXMLUtil.decodeParam(waititems, false, true);
	}

	public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = ReadXMLUtil.decodeParam(order, false, true);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // The first decode flag is true here and in setParams, unlike the text fields.
        this.url = ReadXMLUtil.decodeParam(url, true, true);
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = ReadXMLUtil.decodeParam(params, true, true);
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = ReadXMLUtil.decodeParam(img, false, true);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = ReadXMLUtil.decodeParam(type, false, true);
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = ReadXMLUtil.decodeParam(proxyUrl, false, true);
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = ReadXMLUtil.decodeParam(catalog, false, true);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = ReadXMLUtil.decodeParam(status, false, true);
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = ReadXMLUtil.decodeParam(subname, false, true);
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
        this.date = ReadXMLUtil.decodeParam(date, false, true);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        // Unlike most setters, username and imageurl skip decodeParam, so whatever is passed is
        // returned unchanged.
        this.username = username;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }


}
