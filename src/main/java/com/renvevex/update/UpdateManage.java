/*
 * Runs an in-app update check and install flow. updateAPK shows a spinner and runs the server
 * check on a worker thread. That thread sends codes 0 (check finished), 1 (newer version) and 2
 * (already current, manual checks only) to a handler, which notifies the listener and picks the
 * forced or optional dialog. Choosing download builds pBar, and downFile streams the APK to the
 * download directory on another thread. update then checks the package name and signatures before
 * launching the installer, and down requests the record URL. Results of the check live in instance
 * fields that the dialogs and the download read later.
 */
package com.renvevex.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.exception.MSCException;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.utils.SLog;
import com.renvevex.mobilecore.utils.exception.HttpException;
import com.renvevex.mobilenet.utils.network.http.impl.HttpClientImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * APK更新管理
 *
 */
public class UpdateManage {
	private static final String TAG = UpdateManage.class.getSimpleName();

	private Context mContext;
	private String oldVerName;
	private String newVerName;
	private String newVerUrl;
	/**
	 * Set only by getServerVerCode; it is read when messages 0 and 1 arrive, so it is false
	 * whenever no update was found.
	 */
	private boolean isForce = false;
	private String downLoadPath;
	private String recordUrl;
	/**
	 * Created only in downLoading; downFile, downFailed and the download thread rely on it being
	 * set first.
	 */
	public ProgressDialog pBar;
	private ProgressDialog cBar;
	private OnResultListner mOnResultListner;

	private UpdateManage(Context context) {
		mContext = context;
	}

	/**
	 * 获得实例
	 * 
	 * @return UpdateManage 返回更新管理类的实例
	 */
	public synchronized static UpdateManage getInstance(Context context) {
		// Despite the name, each call returns a new manager bound to the given context, so check
		// results never carry over between calls.
		return new UpdateManage(context);
	}

	/**
	 * 获得新的版本，并提供更新选择
	 * 
	 * @param url
	 *            平台返回地址
	 * @param isManualOpt
	 *            是否是手动升级，true：手动点击升级
	 * @param keyName
	 *            该应用保存到服务器的名称，例如上传着名称为msc.apk,则改处为msc，后台服务器根据该名称判断是否更新
	 * @param l
	 *            回调接口
	 * @return void
	 */
	public void updateAPK(final String url, final boolean isManualOpt,
			String keyName, OnResultListner l) {
		mOnResultListner = l;
		// A null or empty url does nothing at all: no spinner, no thread, and the listener is
		// never called.
		if (!StringUtils.isEmpty(url)) {
			init(url, keyName);

			// 获得新版本
			/* 进度条 */
			cBar = new ProgressDialog(mContext);
			cBar.setTitle("更新");
			cBar.setMessage("系统正在检查更新，请稍候");
			cBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			cBar.setCanceledOnTouchOutside(false);
			cBar.setCancelable(false);
			cBar.show();
			new Thread() {
				public void run() {
					// Message 0 is always sent before 1 or 2, so the listener runs and the spinner
					// closes first. If the check fails or finds nothing and isManualOpt is false,
					// only 0 is sent.
					boolean isNew = getServerVerCode();
					// 已经检测完毕，需要滚动条的已经返回，清除
					handler.sendEmptyMessage(0);
					// 显示界面
					if (isNew) {
						handler.sendEmptyMessage(1);
					} else {
						if (isManualOpt) {
							handler.sendEmptyMessage(2);
						}
					}
				}
			}.start();
		}
	}

	/**
	 * 初始化
	 * 
	 * @return void
	 */
	private void init(String url, String keyName) {
		try {
			downLoadPath = PathUtil.getInstance().getDownPath();
			File dowLoadDir = new File(downLoadPath);
			if (!dowLoadDir.exists()) {
				// mkdir creates only the last path level, so the parent directory must already
				// exist.
				dowLoadDir.mkdir();
			}

			// On NameNotFoundException only a log line is written, and oldVerName stays unset.
			Configuration.getInstance().init(mContext, url, keyName);
			oldVerName = Configuration.getInstance().getVerName();
		} catch (PackageManager.NameNotFoundException e) {
			SLog.Console(e.getMessage());
		}
	}

	/**
	 * 获取服务器升级版本
	 * 
	 * @return boolean true:服务器存在新版本
	 */
	private boolean getServerVerCode() {
		// Returns true only when the response parses to an item with a non-empty url. Connection
		// failure, a null stream, a null parse result or an empty url all give false and leave the
		// version fields untouched.
		boolean result = false;

		UpdateMsgBean item = null;
		HttpPost post = new HttpPost(Configuration.getInstance()
				.getUPDATE_SERVER());
		HttpClientImpl dataHttp = new HttpClientImpl(mContext, post);
		try {
			dataHttp.connect();
		} catch (Exception e) {
			MSCException.show("WebUrlActivity/updateApk/VisitUpdateUrl error! ",
					e);
			return result;
		}
		InputStream inputStream = dataHttp.getInputStream();

		if (inputStream != null) {
			item = UpdateMsgParser.getUpdateItem(inputStream);

			try {
				inputStream.close();
			} catch (IOException e) {
				SLog.Console(e.getMessage());
			}
			//已经到了最新版本，返回
			if(item == null || StringUtils.isEmpty(item.getUrl())){
				return result;
			}
			newVerName = item.getVersion();
			newVerUrl = item.getUrl();
			recordUrl = item.getRecordUrl();
			// Only the exact string "1" forces the update; "0", null or "true" all give false.
			if ("1".equals(item.getIsForced()))
				isForce = true;
			else
				isForce = false;
			result = true;
		}
		
		return result;
	}

	/**
	 * 显示已是最新版本
	 * 
	 * @return void
	 */
	private void notNewVersionShow() {
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(oldVerName);
		sb.append(",已是最新版,无需更新!");
		Toast.makeText(mContext, sb, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示强制更新对话框
	 */
	private void showForceDownLoadDialog() {
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(oldVerName);
		sb.append(", 发现新版本:");
		sb.append(newVerName);
		
		// The forced dialog ignores the back key (setCancelable false). "退出" finishes the app
		// screen, which requires mContext to be an Activity.
		Dialog dg = new AlertDialog.Builder(mContext).setTitle("更新")
				.setMessage(sb)
				.setPositiveButton("下载", // 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 点击"下载"按钮之后下载
								downLoading();
							}
						}).setNegativeButton("退出", // 设置取消按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								//退出程序
								((Activity) mContext).finish();
							}
						}).create();

		dg.setCancelable(false);
		dg.show();
	}

	/**
	 * 升级新版本
	 * 
	 * @return void
	 */
	private void doNewVersionUpdate() {
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本：");
		sb.append(oldVerName);
		sb.append("，发现新版本：");
		sb.append(newVerName);
		sb.append("，是否更新？");
		Dialog dg = new AlertDialog.Builder(mContext).setTitle("软件更新")
				.setMessage(sb.toString())
				// 设置内容
				.setPositiveButton("更新",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 点击"确认"按钮之后下载
								downLoading();
							}
						}).setNegativeButton("暂不更新",// 设置取消按钮
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// 点击"取消"按钮之后关闭对话框
								dialog.dismiss();
							}
						}).create();// 创建

		// 显示对话框
		dg.setCanceledOnTouchOutside(false);
		// Touching outside does not close this optional dialog, but the back key still does,
		// because it stays cancelable.
		dg.show();
	}

	/**
	 * 通过URL下载apk
	 * 
	 * @param url
	 *            apk的下载路径
	 * @return void
	 */
	void downFile(final String url) {
		Log.d(TAG, "update url is:" + url);
		// Shows the spinner prepared by downLoading unless it is already visible.
		if (pBar != null && !pBar.isShowing()) {
			pBar.show();
		}
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					// The response body is copied in 1 KB chunks into downLoadPath/updateapk.apk,
					// and FileOutputStream overwrites any earlier download.
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(downLoadPath, Configuration
								.getInstance().getUPDATE_SAVENAME());
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
						}

					}
					fileOutputStream.flush();
					if (fileOutputStream != null)
						fileOutputStream.close();
					{
						pBar.cancel();
					}
					// Installation is attempted before down, so the record request is sent only
					// after the file was fully written; both run on this download thread.
					update();
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				}
			}
		}.start();
	}

	/**
	 * A download that fails closes the progress dialog and says so on the UI thread.
	 */
	private void downFailed() {
		pBar.cancel();
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Requests recordUrl through ReadXMLUtil, with the remaining arguments null or false, and
	 * ignores the result. recordUrl comes from the latest check and is null if the XML had no
	 * recordUrl element. An HttpException is only logged.
	 */
	void down() {
		try {
			Log.i("---", recordUrl + "--");
			ReadXMLUtil.readXMLByUrl(mContext, null, recordUrl, null, null, false);
		} catch (HttpException e) {
			Log.i("e", "-e-");
			e.printStackTrace();
		}
	}

	/**
	 * 安装已下载的apk
	 */
	void update() {
		File apk = new File(downLoadPath, Configuration.getInstance()
				.getUPDATE_SAVENAME());
		Log.d(TAG, "apk path is " + apk.getPath());
		// The installer opens only if the file exists and passes the signature check; otherwise
		// the failure is only logged and the user sees nothing.
		if (apk.exists()) {
			if (!hasInstalledSignature(apk)) {
				Log.e(TAG, "download apk signature does not match installed package");
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// ACTION_VIEW with a file Uri and the APK MIME type opens the system installer.
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
			// Activity.
			intent.setDataAndType(Uri.fromFile(apk),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		} else {
			Log.e(TAG, "download apk is not exist");
		}
	}

	/**
	 * 校验下载的apk与当前应用包名及签名一致
	 */
	private boolean hasInstalledSignature(File apk) {
		// Returns false when the archive cannot be read, carries no signatures or has a different
		// package name. Otherwise it compares the signatures as sets, so order and duplicates do
		// not matter: installed {A} and archive {A, B} gives false.
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !mContext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Builds a spinner that cannot be dismissed by touch or the back key; downFile then shows it
	 * and starts the transfer.
	 */
	private void downLoading() {
		/* 进度条 */
		pBar = new ProgressDialog(mContext);
		pBar.setTitle("更新");
		pBar.setMessage("正在下载最新安装包，请稍候");
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setCanceledOnTouchOutside(false);
		pBar.setCancelable(false);

		downFile(newVerUrl);
	}

	/********************** 以下是UI交互通知*************************/
	/*********************** Handle **************************/
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that constructs this manager,
		// so construction must happen on the UI thread for the dialogs below to work.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mOnResultListner != null) {
					// The listener gets isForce after every finished check, including failed ones,
					// where it is false.
					mOnResultListner.onResult(isForce);
				}
				if(cBar != null){
					cBar.dismiss();
				}
				break;
			// 有版本更新
			case 1:
				if(isForce){
					showForceDownLoadDialog();
				}else{
					doNewVersionUpdate();
				}
				break;
			// 没有版本更新
			case 2:
				notNewVersionShow();
				break;

			default:
				break;
			}
		}
	};

	/****************************
	 * 对外提供UI回调监听
	 ****************************/
	public static interface OnResultListner {
		/**
		 * Called once per check on the handler's thread, with true only when the server marked the
		 * new version as forced.
		 */
		public void onResult(boolean isForce);
	}
}
