/*
 * doAfterWork stores the caller's context for subclasses, then passes only non-empty bodies on to
 * doSimpleAfterWork.
 */
package com.renvevex.mobile.asyhttp.listner;

import android.content.Context;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public abstract class SimpleAfterWorkListner extends AfterWorkListner {

	protected Context context;

	@Override
	public void doAfterWork(Context mContext, int statusCode, Header[] headers,
			String responseString) {
		context = mContext;
		// A null or empty body skips the subclass hook, but the context is still replaced.
		if (StringUtils.isEmpty(responseString) == false) {
			doSimpleAfterWork(responseString);
		}
	}

	/**
	 * 处理非空的响应内容
	 * 
	 * @param responseString
	 */
	public abstract void doSimpleAfterWork(String responseString);
}
