package com.renvevex.mobile.base.bean;

/**
 * 下载前服务器反馈的头信息：状态码、类型、长度、ETag、最后修改时间
 */
public class HeaderMsg {
	private int statusCode;
	private String contentType;
	private long contentLength;
	private String eTag;
	private String lastData;

	public HeaderMsg(int statusCode, String contentType, long contentLength, String eTag, String lastData) {
		this.statusCode = statusCode;
		this.contentType = contentType;
		this.contentLength = contentLength;
		this.eTag = eTag;
		this.lastData = lastData;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public long getContentLength() {
		return contentLength;
	}

	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public String geteTag() {
		return eTag;
	}

	public void seteTag(String eTag) {
		this.eTag = eTag;
	}

	public String getLastData() {
		return lastData;
	}

	public void setLastData(String lastData) {
		this.lastData = lastData;
	}
}
