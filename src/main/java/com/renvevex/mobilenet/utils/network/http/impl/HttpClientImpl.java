/*
 * Sends one prepared HttpPost through a new DefaultHttpClient and keeps the 200 response's body
 * stream, the headers named headerName and a result code. connect must run first; getInputStream,
 * getResponseString and getHeader then read what it stored. Each Set-Cookie received is trimmed to
 * its name=value part and saved through UserMsgUtil, and MSCUtil's cookie is sent with each
 * request.
 */
package com.renvevex.mobilenet.utils.network.http.impl;

import android.content.Context;
import android.util.Log;

import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobilenet.utils.network.http.MobileConnection;
import com.renvevex.user.UserMsgUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpClientImpl implements MobileConnection {

	private static final String TAG = "HttpClientImpl";

	/**
	 * Stays RESULT_SUCCESS unless sendRequest throws (network failure) or getResponseString finds
	 * no stream (server failure).
	 */
	private int result = MobileConnection.RESULT_SUCCESS;

	private String headerName;

	private Header[] header;

	private InputStream inputStream;

	private HttpResponse response;

	private HttpPost post = null;

	private Context context;

	public HttpClientImpl(Context context, HttpPost post) {
		this.context = context;
		this.post = post;
	}

	public HttpClientImpl(Context context, HttpPost post, String headerName) {
		this.context = context;
		this.post = post;
		this.headerName = headerName;
	}

	@Override
	public void connect() throws Exception {

		// With a null context or post, only an error is logged: no exception is raised, result
		// stays RESULT_SUCCESS and the input stream remains null.
		if (this.context != null && this.post != null) {
			try {
				sendRequest();
			} catch (Exception e) {
				this.result = MobileConnection.RESULT_FAILURE_NETWORK;
				// Marks the failure before rethrowing, so getResult reflects it even after the
				// caller catches the exception.
				throw e;
			}
		} else {
			Log.e("CAPINFO_DEBUG", "HttpClientImpl error ,parameter is null !");
		}
	}

	@Override
	public int getResult() {
		return result;
	}

	@Override
	public void finalize() {
	}

	/**
	 * get InputStream
	 */
	@Override
	public InputStream getInputStream() {
		return inputStream;
	}

	@Override
	public String getResponseString(String encode) throws IOException {
		String data = null;

		// 使用InputStream获取数据
		if (this.inputStream != null) {
			// Reads the stream to its end, so it can only be consumed once; a second call gets
			// whatever is left, usually an empty string.
			data = getResponseString(encode, inputStream);
		} else {
			// 无法获取数据
			this.result = MobileConnection.RESULT_FAILURE_SERVER;
		}

		return data;
	}

	private String getResponseString(String encoding, InputStream is) throws IOException {
		String data = null;

		if (is != null) {

			int len = -1;
			// Copies the body in 512-byte chunks until read returns -1.
			byte[] temp = new byte[512];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while (true) {
				len = is.read(temp);
				if (len == -1) {
					break;
				}

				out.write(temp, 0, len);
			}

			Log.i("CAPINFO_DEBUG", "length=" + out.toByteArray().length);
			// A null or empty encoding falls back to the platform default charset.
			if (encoding != null && !"".equals(encoding)) {
				data = new String(out.toByteArray(), encoding);
			} else {
				data = new String(out.toByteArray());
			}
		}

		return data;
	}

	private void sendRequest() throws Exception {

		// 本次访问开始时间
		long start = System.currentTimeMillis();
		
		// Cleared first so a failed execute does not leave the previous response in place.
		response = null;
		
		// 创建HttpClient
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// 设置连接超时时间
		Log.e(TAG, "timeout enter");
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, MobileConnection.TIMEOUT_CONNECT);
		// 设置读数据超时时间
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, MobileConnection.TIMEOUT_READ);

		// 设置Cookie
		post.addHeader("Cookie", MSCUtil.getCookie());
		// 设置重试处理
		post.getParams().setParameter("http.method.retry-handler", new DefaultHttpMethodRetryHandler(3, false));
		// 处理响应
		response = httpclient.execute(post);

		// 检查返回信息
		int statusCode = response.getStatusLine().getStatusCode();
		
		Log.d("CAPINFO_DEBUG", "Connect url statusCode :" + statusCode);

		// Any status other than 200 throws, and connect turns that into RESULT_FAILURE_NETWORK
		// even though the server answered.
		if (statusCode != HttpStatus.SC_OK) { // 服务器错误
			Log.e("CAPINFO_DEBUG", "Connect url error!" + response.getStatusLine());
			throw new Exception("网络连接失败!" + statusCode);
		}
		//取出指定名称的header
		this.header = response.getHeaders(this.headerName);

		//获取cookie 保存本地
		Header[] cookieHeader = response.getHeaders("Set-Cookie");
		// Keeps only the part before the first semicolon of each header; for example "a=1; Path=/"
		// and "b=2; HttpOnly" are saved as "a=1;b=2;".
		if (cookieHeader != null && cookieHeader.length > 0) {
			String cookie = "";
			for (Header header : cookieHeader) {
				String mCookie = header.getValue();
				String[] temp = mCookie.split(";");
				cookie += temp[0] + ";";
			}
			UserMsgUtil.getInstance().saveSetCookie(cookie);
		}

		//获取body流
		HttpEntity httpEntity = response.getEntity();
		// The stream is handed on open; getInputStream or getResponseString read it later.
		this.inputStream = httpEntity.getContent();
		Log.d("CAPINFO_DEBUG", "Connect url success!");

		// 本次访问结束时间
		long end = System.currentTimeMillis();
		// 本次访问时间
		long during = end - start;

		Log.d("CAPINFO_TIME", this.toString() + " --  use time : " + during);
	}

	/**
	 * Holds the headers matching headerName from the last successful connect, or null before one.
	 */
	public Header[] getHeader() {
		return header;
	}
}
