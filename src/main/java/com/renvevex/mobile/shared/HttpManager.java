/*
 * Runs HTTP GET and POST requests asynchronously on one thread pool owned by a lazily created
 * singleton. Each execute call packs its arguments into a RunnableImpl. On a pool thread that task
 * builds the request and sends it through the client HTTPProxyUtil returns for the url. It then
 * hands the raw response to the listener's success, or reports the exception message to failure.
 * Callbacks therefore run on a pool thread, not the caller's. HttpManager never reads the response
 * body, so the listener must consume it, as HttpImageManager does when writing its file.
 */
package com.renvevex.mobile.shared;

import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilenet.utils.network.proxy.HTTPProxyUtil;

import java.net.URI;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * HTTP请求管理类：统一管理请求控制
 * 
 * 
 */
public class HttpManager {

	// 静态单例
	private static HttpManager httpManager;

	// 线程池
	private ThreadPoolExecutor threadPool;

	// 编码
	public static final String ENCODING_UTF8 = "UTF-8";
	/**
	 * These encodings apply to the POST form body or the GET query string, not to the response.
	 */
	public static final String ENCODING_GBK = "GBK";

	// 请求方式
	public static final String REQUEST_GET = "GET";
	/**
	 * run compares the type with these two constants using equals, so the match is case-sensitive.
	 */
	public static final String REQUEST_POST = "POST";

	// 调试标签
	private static final String TAG = HttpManager.class.getSimpleName();

	// 回调接口
	public interface HttpManagerListener {

		// 响应回调
		void success(HttpResponse httpResponse) throws Exception;

		// 失败
		void failure(String url, String errorMsg);

	}

	// 单例,防止外部访问
	private HttpManager() {
		// 默认线程池,5个核心线程，最多10个，3秒空闲释放，阻塞队列为3
		threadPool = new ThreadPoolExecutor(5, 10, 3, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(3), new RejectedExecutionHandler() {
					@Override
					public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
						// Rejection happens once all 10 threads are busy and the 3-slot queue is
						// full, so the 14th concurrent request fails at once. The cast holds
						// because both execute methods submit only RunnableImpl.
						RunnableImpl task = (RunnableImpl) r;
						if (task.httpManagerListener != null) {
							task.httpManagerListener.failure(task.url, "Request rejected: pool and queue are full");
						}
					}
				});
	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static HttpManager getInstance() {
		// The instance, and with it the pool, is created on the first call and then reused.
		if (httpManager == null) {
			httpManager = new HttpManager();
		}
		return httpManager;
	}

	/**
	 * 提交资源请求<br>
	 * 默认GET方式
	 * 
	 * @param url
	 *            请求地址
	 * @param httpManagerListener
	 *            HTTP响应监听
	 * 
	 */
	public void execute(String url, HttpManagerListener httpManagerListener) {
		// The encoding is null here, which is harmless because no parameters are passed to get.
		threadPool.execute(new RunnableImpl(REQUEST_GET, url, null, null, null,
				httpManagerListener));
	}

	/**
	 * 提交资源请求<br>
	 * 请求方式为空时默认GET
	 * 
	 * @param type
	 *            请求方式
	 * @param url
	 *            请求地址
	 * @param headers
	 *            HTTP头
	 * @param parameters
	 *            请求参数
	 * @param encoding
	 *            编码格式
	 * @param httpManagerListener
	 *            HTTP响应监听
	 */
	public void execute(String type, String url, List<NameValuePair> headers,
			List<NameValuePair> parameters, String encoding,
			HttpManagerListener httpManagerListener) {
		// Defaults are filled before queuing. An empty or null type becomes GET, a null url
		// becomes "", and an empty encoding becomes UTF-8.
		if (StringUtils.isEmpty(type)) {
			type = REQUEST_GET;
		}
		if (StringUtils.isEmpty(url)) {
			url = "";
		}
		if (StringUtils.isEmpty(encoding)) {
			encoding = HttpManager.ENCODING_UTF8;
		}
		threadPool.execute(new RunnableImpl(type, url, headers, parameters,
				encoding, httpManagerListener));
	}

	// 执行类
	private class RunnableImpl implements Runnable {

		/**
		 * The fields are fixed at construction and read only by run on the pool thread.
		 */
		private String type;
		private String url;
		private List<NameValuePair> headers;
		private List<NameValuePair> parameters;
		private String encoding;
		private HttpManagerListener httpManagerListener;

		public RunnableImpl(String type, String url,
				List<NameValuePair> headers, List<NameValuePair> parameters,
				String encoding, HttpManagerListener httpManagerListener) {
			this.type = type;
			this.url = url;
			this.headers = headers;
			this.parameters = parameters;
			this.encoding = encoding;
			this.httpManagerListener = httpManagerListener;
		}

		@Override
		public void run() {
			HttpResponse httpResponse = null;
			try {
				// A type matching neither constant sends nothing, and success then receives a null
				// response.
				if (REQUEST_GET.equals(type)) {
					httpResponse = get(url, headers, parameters, encoding);
				}
				if (REQUEST_POST.equals(type)) {
					httpResponse = post(url, headers, parameters, encoding);
				}
				// An exception thrown by the listener's own success, such as HttpImageManager's
				// non-200 check, is caught below. That same listener then receives failure.
				if (httpManagerListener != null) {
					httpManagerListener.success(httpResponse);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The log line records the method, url and exception message before the listener
				// is told.
				FileUtil.saveLog(TAG + "：Http请求出错，方式：" + type + "，地址：" + url + "，其它信息："
						+ e.getMessage());
				if (httpManagerListener != null) {
					httpManagerListener.failure(url, e.getMessage());
				}
			}
		}

	}

	/**
	 * POST请求
	 * 
	 * @param url
	 *            请求资源地址
	 * @param headers
	 *            请求头参数
	 * @param parameters
	 *            请求参数
	 * @param encoding
	 *            请求参数编码
	 * @return
	 */
	private HttpResponse post(String url, List<NameValuePair> headers,
			List<NameValuePair> parameters, String encoding) throws Exception {

		// 请求构建
		HttpPost httpPost = new HttpPost(url);

		// HTTP头
		if (headers != null) {
			// Headers are added in list order, and addHeader keeps repeated names as separate
			// headers.
			for (NameValuePair nameValuePair : headers) {
				httpPost.addHeader(nameValuePair.getName(), nameValuePair
						.getValue());
			}
		}

		// 请求参数
		if (parameters != null) {
			// Parameters travel form-encoded in the body. A non-null but empty list still sets an
			// empty entity.
			UrlEncodedFormEntity entityData = new UrlEncodedFormEntity(
					parameters, encoding);
			httpPost.setEntity(entityData);
		}

		// 客户端封装
		HttpClient httpClient = HTTPProxyUtil.getInstance()
				.getProxyHttpClient(url);

		// 发送请求
		return httpClient.execute(httpPost);
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 *            请求资源地址
	 * @param headers
	 *            请求头参数
	 * @param parameters
	 *            请求参数
	 * @param encoding
	 *            请求参数编码
	 * @return
	 */
	private HttpResponse get(String url, List<NameValuePair> headers,
			List<NameValuePair> parameters, String encoding) throws Exception {

		// 请求构建
		HttpGet httpGet = new HttpGet(url);

		// HTTP头
		if (headers != null) {
			// Headers are applied before the query is rewritten, and setURI leaves them in place.
			for (NameValuePair nameValuePair : headers) {
				httpGet.addHeader(nameValuePair.getName(), nameValuePair
						.getValue());
			}
		}

		// 请求参数
		if (parameters != null && !parameters.isEmpty()) {
			// They go on the url's query, encoded with the given encoding.
			httpGet.setURI(URI.create(url + (url.contains("?") ? "&" : "?")
					+ URLEncodedUtils.format(parameters, encoding)));
		}

		// 客户端封装
		HttpClient httpClient = HTTPProxyUtil.getInstance()
				.getProxyHttpClient(url);

		// 发送请求
		return httpClient.execute(httpGet);
	}

}
