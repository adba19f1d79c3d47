/*
 * Turns SAX events into calls on rule Actions. At each start tag it links a new XMLElement to the
 * open one, builds a pattern from the element name, its type attribute or its parent's name, and
 * runs the matched actions' begin. At the end tag it moves the context's current and parent item
 * slots back up a level, hands over the buffered text, and runs the actions' end. Fields carry
 * parse state between callbacks, including a file counter that is never reset.
 */
package com.gartatra.parser;

import android.util.Log;

import com.gartatra.activity.ActivityContext;
import com.gartatra.view.Item;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class S2mHandler extends DefaultHandler {

	/**
	 * Holds the element now open. Each new element records the previous one as its parent, so this
	 * field walks down on start and back up on end.
	 */
	private XMLElement currentElement;

	/**
	 * Receives the title, slither, fileNum and dialog properties and the current/parent item
	 * slots. It must be set through the constructor or setContext before parsing starts.
	 */
	ActivityContext context;
	
	public S2mHandler() {
		super();
	}
	public S2mHandler(ActivityContext context) {
		super();
		this.context=context;
	}
	
	/** 文件类型<file/>标记 */
	private int fileNmu=0;
	public void setContext(ActivityContext context) {
		this.context = context;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		// Captured before currentElement is replaced, so the new element and the pattern lookups
		// below can refer to the enclosing element.
		XMLElement parent = currentElement;

		currentElement = new XMLElement(localName);
		int length = attributes.getLength();
		Log.e("","size"+length);
		for (int i = 0; i < length; i++) {
			String name = attributes.getLocalName(i);
			String value = attributes.getValue(i);
			currentElement.addAttribute(name, value);
		}
		
		currentElement.setParent(parent);

		List<Action> list = null;
		
		// A body element is expected to carry a type attribute. Its trimmed value becomes the
		// title property, and slither is stored as given.
		if ("body".equals(localName)) {
			String flagStr = attributes.getValue("type");
			flagStr = flagStr.trim();
			String slither = attributes.getValue("slither");
			context.putProperty("slither", slither);
			context.putProperty("title",flagStr);
		}
		if (localName.equals("tag")) {
			String type = attributes.getValue("type");
			// The type is lowercased, so type="File" and type="file" both look up
			// tag[@type='file'].
			type = type.toLowerCase();
			list = RuleUtils.parse("tag[@type='" + type + "']", context,
						currentElement, parent);
				
				//计数器
				if("file".equalsIgnoreCase(type)){
					// Counts file tags across the whole parse: the first one sets fileNum to "1",
					// the second to "2".
					fileNmu++;
					context.putProperty("fileNum",fileNmu+"");				
				}
				
				//对话框标记 
				if("backable".equalsIgnoreCase(type)){
					// A backable tag flags the context and records the dialog title and content
					// taken from its own attributes.
					context.putProperty("backable", "1");
					context.putProperty("dialogTitle", attributes.getValue("title"));
					context.putProperty("dialogContent",attributes.getValue("content"));
				}
		}

		// A layout whose type is null or empty uses the plain layout pattern; otherwise its
		// lowercased type goes into the predicate.
		if (localName.equals("layout")
				&& StringUtils.isEmpty(attributes.getValue("type"))) {
			list = RuleUtils.parse("layout", context, currentElement, parent);
		} else if (localName.equals("layout")) {
			list = RuleUtils.parse(
					"layout[@type='" + attributes.getValue("type").toLowerCase()
							+ "']", context, currentElement, parent);
		}
		
		if (localName.equals("script")) {
			list = RuleUtils.parse("script", context, currentElement, parent);
		}

		if (localName.equals("image")) {
			list = RuleUtils.parse("image", context, currentElement, parent);
		}

		// Child patterns use the parent tag's type lowercased, as the tag rules are.
		if (localName.equals("item") && parent != null
				&& parent.getName().equals("tag")) {
			// For example, an item inside <tag type="Menu"> is looked up as
			// tag[@type='menu']/item.
			list = RuleUtils.parse(
					"tag[@type='" + parent.attributeValue("type").toLowerCase() + "']/item",
					context, currentElement, parent);
		}

		if (localName.equals("option") && parent != null
				&& parent.getName().equals("tag")) {
			list = RuleUtils.parse("tag[@type='" + parent.attributeValue("type").toLowerCase()
					+ "']/option", context, currentElement, parent);
		}

		if (localName.equals("page") && parent != null
				&& parent.getName().equals("tag")) {
			list = RuleUtils.parse("tag[@type='" + parent.attributeValue("type").toLowerCase()
					+ "']/page", context, currentElement, parent);
		}

		if (localName.equals("menu") && parent != null
				&& parent.getName().equals("tag")) {
			list = RuleUtils.parse("tag[@type='" + parent.attributeValue("type").toLowerCase()
					+ "']/menu", context, currentElement, parent);
		}

		if (localName.equals("toolbar") && parent != null
				&& parent.getName().equals("tag")) {
			list = RuleUtils.parse("tag[@type='"
					+ parent.attributeValue("type").toLowerCase() + "']/toolbar", context,
					currentElement, parent);
		}

		if (localName.equals("item") && parent != null
				&& parent.getName().equals("toolbar")) {
			// Toolbar items always use the browser tag's pattern, whatever tag holds the toolbar.
			list = RuleUtils.parse("tag[@type='browser']/toolbar/item", context,
					currentElement, parent);
		}

		if (localName.equals("url")) {
			list = RuleUtils.parse("url", context, currentElement, parent);
		}

		if (localName.equals("type")) {
			list = RuleUtils.parse("type", context, currentElement, parent);
		}

		if (localName.equals("title")) {
			list = RuleUtils.parse("title", context, currentElement, parent);
		}

		if (localName.equalsIgnoreCase("date")) {
			list = RuleUtils.parse("date", context, currentElement, parent);
		}

		if (localName.equalsIgnoreCase("order")) {
			list = RuleUtils.parse("order", context, currentElement, parent);
		}

		if (localName.equalsIgnoreCase("id")) {
			list = RuleUtils.parse("id", context, currentElement, parent);
		}
		
		if (localName.equalsIgnoreCase("icon")) {
			list = RuleUtils.parse("icon", context, currentElement, parent);
		}

		if (localName.equals("location")) {
			list = RuleUtils.parse("location", context, currentElement, parent);
		}

		if (localName.equals("item") && parent != null
				&& parent.getName().equals("location")) {
			// The parent's name is always location here, so the pattern is location/item. The map
			// branch below works the same way.
			list = RuleUtils.parse(parent.getName() + "/item", context, currentElement, parent);
		}
		
		if (localName.equals("map")) {
			list = RuleUtils.parse("map", context, currentElement, parent);
		}

		if (localName.equals("item") && parent != null
				&& parent.getName().equals("map")) {
			list = RuleUtils.parse(parent.getName() + "/item", context, currentElement, parent);
		}

		if (localName.equals("alert")) {
			list = RuleUtils.parse("alert", context, currentElement, parent);
		}
		if (localName.equals("menugroup")) {
			list = RuleUtils.parse("menugroup", context, currentElement, parent);
		}
		if (localName.equals("menutab") && parent != null
				&& parent.getName().equals("menugroup")) {
			// A menutab gets actions only inside a menugroup; anywhere else its list stays null.
			list = RuleUtils.parse("menutab", context, currentElement, parent);
		}
		
		if (localName.equals("table") && parent != null
				&& parent.getName().equals("tag")) {
			list = RuleUtils.parse("tag[@type='"
					+ parent.attributeValue("type").toLowerCase() + "']/table", context,
					currentElement, parent);
		}
		if(localName.equals("row") && parent != null
				&& parent.getName().equals("table")){
			// Rows inside any table use the radiotable row pattern, whatever the enclosing tag's
			// type is.
			list = RuleUtils.parse("tag[@type='radiotable']/table/row", context, currentElement, parent);
		}

		
		// Stored even when null or empty, because endElement uses it to decide whether this
		// element pushed anything onto the context.
		currentElement.setActions(list);

		// Begin callbacks run in list order. Afterwards the context's current item becomes the
		// parent that child elements see.
		if (list != null && list.size() > 0) {
			for (Action action : list) {
				action.begin(currentElement, parent, context);
			}
			context.putObject("parent", context.getObject("current"));
		}
	}

	private Item parentItem;

	/**
	 * Collects character data for the element being read, and is emptied when a matched element
	 * closes.
	 */
	private StringBuffer buffer = new StringBuffer();

	@Override
	public void characters(char[] ch, int start, int length) {
		buffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		try {
			// Elements without actions changed no context slots, so there is nothing to pop.
			if (currentElement.getActions() == null
					|| currentElement.getActions().isEmpty()) {
				return;
			}
			// At close the parent slot holds the item this element produced, since its children
			// have already popped their own. That item becomes current again, and its parent
			// becomes the new parent slot.
			parentItem = (Item) context.getObject("parent");

			if (parentItem == null) {
				return;
			}

			context.putObject("current", parentItem);

			if (parentItem != null) {
				context.putObject("parent", parentItem.getParent());
			} else {
				context.putObject("parent", null);
			}

			// The text is set before the end actions run, so they can read it through getText.
			currentElement.setText(buffer.toString());
			buffer.delete(0, buffer.length());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs the end callbacks and steps currentElement back to the parent, even after an
			// early return or an exception.
			XMLElement parent = currentElement.getParent();

			List<Action> list = currentElement.getActions();
			if (list != null) {
				for (Action action : list) {
					action.end(currentElement, parent, context);
				}
			}

			currentElement = parent;
		}
	}
}
