/*
 * Holds the server's upgrade message as plain string fields with getters and setters. No value is
 * parsed or checked here, and the forced flag is text as well.
 */
package com.renvevex.update;

/**
 * 服务器返回的升级信息：版本、是否强制（"1" 为强制）、标题、内容、下载地址、范围、下载记录地址
 */
public class UpdateMsgBean {
	private String version;
	/**
	 * Because this is a string rather than a boolean, testing for a forced update means comparing
	 * text; for example, "1".equals(isForced) is false for null and for any other value.
	 */
	private String isForced;
	private String title;
	private String content;
	private String url;
	private String scope;
	private String recordUrl;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getIsForced() {
		return isForced;
	}

	public void setIsForced(String isForced) {
		this.isForced = isForced;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getRecordUrl() {
		return recordUrl;
	}

	public void setRecordUrl(String recordUrl) {
		this.recordUrl = recordUrl;
	}

}
