/*
 * Downloads a page as text off the UI thread, then passes it to a PageCallBack on the UI thread.
 * The ActivityContext and Context given to the constructor are returned with the result.
 */
package com.gartatra.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.gartatra.activity.ActivityContext;

import org.apache.commons.io.IOUtils;

public class NextPageTask extends AsyncTask<String, Integer, String> {

	private PageCallBack callBack;
	private ActivityContext cont;
	private Context context;

	public NextPageTask(ActivityContext cont, PageCallBack callBack, Context context) {
		this.cont = cont;
		this.callBack = callBack;
		this.context=context;
	}

	public interface PageCallBack {
		public void callBackResult(String source, ActivityContext cont, Context context);
	}

	protected String doInBackground(String... params) {

		String result = null;
		try {
			// Only the first parameter is used as the request address.
			result =IOUtils.toString(HttpRequest.request(params[0], context));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	protected void onPostExecute(String result) {
		this.callBack.callBackResult(result, cont, context);
		super.onPostExecute(result);
	}

}
