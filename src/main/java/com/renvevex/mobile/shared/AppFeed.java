/*
 * Collects AppItem objects parsed from XML and turns them into the key-value maps a list view
 * consumes. addApp appends an item and increments the itemCount inherited from BaseFeed.
 * getAppsForListView sorts the stored list in place with ComparatorAppItem, so getApp and
 * getAllApps see the sorted order afterwards.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.comparator.ComparatorAppItem;
import com.renvevex.mobile.utils.SelectIcon;
import com.renvevex.mobile.xml.BaseFeed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * App 对象列表
 */
public final class AppFeed extends BaseFeed implements Serializable {

	private static final long serialVersionUID = -3090928630773258206L;

	private List<AppItem> apps;

	public AppFeed() {
		super();
		apps = new Vector<AppItem>(0);
	}

	public int addApp(AppItem app) {
		apps.add(app);
		itemCount++;
		// Returns the count after this add, so the first app added returns 1 if itemCount started
		// at 0.
		return itemCount;
	}

	/**
	 * 排序后转换为列表视图所需的数据
	 * 
	 * @return
	 */
	public List<Map<String, Object>> getAppsForListView() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Collections.sort(apps, new ComparatorAppItem());
		int size = apps.size();
		for( int i = 0; i < size ; i ++){
			AppItem appItem = apps.get(i);
			Map<String, Object> item = new HashMap<String, Object>();
			item.put(AppItem.ITEMICON, SelectIcon.getIcon(appItem.getImg()));
			item.put(AppItem.NAME, appItem.getName());

			// 待办事项数为空、非数字或不大于0时，则不显示
			String wits = appItem.getWaititems();
			// The pending count is kept only for positive digit strings: "3" is added, but "0", ""
			// and "-1" are not, because isNumeric rejects the minus sign.
			if (StringUtils.isNotEmpty(wits) && StringUtils.isNumeric(wits) && Integer.parseInt(wits) > 0) {
				item.put(AppItem.WAITS, wits);
			}

			item.put(AppItem.IMAGEURL, appItem.getImgUrl());

			item.put(AppItem.FUN_URL, appItem.getFunUrl());
			item.put(AppItem.TYPE, appItem.getType());

			item.put(AppItem.AUTHORITY, appItem.getAuthority());
			data.add(item);
		}

		return data;
	}

	/**
	 * 取app
	 * 
	 * @param location
	 * @return
	 */
	public AppItem getApp(int location) {
		return apps.get(location);
	}

	/**
	 * Returns the live list, not a copy, so changes made by callers affect this feed.
	 */
	public List<AppItem> getAllApps() {
		return apps;
	}
}
