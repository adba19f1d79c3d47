/*
 * Feed item holding an order value; setOrder stores the value only after passing it through
 * ReadXMLUtil.decodeParam.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.xml.BaseFeed;

/**
 * 默认表单Item定义
 */
public class BaseFormItem extends BaseFeed {
    private static final long serialVersionUID = -2949721376556532799L;
	/** 排序号 */
    protected String order;// 排序号
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = ReadXMLUtil.decodeParam(order, false, true);
	}
}
