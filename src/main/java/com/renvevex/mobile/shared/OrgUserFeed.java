/*
 * Carries one contacts result on top of BaseFeed: the current OrgItem, menu items, cached search
 * results and search conditions. Search results live in two collections, a list for ordered
 * display and a map from id to item. addSearchItem is the path that keeps the two in step.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.comparator.ComparatorSearchUsers;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.xml.BaseFeed;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 通讯录信息
 * 
 */
public final class OrgUserFeed extends BaseFeed implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized feeds readable while it stays
	 * unchanged.
	 */
	private static final long serialVersionUID = -6113184325345671234L;

	// 运行时相关
    private String sysId;

    // 运行时相关：当前组织信息
    private OrgItem org;

    // 菜单项信息
    private List<MenuItem> menuItem = new Vector<MenuItem>(0);

    // 搜索用户信息缓存
    private List<SearchItem> search = new Vector<SearchItem>(0);

    // 搜索用户信息缓存ID和该对象的映射
    private Map<String, SearchItem> searchMap = new HashMap<String, SearchItem>();

    // 联系人类型
    private String contactsType;
    public final static String CONTACTSTYPE_GOV = "0";

    // 联系人搜索条件
    private Map<String, String> searchGov = new HashMap<String, String>();

    // 更新数据库地址
    private String updateDBUrl;

    /**
     * 获取搜索用户集合
     * 
     * @param sort
     *            是否排序
     * @return
     */
    public List<SearchItem> getSearch(boolean sort) {
        // 排序
        if (sort) {
            // The cached list is sorted in place, so later calls see the sorted order even with
            // sort false.
            Collections.sort(search, new ComparatorSearchUsers(true));
        }
        return search;
    }// OrgUserFeed#getSearch()

    // 增加一个选项
    public void addSearchItem(SearchItem object) {
        // A null item is ignored. With a duplicate id the list keeps both items while the map
        // keeps only the later one.
        if (object != null) {
            search.add(object);
            searchMap.put(object.getId(), object);
        }
    }// OrgUserFeed#addSearchItem()

    public void addMenuItem(MenuItem object) {
        // Menu items are appended in arrival order with no null or duplicate check.
        menuItem.add(object);
    }// OrgUserFeed#addMenuItem()

    public List<MenuItem> getAllMenuItems() {
        return menuItem;
    }// OrgUserFeed#getAllMenuItems()

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        // sysId is decoded with the same flags as most text fields.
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

    public void setSearchGov(String key, String search_gov) {
        // Each condition is keyed, and putting an existing key replaces its earlier value.
        searchGov.put(key, search_gov);
    }

    public String getUpdateDBUrl() {
        return updateDBUrl;
    }

    public void setUpdateDBUrl(String updateDBUrl) {
        this.updateDBUrl = updateDBUrl;
    }// OrgUserFeed#setUpdateDBUrl()

}
