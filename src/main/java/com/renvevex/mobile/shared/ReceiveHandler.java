/*
 * Fills a ReceiveFeed from SAX events. A body start creates the feed, an attachments start creates
 * two lists and hands them to it, and each attachment start appends its title and path attributes.
 * Other leaf elements copy their trimmed text into the feed at their end tag.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.xml.BaseFeed;
import com.renvevex.mobile.xml.BaseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XML数据SAX解析器
 * 
 */
public final class ReceiveHandler extends BaseHandler {
	private ReceiveFeed feed; // 需要之取的实体对象
	private List names;
	private List paths;

	@Override
	public BaseFeed getFeed() {
		return feed;
	}

	/**
	 * Nothing is set here, so feed stays null, and getFeed returns null, until a body element
	 * opens.
	 */
	@Override
	public void startDocument() throws SAXException {
		
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {
		if("body".equalsIgnoreCase(localName)){
			feed = new ReceiveFeed();
		}
		else if("attachment".equalsIgnoreCase(localName)){
			String title = atts.getValue("title");
			String path = atts.getValue("path");
			names.add(title);
			paths.add(path);
		}
		else if ("attachments".equalsIgnoreCase(localName)) {
			names = new ArrayList();
			paths = new ArrayList();
			feed.setAttachmentNames(names);
			feed.setAttachmentPaths(paths);
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) {
		// The text branches need body to have opened; each one clears the buffer after use.
		String text = buf.toString().trim();
		if (!"body".equalsIgnoreCase(localName)) {
			if (localName.equalsIgnoreCase("funname")) {
				feed.setFunname(text);
				buf.setLength(0);
			}
			else if (localName.equalsIgnoreCase("title")) {
				feed.setTitle(text);
				buf.setLength(0);
			}
			else if (localName.equalsIgnoreCase("summary")) {
				feed.setSummary(text);
				buf.setLength(0);
			}
			else if (localName.equalsIgnoreCase("image")) {
				feed.setImage(text);
				buf.setLength(0);
			}
			else if (localName.equalsIgnoreCase("data")) {
				feed.setData(text);
				buf.setLength(0);
			}
			else if (localName.equalsIgnoreCase("attachments")) {
			}
			else if (localName.equalsIgnoreCase("attachment")) {
			}
		}
	}
}
