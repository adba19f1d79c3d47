/*
 * Holds one menu entry, serializable as a whole. Its id, title, order, proxy url and params
 * strings each pass through ReadXMLUtil.decodeParam when set. The hidden params map is kept as
 * given.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.utils.ReadXMLUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * 菜单项信息
 * 
 */
public final class MenuItem implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized menu items readable while it stays
	 * unchanged.
	 */
	private static final long serialVersionUID = -639926228946673427L;

	// 菜单项ID
    private String mId;

    // 菜单项名称
    private String mTitle;

    // 序号
    private String mOrder;

    // 路径
    private String mProxyUrl;

    // 路径参数
    private String mParams;

    @Override
	public String toString() {
        // The fields are joined with commas, and a null prints as "null". For example, id 7, title
        // Home and order 1 with no url or params give "7,Home,1,null,null".
        return (new StringBuilder(String.valueOf(mId)).append(",").append(mTitle).append(",")
                .append(mOrder).append(",").append(mProxyUrl).append(",")
                .append(mParams)).toString();
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String id) {
        mId = ReadXMLUtil.decodeParam(id, false, true);
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String title) {
        mTitle = ReadXMLUtil.decodeParam(title, false, true);
    }

    public String getmOrder() {
        return mOrder;
    }

    public void setmOrder(String order) {
        mOrder = ReadXMLUtil.decodeParam(order, false, true);
    }

    public String getmProxyUrl() {
        return mProxyUrl;
    }

    public void setmProxyUrl(String proxyUrl) {
        // Only the proxy url decodes with the first flag true; the other fields use false.
        mProxyUrl = ReadXMLUtil.decodeParam(proxyUrl, true, true);
    }

    public String getmParams() {
        return mParams;
    }

    public void setmParams(String paramsUrl) {
        mParams = ReadXMLUtil.decodeParam(paramsUrl, false, true);
    }

    private Map<String, String> hiddenParams;

    public Map<String, String> getHiddenParams() {
        return hiddenParams;
    }

    public void setHiddenParams(Map<String, String> hiddenParams) {
        // The map reference itself is stored, so later changes by the caller show through
        // getHiddenParams.
        this.hiddenParams = hiddenParams;
    }

}
