/*
 * Handles login: checks the entered username and password and stores them both through UserMsgUtil
 * and in the application preferences. It then posts to a target URL and hands the raw reply back
 * to the caller as this activity's result. The target URL comes from a bundle in the launching
 * intent, or a fixed default if none is given. Each time the screen resumes, the fields are
 * refilled from the stored name and password. Register and find-password screens are opened from
 * here and do not return a result.
 */
package com.renvevex.mobile.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.application.GlobalContainerApp;
import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.user.UserBean;
import com.renvevex.user.UserMsgUtil;

import gsp.zxqy.R;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public class LoginActivity extends Activity implements View.OnClickListener {

	private String targetUrl;
	/**
	 * This value hides Activity.RESULT_OK, so callers must compare against LoginActivity.RESULT_OK
	 * to detect a successful return.
	 */
	public final static int RESULT_OK = 48585;
	private EditText userNameEt;
	private EditText userPwdEt;
	private SharedPreferences applicationPreferences;

	// 以下KEY为保存当前使用的用户名和密码
	private static final String LOGIN_USERNAME = "logname";
	private static final String LOGIN_PWD = "login_pwd";

	public static void launchActivity(Context mContext) {
		Intent intent = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
		initContentView();
	}

	/**
	 * Reads the target URL from the "capinfo.intent.extra.data" bundle. A missing bundle or a
	 * blank URL leaves targetUrl null, and onClick then fills in the default.
	 */
	private void init() {
		applicationPreferences = ((GlobalContainerApp) getApplication())
				.getApplicationPreferences();
		if (getIntent().getBundleExtra("capinfo.intent.extra.data") != null) {
			if (StringUtils.isNotBlank(getIntent().getBundleExtra(
					"capinfo.intent.extra.data").getString("capinfo.intent.extra.URL"))) {
				targetUrl = getIntent().getBundleExtra("capinfo.intent.extra.data")
						.getString("capinfo.intent.extra.URL");
			}
		}
	}

	private void initContentView() {
		Button submitBu = (Button) findViewById(R.id.bu_login_submit);
		submitBu.setOnClickListener(this);
		TextView reBackTv = (TextView) findViewById(R.id.tv_login_header_callBack);
		reBackTv.setOnClickListener(this);
		userNameEt = (EditText) findViewById(R.id.et_loginactivity_username);
		userPwdEt = (EditText) findViewById(R.id.et_loginactivity_password);
		TextView closeTv = (TextView) findViewById(R.id.tv_login_header_callBack);
		closeTv.setOnClickListener(this);
		TextView regTv = (TextView) findViewById(R.id.tv_login_header_reg);
		regTv.setOnClickListener(this);
		TextView findPwdTv = (TextView) findViewById(R.id.bu_find_pwd_text);
		findPwdTv.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first means the fields show only what is stored now; with nothing stored,
		// getString returns "" and both fields stay blank.
		clearInputMessage();
		showCurUser();
	}

	private void showCurUser() {
		String userName = applicationPreferences.getString(LOGIN_USERNAME, "");
		String userPwd = applicationPreferences.getString(LOGIN_PWD, "");
		userNameEt.setText(userName);
		userPwdEt.setText(userPwd);
	}

	private void clearInputMessage() {
		userNameEt.setText("");
		userPwdEt.setText("");
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.bu_login_submit) {
			if (saveUserMessage()) {
				// The default is written into the field, so later taps on the button reuse it
				// rather than checking again.
				if (StringUtils.isBlank(targetUrl)) {
					targetUrl = "http://app.service.example/mobile/order/mobilelist.action?sign=mobileent";
					}
				// Runs only after saveUserMessage has stored the credentials; the request itself
				// carries no parameters.
				validateTargetUrl();

			}
		} else if (vId == R.id.tv_login_header_callBack) {
			finish();
		} else if (vId == R.id.tv_login_header_reg) {
			RegisterActivity.launchActivity(this);
		} else if (vId == R.id.bu_find_pwd_text) {
			FindPwdActivity.launchActivity(this);
		}
	}

	private void validateTargetUrl() {
		// Whatever the server answers is passed unchanged to toPage, so the caller receives the
		// raw reply text.
		AsyHttpClient.getInstance(this, targetUrl, true).post(null,
				new AfterWorkListner() {

					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {
						toPage(responseString);
					}

				}, new FaillureListner() {

			@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {

					}

				}, true);
	}

	// 保存用户信息
	private boolean saveUserMessage() {
		boolean flag = false;
		String userName = userNameEt.getText().toString();
		String userPwd = userPwdEt.getText().toString();
		// Checks both fields being empty first, so the user gets one combined prompt instead of
		// just the password prompt. The method returns true only when both fields are non-empty
		// and have been saved.
		if (StringUtils.isEmpty(userPwd) && StringUtils.isEmpty(userName)) {
			Toast.makeText(this, "请输入用户名、密码",
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(userPwd)) {
			Toast.makeText(this, "请输入密码",
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(userName)) {
			Toast.makeText(this, "请输入用户名",
					Toast.LENGTH_SHORT).show();
		} else {
			// 添加用户信息
			UserMsgUtil.getInstance().saveUserMsg(
					new UserBean(userName, userPwd));
			// 保存当前用户用户名和密码
			saveCurNameAndPwd(userName, userPwd);
			flag = true;
		}
		return flag;
	}

	private void saveCurNameAndPwd(String userName, String userPwd) {
		applicationPreferences.edit()
				.putString(LOGIN_USERNAME, userName)
				.putString(LOGIN_PWD, userPwd).commit();
	}

	/**
	 * Returns the reply under "capinfo.intent.extra.MSG" inside a bundle stored under the same
	 * extra key that init reads. The result code is the custom RESULT_OK, and the activity then
	 * closes.
	 */
	private void toPage(String responseString) {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("capinfo.intent.extra.MSG", responseString);
		intent.putExtra("capinfo.intent.extra.data", mBundle);
		setResult(RESULT_OK, intent);
		finish();
	}
}
