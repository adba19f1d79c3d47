/*
 * Collects FunctionItem entries read from a feed and hands them out sorted by
 * ComparatorFunctionItem, either as the items themselves or as one map per item for a list view.
 * The sort runs in place on the stored list each time either of those getters is called, so the
 * order seen by getFun depends on whether one of them ran first.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.comparator.ComparatorFunctionItem;
import com.renvevex.mobile.utils.ReadXMLUtil;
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

public final class FunctionFeed extends BaseFeed implements Serializable {
    private static final long serialVersionUID = -6113184325438573792L;
    
    private String            title;
    private String            type;
    private List<FunctionItem> funs=new Vector<FunctionItem>(0);
    
    
    
    /**
     * Appends without sorting and bumps the inherited itemCount, returning the new count.
     */
    public int addFun(FunctionItem mFunctionItem) {
        this.funs.add(mFunctionItem);
        itemCount++;
        return itemCount;
    }

    public List<Map<String, Object>> getFunsForListView() {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        // Sorting in place reorders funs itself, not a copy, so the index of each item changes for
        // later getFun calls.
        Collections.sort(funs, new ComparatorFunctionItem());
        int size = this.funs.size();
        for(int i=0;i<size;i++){
            FunctionItem funItem = funs.get(i);
            map = new HashMap<String, Object>();
            map.put("itemIcon", SelectIcon.getIcon(funItem.getImg()));
            map.put("imageurl", funItem.getImageurl());
            map.put("name", funItem.getName());
            map.put("type", funItem.getType());
            map.put("url", funItem.getUrl());
            map.put("params", funItem.getParams());
            map.put("proxyUrl", funItem.getProxyUrl());
            map.put("subname", funItem.getSubname());
            map.put("summary", funItem.getSummary());
            map.put("date", funItem.getDate());
            map.put("username", funItem.getUsername());
            String wits = funItem.getWaititems();
            // waititems is put only when non-null and non-empty, so a reader of the map sees the
            // key absent rather than empty.
            if(StringUtils.isNotEmpty(wits)){
                map.put("waititems", wits);
            }
            items.add(map);
        }
        return items;
    }
    
    /**
     * The index refers to the list in its current order; an index out of range makes Vector.get
     * throw.
     */
    public FunctionItem getFun(int location) {
        return this.funs.get(location);
    }

    public List<FunctionItem> getAllFuns() {
        Collections.sort(funs, new ComparatorFunctionItem());
        return funs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String t) {
        // The title is decoded, while setType below stores its value as given.
        title = ReadXMLUtil.decodeParam(t, false, true);
    }

    
    public String getType() {
        return type;
    }
    
    
    public void setType(String type) {
        this.type = type;
    }
    
    
  
}
