/*
 * Holds one parsed form element: a set of string attributes, most of them passed through
 * ReadXMLUtil.decodeParam as they are set, plus lists of child TagItem entries, groups and two
 * menu lists. The getAllItemsFor... methods turn the item list into a new list of string-keyed
 * maps, one map per TagItem in list order, for list views. The themed variants read the
 * sysTheme_preference setting to pick a _white or _black icon key. The mark and daily variants
 * instead read each item's icon text as a time range and reformat it on the way.
 */
package com.renvevex.mobile.shared;

import android.app.Activity;
import android.content.Context;

import com.renvevex.mobile.application.GlobalContainerApp;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.utils.SelectIcon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * Serializable with a fixed serialVersionUID, so the field set is the serialized form; TagItem,
 * TagGroup and MenuItem elements must be serializable too for a FormTag with non-empty lists to
 * serialize.
 */
public final class FormTag extends BaseFormItem implements Serializable {
    private static final long serialVersionUID = -7970894418354997225L;
    private String            tagType;
    private String            id;
    private String            width, height;
    private String            value, title, url, parames;
    private String            markUrl;
    private String            formParames;
    private String            type;
    private String            inputValidator;
    private String            compareValidator;
    private String            form;
    private String            style;
    private String            add;
    private String            okUrl;
    private String            cancelUrl;
    private String            layout;
    private String            shareschedule;
    private String            synergySchedule;
    private String            applyShareSchedule;
    private String            applySchedulePermission;
    private String            userId;
    private String            lat;
    private String            lng;
    private String            info;
    private String            bigUrl;
    private String            addVaule;
    private String            alert;
    private String            imgtype;
    private String            border;
    private String            selectuser;
    private String            btnName;
    /**
     * The lists start empty with capacity zero, so the add methods never meet null; the getters
     * below hand out these live lists, not copies, so changes made by callers show up here.
     */
    private List<TagGroup>    groups    = new Vector<TagGroup>(0);
    // 属性组中的属性
    private List<TagItem>     items     = new Vector<TagItem>(0);
    // 菜单
    private List<MenuItem>    menuItem  = new Vector<MenuItem>(0);
    /**
     * Second menu list, filled only by addCMenuItem and read only by getAllCMenuItems, kept apart
     * from menuItem.
     */
    private List<MenuItem>    cMenuItem = new Vector<MenuItem>(0);
    
    @Override
    public String toString() {
        // order comes from the base class; null fields print as "null" because
        // StringBuilder.append does so.
        StringBuilder buf = new StringBuilder();
        buf.append("type:").append(this.type).append(",order:").append(this.order).append(",id:").append(this.id)
                .append(",title:").append(this.title).append(",value:").append(this.value);
        return buf.toString();
    }
    
    /**
     * Appends the item and bumps the inherited itemCount, returning the new count; itemCount stays
     * in step with items only when items go through here rather than through the list from
     * getItems.
     */
    public int addItems(TagItem mTagItem) {
        items.add(mTagItem);
        itemCount++;
        return itemCount;
    }
    
    public void addGroup(TagGroup group) {
        groups.add(group);
    }
    
    public void addMenuItem(MenuItem menuItem) {
        this.menuItem.add(menuItem);
    }
    
    public void addCMenuItem(MenuItem cMenuItem) {
        this.cMenuItem.add(cMenuItem);
    }
    
    /**
     * The Activity's application must be a GlobalContainerApp, otherwise the cast below throws
     * ClassCastException.
     */
    public List<Map<String, Object>> getAllItemsForListView(Activity activity) {
        // This local list shadows the items field; this.items is the source and this list is the
        // result.
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        GlobalContainerApp _app = (GlobalContainerApp) activity.getApplication();
        // An absent preference gives an empty string, which falls to the _black branch; only
        // "white" in any letter case picks the _white icons.
        String themeType = _app.getApplicationPreferences().getString("sysTheme_preference", "");
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            TagItem item = this.items.get(i);
            map = new HashMap<String, Object>();
            if ("white".equalsIgnoreCase(themeType)) {
                // String concatenation turns a null icon into "null_white" or "null_black", so
                // SelectIcon.getIcon always gets a non-null key.
                map.put("itemIcon", SelectIcon.getIcon(item.getIcon() + "_white"));
            } else {
                map.put("itemIcon", SelectIcon.getIcon(item.getIcon() + "_black"));
            }
            map.put("id", item.getId());
            map.put("name", item.getName());
            map.put("summary", item.getSummary());
            map.put("url", item.getUrl());
            map.put("proxyUrl", item.getProxyUrl());
            map.put("subname", item.getSubname());
            map.put("status", item.getStatus());
            map.put("waititems", item.getWaititems());
            map.put("weburl", item.getWeburl());
            map.put("img", item.getImg());
            map.put("submit", item.getSubmit());
            map.put("upurl", item.getUpurl());
            map.put("downurl", item.getDownurl());
            map.put("upnum", item.getUpnum());
            map.put("downnum", item.getDownnum());
            map.put("follow", item.getFollow());
            // date is put raw here and replaced below by the reformatted text when parsing gives a
            // Date.
            map.put("date", item.getDate());
            map.put("type", item.getType());
            map.put("imgtype", item.getImgtype());
            
            map.put("servicelist", item.getServicelist());
            map.put("serviceView", item.getServiceView());
            Date d = null;
            if (item.getDate() != null) {
                // The pattern "yyyy-MM-dd HH:mm" is 10 + 1 + 5 = 16 characters, so text of exactly
                // that trimmed length is parsed without seconds; any other length is tried with
                // the seconds pattern. The length is measured after trim, but the untrimmed text
                // is what gets parsed.
                if (item.getDate().trim().length() == 16) {
                    d = DateFormatUtils.convertStringToDate("yyyy-MM-dd HH:mm", item.getDate());
                } else {
                    d = DateFormatUtils.convertStringToDate("yyyy-MM-dd HH:mm:ss", item.getDate());
                }
            }
            // When d is null the raw text, which may itself be null, goes into both date and
            // formatDate, so both keys are always present.
            if (d != null) {
                // add 输入时间格式转换
                if (d.getSeconds() == 0) {
                    String date = DateFormatUtils.getDateTime("yyyy-MM-dd HH:mm", d);
                    String formDate = DateFormatUtils.emailTimer(d);
                    map.put("date", date);
                    map.put("formatDate", formDate);
                } else {
                    String date = DateFormatUtils.getDateTime("yyyy-MM-dd HH:mm:ss", d);
                    String formDate = DateFormatUtils.emailTimer(d);
                    map.put("date", date);
                    map.put("formatDate", formDate);
                }
            } else {
                map.put("date", item.getDate());
                map.put("formatDate", item.getDate());
            }
            items.add(map);
        }
        return items;
    }
    
    /**
     * Unthemed variant: no itemIcon and no date parsing, but it adds address and size, which the
     * Activity variant does not; date is the raw TagItem text.
     */
    public List<Map<String, Object>> getAllItemsForListView() {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            TagItem item = this.items.get(i);
            map = new HashMap<String, Object>();
            map.put("id", item.getId());
            map.put("name", item.getName());
            map.put("summary", item.getSummary());
            map.put("url", item.getUrl());
            map.put("proxyUrl", item.getProxyUrl());
            map.put("subname", item.getSubname());
            map.put("status", item.getStatus());
            map.put("waititems", item.getWaititems());
            map.put("weburl", item.getWeburl());
            map.put("img", item.getImg());
            map.put("submit", item.getSubmit());
            map.put("upurl", item.getUpurl());
            map.put("downurl", item.getDownurl());
            map.put("upnum", item.getUpnum());
            map.put("downnum", item.getDownnum());
            map.put("follow", item.getFollow());
            map.put("date", item.getDate());
            map.put("type", item.getType());
            map.put("address", item.getAddress());
            map.put("servicelist", item.getServicelist());
            
            map.put("serviceView", item.getServiceView());
            
            map.put("imgtype", item.getImgtype());
            map.put("size", item.getSize());
            
            items.add(map);
        }
        return items;
    }
    
    /**
     * Builds maps for a list of marked entries: splits the item's date text into beginDate and
     * endDate and reads the item's icon field as a time range, not as an icon key.
     */
    public List<Map<String, Object>> getAllItemsForMarkListView(Context activity) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            TagItem item = this.items.get(i);
            map = new HashMap<String, Object>();
            map.put("name", item.getName());
            map.put("subname", item.getSubname());
            map.put("summary", item.getSummary());
            map.put("proxyUrl", item.getProxyUrl());
            map.put("url", item.getUrl());
            map.put("id", item.getId());
            map.put("date", item.getDate());
            map.put("subname", item.getSubname());
            map.put("type", item.getType());
            map.put("imgtype", item.getImgtype());
            
            map.put("date", item.getDate());
            
            // beginDate is the text before the first space; endDate is the text after the first "
            // - ", cut at its next space. For "D1 T1 - D2 T2" this gives "D1" and "D2". A null
            // date gives null for both; with no " - " in the text substringAfter returns "", so
            // endDate is empty.
            map.put("beginDate", StringUtils.substringBefore(item.getDate(), " "));
            map.put("endDate", StringUtils.substringBefore(StringUtils.substringAfter(item.getDate(), " - "), " "));
            
            // A null or empty icon puts no icon key in the map at all; whitespace-only text passes
            // this check and trims to "".
            if (StringUtils.isNotEmpty(item.getIcon())) {
                String formDate = StringUtils.trim(item.getIcon());
                // The literal "全天" is stored as is; any other text is taken as "start - end" and
                // reduced to the two times.
                if (!"全天".equalsIgnoreCase(formDate)) {
                    String startTime = StringUtils.substringBefore(formDate, " - ");
                    String endTime = StringUtils.substringAfter(formDate, " - ");
                    // Removing every space turns "yyyy-MM-dd HH:mm" into 15 characters with HH:mm
                    // at indexes 10 to 14, so "yyyy-MM-dd HH:mm - yyyy-MM-dd HH:mm" becomes "HH:mm
                    // - HH:mm". StringUtils.substring clamps out-of-range indexes instead of
                    // throwing, so a side shorter than 11 characters, or a missing " - ", yields
                    // an empty part.
                    startTime = StringUtils.substring(startTime.replaceAll(" ", "").trim(), 10, 15);
                    endTime = StringUtils.substring(endTime.replaceAll(" ", "").trim(), 10, 15);
                    formDate = startTime + " - " + endTime;
                    map.put("icon", formDate);
                    
                } else {
                    map.put("icon", formDate);
                }
            }
            
            items.add(map);
        }
        return items;
    }
    
    /**
     * Themed like the Activity list variant, but reads the theme straight from the
     * "com.renvevex.mobile_preferences" shared preferences file, so no GlobalContainerApp cast is
     * needed; these maps carry no id or date.
     */
    public List<Map<String, Object>> getAllItemsForTaskListView(Activity activity) {
        String themeType = activity.getSharedPreferences("com.renvevex.mobile_preferences", Context.MODE_PRIVATE)
                .getString("sysTheme_preference", "");
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            TagItem item = this.items.get(i);
            map = new HashMap<String, Object>();
            // Same theme rule as the Activity list variant: only "white" in any letter case gives
            // the _white icon key.
            if ("white".equalsIgnoreCase(themeType)) {
                map.put("itemIcon", SelectIcon.getIcon(item.getIcon() + "_white"));
            } else {
                map.put("itemIcon", SelectIcon.getIcon(item.getIcon() + "_black"));
            }
            map.put("name", item.getName());
            map.put("summary", item.getSummary());
            map.put("url", item.getUrl());
            map.put("proxyUrl", item.getProxyUrl());
            map.put("subname", item.getSubname());
            map.put("status", item.getStatus());
            map.put("waititems", item.getWaititems());
            map.put("weburl", item.getWeburl());
            map.put("img", item.getImg());
            map.put("submit", item.getSubmit());
            map.put("upurl", item.getUpurl());
            map.put("downurl", item.getDownurl());
            map.put("upnum", item.getUpnum());
            map.put("downnum", item.getDownnum());
            map.put("follow", item.getFollow());
            
            map.put("proxyUrl", item.getProxyUrl());
            map.put("subname", item.getSubname());
            map.put("status", item.getStatus());
            
            map.put("type", item.getType());
            map.put("imgtype", item.getImgtype());
            
            items.add(map);
        }
        return items;
    }
    
    /**
     * Same time-range handling of the icon text as getAllItemsForMarkListView, without the
     * beginDate/endDate split and without proxyUrl, but with status; any change to that parsing
     * must be made in both methods.
     */
    public List<Map<String, Object>> getAllItemsForDailyListView(Context activity) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            TagItem item = this.items.get(i);
            map = new HashMap<String, Object>();
            map.put("name", item.getName());
            map.put("subname", item.getSubname());
            map.put("summary", item.getSummary());
            map.put("url", item.getUrl());
            map.put("id", item.getId());
            map.put("date", item.getDate());
            
            map.put("status", item.getStatus());
            
            map.put("type", item.getType());
            
            map.put("imgtype", item.getImgtype());
            
            if (StringUtils.isNotEmpty(item.getIcon())) {
                String formDate = StringUtils.trim(item.getIcon());
                if (!"全天".equalsIgnoreCase(formDate)) {
                    String startTime = StringUtils.substringBefore(formDate, " - ");
                    String endTime = StringUtils.substringAfter(formDate, " - ");
                    startTime = StringUtils.substring(startTime.replaceAll(" ", "").trim(), 10, 15);
                    endTime = StringUtils.substring(endTime.replaceAll(" ", "").trim(), 10, 15);
                    formDate = startTime + " - " + endTime;
                    map.put("icon", formDate);
                    
                } else {
                    map.put("icon", formDate);
                }
            }
            
            items.add(map);
        }
        return items;
    }
    
    /**
     * @return the items
     */
    public List<TagItem> getItems() {
        return items;
    }
    
    /**
     * Returns null for a location at or past the end or for an empty list instead of throwing;
     * callers must still pass a non-negative index, since a negative one passes these checks and
     * makes Vector.get throw.
     */
    public TagItem getItem(int location) {
        if (items != null && !items.isEmpty() && items.size() > location) {
            return items.get(location);
        }
        return null;
    }
    
    public List<TagGroup> getGroups() {
        return groups;
    }
    
    public List<MenuItem> getAllMenuItems() {
        return this.menuItem;
    }
    
    public List<MenuItem> getAllCMenuItems() {
        return this.cMenuItem;
    }
    
    /**
     * @param Id
     *            the id to set
     */
    public void setId(String Id) {
        // The raw id is decoded first; only if the result is null or empty is an id made from the
        // current time in milliseconds with one digit appended.
        String id = ReadXMLUtil.decodeParam(Id, false, true);
        if (StringUtils.isEmpty(id)) {
            // 自定生成 id
            id = new Date().getTime() + "";
            // Math.random() lies in [0, 1), so random * 5 + 1 lies in [1, 6) and truncates to
            // 1..5; e.g. 0.42 gives 3.1, cast to 3, so a time of 1000 ms would give id "10003".
            int random = (int) (Math.random() * 5 + 1);
            id += random;
        }
        this.id = id;
    }
    
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }
    
    public String getType() {
        return type;
    }
    
    public void setType(String type) {
        // Like most setters here, stores the value as returned by ReadXMLUtil.decodeParam(value,
        // false, true); the getter returns it as stored.
        this.type = ReadXMLUtil.decodeParam(type, false, true);
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = ReadXMLUtil.decodeParam(title, false, true);
    }
    
    public String getValue() {
        return value;
    }
    
    public void setValue(String value) {
        this.value = ReadXMLUtil.decodeParam(value, false, true);
    }
    
    public String getInputValidator() {
        return inputValidator;
    }
    
    public void setInputValidator(String inputValidator) {
        this.inputValidator = ReadXMLUtil.decodeParam(inputValidator, false, true);
    }
    
    public String getCompareValidator() {
        return compareValidator;
    }
    
    public void setCompareValidator(String compareValidator) {
        this.compareValidator = ReadXMLUtil.decodeParam(compareValidator, false, true);
    }
    
    public String getForm() {
        return form;
    }
    
    public void setForm(String form) {
        this.form = ReadXMLUtil.decodeParam(form, false, true);
    }
    
    /**
     * @return the width
     */
    public String getWidth() {
        return width;
    }
    
    /**
     * @param width
     *            the width to set
     */
    public void setWidth(String width) {
        this.width = ReadXMLUtil.decodeParam(width, false, true);
    }
    
    /**
     * @return the height
     */
    public String getHeight() {
        return height;
    }
    
    /**
     * @param height
     *            the height to set
     */
    public void setHeight(String height) {
        this.height = ReadXMLUtil.decodeParam(height, false, true);
    }
    
    /**
     * @return the alert
     */
    public String getAlert() {
        return alert;
    }
    
    /**
     * @param alert
     *            the alert to set
     */
    public void setAlert(String alert) {
        this.alert = ReadXMLUtil.decodeParam(alert, false, true);
    }
    
    /**
     * @return the parames
     */
    public String getParames() {
        return parames;
    }
    
    /**
     * @param parames
     *            the parames to set
     */
    public void setParames(String parames) {
        this.parames = ReadXMLUtil.decodeParam(parames, false, true);
    }
    
    /**
     * @return the formParames
     */
    public String getFormParames() {
        return formParames;
    }
    
    /**
     * @param formParames
     *            the formParames to set
     */
    public void setFormParames(String formParames) {
        this.formParames = ReadXMLUtil.decodeParam(formParames, false, true);
    }
    
    /**
     * @return the tagType
     */
    public String getTagType() {
        return tagType;
    }
    
    /**
     * @param tagType
     *            the tagType to set
     */
    public void setTagType(String tagType) {
        this.tagType = ReadXMLUtil.decodeParam(tagType, false, true);
    }
    
    /**
     * @return the style
     */
    public String getStyle() {
        return style;
    }
    
    /**
     * @param style
     *            the style to set
     */
    public void setStyle(String style) {
        this.style = ReadXMLUtil.decodeParam(style, false, true);
    }
    
    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }
    
    /**
     * @param url
     *            the url to set
     */
    public void setUrl(String url) {
        this.url = ReadXMLUtil.decodeParam(url, false, true);
    }
    
    /**
     * @return the okUrl
     */
    public String getOkUrl() {
        return okUrl;
    }
    
    /**
     * @param okUrl
     *            the okUrl to set
     */
    public void setOkUrl(String okUrl) {
        this.okUrl = ReadXMLUtil.decodeParam(okUrl, false, true);
    }
    
    /**
     * @return the cancelUrl
     */
    public String getCancelUrl() {
        return cancelUrl;
    }
    
    /**
     * @param cancelUrl
     *            the cancelUrl to set
     */
    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = ReadXMLUtil.decodeParam(cancelUrl, false, true);
    }
    
    public String getLayout() {
        return layout;
    }
    
    /**
     * @param layout
     *            the layout to set
     */
    public void setLayout(String layout) {
        this.layout = ReadXMLUtil.decodeParam(layout, false, true);
    }
    
    /**
     * @return the border
     */
    public String getBorder() {
        return border;
    }
    
    /**
     * @param border
     *            the border to set
     */
    public void setBorder(String border) {
        this.border = ReadXMLUtil.decodeParam(border, false, true);
    }
    
    public String getMarkUrl() {
        return markUrl;
    }
    
    public void setMarkUrl(String markUrl) {
        this.markUrl = ReadXMLUtil.decodeParam(markUrl, false, true);
    }
    
    public String getAdd() {
        return add;
    }
    
    public void setAdd(String add) {
        this.add = ReadXMLUtil.decodeParam(add, false, true);
    }
    
    /**
     * 添加人员
     * 
     * @return
     */
    public String getSelectuser() {
        return selectuser;
    }
    
    public void setSelectuser(String selectuser) {
        this.selectuser = ReadXMLUtil.decodeParam(selectuser, false, true);
    }
    
    /**
     * shareschedule 共享计划权限
     * 
     * @return
     */
    public String getShareschedule() {
        return shareschedule;
    }
    
    public void setShareschedule(String shareschedule) {
        this.shareschedule = ReadXMLUtil.decodeParam(shareschedule, false, true);
    }
    
    /**
     * 会议协同权限
     * 
     * @return
     */
    public String getSynergySchedule() {
        return synergySchedule;
    }
    
    public void setSynergySchedule(String synergySchedule) {
        this.synergySchedule = ReadXMLUtil.decodeParam(synergySchedule, false, true);
    }
    
    /**
     * 申请共享计划权限
     * 
     * @return
     */
    public String getApplyShareSchedule() {
        return applyShareSchedule;
    }
    
    public void setApplyShareSchedule(String applyShareSchedule) {
        this.applyShareSchedule = ReadXMLUtil.decodeParam(applyShareSchedule, false, true);
    }
    
    /**
     * 应用日程权限
     * 
     * @return
     */
    public String getApplySchedulePermission() {
        return applySchedulePermission;
    }
    
    public void setApplySchedulePermission(String applyShareSchedulePermission) {
        this.applySchedulePermission = ReadXMLUtil.decodeParam(applyShareSchedulePermission, false, true);
    }
    
    public String getUserId() {
        return userId;
    }
    
    /**
     * userId, bigUrl, btnName, lat, lng, info and addVaule are stored exactly as given, with no
     * decodeParam, unlike the other string setters in this class.
     */
    public void setUserId(String userid) {
        this.userId = userid;
    }
    
    public String getBigUrl() {
        return bigUrl;
    }
    
    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }
    
    public String getBtnName() {
        return this.btnName;
    }
    
    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }
    
    public String getLat() {
        return lat;
    }
    
    public void setLat(String lat) {
        this.lat = lat;
    }
    
    public String getLng() {
        return lng;
    }
    
    public void setLng(String lng) {
        this.lng = lng;
    }
    
    public String getInfo() {
        return info;
    }
    
    public void setInfo(String info) {
        this.info = info;
    }
    
    public String getAddVaule() {
        return addVaule;
    }
    
    public void setAddVaule(String addVaule) {
        this.addVaule = addVaule;
    }
    
    /**
     * @return the imgtype
     */
    public String getImgtype() {
        return imgtype;
    }
    
    /**
     * @param imgtype
     *            the imgtype to set
     */
    public void setImgtype(String imgtype) {
        // imgtype is decoded like the XML-sourced attributes above, unlike the plain setters just
        // before it.
        this.imgtype = ReadXMLUtil.decodeParam(imgtype, false, true);
    }
    
}
