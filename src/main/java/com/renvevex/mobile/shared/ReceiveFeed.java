/*
 * Carries one received message parsed from XML: a function name, a title, summary and image, a raw
 * data string, and parallel lists of attachment names and paths.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.xml.BaseFeed;

import java.io.Serializable;
import java.util.List;

/**
 * 消息接收
 *
 */
public final class ReceiveFeed extends BaseFeed implements Serializable{

	private static final long serialVersionUID = -20635897221415845L;
	private String funname;
	private String title;
	private String summary;
	private String image;
	private String data;
	private List attachmentNames;
	private List attachmentPaths;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		// Title, summary and image pass through ReadXMLUtil.decodeParam with the same flags;
		// funname and data are stored exactly as given.
		this.title = ReadXMLUtil.decodeParam(title, false, true);
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = ReadXMLUtil.decodeParam(summary, false, true);
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = ReadXMLUtil.decodeParam(image, false, true);
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getFunname() {
		return funname;
	}

	public void setFunname(String funname) {
		this.funname = funname;
	}

	public List getAttachmentNames() {
		return attachmentNames;
	}

	/**
	 * The list is kept by reference, so ReceiveHandler can keep appending after handing it over;
	 * index i pairs with index i of attachmentPaths.
	 */
	public void setAttachmentNames(List attachmentNames) {
		this.attachmentNames = attachmentNames;
	}

	public List getAttachmentPaths() {
		return attachmentPaths;
	}

	public void setAttachmentPaths(List attachmentPaths) {
		this.attachmentPaths = attachmentPaths;
	}
}
