/*
 * Base callback run after a response arrives; subclasses must implement doAfterWork, and finish
 * does nothing unless overridden.
 */
package com.renvevex.mobile.asyhttp.listner;

import android.content.Context;

import org.apache.http.Header;

/**
 * 网络请求收到并解析完成之后执行的操作
 * 
 */
public abstract class AfterWorkListner {

	public void finish() {
	}

	/**
	 * 当前关联的上下文
	 * 
	 * @param context
	 */
	abstract public void doAfterWork(Context context, int statusCode,
			Header[] headers, String responseString);
}
