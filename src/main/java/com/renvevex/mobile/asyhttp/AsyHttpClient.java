/*
 * Sends one GET or POST to a fixed URL through the loopj AsyncHttpClient and drives the UI around
 * it. getInstance builds a new object for each call. Each request checks the URL, builds a client
 * with a 30 s timeout, and for user interfaces adds the stored cookie header. A per-request
 * handler shows an optional loading dialog and, on success, saves Set-Cookie values and checks the
 * body for a server error tag before passing it to the caller's listener. On failure it routes 401
 * responses on user interfaces to the login activity; otherwise it shows a toast.
 */
package com.renvevex.mobile.asyhttp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.CancelListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobile.widget.CustomProgressDialog;
import com.renvevex.mobilecore.utils.StringUtil;
import com.renvevex.user.UserMsgUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public class AsyHttpClient {
    private final static String TAG = AsyHttpClient.class.getName();
    /**  判断是否是用户接口--如果是的话对返回码进行检测，查看授权是否过期等 **/
	private boolean isUserInterface = false;
	/**  加载对话框的显示标题(前缀) **/
	private static final String LOADINGTITLE = "请稍候···";
	/**  网络请求出错时显示的提示 **/
	public static final String FAILTITLE = "网络不给力，请稍后重试";
	/**  获取上下文对象 **/
	private Context mContext;
	/**  加载对话框 **/
	private CustomProgressDialog loadingDialog;
	/**
	 * Fixed at construction. It is used by both get and post and is handed to the login screen
	 * after a 401.
	 */
	private String targetUrl;
	/**
	 * 用户登录页面的activity的完整名称,跳转到登陆页面时，使用
	 * 
	 */
	public static final String USERACTIVITYNAME = "com.renvevex.mobile.user.LoginActivity";
	/** 设置超时 **/
	private final static int TIMEOUT = 1000 * 30;
	/**
	 * Null until get or post runs. The dialog's cancel handler calls interruptHttpRequest, which
	 * uses it; that only happens after a request has created it.
	 */
	private AsyncHttpClient client = null;
	// 用户认证返回码
	public static final int STATUS_401 = 401;
	/**  用户认证失败，授权过期的提示 **/
	public static final String NET_401 = "用户名或密码无效，请重新登录";

	public static final String HEADER_COOKIE = "Cookie";
	

	private AsyHttpClient(Context context, String url, boolean mIsUserInterface) {
		mContext = context;
		isUserInterface = mIsUserInterface;
		targetUrl = url;
	}
	

	/**
	 * Despite the name, returns a new object on every call, each with its own client and dialog.
	 */
	public static AsyHttpClient getInstance(Context context, String url,
			boolean mIsUserInterface) {
		return new AsyHttpClient(context, url, mIsUserInterface);
	}
	
	public void post(RequestParams params, AfterWorkListner afterWorkListner,
			FaillureListner faillureListner,
			boolean isNeedDialog) {
		// An invalid URL is only logged: no dialog appears and no listener is called.
		if (!validate(targetUrl)) {
			return;
		}
		// A new client per request replaces any earlier one, so interruptHttpRequest cancels
		// through the client of the latest request.
		client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		if (isUserInterface) { // 如果是用户接口需要在header中加上用户的cookie信息
			client.addHeader(HEADER_COOKIE, MSCUtil.getCookie());
		}
		Log.d(TAG, targetUrl);
		client.post(targetUrl, params, new CustomHttpResponseHandler(
				isNeedDialog, afterWorkListner, faillureListner));
	}

	public void get(RequestParams params, AfterWorkListner afterWorkListner,
			FaillureListner faillureListner,
			boolean isNeedDialog) {
		if (!validate(targetUrl)) {
			return;
		}
		client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		if (isUserInterface) { // 如果是用户接口需要在header中加上用户的cookie信息
			client.addHeader(HEADER_COOKIE, MSCUtil.getCookie());
		}
		Log.d(TAG, targetUrl);
		client.get(targetUrl, params, new CustomHttpResponseHandler(
				isNeedDialog, afterWorkListner, faillureListner));
	}

	/**
	 * 初始化加载对话框
	 */
	private void initLoadingDialong() {
		loadingDialog = CustomProgressDialog.createDialog(mContext);
		loadingDialog.setMessage(LOADINGTITLE);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(true);
		// Cancelling the dialog, for example with the back key (a touch outside is disabled),
		// cancels every request tied to mContext and passes no cancel listener.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				interruptHttpRequest(mContext, null);
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
		loadingDialog.show();
	}

	
	@SuppressWarnings("deprecation")
	private void showErrorDialog(String title, String error) {
		AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UserMsgUtil.getInstance().deleteUserMsg();
				dialog.dismiss();
			}
		});
		if (StringUtils.isNotBlank(title) && StringUtils.isNotBlank(error)) {
			dialog.setTitle(title);
			dialog.setMessage(error);
		} else {
			dialog.setMessage(title);
		}
		dialog.show();
	}

	
	


	private boolean validate(String url) {
		if (!StringUtil.isUrl(url)) {
			Log.e(TAG, url + "不是一个 有效的地址");
			return false;
		}
		return true;
	}

	/**
	 * One instance per request, carrying that request's listeners and dialog choice.
	 */
	private class CustomHttpResponseHandler extends TextHttpResponseHandler {
		private FaillureListner faillureListner;
		private AfterWorkListner afterWorkListner;
		/**  链接开始时是否显示加载对话框 **/
		private boolean isNeedLoadingDialog;
		

		public CustomHttpResponseHandler(boolean isNeedLoadingDialog,
				AfterWorkListner afterWorkListner,
				FaillureListner faillureListner) {
			this.isNeedLoadingDialog = isNeedLoadingDialog;		
			this.afterWorkListner = afterWorkListner;
			this.faillureListner = faillureListner;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (isNeedLoadingDialog) {
				initLoadingDialong();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// onFinish follows both success and failure, so finish() on the listener runs in
			// either case after the dialog is dismissed.
			if (isNeedLoadingDialog && loadingDialog != null
					&& loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (afterWorkListner != null) {
				afterWorkListner.finish();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (statusCode == STATUS_401 && isUserInterface) { //用户失效需要跳转到登录接口
				// From any other Activity, the login screen is started for result with request
				// code 401. targetUrl is placed in a Bundle under "capinfo.intent.extra.URL",
				// nested in the extra "capinfo.intent.extra.data". On the login page itself, the
				// server's error message is shown instead. A non-Activity context shows nothing.
				if (mContext instanceof Activity
						&& !USERACTIVITYNAME.equalsIgnoreCase(mContext
								.getClass().getName())) {
					try {
						Intent intent = new Intent(mContext,
								Class.forName(USERACTIVITYNAME));
						Bundle mBunlde = new Bundle();
						mBunlde.putString("capinfo.intent.extra.URL", targetUrl);
						intent.putExtra("capinfo.intent.extra.data", mBunlde);
						((Activity) mContext).startActivityForResult(intent,
								STATUS_401);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						Log.e(TAG, "用户登陆页包名路径有误");
					}
				} else if (mContext instanceof Activity
						&& USERACTIVITYNAME.equalsIgnoreCase(mContext
								.getClass().getName())) {
					errorOpt(responseString);
				} 
			} else {
				// The toast appears only for requests that asked for a loading dialog, so silent
				// requests fail without any UI.
				if (isNeedLoadingDialog) {
					Toast.makeText(mContext, FAILTITLE, Toast.LENGTH_SHORT).show();
				}

			}
			// Reached on every failure path, after any UI above.
			if (faillureListner != null) {
				faillureListner.onFailure(statusCode, headers, throwable,
						responseString);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Log.d(TAG, "*******"+responseString+"********");
			if (isUserInterface) { 
				String cookies = "";
				// Keeps the part before the first semicolon of each header whose name is exactly
				// "Set-Cookie". For example, "a=1; Path=/" and "b=2; HttpOnly" become "a=1;b=2;".
				for (Header h : headers) {
					if ("Set-Cookie".equals(h.getName())) {
						String value = h.getValue().split(";")[0];
						cookies = cookies + value + ";";
					}
				}
				if (StringUtils.isNotEmpty(cookies)) {
					// 保存cookie信息
					UserMsgUtil.getInstance().saveSetCookie(cookies);
				}
			}
			
			// A blank body, or one that errorOpt treats as an error, never reaches doAfterWork.
			if (!StringUtils.isBlank(responseString)) {				
				if (!errorOpt(responseString)) {
					if (afterWorkListner != null) {
						afterWorkListner.doAfterWork(mContext, statusCode, headers, responseString);	
					}
				}	
			}
		}
	}

	/**
	 * 中断连接
	 * @param context 主要用来中断当前页面的所有请求
	 */
	public void interruptHttpRequest(Context context,CancelListner mCancelListner) {
		// The true flag also interrupts requests that are already running for that context.
		client.cancelRequests(context, true);		
		if (mCancelListner != null) {
			mCancelListner.cancel();
		}
	}

	/**
	 * Returns true whenever the body contains an error tag, even if nothing is shown. The first
	 * value="..." and title="..." anywhere in the body are used. For example, <tag type="error"
	 * title="T" value="V"/> opens a dialog titled T with message V. A title with no value shows T
	 * as a toast, and a blank title shows nothing.
	 */
	private boolean errorOpt(String content) {
		boolean result = false;
		if (StringUtils.isNotBlank(content) && content.contains("<tag type=\"error\"")) {
			String error = StringUtils.substringBetween(content, "value=\"", "\"");
			String title = StringUtils.substringBetween(content, "title=\"", "\"");
			if (StringUtils.isNotBlank(title)) {
				if (StringUtils.isNotBlank(error)) {
					showErrorDialog(title, error);
				}else{
					Toast.makeText(mContext, title, Toast.LENGTH_SHORT).show();
				}
			}
			result = true;
		}
		return result;
	}
}
