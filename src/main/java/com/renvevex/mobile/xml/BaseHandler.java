/*
 * Collects element text for SAX subclasses, which hand back their result through getFeed.
 */
package com.renvevex.mobile.xml;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX 解析的基类：元素文本追加到 buf，由子类在 endElement 中读取并清空
 */
public abstract class BaseHandler extends DefaultHandler {

	/** 当前累积的元素文本 */
	protected StringBuffer buf = new StringBuffer();

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one element's text in several chunks, so it is appended. Text carries
		// into the next element unless a subclass clears buf.
		buf.append(ch, start, length);
	}

	/** 返回解析得到的结果 */
	public abstract BaseFeed getFeed();
}
