package com.gartatra.customcontrol;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobilenet.utils.network.proxy.HTTPProxyUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 浏览器<br>
 * 
 */
public class BrowserView extends WebView {
	/**
	 * WebView that loads pages through its own HTTP client, so custom headers and the proxy
	 * setting apply to every page and every link followed.
	 */
	private static final String TAG = "BrowserView";
	private Context context;

	// 显示的loading
	private Dialog dialog;

	// 请求时的头文件
	private Map<String, String> headers;

	// The host of the proxied page; only it gets the caller's headers.
	private String pageHost;

	public BrowserView(Context context) {
		super(context);

		this.init(context);
	}

	private void init(Context context) {
		this.context = context;

		// 初始化
		dialog = MSCUtil.getProgressDialog(context, null, null);
		headers = new HashMap<String, String>();
		// Starts with the WebView's own User-Agent so pages fetched by hand look like those the
		// view would load itself.
		headers.put("User-Agent", getSettings().getUserAgentString());

		// 开启JavaScript支持
		getSettings().setJavaScriptEnabled(true);
		// 支持缩放
		getSettings().setSupportZoom(true);
		// 开启缩放插件
		getSettings().setBuiltInZoomControls(true);

		// 去掉滚动条白边
		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// 去掉水平滚动条
		setHorizontalScrollBarEnabled(false);
		setHorizontalScrollbarOverlay(true);

		// 初始化比例
		setInitialScale(70);

		requestFocus();
		// 设置WebViewClient，拦截跳转链接
		setWebViewClient(new WebViewClientExtend());
	}

	/* 扩展：拦截跳转链接 */
	private class WebViewClientExtend extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// The link is fetched on its own thread and loaded on the UI thread.
			fetchAndLoad(url, headers);
			// Returning true stops the WebView from loading the URL itself; the fetched HTML is
			// loaded with the link as its base URL, so relative links in it resolve against it.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			super.onPageFinished(view, url);
		}
	}

	/**
	 * 通过url请求页面内容<br>
	 * 
	 * @param url
	 *            地址
	 */
	private String requestUrl(String url, Map<String, String> extraHeaders) throws Exception {
		String content = "";
		HttpClient client = HTTPProxyUtil.getInstance().getProxyHttpClient(url);
		HttpGet request = new HttpGet(url);

		// 为请求重做添加header
		if (extraHeaders != null) {
			// Caller headers are merged into the shared map, so they are also sent with later
			// requests on the page's host; a link to another host gets only the User-Agent.
			headers.putAll(extraHeaders);
		}

		String host = Uri.parse(url).getHost();
		boolean otherHost = pageHost == null || !pageHost.equalsIgnoreCase(host);
		Set<Entry<String, String>> entrySet = headers.entrySet();
		for (Entry<String, String> entry : entrySet) {
			if (otherHost && !"User-Agent".equals(entry.getKey())) {
				continue;
			}
			// Each key appears only once on the request: setHeader replaces an existing header and
			// addHeader creates a missing one.
			if (request.containsHeader(entry.getKey())) {
				request.setHeader(entry.getKey(), entry.getValue());
			} else {
				request.addHeader(entry.getKey(), entry.getValue());
			}
		}

		// 请求
		HttpResponse response = null;
		try {
			response = client.execute(request);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			content = streamToStr(is);
		} catch (Exception e) {
			throw e;
		} finally {
			if (response != null) {
				HttpEntity entity = response.getEntity();
				// The body is consumed and the request aborted in every case, so the connection is
				// released even when reading fails.
				entity.consumeContent();
			}
			if (request != null) {
				request.abort();
			}
		}

		return content;
	}

	/**
	 * 转换流为字符串
	 * 
	 * @param is
	 *            流
	 * @return 字符串
	 */
	private String streamToStr(InputStream is) throws IOException {
		StringBuffer sb = new StringBuffer();
		// Uses the platform default charset, and every line gets a trailing "\n" whatever line
		// ending it had.
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		try {
			String line;
			while ((line = rd.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			throw e;
		}
		return sb.toString();
	}

	/**
	 * 代理url<br>
	 * 
	 * @param url
	 *            地址
	 * @param extraHeaders
	 *            header
	 */
	public void proxyUrl(String url, Map<String, String> extraHeaders) {
		if (dialog != null && !dialog.isShowing()) {
			// Shown on the UI thread, whichever thread calls this.
			post(new Runnable() {
				@Override
				public void run() {
					dialog.show();
				}
			});
		}

		pageHost = Uri.parse(url).getHost();
		fetchAndLoad(url, extraHeaders);
	}

	/**
	 * Fetches the page on its own thread and loads it on the UI thread, with its address as the
	 * base URL; on failure empty content is loaded, so the view is cleared.
	 */
	private void fetchAndLoad(final String url, final Map<String, String> extraHeaders) {
		new Thread() {
			public void run() {
				String content = "";
				try {
					content = requestUrl(url, extraHeaders);
				} catch (Exception e) {
					Log.e(TAG, "请求失败：地址【" + url + "】");
					post(new Runnable() {
						public void run() {
							Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
						}
					});
				}
				final String page = content;
				post(new Runnable() {
					public void run() {
						loadDataWithBaseURL(url, page, "text/html", "utf-8", null);
					}
				});
			}
		}.start();
	}

}
