/*
 * Callback for failed requests, receiving status code, headers, error and body.
 */
package com.renvevex.mobile.asyhttp.listner;

import org.apache.http.Header;

public abstract class FaillureListner {

	public abstract void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String responseString);
}
