/*
 * Picks a downloader for a request by probing the server with a GET and reading the response
 * headers. getDownloader checks the request and the download folder first. getHeaderForFirst then
 * deletes any partial file and looks up an ETag and date stored for the URL's MD5, and getHeader
 * sends them as conditional headers. A 304 reply triggers one unconditional retry. A 200 with a
 * positive length yields a KnownSizeDownLoader; a 200 with no length, or a second 304, yields an
 * UnknownSizeDownLoader; any other status gives null. The singleton's isFirstGetHeader flag
 * carries state between these steps.
 */
package com.renvevex.mobile.downloader;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.renvevex.mobile.base.DownLoaderRoot;
import com.renvevex.mobile.base.bean.DownLoadMsg;
import com.renvevex.mobile.base.bean.HeaderMsg;
import com.renvevex.mobile.base.bean.RequestInfo;
import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.downloader.known.KnownSizeDownLoader;
import com.renvevex.mobile.downloader.known.db.FileDBHelper;
import com.renvevex.mobile.downloader.unknown.UnknownSizeDownLoader;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobile.utils.SLog;
import com.renvevex.mobilecore.utils.EncodeUtils;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilenet.utils.network.proxy.HTTPProxyUtil;
import com.dorvotia.R;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 根据服务器反馈的头信息，选择已知大小下载器还是未知大小下载器
 * 
 * 
 */
public class DownLoaderFactory implements Serializable {

	/**
	 * 系列化ID
	 */
	private static final long serialVersionUID = -7991848096405263574L;

	/**
	 * TAG
	 */
	public static final String TAG = DownLoaderFactory.class.getSimpleName();

	/**
	 * 工厂实例
	 */
	private static DownLoaderFactory INSTANCE = null;

	/**
	 * 下载对象信息
	 */
	private RequestInfo requestInfo;

	/**
	 * 第一次获取头信息
	 */
	private boolean isFirstGetHeader = true;

	/**
	 * 得到一个工厂实例
	 */
	public synchronized static DownLoaderFactory getInstance() {
		// The method is synchronized, so two threads cannot each create their own instance.
		if (INSTANCE == null)
			INSTANCE = new DownLoaderFactory();
		return INSTANCE;
	}

	/**
	 * 私有构造器 直接new出一个实例
	 */
	private DownLoaderFactory() {
	}

	/**
	 * 根据头信息选择下载器
	 * 
	 * @param rq
	 *            下载对象信息
	 * @return 下载器，无法创建时返回null
	 */
	public synchronized DownLoaderRoot getDownloader(RequestInfo rq) {
		DownloaderBase downLoader = null;
		// 判断下载对象的正确性
		if (rq == null) {
			reset();
			return null;
		}
		this.requestInfo = rq;

		// 判断保存文件夹路径
		boolean flag = checkupSavepath();
		if (!flag) {
			Log.d(TAG, "download path is error");
			reset();
			return downLoader;
		}

		// 获取头信息
		HeaderMsg hm = null;
		if (isFirstGetHeader) {
			Log.d(TAG, "obtain Header Message first");
			// A RuntimeException, such as a NumberFormatException from a non-numeric
			// Content-Length, is rethrown only after reset, so the flag does not stay false for
			// the next call.
			try {
				hm = getHeaderForFirst();
			} catch (RuntimeException e) {
				reset();
				throw e;
			}
		}
		// 状态码304：再次获取的时候ETag和If-Modified-Since都相等，所以强制执行连接
		if (hm != null && !isFirstGetHeader && hm.getStatusCode() == 304) {
			Log.d(TAG, "obtain Header Message again for status is 304");
			hm = getHeader(rq.getdUrl(), "", "");
		}
		// 判断服务器端头信息连接的正常与否
		if (hm == null) {
			Log.e(TAG, "Header Message is empty");
			return null;
		}

		// 构建下载数据对象
		DownLoadMsg dlm = new DownLoadMsg(rq, hm);

		// A 200 with Content-Length 1048576 selects the known-size downloader. A 200 with the
		// header missing is read as 0 and selects the unknown-size one.
		if (hm.getStatusCode() == 200) {
			// 工厂设计模式
			if (hm.getContentLength() > 0) {
				// 已知大小下载
				downLoader = new KnownSizeDownLoader(dlm);
				Log.d(TAG, "select downloader is GivenSizeDownLoader");
			} else {
				// 指定未知大小的下载文件大小为0
				dlm.getHm().setContentLength(0);
				// 未知大小下载
				downLoader = new UnknownSizeDownLoader(dlm);
				Log.d(TAG, "select downloader is UnknownSizeDownLoader");
			}
		} else if (!isFirstGetHeader && hm.getStatusCode() == 304) {
			// 未知大小下载
			downLoader = new UnknownSizeDownLoader(dlm);
			Log.d(TAG, "select downloader is UnknownSizeDownLoader");
		}
		reset();
		// 将下载管理的一个实例返回给调用者
		return downLoader;
	}

	/**
	 * 检测保存路径的正确性
	 */
	private boolean checkupSavepath() {
		boolean result = false;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			// The result is true whether or not makeDir succeeds. Only unmounted external storage
			// returns false, after a toast shown through the request's context.
			if (!FileUtil.havaFile(PathUtil.getInstance().getDownPath())) {
				FileUtil.makeDir(PathUtil.getInstance().getDownPath());
				result = true;
			} else {
				result = true;
			}
		} else {
			Toast.makeText(requestInfo.getdContext(), R.string.noSDCard,
					Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	/**
	 * 重置参数值
	 */
	private void reset() {
		isFirstGetHeader = true;
	}

	/**
	 * 第一次获取头信息
	 * 
	 * @return
	 */
	private HeaderMsg getHeaderForFirst() {
		HeaderMsg hm = null;

		if (StringUtils.isNotEmpty(requestInfo.getdUrl())) {
			// 删除不完整文件
			if (FileUtil.havaFile(requestInfo.getdSavePath()))
				FileUtil.delFile(requestInfo.getdSavePath());

			// 获取DB反馈的头信息
			FileDBHelper dbHelper = new FileDBHelper(requestInfo.getdContext(),
					null, null, 1);
			// The stored header pair is keyed by the MD5 of the URL. result[0] is sent as the ETag
			// and result[1] as the date; if either is empty, getHeader sends neither.
			String md5 = EncodeUtils.md5Encode(requestInfo.getdUrl());
			String[] result = dbHelper.getInfo(md5);
			// The flag is cleared before the request is sent, so getDownloader can tell that this
			// probe was conditional when it checks for 304.
			isFirstGetHeader = false;
			// 获取HTTP头信息
			hm = getHeader(requestInfo.getdUrl(), result[0], result[1]);
		} else {
			SLog.Console("下载对象不存在或下载地址为空");
			hm = null;
		}

		return hm;
	}

	/**
	 * 获取HTTP连接头信息
	 * 
	 * @param urlstr
	 *            下载地址
	 * @param eTag
	 *            异常返回头信息ETag异常重传的时候必须要传这个参数
	 * @param lastDate
	 *            异常返回头信息of-Modified-Since,异常重传的时候必须要传这个参数
	 * @return
	 */
	private HeaderMsg getHeader(String urlstr, String eTag, String lastDate) {
		HeaderMsg hm = null;
		HttpURLConnection connection = null;
		try {
			connection = HTTPProxyUtil.getInstance()
					.getProxyHttpUrlConnection(urlstr);
			connection.setConnectTimeout(5 * 1000); // 设置连接超时为5秒
			connection.setRequestMethod("GET"); // 设置请求方式为GET
			// 增加了自己的头部信息
			connection.setRequestProperty("Sid",
					MSCUtil.getSid(requestInfo.getdContext()));
			// ETag/If-Modified-Since都返回了才可以
			if (StringUtils.isNotEmpty(eTag) && StringUtils.isNotEmpty(lastDate)) {
				connection.setRequestProperty("ETag", eTag);
				connection.setRequestProperty("If-Modified-Since", lastDate);
			}
			// 获取响应码
			int statusCode = connection.getResponseCode();
			String csize = connection.getHeaderField("Content-Length");
			String ctype = connection.getHeaderField("Content-Type");
			String etag = connection.getHeaderField("ETag");
			String lastmodify = connection.getHeaderField("Last-Modified");

			// Missing headers become defaults so HeaderMsg never receives null. The "0" lets
			// createLong parse a missing length as zero.
			csize = StringUtils.isEmpty(csize) ? "0" : csize;
			ctype = StringUtils.isEmpty(ctype) ? "" : ctype;
			etag = StringUtils.isEmpty(etag) ? "" : etag;
			lastmodify = StringUtils.isEmpty(lastmodify) ? "" : lastmodify;
			hm = new HeaderMsg(statusCode, ctype, NumberUtils.createLong(csize).longValue(),
					etag, lastmodify);
		} catch (MalformedURLException e) {
			// On I/O failures the method returns null and resets the flag. The finally block
			// disconnects the connection either way.
			SLog.Console(e.getMessage());
			this.reset();
		} catch (ProtocolException e) {
			SLog.Console(e.getMessage());
			this.reset();
		} catch (IOException e) {
			e.printStackTrace();
			this.reset();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return hm;
	}

}
