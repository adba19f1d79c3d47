/*
 * Builds a FormFeed from a SAX stream. startElement creates the feed and root layout on body and
 * opens new layout, group, item, tag, menu and context-menu objects. endElement attaches each
 * finished object to its container and copies the text collected in the inherited buf into fields
 * of the current item or menu. One current object of each kind is kept in fields, so elements
 * attach to whichever tag, group, layout or menu was opened most recently. A body element has to
 * come before any layout or tag, since baseLayout and the feed are created there, and getFeed
 * returns null until it does.
 */
package com.renvevex.mobile.selectfolder.handler;

import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormLayout;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.shared.TagGroup;
import com.renvevex.mobile.shared.TagItem;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.xml.BaseFeed;
import com.renvevex.mobile.xml.BaseHandler;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 表单解析器
 * 
 */
public final class SelectFolderHandler extends BaseHandler {
	private static final String GROUP_NODE = "group";
	private static final String TAG_NODE = "tag";
	private static final String LAYOUT_NODE = "layout";
	private static final String MENU_NODE = "menu";
	private static final String MENU_NODE_HIDDEN = "hidden";
	private static final String CMENU_NODE = "contextmenu";
	private FormFeed tagFeed;
	private FormLayout baseLayout;
	private FormLayout layout;
	/**
	 * Maps the hashCode string of each open layout to its enclosing layout, or to baseLayout at
	 * top level, so endElement can find where to attach it.
	 */
	private Map<String, FormLayout> map = new HashMap<String, FormLayout>();
	private TagGroup group;
	private FormTag tag;
	private TagItem item;
	private MenuItem menuItem;
	private MenuItem cMenuItem;
	/**
	 * Stays null until the first menu element; each menu then gets a fresh map.
	 */
	private Map<String, String> hiddenParams = null;

	@Override
	public BaseFeed getFeed() {
		return tagFeed;
	}

	/**
	 * Does nothing, so fields are not reset between parses; the feed and root layout are created
	 * on body instead.
	 */
	@Override
	public void startDocument() throws SAXException {
	}

	/**
	 * 起始节点
	 */
	@SuppressWarnings("unused")
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {

		// Starts a new feed and a vertical root layout; type, background and page are decoded
		// before they are stored.
		if ("body".equalsIgnoreCase(localName)) {
			tagFeed = new FormFeed();
			String type = atts.getValue("type");
			tagFeed.setType(ReadXMLUtil.decodeParam(type, false, true));
			String backGround = atts.getValue("background");
			tagFeed.setBackGround(ReadXMLUtil
					.decodeParam(backGround, false, true));
			String page = atts.getValue("page");
			tagFeed.setPage(ReadXMLUtil.decodeParam(page, false, true));
			baseLayout = new FormLayout();
			baseLayout.setType("vertical");
		} else if (LAYOUT_NODE.equalsIgnoreCase(localName)) {
			// layout is the enclosing layout that is still open, or null when this one is at top
			// level.
			FormLayout father = layout;
			if (layout != null) {
				layout = new FormLayout();
				map.put(layout.hashCode() + "", father);
			} else {
				layout = new FormLayout();
				map.put(layout.hashCode() + "", baseLayout);
			}
			String type = atts.getValue("type");
			layout.setType(ReadXMLUtil.decodeParam(type, false, true));
			String width = atts.getValue("width");
			layout.setWidth(ReadXMLUtil.decodeParam(width, false, true));
			String height = atts.getValue("height");
			layout.setHeight(ReadXMLUtil.decodeParam(height, false, true));
		} else if (GROUP_NODE.equalsIgnoreCase(localName)) {
			group = new TagGroup();
			String id = atts.getValue("id");
			group.setId(ReadXMLUtil.decodeParam(id, false, true));
			String name = atts.getValue("name");
			group.setName(ReadXMLUtil.decodeParam(name, false, true));
		} else if ("item".equalsIgnoreCase(localName)) {
			item = new TagItem();
			String value = atts.getValue("value");
			item.setValue(ReadXMLUtil.decodeParam(value, false, true));
			String selected = atts.getValue("selected");
			item.setSelected(ReadXMLUtil.decodeParam(selected, false, true));
			String id = atts.getValue("id");
			item.setId(ReadXMLUtil.decodeParam(id, false, true));
			String type = atts.getValue("type");
			item.setType(ReadXMLUtil.decodeParam(type, false, true));
			String name = atts.getValue("name");
			// The name attribute is stored without decodeParam, unlike the other attributes here,
			// and a nested name element later overrides it.
			item.setName(name);
		} else if (TAG_NODE.equalsIgnoreCase(localName)) {
			tag = new FormTag();
			String type = atts.getValue("type");
			tag.setType(ReadXMLUtil.decodeParam(type, false, true));
			String id = atts.getValue("id");
			tag.setId(ReadXMLUtil.decodeParam(id, false, true));
			String markUrl = atts.getValue("onchange");
			// The onchange and add attributes are stored as given, without decodeParam.
			tag.setMarkUrl(markUrl);
			String add = atts.getValue("add");
			tag.setAdd(add);
			String title = atts.getValue("title");
			tag.setTitle(ReadXMLUtil.decodeParam(title, false, true));
			String value = atts.getValue("value");
			tag.setValue(ReadXMLUtil.decodeParam(value, false, true));
			String width = atts.getValue("width");
			tag.setWidth(ReadXMLUtil.decodeParam(width, false, true));
			String height = atts.getValue("height");
			tag.setHeight(ReadXMLUtil.decodeParam(height, false, true));
			String alert = atts.getValue("alert");
			tag.setAlert(ReadXMLUtil.decodeParam(alert, false, true));
			String order = atts.getValue("order");
			tag.setOrder(ReadXMLUtil.decodeParam(order, false, true));
			String inputValidator = atts.getValue("inputValidator");
			tag.setInputValidator(ReadXMLUtil.decodeParam(inputValidator,
					false, true));
			String compareValidator = atts.getValue("compareValidator");
			tag.setCompareValidator(ReadXMLUtil.decodeParam(compareValidator,
					false, true));
			String form = atts.getValue("form");
			tag.setForm(ReadXMLUtil.decodeParam(form, false, true));
			String parames = atts.getValue("parames");
			tag.setParames(ReadXMLUtil.decodeParam(parames, false, true));
			String formParames = atts.getValue("formparames");
			tag.setFormParames(ReadXMLUtil.decodeParam(formParames, false, true));
			String style = atts.getValue("style");
			tag.setStyle(ReadXMLUtil.decodeParam(style, false, true));
			String tagType = atts.getValue("tagType");
			tag.setTagType(ReadXMLUtil.decodeParam(tagType, false, true));
			String url = atts.getValue("url");
			tag.setUrl(ReadXMLUtil.decodeParam(url, false, true));
			String okUrl = atts.getValue("okUrl");
			tag.setOkUrl(ReadXMLUtil.decodeParam(okUrl, false, true));
			String cancelUrl = atts.getValue("cancelUrl");
			tag.setCancelUrl(ReadXMLUtil.decodeParam(cancelUrl, false, true));
			String border = atts.getValue("border");
			tag.setBorder(ReadXMLUtil.decodeParam(border, false, true));
			String userId = atts.getValue("userid");
			tag.setUserId(ReadXMLUtil.decodeParam(userId, false, true));

			String bigUrl = atts.getValue("bigUrl");
			tag.setBigUrl(ReadXMLUtil.decodeParam(bigUrl, false, true));
			String btnName = atts.getValue("btnName");
			tag.setBtnName(ReadXMLUtil.decodeParam(btnName, false, true));

			String lat = atts.getValue("lat");
			tag.setLat(ReadXMLUtil.decodeParam(lat, false, true));
			String lng = atts.getValue("lng");
			tag.setLng(ReadXMLUtil.decodeParam(lng, false, true));
			String info = atts.getValue("info");
			tag.setInfo(ReadXMLUtil.decodeParam(info, false, true));
			String addValue = atts.getValue("addValue");
			tag.setAddVaule(ReadXMLUtil.decodeParam(addValue, false, true));
		} else if (MENU_NODE.equalsIgnoreCase(localName)) {
			menuItem = new MenuItem();
			// Each menu starts its own hidden-parameter map, which is handed to the menu when it
			// closes.
			hiddenParams = new HashMap<String, String>();
		} else if (CMENU_NODE.equalsIgnoreCase(localName)) {
			cMenuItem = new MenuItem();
		} else if (MENU_NODE_HIDDEN.equalsIgnoreCase(localName)) {
			// menuItem is not cleared when a menu closes, so this check only skips hidden elements
			// seen before the first menu; later ones go into the most recent menu's map.
			if (menuItem != null) {
				String hiddenId = atts.getValue("id");
				String hiddenValue = atts.getValue("value");
				hiddenParams.put(ReadXMLUtil.decodeParam(hiddenId, false, true), ReadXMLUtil.decodeParam(hiddenValue, false, true));
			}
		}
	}

	/**
	 * 结束节点
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		// This is the text gathered since the last reset. The body, layout, group, tag, menu and
		// contextmenu branches leave buf as it is, while the text branches and the fallback clear
		// it.
		String str = buf.toString().trim();
		if ("body".equalsIgnoreCase(localName)) {
			if (tagFeed != null) {
				tagFeed.setLayout(baseLayout);
			}
		} else if (LAYOUT_NODE.equalsIgnoreCase(localName)) {
			// Nesting trace: body creates R, opening A at top level maps A to R, and opening B
			// inside A maps B to A and makes B current. Closing B adds it to A and makes A
			// current; closing A adds it to R and makes R current, which the check below turns
			// into null.
			FormLayout father = map.get(layout.hashCode() + "");
			if (father != null) {
				father.addItem(layout);
			} else {
				baseLayout.addItem(layout);
			}
			if (!baseLayout.equals(layout)) {
				layout = father;
			}
			// The current layout is reset to null once the outermost layout closes, so a tag that
			// follows it goes to the root layout.
			if (layout == baseLayout) {
				layout = null;
			}
		} else if (GROUP_NODE.equalsIgnoreCase(localName)) {
			// A group is attached only when it closes inside a tag; group is reset afterwards,
			// so later items go to their own tag.
			if (tag != null) {
				tag.addGroup(group);
			}
			group = null;
		} else if ("item".equalsIgnoreCase(localName)) {
			// The trimmed text becomes the item's label. The item goes to the open group if there
			// is one, otherwise to the current tag, and is dropped when neither exists.
			item.setText(str);
			buf.setLength(0);
			if (group != null) {
				if (group != null) {
					group.addItem(item);
				}
			} else {
				if (tag != null) {
					tag.addItems(item);
				}
			}
		} else if (TAG_NODE.equalsIgnoreCase(localName)) {
			// tag is not cleared here, so later groups, items, menus and context menus attach to
			// the last tag that closed.
			if (layout != null) {
				layout.addItem(tag);
			} else {
				baseLayout.addItem(tag);
			}
		} else if (MENU_NODE.equalsIgnoreCase(localName)) {
			// A tag must have been opened before the menu; the menu goes to the current tag along
			// with its hidden parameters.
			menuItem.setHiddenParams(hiddenParams);
			tag.addMenuItem(menuItem);
		} else if (CMENU_NODE.equalsIgnoreCase(localName)) {
			// Context menus also attach to the current tag.
			tag.addCMenuItem(cMenuItem);
		} else if (localName.equalsIgnoreCase("id")) {
			// Nested text elements overwrite fields of the current item, so an id element here
			// replaces the id attribute read when the item opened.
			item.setId(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("name")) {
			item.setName(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("url")) {
			item.setUrl(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("proxyUrl")) {
			item.setProxyUrl(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("summary")) {
			item.setSummary(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("date")) {
			item.setDate(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("status")) {
			item.setStatus(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("mid")) {
			// The mid through mparams elements fill the current menu item, and the cm elements
			// further down fill the current context menu item.
			menuItem.setmId(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("mtitle")) {
			menuItem.setmTitle(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("morder")) {
			menuItem.setmOrder(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("mproxyurl")) {
			menuItem.setmProxyUrl(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("mparams")) {
			menuItem.setmParams(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("cmid")) {
			cMenuItem.setmId(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("cmtitle")) {
			cMenuItem.setmTitle(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("cmorder")) {
			cMenuItem.setmOrder(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("cmproxyurl")) {
			cMenuItem.setmProxyUrl(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("cmparams")) {
			cMenuItem.setmParams(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("icon")) {
			item.setIcon(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("subname")) {
			item.setSubname(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("waititems")) {
			item.setWaititems(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("upnum")) {
			item.setUpnum(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("downnum")) {
			item.setDownnum(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("follow")) {
			item.setFollow(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("upurl")) {
			item.setUpurl(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("downurl")) {
			item.setDownurl(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("img")) {
			item.setImg(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("submit")) {
			item.setSubmit(str);
			buf.setLength(0);
		} else if (localName.equalsIgnoreCase("weburl")) {
			item.setWeburl(str);
			buf.setLength(0);
		} else {
			// Unknown elements only clear buf, so their text does not leak into the next field.
			buf.setLength(0);
		}
	}
}
