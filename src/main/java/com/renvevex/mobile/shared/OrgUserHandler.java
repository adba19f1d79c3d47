/*
 * Builds an OrgUserFeed from a SAX stream: a tree of OrgItem nodes holding UserItem members, plus
 * menu entries, a system id, a contacts type and a database update address. startDocument seeds a
 * placeholder root org. Each orgItem start makes a new org current and records its parent in a
 * shared map, and each orgItem end attaches that org to its parent and steps back to it. Leaf
 * elements are routed at their end tag to the current org, user or menu item, and the isOrg and
 * isUser flags decide where shared names such as letter go. The placeholder root is handed to the
 * feed when body closes.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.xml.BaseFeed;
import com.renvevex.mobile.xml.BaseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XML数据SAX解析器
 * 
 */
public final class OrgUserHandler extends BaseHandler {
	private static final String USER_NODE = "userItem";
	private static final String ORG_NODE = "orgItem";
	private static final String MENU_NODE = "menu";
	private static final String DBURL_NODE = "dburl";
	/**
	 * Compared, ignoring case, with the type attribute of body; a match sets isGov.
	 */
	public static final String GOV_CONTACTS = "0";
	public static final String ENTERPRISE_CONTACTS = "1";
	private OrgUserFeed root; // 需要之取的根对象
	private OrgItem currentOrg;// 当前组织
	private MenuItem menuItem;
	private UserItem user;
	private boolean isOrg = false;
	private boolean isUser = true;
	private boolean isGov = false;
	/**
	 * Maps the decimal string of each open org's hashCode to its parent org. The end-tag lookup
	 * finds the parent only while OrgItem's hashCode is unchanged by the setters called between
	 * start and end.
	 */
	private Map<String,OrgItem> map = new HashMap<String, OrgItem>(); 

	@Override
	public BaseFeed getFeed(){
		return root;
	}
	
	@Override
	public void startDocument() throws SAXException {
		root = new OrgUserFeed();
		currentOrg = new OrgItem();
		map.put("root", currentOrg);
		// The placeholder is its own parent, so an orgItem end met while it is current finds
		// itself as father: it is neither attached to itself nor stepped away from.
		map.put(currentOrg.hashCode()+"", currentOrg);
		isOrg = true;
		isUser = false;
	}
	

	public void startElement(String namespaceURI, String localName,String qName, Attributes atts){
		if("body".equalsIgnoreCase(localName)){
			String sysId = atts.getValue("sysId");
			// sysId is decoded through ReadXMLUtil.decodeParam before storing, while type is
			// stored as read.
			root.setSysId(ReadXMLUtil.decodeParam(sysId, false, true));
			String type = atts.getValue("type");
			root.setContactsType(type);
			if(GOV_CONTACTS.equalsIgnoreCase(type)){
				isGov = true;
			}
		}
		else if(MENU_NODE.equalsIgnoreCase(localName)){
			menuItem = new MenuItem();
		}
		else if(ORG_NODE.equalsIgnoreCase(localName)){
			// The child records its parent before it becomes current. For example, B inside the
			// placeholder and A inside B store hash(B)→placeholder, then hash(A)→B.
			OrgItem father = currentOrg;
			currentOrg = new OrgItem();
			if (father != null){
				map.put(currentOrg.hashCode()+"",father);
			}
			isOrg = true;
			isUser = false;
		}
		else if(USER_NODE.equalsIgnoreCase(localName)){
			user = new UserItem();
			isOrg = false;
			isUser = true;
		}
	}
	
	public void endElement(String namespaceURI, String localName, String qName){
		// buf is the inherited character buffer. Each field branch below clears it after use so
		// the next element starts empty; container tags leave it, and trim drops the whitespace
		// between elements.
		String text = buf.toString().trim();
		if("body".equalsIgnoreCase(localName)){
			root.setOrg(currentOrg);
		}
		else if(MENU_NODE.equalsIgnoreCase(localName)){
			root.addMenuItem(menuItem);
		}
		else if(ORG_NODE.equalsIgnoreCase(localName)){
			// Letter is lowercased when the org closes, so "ZH" is stored as "zh";
			// StringUtils.lowerCase passes null through.
			currentOrg.setLetter(StringUtils.lowerCase(currentOrg.getLetter()));
			OrgItem father = map.get(currentOrg.hashCode()+"");
			// A parent equal to the current org is not linked, which covers the placeholder's
			// self-mapping.
			if (!father.equals(currentOrg)){
				currentOrg.setRootOrg(father);
				addOrgToSearch(currentOrg);
				father.addOrg(currentOrg);
			}
			// Recorded before stepping back, so the org that just closed is what gets recorded.
			root.setSearchGov(currentOrg.getOrgCode(), currentOrg.getName());
			OrgItem rootItem = map.get("root");
			if (!rootItem.equals(currentOrg)){
				currentOrg = father;
			}
			// Both flags are cleared, so a letter, description or exts that follows a closed child
			// org inside its parent is not assigned to the parent.
			isOrg = false;
			isUser = false;
		}
		else if(USER_NODE.equalsIgnoreCase(localName)){
			// Same lowercasing as for orgs, applied before the user joins the current org.
			user.setLetter(StringUtils.lowerCase(user.getLetter()));
			addUserToSearch(user);
			currentOrg.addUser(user);
			isOrg = false;
			isUser = false;
		}
		else if (localName.equalsIgnoreCase("mid")) {
			menuItem.setmId(text);
			buf.setLength(0);
		}
		else if (localName.equalsIgnoreCase("mtitle")) {
			menuItem.setmTitle(text);
			buf.setLength(0);
		}
		else if (localName.equalsIgnoreCase("morder")) {
			menuItem.setmOrder(text);
			buf.setLength(0);
		}
		else if (localName.equalsIgnoreCase("mproxyurl")) {
			menuItem.setmProxyUrl(text);
			buf.setLength(0);
		}
		else if (localName.equalsIgnoreCase("mparams")) {
			menuItem.setmParams(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("orgId")){
			currentOrg.setOrgId(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("name")){
			currentOrg.setName(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("letter")){
			// letter, description and exts are shared by orgs and users, so the flags left by the
			// last start or end tag pick the target; with both flags false the text is dropped.
			if(isOrg){
				currentOrg.setLetter(text);
			}
			else if(isUser){
				user.setLetter(text);
			}
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("orgCode")){
			currentOrg.setOrgCode(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("description")){
			if (isOrg) {
				currentOrg.setDescription(text);
			}
			else if (isUser) {
				user.setDescription(text);
			}
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("exts")){
			if(isOrg){
				currentOrg.setExts(text);
			}
			else if(isUser){
				user.setExts(text);
			}
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("id")){
			// User fields expect a userItem to have started; user still holds the last created
			// UserItem after it closes.
			user.setId(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("userName")){
			user.setUserName(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("userCode")){
			user.setUserCode(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("phone")){
			user.setPhone(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("mobile")){
			user.setMobile(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("email")){
			user.setEmail(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("attributes")){
			user.setAttributes(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("nickname")){
			user.setNickname(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("signature")){
			user.setSignature(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("address")){
			user.setAddress(text);
			buf.setLength(0);
		}
		else if(localName.equalsIgnoreCase("birthday")){
			user.setBirthday(text);
			buf.setLength(0);
		}
		else if (localName.equalsIgnoreCase(DBURL_NODE)) {
			root.setUpdateDBUrl(text);
			buf.setLength(0);
		}
	}
	

	
	private void addUserToSearch(UserItem userItem){
	}
	
	private void addOrgToSearch(OrgItem orgItem){
	}
}
