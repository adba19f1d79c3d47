/*
 * Named group of TagItem entries parsed from a feed, with id and name decoded through
 * ReadXMLUtil.decodeParam.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.xml.BaseFeed;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * 网格的Item
 */
public final class TagGroup extends BaseFeed implements Serializable{

	private static final long serialVersionUID = 7210455288422801059L;
	
	public static final String NAME = "name";
	
	private String id;
	private String name;
	private List<TagItem> itemList = new Vector<TagItem>(0);	
	
	@Override
	public String toString() {
		return "id:" + id + ",name:" + name;
	}
	/**
	 * Appends to the Vector and returns the inherited itemCount after incrementing it, e.g. 3 for
	 * the third item when it started at 0.
	 */
	public int addItem(TagItem item){
		itemList.add(item);
		itemCount++;
		return itemCount;
	}
	/**
	 * Returns the live list, so items that callers add here do not change itemCount.
	 */
	public List<TagItem> getItemList(){
		return itemList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = ReadXMLUtil.decodeParam(id, false, true);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = ReadXMLUtil.decodeParam(name, false, true);
	}
}
