/*
 * Holds the data parsed for one organisation and user lookup: a system id, a contacts type, an org
 * item, search items kept both in order and by id, menu items, a map of search descriptions to
 * values, and an update URL. The collection getters hand out the live lists and maps, so changes
 * made by callers reach the feed.
 */
package com.renvevex.mobile.selectfolder.feed;

import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.shared.OrgItem;
import com.renvevex.mobile.shared.SearchItem;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.xml.BaseFeed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class SelectFolderOrgUserFeed extends BaseFeed implements
		Serializable {
	private static final long serialVersionUID = -6113184325345671234L;
	public static final String CONTACTSTYPE_GOV = "0";
	private String sysId;
	private String contactsType;
	private OrgItem org;
	/**
	 * The Vector starts with capacity 0 and grows on the first add.
	 */
	private List<SearchItem> search = new Vector<SearchItem>(0);
	private Map<String, SearchItem> searchMap = new HashMap<String, SearchItem>();
	private List<MenuItem> menuItem = new Vector<MenuItem>(0);
	private Map<String, String> searchGov = new HashMap<String, String>();
	
	private String updateDBUrl;

	public List<SearchItem> getSearch(boolean isFind) {
		return search;
	}

	/**
	 * Null items are ignored, and the list and map are filled together; a repeated id adds a
	 * second list entry while replacing the map entry.
	 */
	public void addSearchItem(SearchItem item) {
		if (item != null) {
			search.add(item);
			searchMap.put(item.getId(), item);
		}
	}

	public void addMenuItem(MenuItem item) {
		menuItem.add(item);
	}

	public List<MenuItem> getAllMenuItems() {
		return menuItem;
	}

	public String getSysId() {
		return sysId;
	}

	public void setSysId(String sysId) {
		// Only the system id goes through ReadXMLUtil.decodeParam; the other setters store their
		// values as given.
		this.sysId = ReadXMLUtil.decodeParam(sysId, false, true);
	}

	public OrgItem getOrg() {
		return org;
	}

	public void setOrg(OrgItem org) {
		this.org = org;
	}

	public Map<String, SearchItem> getSearchMap() {
		return searchMap;
	}

	public String getContactsType() {
		return contactsType;
	}

	public void setContactsType(String contactsType) {
		this.contactsType = contactsType;
	}

	public Map<String, String> getSearchGov() {
		return searchGov;
	}

	public void setSearchGov(String search_desc, String search) {
		searchGov.put(search_desc, search);
	}

	public String getUpdateDBUrl() {
		return updateDBUrl;
	}

	public void setUpdateDBUrl(String updateDBUrl) {
		this.updateDBUrl = updateDBUrl;
	}

}
