/*
 * Parses an XML string with a fresh SAX parser on each call, feeding the events to an S2mHandler
 * that holds the activity context; any failure, from setup or from the document, is printed and
 * rethrown as XMLParserException.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;
import com.gartatra.exception.XMLParserException;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XMLSaxParser implements Parser {

	@Override
	public void parse(String content, ActivityContext context) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// S2mHandler 按 localName 匹配，需名字空间模式（Android 默认即是，JDK 默认不是）
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader r = sp.getXMLReader();
			// 禁止解析外部实体（解析器不支持时忽略）
			try {
				r.setFeature("http://xml.org/sax/features/external-general-entities", false);
				r.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			S2mHandler handler = new S2mHandler(context);
			r.setContentHandler(handler);
			r.parse(new InputSource(new StringReader(content)));
		} catch (Exception e) {
			System.out.println("异常信息：" + e);
			// Callers see XMLParserException for every failure, configuration and parse errors
			// alike.
			throw new XMLParserException(e);
		}
	}

}
