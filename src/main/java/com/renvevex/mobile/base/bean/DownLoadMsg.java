/*
 * Pairs a RequestInfo with a HeaderMsg so a downloader can take both as one argument.
 */
package com.renvevex.mobile.base.bean;

public class DownLoadMsg {
	private RequestInfo rInfo;
	private HeaderMsg hm;

	public DownLoadMsg(RequestInfo rInfo, HeaderMsg hm) {
		this.rInfo = rInfo;
		this.hm = hm;
	}

	/**
	 * Leaves both fields null until the setters run.
	 */
	public DownLoadMsg() {
	}

	public HeaderMsg getHm() {
		return hm;
	}

	public void setHm(HeaderMsg hm) {
		this.hm = hm;
	}

	public RequestInfo getrInfo() {
		return rInfo;
	}

	public void setrInfo(RequestInfo rInfo) {
		this.rInfo = rInfo;
	}
}
