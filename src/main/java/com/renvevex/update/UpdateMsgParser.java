/*
 * Reads an update-description XML stream with a pull parser and fills one UpdateMsgBean from seven
 * known element names, matched without regard to case anywhere in the document. The bean is
 * created at the first start tag of any name, so a document with only unknown elements still
 * yields an empty bean. A stream that fails before any tag gives null. Parse and I/O errors are
 * caught, and whatever was filled in so far is returned.
 */
package com.renvevex.update;

import android.util.Xml;

import com.renvevex.mobilecore.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 分析Pull文件的工具类
 *
 */
public class UpdateMsgParser {
	private static final String NODE_VERSION = "version";
	private static final String NODE_ISFORCED = "isForced";
	private static final String NODE_TITLE = "title";
	private static final String NODE_CONTENT = "content";
	private static final String NODE_URL = "url";
	private static final String NODE_SCOPE = "scope";
	private static final String NODE_RECORDURL = "recordUrl";

	/**
	 * 获取pull的消息实体部分
	 * 
	 * @param inputStream
	 *            流
	 * @return UpdateMsgBean 类
	 */
	public static UpdateMsgBean getUpdateItem(InputStream inputStream) {
		UpdateMsgBean item = null;
		try {
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			// Decodes the stream as UTF-8.
			parser.setInput(inputStream, "utf-8"); // 设置输入流 并指明编码方式

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (item == null) {
						item = new UpdateMsgBean();
					}
					
					// A repeated element overwrites the earlier value. nextText expects text-only
					// content, so an element with child tags throws and stops the parse with a
					// partly filled bean.
					if (NODE_VERSION.equalsIgnoreCase(parser.getName())) {
						item.setVersion(parser.nextText());
					}else if (NODE_ISFORCED.equalsIgnoreCase(parser.getName())) {
						item.setIsForced(parser.nextText());
					}else if (NODE_TITLE.equalsIgnoreCase(parser.getName())) {
						item.setTitle(parser.nextText());
					}else if (NODE_CONTENT.equalsIgnoreCase(parser.getName())) {
						item.setContent(parser.nextText());
					}else if (NODE_URL.equalsIgnoreCase(parser.getName())) {
						item.setUrl(parser.nextText());
					}else if (NODE_SCOPE.equalsIgnoreCase(parser.getName())) {
						item.setScope(parser.nextText());
					}else if (NODE_RECORDURL.equalsIgnoreCase(parser.getName())) {
						item.setRecordUrl(parser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				// Advances one event at a time until END_DOCUMENT. After nextText, the parser sits
				// on the element's end tag, so the next call moves past it.
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// Only parse errors are also written to the log file; I/O errors just print a stack
			// trace.
			FileUtil.saveLog("UpdatePull/getUpdateItem pull xml is error");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return item;
	}
	
}
