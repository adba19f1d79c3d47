/*
 * Models a node of an organization tree. Each OrgItem holds its own decoded attributes plus child
 * orgs and member users in Vector lists. The addOrg and addUser methods keep orgCount and
 * userCount in step with those lists. The view helpers flatten the children into name arrays or
 * into Map rows for list display. getOrgs(true) sorts the child list in place with ComparatorOrgs,
 * which changes the order every later caller sees, since the getters return the live lists.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.comparator.ComparatorOrgs;
import com.renvevex.mobile.utils.ReadXMLUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * 组织信息
 * 
 */
public final class OrgItem implements Serializable {

    private static final long serialVersionUID = -9123472814259624321L;

    private OrgItem rootOrg;
    private String orgId; // 组织标识
    private String name; // 组织名称
    private String letter; // 组织字母索引（以字母区分）
    private String orgCode; // 组织结构标识符
    private String description; // 组织描述
    private String exts; // 备注信息
    private boolean enabled; // 是否有效
    /**
     * Changed only through setMeger.
     */
    private boolean isMeger = false;
    private String mobile; // 部门手机号

    // 非节点或父节点常用属性
    private List<OrgItem> orgs = new Vector<OrgItem>(0);
    /**
     * The users list starts empty and is filled by addUser or replaced by clearUsers.
     */
    private List<UserItem> users = new Vector<UserItem>(0);
    /**
     * userCount and orgCount change only in the addOrg and addUser methods that take UserItem or
     * OrgItem arguments.
     */
    private int userCount; // 用户数
    private int orgCount; // 组织数
    private int level;
    private String parents;
    private String personNum;

    public String getPersonNum() {
		return personNum;
	}

	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}

	public OrgItem() {
        // parents starts as an empty string rather than null.
        this.setParents("");
    }

    @Override
	public String toString() {
        // Same rule as elsewhere: names over 20 characters become 17 characters plus "...".
        return (name.length() > 20 ? StringUtils.abbreviate(name, 20) : name);
    }

    // 增加组织
    public void addOrg(OrgItem org) {
        orgs.add(org);
        orgCount++;
    }

    public void addOrg(List<OrgItem> orgList) {
        // Inserting at index size appends the new orgs after the existing ones, and orgCount grows
        // by the list's size.
        orgs.addAll(orgs.size(), orgList);
        orgCount = orgCount + orgList.size();
    }

    // 增加用户
    public void addUser(UserItem user) {
        users.add(user);
        userCount++;
    }

    public void addUser(List<UserItem> userList) {
        users.addAll(users.size(), userList);
        userCount = userCount + userList.size();
    }

    public String[] getAllOrgsForArrayView() {
        // Calling getOrgs(true) sorts orgs in place before the names are read, so the array
        // follows ComparatorOrgs order.
        List<OrgItem> itmes = getOrgs(true);
        int size = itmes.size();
        String[] data = new String[size];
        for (int i = 0; i < size; i++) {
            data[i] = itmes.get(i).getName();
        }
        return data;
    }

    public List<String> getAllUsersForArrayView() {
        // The names follow the current order of the users list.
        List<UserItem> itmes = getUsers(true);
        int size = itmes.size();
        List<String> data = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            data.add(itmes.get(i).getUserName());
        }
        return data;
    }

    public OrgItem getOrg(int location) {
        return orgs.get(location);
    }

    public UserItem getUser(int location) {
        return users.get(location);
    }

    // 获取所有用户的数据源
    public List<Map<String, Object>> getAllUsersForListView() {
        List<UserItem> itmes = getUsers(true);
        int size = itmes.size();
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
                size);
        for (int i = 0; i < size; i++) {
            // Each user becomes one row through the three-argument addUser, with isMultiple passed
            // as false.
            addUser(data, itmes.get(i), false);
        }
        return data;
    }

    // 封装用户信息
    public void addUser(List<Map<String, Object>> data, UserItem user,
            boolean isMultiple) {
        // A null list or user adds nothing. Otherwise the row carries id, userName, mobile, phone,
        // nickname and signature, plus the UserItem itself under "obj".
        if (data == null || user == null) {
            return;
        }
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("id", user.getId());
        item.put("userName", user.getUserName());
        item.put("mobile", user.getMobile());
        item.put("phone", user.getPhone());
        item.put("nickname", user.getNickname());
        item.put("signature", user.getSignature());
        item.put("obj", user);
        data.add(item);
    }
 // 封装用户信息
    public void addUser(List<Map<String, Object>> data, UserItem user,
            boolean isMultiple,boolean isOn) {
        // Builds the same row as the three-argument form; the two flags do not change it.
        if (data == null || user == null) {
            return;
        }
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("id", user.getId());
        item.put("userName", user.getUserName());
        item.put("mobile", user.getMobile());
        item.put("phone", user.getPhone());
        item.put("nickname", user.getNickname());
        item.put("signature", user.getSignature());
        item.put("obj", user);
        data.add(item);
    }
    // 封装组织信息
    public void addOrg(List<Map<String, Object>> data, OrgItem org) {
        if (data == null || org == null) {
            return;
        }
        Map<String, Object> item = new HashMap<String, Object>();
        // The org name is stored under "userName", so org rows and user rows share one display
        // key, and "obj" tells them apart by type.
        item.put("obj", org);
        item.put("userName", org.getName());
        data.add(item);
    }

    /**
     * 获取所有组织
     * 
     * 
     * @param sort
     *            是否排序
     */
    public List<OrgItem> getOrgs(boolean sort) {
        // 排序
        if (sort) {
            // Sorting reorders the shared orgs list itself, not a copy.
            Collections.sort(orgs, new ComparatorOrgs(true));
        }
        return orgs;
    }

    // 获取所有用户信息
    public List<UserItem> getUsers(boolean sort) {
        return users;
    }

    public OrgItem getRootOrg() {
        return rootOrg;
    }

    public void setRootOrg(OrgItem rootOrg) {
        this.rootOrg = rootOrg;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = ReadXMLUtil.decodeParam(orgId, false, true);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = ReadXMLUtil.decodeParam(name, false, true);
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = ReadXMLUtil.decodeParam(letter, false, true);
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = ReadXMLUtil.decodeParam(orgCode, false, true);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = ReadXMLUtil.decodeParam(description, false, true);
    }

    public String getExts() {
        return exts;
    }

    public void setExts(String exts) {
        this.exts = ReadXMLUtil.decodeParam(exts, false, true);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isMeger() {
        return isMeger;
    }

    public void setMeger(boolean isMeger) {
        this.isMeger = isMeger;
    }

    public void clearUsers() {
        // A new empty list replaces the old one, so a list obtained earlier from getUsers keeps
        // its entries.
        users = new Vector<UserItem>(0);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getParents() {
        return parents;
    }

    public void setParents(String parents) {
        this.parents = parents;
    }

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
