// Part of the stand-in for the app's servers, which can't be had (see StubServer).
package stub;

import java.util.ArrayDeque;
import java.util.Deque;

/** Writes the XML replies: UTF-8 declaration, escaped text and attributes, elements closed in order. */
final class Xml {
	private final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	private final Deque<String> open = new ArrayDeque<String>();

	/** Opens an element; attrs are name/value pairs, a null value leaves the attribute out. */
	Xml open(String name, String... attrs) {
		start(name, attrs);
		b.append('>');
		open.push(name);
		return this;
	}

	/** An element without content. */
	Xml empty(String name, String... attrs) {
		start(name, attrs);
		b.append("/>\n");
		return this;
	}

	/** An element holding text; nothing is written when text is null. */
	Xml leaf(String name, String text) {
		if (text != null) {
			b.append('<').append(name).append('>').append(esc(text)).append("</").append(name).append(">\n");
		}
		return this;
	}

	/** An element holding text, with attributes. */
	Xml leaf(String name, String text, String... attrs) {
		start(name, attrs);
		b.append('>').append(esc(text == null ? "" : text)).append("</").append(name).append(">\n");
		return this;
	}

	Xml close() {
		b.append("</").append(open.pop()).append(">\n");
		return this;
	}

	/** Closes what is still open and gives the document. */
	String done() {
		while (!open.isEmpty()) {
			close();
		}
		return b.toString();
	}

	private void start(String name, String[] attrs) {
		b.append('<').append(name);
		for (int i = 0; i + 1 < attrs.length; i += 2) {
			if (attrs[i + 1] != null) {
				// line breaks written as references, or attribute normalisation would make them spaces
				b.append(' ').append(attrs[i]).append("=\"").append(esc(attrs[i + 1]).replace("\n", "&#10;").replace("\r", "&#13;")).append('"');
			}
		}
	}

	static String esc(String s) {
		StringBuilder o = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': o.append("&amp;"); break;
			case '<': o.append("&lt;"); break;
			case '>': o.append("&gt;"); break;
			case '"': o.append("&quot;"); break;
			case '\'': o.append("&apos;"); break;
			default:
				// characters XML 1.0 cannot carry are dropped
				if (c >= 0x20 || c == '\n' || c == '\r' || c == '\t') {
					o.append(c);
				}
			}
		}
		return o.toString();
	}

	/** Form XML as FormHandler reads it: body, then a typed tag as its direct child. */
	static Xml form(String tagType) {
		return new Xml().open("body").open("tag", "type", tagType, "id", tagType);
	}

	/** One list row: an item with the given child elements (name/value pairs, null values left out). */
	Xml item(String... fields) {
		return textItem(null, fields);
	}

	/** A row with its own text after its children, which FormHandler reads as the item's text. */
	Xml textItem(String text, String... fields) {
		open("item");
		for (int i = 0; i + 1 < fields.length; i += 2) {
			leaf(fields[i], fields[i + 1]);
		}
		if (text != null) {
			b.append(esc(text));
		}
		return close();
	}

	/** The paging menu every list screen reads: mid 200 with the next page's URL. */
	Xml more(String nextUrl) {
		if (nextUrl != null) {
			open("menu").leaf("mid", "200").leaf("mtitle", "更多").leaf("mproxyurl", nextUrl).close();
		}
		return this;
	}
}
