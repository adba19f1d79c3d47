/*
 * SAX handler that turns the server configuration XML into an AppServerVO. startDocument creates a
 * new feed, startElement copies each app element's value attribute into the field named by its id
 * attribute, and getFeed returns the result once parsing ends. Element text and closing tags carry
 * no data here. Calling getFeed before a parse has started returns null.
 */
package com.renvevex.mobile.application;

import com.renvevex.mobile.xml.BaseFeed;
import com.renvevex.mobile.xml.BaseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AppServerVOHandle extends BaseHandler {

	/**
	 * Null until startDocument runs, and replaced with a new object at the start of each parse.
	 */
	private AppServerVO feed;

	@Override
	public BaseFeed getFeed() {
		return feed;
	}

	@Override
	public void startDocument() throws SAXException {
		feed = new AppServerVO();
	}


	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {
		if ("app".equalsIgnoreCase(localName)) {
			// A missing attribute gives null. A null id matches no branch, because
			// equalsIgnoreCase(null) is false, while a null value is stored as null.
			String id = atts.getValue("id");
			String value = atts.getValue("value");
			
			// Ids are matched case-insensitively and unknown ids are ignored. If two app elements
			// share an id, the later one overwrites the earlier.
			if ("socketHost".equalsIgnoreCase(id)) {
				feed.setSocketHost(value);
				
			}else if ("socketPort".equalsIgnoreCase(id)) {
				feed.setSocketPort(value);
				
			}else if ("userXmlUrl".equalsIgnoreCase(id)) {
				feed.setUserXmlUrl(value);
				
			}else if ("quitUrl".equalsIgnoreCase(id)) {
				feed.setQuitUrl(value);
				
			}else if ("updateUrl".equalsIgnoreCase(id)) {
				feed.setUpdateUrl(value);
				
			}else if ("pushUrl".equalsIgnoreCase(id)) {
				feed.setPushUrl(value);
				
			}else if ("pushSubmitUrl".equalsIgnoreCase(id)) {
				feed.setPushSubmitUrl(value);
				
			}else if ("updateUrl".equalsIgnoreCase(id)) {
				feed.setUpdateUrl(value);
			}else if ("finalSeeState".equalsIgnoreCase(id)) {
				feed.setFinalSeeState(value);
			}else if ("phrasesUrl".equalsIgnoreCase(id)) {
				feed.setPhrasesUrl(value);
			}else if ("uploadLogUrl".equalsIgnoreCase(id)) {
				feed.setUploadLogUrl(value);
			}else if ("activateUrl".equalsIgnoreCase(id)) {
				feed.setActivateUrl(value);
			}else if ("headPic".equalsIgnoreCase(id)) {
				feed.setHeadPic(value);
			}else if ("shareAppUrl".equalsIgnoreCase(id)) {
				feed.setShareAppUrl(value);
			}else if ("functionUrl".equalsIgnoreCase(id)) {
				feed.setFunctionUrl(value);
			}else if ("personDetailUrl".equalsIgnoreCase(id)) {
				feed.setPersonDetailUrl(value);
			}else if ("changePwdUrl".equalsIgnoreCase(id)) {
				feed.setChangePwdUrl(value);
			}			
		}
	}

	
	/**
	 * Left empty because every value comes from attributes at element start.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
	}
}
