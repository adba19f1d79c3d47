/*
 * SAX handler that turns an organisation and contacts XML document into a SelectFolderOrgUserFeed.
 * startDocument must run first: it creates the feed and a synthetic top org, and the other
 * callbacks write into both. Nested orgItem elements form a tree: currentOrg is the innermost open
 * org, and map records each org's parent so that closing an org steps back up. Each org and each
 * user is also added to the feed's search items. Text of leaf elements is read from the inherited
 * buf and goes to the current menu, org or user, with the isOrg and isUser flags choosing between
 * org and user for letter, description and exts.
 */
package com.renvevex.mobile.selectfolder.handler;

import com.renvevex.mobile.selectfolder.feed.SelectFolderOrgUserFeed;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.shared.OrgItem;
import com.renvevex.mobile.shared.SearchItem;
import com.renvevex.mobile.shared.UserItem;
import com.renvevex.mobile.utils.PinyinConv;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.xml.BaseFeed;
import com.renvevex.mobile.xml.BaseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * @Description 解析 SelectUserXMLParser帮助将解析到的属性存放在这个对象中
 */
public final class SelectFolderOrgUserHandler extends BaseHandler {

	/**
	 * MENU节点
	 */
	private static final String MENU_NODE = "menu";
	
	/**
	 * ORGITEM节点
	 */
	private static final String ORG_NODE = "orgItem";

	/**
	 * USERITEM节点
	 */
	private static final String USER_NODE = "userItem";
	
	/**
	 * Text of this element becomes the feed's update database URL.
	 */
	private static final String DBURL_NODE = "dburl";
	
	/** 政府的人员信息 */
	public final static String GOV_CONTACTS = "0";

	/** 企业的通讯录信息 */
	public final static String ENTERPRISE_CONTACTS = "1";

	
	/**
	 * isOrg and isUser pick the target of the letter, description and exts leaf elements; both are
	 * false after any orgItem or userItem closes, so those leaves are then dropped until the next
	 * item opens.
	 */
	private boolean isOrg = false;

	private boolean isUser = true;

	/**
	 * Set only when the body type attribute equals GOV_CONTACTS; nothing in this class reads it.
	 */
	private boolean isGov = false;

	/**
	 * Recreated in startDocument, so each parse yields a new feed that getFeed returns.
	 */
	private SelectFolderOrgUserFeed root;

	/**
	 * 机构节点信息
	 */
	private OrgItem currentOrg;

	/**
	 * 用户信息
	 */
	private UserItem user;

	/**
	 * 机构的关联信息
	 */
	private Map<String, OrgItem> map = new HashMap<String, OrgItem>();
	
	/**
	 * 菜单信息
	 */
	private MenuItem menuItem;
	

	/** 获取相应的body节点内容 */
	public BaseFeed getFeed() {
		return root;
	}

	/** 开始解析xml数据 */
	public void startDocument() throws SAXException {
		// The synthetic top org is stored under "root" and under its own hash key, pointing to
		// itself, so endElement can tell it apart from real orgs.
		root = new SelectFolderOrgUserFeed();
		currentOrg = new OrgItem();
		map.put("root", currentOrg);
		map.put(currentOrg.hashCode() + "", currentOrg);
		isOrg = true;
		isUser = false;
	}

	/** 解析的字符串的节点 */
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {
		if ("body".equalsIgnoreCase(localName)) {
			// body节点下面的sysId属性
			String sysId = atts.getValue("sysId");
			// The decode flags are passed as given to ReadXMLUtil.decodeParam.
			root.setSysId(ReadXMLUtil.decodeParam(sysId, false, true));
			// body节点下面的type属性
			String type = atts.getValue("type");
			root.setContactsType(type);

			if (GOV_CONTACTS.equalsIgnoreCase(type)) {
				isGov = true;
			}
		}else if (MENU_NODE.equalsIgnoreCase(localName)) {
			menuItem = new MenuItem();
		}
		else if (ORG_NODE.equalsIgnoreCase(localName)) {
			// The new org's hash key maps to the enclosing org, which lets endElement return to it
			// once this org closes.
			OrgItem father = currentOrg;
			currentOrg = new OrgItem();
			if (father != null) {
				map.put(currentOrg.hashCode() + "", father);
			}
			isOrg = true;
			isUser = false;
		}  else if (USER_NODE.equalsIgnoreCase(localName)) {
			user = new UserItem();
			isOrg = false;
			isUser = true;
		}
	}

	/** 解析数据完毕后修改流的状态 */
	public void endElement(String namespaceURI, String localName, String qName) {
		// Only the leaf branches clear buf, so the next leaf starts collecting text from empty.
		String value = buf.toString().trim();
		if ("body".equalsIgnoreCase(localName)) {
			// Each closed orgItem steps currentOrg back to its parent, so with balanced XML this
			// is the synthetic top org holding the top-level orgs.
			root.setOrg(currentOrg);
		} else if (MENU_NODE.equalsIgnoreCase(localName)) {
			root.addMenuItem(menuItem);
		} else if (ORG_NODE.equalsIgnoreCase(localName)) {
			// Trace for body > orgItem A > orgItem B: closing B links B under A and makes A
			// current; closing A links A under the top org and makes the top org current.
			currentOrg.setLetter(StringUtils.lowerCase(currentOrg.getLetter()));
			OrgItem father = map.get(currentOrg.hashCode() + "");
			if (!father.equals(currentOrg)) {
				// Only orgs whose recorded parent is not themselves are linked and made
				// searchable, which excludes the synthetic top org registered as its own parent.
				currentOrg.setRootOrg(father);

				// 将父结点的信息添加到搜索map中
				addOrgToSearch(currentOrg);

				// 设置子机构的父节点的信息
				father.addOrg(currentOrg);
			}

			// 将当前结点的信息放到SearchMap中，以后进行特殊处理
			root.setSearchGov(currentOrg.getOrgCode(),
					currentOrg.getName());

			OrgItem rootItem = map.get("root");
			// currentOrg never moves above the synthetic top org.
			if (!rootItem.equals(currentOrg)) {
				currentOrg = father;
			}

			isOrg = false;
			isUser = false;
		} else if (USER_NODE.equalsIgnoreCase(localName)) {
			// The letter is lower-cased before the search item copies it, and the user joins the
			// innermost open org.
			user.setLetter(StringUtils.lowerCase(user.getLetter()));
			addUserToSearch(user);
			currentOrg.addUser(user);
			isOrg = false;
			isUser = false;

		} 
		else if (localName.equalsIgnoreCase("mid")) {
			// Menu leaves write into the most recently opened menu element's item.
			menuItem.setmId(value);
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("mtitle")) {
			menuItem.setmTitle(value);
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("morder")) {
			menuItem.setmOrder(value);
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("mproxyurl")) {
			menuItem.setmProxyUrl(value);
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("mparams")) {
			menuItem.setmParams(value);
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("orgId")) {
			// orgId, name and orgCode always go to currentOrg, whatever the isOrg and isUser flags
			// say.
			currentOrg.setOrgId(value);
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("name")) {
			currentOrg.setName(value);
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("letter")) {
			if (isOrg) {
				currentOrg.setLetter(value);
			} else if (isUser) {
				user.setLetter(value);
			}
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("orgCode")) {
			currentOrg.setOrgCode(value);
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("description")) {
			if (isOrg) {
				currentOrg.setDescription(value);
			} else if (isUser) {
				user.setDescription(value);
			}
			buf.setLength(0);
		}
		else if (localName.equalsIgnoreCase("exts")) {
			if (isOrg) {
				currentOrg.setExts(value);
			} else if (isUser) {
				user.setExts(value);
			}
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("id")) {
			// User leaves write into the user created by the last opened userItem.
			user.setId(value);
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("userName")) {
			user.setUserName(value);
			buf.setLength(0);
		}
		else if (localName.equalsIgnoreCase("userCode")) {
			user.setUserCode(value);
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("phone")) {
			user.setPhone(value);
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("mobile")) {
			user.setMobile(value);
			buf.setLength(0);
		} 
		else if (localName.equalsIgnoreCase("email")) {
			user.setEmail(value);
			buf.setLength(0);
		}
		else if (localName.equalsIgnoreCase("attributes")) {
			user.setAttributes(value);
			buf.setLength(0);
		}
		else if (localName.equalsIgnoreCase("nickname")) {
			user.setNickname(value);
			buf.setLength(0);
		}
		else if (localName.equalsIgnoreCase("signature")) {
			user.setSignature(value);
			buf.setLength(0);
		}
		else if (localName.equalsIgnoreCase("address")) {
			user.setAddress(value);
			buf.setLength(0);
		}

		else if (localName.equalsIgnoreCase("birthday")) {
			user.setBirthday(value);
			buf.setLength(0);
		}
		else if (localName.equalsIgnoreCase(DBURL_NODE)) {
			root.setUpdateDBUrl(value);
			buf.setLength(0);
		}
		
	}

	/**
	 * 向搜索item中添加机构节点的信息
	 * 
	 * @param orgItem
	 */
	private void addOrgToSearch(OrgItem orgItem) {
		// Org search items use the org code as id, the type "org" and the exts value as the search
		// map.
		if (orgItem != null) {
			SearchItem si = new SearchItem();
			si.setId(orgItem.getOrgCode());
			si.setName(orgItem.getName());
			si.setLetter(orgItem.getLetter());
			si.setType("org");
			si.setObj(orgItem);
			si.setSearchMap(orgItem.getExts());
			root.addSearchItem(si);
		}
	}

	/**
	 * 向搜索item中添加用户的信息
	 * 
	 * @param userItem
	 */
	private void addUserToSearch(UserItem userItem) {
		// The guard checks currentOrg, not userItem; user items also get the full and initial
		// pinyin of the user name for search.
		if (currentOrg != null) {
			SearchItem si = new SearchItem();
			si.setId(userItem.getId());
			si.setName(userItem.getUserName());
			si.setLetter(userItem.getLetter());
			si.setType("user");
			si.setObj(userItem);
			si.setSearchMap(userItem.getExts());
			
			si.setAllpinyin(PinyinConv.getAllPinYin(userItem.getUserName()));
			si.setPinyinheader(PinyinConv.getHeaderPinYin(userItem.getUserName()));
			
			root.addSearchItem(si);
		}
	}

}
