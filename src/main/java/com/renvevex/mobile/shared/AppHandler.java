/*
 * Turns a SAX stream of item elements into an AppFeed. startDocument makes a fresh feed, and each
 * item start creates a new AppItem. Each recognised child end copies the trimmed text from the
 * inherited buf into that item, and the item end appends the item to the feed. Elements named body
 * are skipped on both start and end, and the buffer is cleared after each child so one field's
 * text does not leak into the next.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.xml.BaseFeed;
import com.renvevex.mobile.xml.BaseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX 解析 app xml
 * 
 */
public final class AppHandler extends BaseHandler {
	private AppFeed feed;

	private AppItem item;

	/**
	 * 返回特定实体 Feed
	 * 
	 * @return {@link AppFeed}
	 */
	public BaseFeed getFeed() {
		return feed;
	}

	/**
	 * 解析开始事件
	 * 
	 * @throws SAXException
	 */
	public void startDocument() throws SAXException {
		this.feed = new AppFeed();
		// The first item exists so that field tags appearing before any item element have
		// somewhere to land; it is added to the feed only if an item end follows.
		item= new AppItem();
	}

	/**
	 * 解析结束事件
	 * 
	 * @param namespaceURI
	 * 
	 * @param localName
	 * 
	 * @param qName
	 */
	public void endElement(String namespaceURI, String localName, String qName) {

		// Trimmed text collected in the buf that BaseHandler maintains, since it was last cleared.
		String str = buf.toString().trim();

		if (!"body".equalsIgnoreCase(localName)) {
			if ("item".equalsIgnoreCase(localName)) {
				// Adds the current object by reference; a new one is created only at the next item
				// start, so field tags after this end still change the item already added.
				feed.addApp(item);
			} else if (localName.equalsIgnoreCase("name")) {
				item.setName(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("waititems")) {
				item.setWaititems(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("order")) {
				item.setOrder(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("url")) {
				item.setFunUrl(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("img")) {
				item.setImg(str);
				buf.setLength(0);
			}else if (localName.equalsIgnoreCase("imgurl")) {
				item.setImgUrl(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("loginurl")) {
				item.setLoginUrl(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("charset")) {
				item.setCharset(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("type")) {
				item.setType(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("apptype")) {
				item.setAppType(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("catalog")) {
				item.setCatalog(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("id")) {
				item.setId(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("ispush")) {
				item.setIsPush(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("status")) {
				item.setStatus(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("selected")) {
				item.setSelected(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("code")) {
				item.setCode(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("dept")) {
				item.setDept(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("duty")) {
				item.setDuty(str);
				buf.setLength(0);
			} else if (localName.equalsIgnoreCase("authority")) {
				item.setAuthority(str);
				buf.setLength(0);
			} else {
				// Unknown tags discard their text so it is not prefixed to the next known field.
				buf.setLength(0);
			}
		}
	}

	/**
	 * 解析开始事件
	 * 
	 * @param namespaceURI
	 * @param localName
	 * @param qName
	 * @param atts
	 *            属性
	 */
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes atts) {
		if (!"body".equalsIgnoreCase(localName)) {
			if ("item".equalsIgnoreCase(localName)) {
				// Creating a fresh object here keeps each added item independent of the next one.
				item = new AppItem();
			}
		}
	}
}
