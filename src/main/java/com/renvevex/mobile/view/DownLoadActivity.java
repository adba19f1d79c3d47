/*
 * Shows a circular progress view while a file downloads on a background thread, then hands the
 * saved file to a viewer and closes the screen. launch packs the URL, name, cookie and save path
 * into a nested bundle, and main reads them back into the fields. init builds a handler whose
 * message 0 checks those fields, picks a save path under the download directory when none was
 * given, and starts a worker thread with its own Looper. The downloader's listener sends progress
 * to the UI thread and quits that Looper on finish or fail, and onDestroy resets the downloader
 * and quits the Looper too. isOpenByWeb is a separate static check of a remote file's status and
 * size.
 */
package com.renvevex.mobile.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.renvevex.mobile.base.DownLoaderRoot;
import com.renvevex.mobile.base.UpdateListener;
import com.renvevex.mobile.base.bean.RequestInfo;
import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.downloader.DownLoaderFactory;
import com.renvevex.mobile.encrypt.EncryptUitl;
import com.renvevex.mobile.exception.WEBException;
import com.renvevex.mobile.shared.BaseActivity;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobile.view.model.CircleProgress;
import com.renvevex.mobilecore.utils.ActivityManager;
import com.renvevex.mobilecore.utils.EncodeUtils;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilecore.utils.StringUtil;
import com.renvevex.mobilenet.utils.network.proxy.HTTPProxyUtil;
import com.dorvotia.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import org.apache.commons.lang.StringUtils;

public class DownLoadActivity extends BaseActivity {

	public static final String TAG = DownLoadActivity.class.getSimpleName();
	private DownLoaderRoot downLoader;
	/**
	 * Written by the worker thread and read by onDestroy on the main thread, hence volatile; it
	 * stays null until the worker has prepared its Looper.
	 */
	private volatile Looper workerLooper;

	private CircleProgress cProgress = null;

	private String dUrl;
	private String dCookie;
	private String dSavePath;
	private String dName;

	@Override
	protected void init() throws Exception {

		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.down_progressbar);
		cProgress = (CircleProgress) findViewById(R.id.roundBar);

		Log.d(TAG, "init is access");
		// Only message 0 does any work, so nothing downloads until 0 reaches this handler, and the
		// fields filled by main must already be set by then.
		handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				Log.d(TAG, "mHandler handle message is" + msg.what);
				switch (msg.what) {
				case 0:

					if (StringUtils.isEmpty(dUrl) && !StringUtil.isUrl(dUrl)) {
						Toast.makeText(DownLoadActivity.this, "Url path is empty", Toast.LENGTH_SHORT).show();
						ActivityManager.getInstance().popActivity(DownLoadActivity.this);
						break;

					}
					if (StringUtils.isEmpty(dName)) {
						ActivityManager.getInstance().popActivity(DownLoadActivity.this);
						Toast.makeText(DownLoadActivity.this, "file name is empty", Toast.LENGTH_SHORT).show();

						break;
					}

					EncodeUtils.md5Encode(dUrl);

					// 获取 文件类型
					final String fileType = StringUtils.substringAfterLast(dName, ".");
					final String fileName1 = dName;

					// With no save path from the caller, the file goes into the shared download
					// directory, which is created first if it is missing.
					if (StringUtils.isEmpty(dSavePath)) {
						if (!FileUtil.havaFile(PathUtil.getInstance().getDownPath())) {
							File tempDir = new File(PathUtil.getInstance().getDownPath()); // 准备好下载目录
							if (!tempDir.exists()) {
								tempDir.mkdirs();
							}
						}

						// Canonical paths resolve '..' and links, so a name such as '../x.apk'
						// would land outside the download directory and is refused before any
						// network work starts.
						if (!isInsideDir(new File(PathUtil.getInstance().getDownPath()), new File(PathUtil.getInstance().getDownPath(), fileName1))) {
							ActivityManager.getInstance().popActivity(DownLoadActivity.this);
							Toast.makeText(DownLoadActivity.this, "file name is invalid", Toast.LENGTH_SHORT).show();

							break;
						}

						// dSavePath is set here on the main thread before the worker starts, so
						// the RequestInfo and openFile both use this chosen path.
						dSavePath = PathUtil.getInstance().getDownPath() + File.separator + fileName1;
					}

					new Thread() {

						public void run() {

							// The worker needs its own Looper so it can stay in Looper.loop until
							// finish or fail calls quit; until then the thread does not end.
							Looper.prepare();
							final Looper looper = Looper.myLooper();
							workerLooper = looper;
							RequestInfo requestInfo = new RequestInfo(DownLoadActivity.this, dUrl, dName, fileType, fileName1, dSavePath, dCookie);

							downLoader = DownLoaderFactory.getInstance().getDownloader(requestInfo);
							// A null downloader closes the screen without entering the loop, so
							// the thread just returns.
							if (downLoader == null) {

								DownLoadActivity.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(DownLoadActivity.this, "网络不给力，请稍后下载", Toast.LENGTH_SHORT).show();
									}
								});

								ActivityManager.getInstance().popActivity(DownLoadActivity.this);

							}
							// 下载更新监听
							else {
								downLoader.setUpdateListener(new UpdateListener() {

									// Frame counter for the indeterminate animation; it belongs to
									// this listener and is only changed inside the UI-thread
									// runnable.
									int i = 0;

									public void update(final String info, final long current, final long total) {
										DownLoadActivity.this.runOnUiThread(new Runnable() {

											@Override
											public void run() {

												// With a known total the bar shows real progress,
												// e.g. current 512 of total 2048 fills a quarter.
												if (total > 0) {
													// 已知大小
													cProgress.setUnKnownSize(false);
													cProgress.setMainProgress((int) current);
													cProgress.setmMaxProgress((int) total);

												} else {
													// 未知大小
													if (++i == 1000) {
														i = 0;
													}
													cProgress.setUnKnownSize(true);
													cProgress.setMainProgress(i);

													cProgress.setmMaxProgress(1000);
												}
											}
										});
									}

									@Override
									public void finish(String info) {
										// openFile runs before quit, so the worker's loop is still
										// alive while the file is handed to a viewer.
										openFile();
										looper.quit();
									}

									@Override
									public void fail(String info) {
										DownLoadActivity.this.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												Toast.makeText(DownLoadActivity.this, "网络不给力，请稍后下载", Toast.LENGTH_SHORT).show();
											}
										});
										ActivityManager.getInstance().popActivity(DownLoadActivity.this);
										looper.quit();
									}

								});

								downLoader.start();
								Looper.loop();// 消息处理循环

							}
						}
					}.start();

					break;
				default:
					break;
				}
			}
		};

	}

	@Override
	protected void main() throws Exception, WEBException {
		if (this.getIntent() != null) {
			Bundle bun = this.getIntent().getBundleExtra("capinfo.intent.extra.data");
			if (bun != null) {
				dUrl = bun.getString("capinfo.intent.extra.URL");
				dCookie = bun.getString("capinfo.intent.extra.COOKIE");
				dSavePath = bun.getString("capinfo.intent.extra.ADDRESS");
				dName = bun.getString("capinfo.intent.extra.NAME");
			}
		}
	}

	/**
	 * Appending the separator stops a sibling such as /down2/a from matching the base /down; any
	 * IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	// 打开文件
	private void openFile() {

		try {

			EncryptUitl.getInstance(getApplicationContext());
			// The save path is encrypted and then decrypted again; when both give non-blank text,
			// the file at dSavePath is deleted and the decrypted path is opened, otherwise
			// dSavePath itself is opened.
			String enctyptPath = EncryptUitl.encrypt(dSavePath).trim();
			if (StringUtils.isNotBlank(enctyptPath)) {

				EncryptUitl.getInstance(getApplicationContext());
				String dePath = EncryptUitl.decrypt(enctyptPath);

				if (StringUtils.isNotBlank(dePath)) {
					FileUtil.delFile(dSavePath.trim());
					FileUtil.openFile(this, new File(dePath));

				}

			} else {


				FileUtil.openFile(this, new File(dSavePath.trim()));
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "open file is false", Toast.LENGTH_SHORT).show();

		}
		// The screen is popped whether opening the file worked or threw.
		ActivityManager.getInstance().popActivity(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops an active download and ends the worker loop so the thread does not keep running
		// after the screen is gone.
		if (downLoader != null) {
			downLoader.reset();
		}
		if (workerLooper != null) {
			workerLooper.quit();
		}
	}

	/*************************************** 对外方法 **********************************************************/

	public static void launch(Context c, String dUrl, String dname, String dCookie, String dAdress) {
		// These keys must match the ones read in main; all four strings travel inside one bundle
		// stored under the data key.
		Intent intent = new Intent(c, DownLoadActivity.class);
		Bundle data = new Bundle();
		data.putString("capinfo.intent.extra.URL", dUrl);
		data.putString("capinfo.intent.extra.NAME", dname);
		data.putString("capinfo.intent.extra.COOKIE", dCookie);
		data.putString("capinfo.intent.extra.ADDRESS", dAdress);
		intent.putExtra("capinfo.intent.extra.data", data);

		c.startActivity(intent);

	}

	/**
	 * 检查服务器上的文件是否需要下载（文件是否有变化）
	 * 
	 * @param context
	 * @param urlstr
	 *            连接地址
	 * @return String 文件大小，或 "error" 加状态码
	 */
	public static String isOpenByWeb(Context context, String urlstr, String etag, String lastDate) {
		HttpURLConnection connection = null;
		String contentType;
		int statusCode = 0;
		int fileSize = 0;
		try {

			connection = HTTPProxyUtil.getInstance().getProxyHttpUrlConnection(urlstr);
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Sid", MSCUtil.getSid(context));
			// Both validators are sent only when etag and lastDate are both non-empty; with only
			// one given, neither header is set.
			if (StringUtils.isNotEmpty(etag) && StringUtils.isNotEmpty(lastDate)) {
				connection.setRequestProperty("ETag", etag);
				connection.setRequestProperty("If-Modified-Since", lastDate);
				Log.e("", "etag=" + etag);
				Log.e("", "lastDate=" + lastDate);

			}
			statusCode = connection.getResponseCode();
			Log.e("", "statusCode=" + statusCode);

			// Any status other than 200, including 304 Not Modified, returns "error" followed by
			// the code, e.g. "error304".
			if (HttpURLConnection.HTTP_OK != statusCode) {
				return "error" + statusCode;
			}
			String contentLen = connection.getHeaderField("Content-Length");

			// Content-Length is used only when it is all digits; a missing or non-numeric header
			// leaves the size at 0.
			if (StringUtils.isNotEmpty(contentLen) && StringUtils.isNumeric(contentLen)) {
				fileSize = Integer.valueOf(contentLen);

			}
			contentType = connection.getHeaderField("Content-Type");
			Log.e(TAG, "fileSize: " + fileSize);
			Log.e(TAG, "contentType: " + contentType);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		// This line is also reached after a caught exception, so a failed connection yields "0"
		// rather than an error string.
		return fileSize + "";
	}

}
