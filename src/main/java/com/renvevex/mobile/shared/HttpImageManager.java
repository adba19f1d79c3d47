package com.renvevex.mobile.shared;

import android.graphics.drawable.Drawable;

import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobilecore.utils.EncodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

/**
 * HTTP请求资源管理类：统一资源管理
 * 
 * 
 */
public class HttpImageManager {

	// 缓存
	private Map<String, SoftReference<Drawable>> cacheMap = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	// 静态单例
	private static HttpImageManager httpImageManager;

	// 资源扩展名
	public static final String SUFFIX_PNG = ".png";
	public static final String SUFFIX_JPG = ".jpg";

	// 回调接口
	public interface HttpImageManagerListener {

		// 成功
		void success(File file);

		// 失败
		void failure(File file, String errorMsg);
	}

	// 调试标签
	private static final String TAG = HttpImageManager.class.getSimpleName();

	// 单例,防止外部访问
	private HttpImageManager() {

	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static HttpImageManager getInstance() {
		// Lazy creation with no lock, so two threads calling this at once can each get a separate
		// instance with its own cache.
		if (httpImageManager == null) {
			httpImageManager = new HttpImageManager();
		}
		return httpImageManager;
	}

	/**
	 * 资源缓存管理
	 * 
	 * @param url
	 *            资源地址
	 * @param headers
	 *            HTTP头
	 * @param parameters
	 *            请求参数
	 * @param suffix
	 *            扩展名
	 * @param httpImageManagerListener
	 *            响应回调
	 */
	public void execute(String url, List<NameValuePair> headers,
			List<NameValuePair> parameters, String suffix,
			HttpImageManagerListener httpImageManagerListener) {

		// 缓存名称
		String cacheName = EncodeUtils.md5Encode(url);

		// 缓存目录
		String cachePath = PathUtil.getInstance().getSystemPath();

		// 缓存文件
		File file = new File(cachePath, cacheName + suffix);

		// 目录不存在则创建目录
		if (!file.getParentFile().exists()) {
			// The mkdirs result is ignored; if the directory cannot be made, the failure shows up
			// later when the download is written.
			file.getParentFile().mkdirs();
		}

		// 读取缓存
		Drawable drawable = null;
		// The cache key is the MD5 of the url, so the same url with different headers or
		// parameters shares one cached image and file.
		SoftReference<Drawable> softReference = cacheMap.get(cacheName);
		if (softReference != null) {
			drawable = softReference.get();
		}

		// 读取文件
		if (drawable == null && file.exists()) {
			// A file left on disk from an earlier run is reused without any freshness check, so a
			// changed image at the same url is never fetched again.
			drawable = Drawable.createFromPath(file.getAbsolutePath());
		}

		// 发起请求
		if (drawable == null) {
			HttpManagerListenerImpl httpManagerListenerImpl = new HttpManagerListenerImpl(
					cacheName, file, httpImageManagerListener);
			// No encoding is passed, so HttpManager falls back to UTF-8. The listener is called
			// later on a pool thread, not on the caller's thread.
			HttpManager.getInstance().execute("GET", url, headers, parameters,
					null, httpManagerListenerImpl);
		}

		// 缓存直接回调
		else {
			cacheMap.put(cacheName, new SoftReference<Drawable>(drawable));
			// On a hit the listener runs right away on the caller's thread.
			if (httpImageManagerListener != null) {
				httpImageManagerListener.success(file);
			}
		}

	}

	// 响应监听实现类
	private class HttpManagerListenerImpl implements HttpManager.HttpManagerListener {

		private String key;
		private File file;
		private HttpImageManagerListener httpImageManagerListener;

		public HttpManagerListenerImpl(String key, File file,
				HttpImageManagerListener httpImageManagerListener) {
			this.key = key;
			this.file = file;
			this.httpImageManagerListener = httpImageManagerListener;
		}

		@Override
		public void success(HttpResponse httpResponse) throws Exception {

			// 非200响应抛出异常
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				// Any status other than 200 ends up in HttpManager's catch block, which reports it
				// through failure().
				throw new Exception("响应码"
						+ httpResponse.getStatusLine().getStatusCode());
			}

			// 写出文件
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream in = httpEntity.getContent();
			FileOutputStream out = null;
			// If the copy throws, both streams are closed and the partial file is removed.
			try {
				out = new FileOutputStream(file);
				IOUtils.copy(in, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				IOUtils.closeQuietly(out);
				file.delete();
				throw e;
			} finally {
				IOUtils.closeQuietly(in);
			}

			// 发送回调
			if (httpImageManagerListener != null) {
				// The image is decoded and cached only when a listener is present; with no
				// listener the file is written but not cached in memory.
				Drawable drawable = Drawable.createFromPath(file
						.getAbsolutePath());
				// cacheMap is a synchronized map written here from a pool thread and in execute()
				// from the caller's thread.
				cacheMap.put(key, new SoftReference<Drawable>(drawable));
				httpImageManagerListener.success(file);
			}

		}

		@Override
		public void failure(String url, String errorMsg) {
			// 执行回调
			if (httpImageManagerListener != null) {
				httpImageManagerListener.failure(file, errorMsg);
			}
		}
	}

}
