/*
 * Runs a three-step password recovery on one screen by switching which of three layouts is
 * visible. Step one posts the username; a success reply hides the first layout, shows the second
 * and fills in the phone number taken from the reply. Step two asks the server for a code for that
 * phone and keeps the hashed value in newCodeStr. It then hashes what the user typed and compares
 * it with that value. Step three checks that the new password was typed the same way twice and
 * posts it with the username from step one. A success reply closes the screen. The steps depend on
 * this order because each uses state left by the one before it.
 */
package com.renvevex.mobile.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.utils.TimeButton;
import com.renvevex.mobilecore.utils.EncodeUtils;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public class FindPwdActivity extends Activity {

	private static final String KEY_PWD = "newpassword";
	private static final String KEY_PHONENUMBER = "mobile";
	private static final String KEY_USERNAME = "username";
	private TimeButton timeButton;
	private Button saveButton;
	private EditText rePasswordEdit;
	private EditText passwordEdit;
	private TextView phoneEdit;
	private EditText codeEdit;
	private Button nextBtn, nextBtn2;
	private LinearLayout secondLayout, thirdLayout, firstLayout;
	private EditText userNameEt;
	/**
	 * Countdown length in seconds; it is multiplied by 1000 when given to the TimeButton.
	 */
	private int time = 60;
	private String newCodeStr;

	public static void launchActivity(Context mContext) {
		Intent intent = new Intent(mContext, FindPwdActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		initInputWidget();
		timeButton.onCreate();
		// The button's length is set in milliseconds, so 60 seconds becomes 60 * 1000 = 60000.
		timeButton.setTextAfter("秒后重新获取").setTextBefore("点击获取").setLenght(
				time * 1000);
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userNameStr = userNameEt.getText().toString();
				if (StringUtils.isEmpty(userNameStr)) {
					Toast.makeText(FindPwdActivity.this, "请输入用户名",
							Toast.LENGTH_SHORT).show();
				} else {
					// Runs only for a non-empty username; the reply decides whether step two is
					// shown.
					firstRequest(userNameStr);
				}
			}
		});
		timeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeButton.setFlag(true);
				String phoneStr = phoneEdit.getText().toString();
				if (StringUtils.isEmpty(phoneStr)) {
					Toast.makeText(FindPwdActivity.this, "请输入手机号",
							Toast.LENGTH_SHORT).show();
				} else {
					// The phone text here was filled in from the step-one reply, so a code can
					// only be requested after that step succeeded.
					getCodeRequest(phoneStr);
				}
			}
		});
		nextBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String codeStr = codeEdit.getText().toString();
				// the server returns the verification code as an MD5 hash
				String encodeMD5Str = EncodeUtils.md5Encode(codeStr);
				// If no code reply has arrived yet, newCodeStr is still null and the comparison
				// fails. The user then sees the error toast instead of moving on.
				if (encodeMD5Str.equals(newCodeStr)) {
					firstLayout.setVisibility(View.GONE);
					secondLayout.setVisibility(View.GONE);
					thirdLayout.setVisibility(View.VISIBLE);
				} else {
					showToast("验证码错误");
				}

			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwdStr = passwordEdit.getText().toString();
				String rePwdStr = rePasswordEdit.getText().toString();
				if (StringUtils.isEmpty(pwdStr)) {
					showToast("请输入密码");
				} else if (!pwdStr.equals(rePwdStr)) {
					showToast("密码输入不一致");
				} else {
					// The username field sits in the hidden first layout but still holds the text
					// from step one, which tells the server which account to update.
					String userNameStr = userNameEt.getText().toString();
					// rePwdStr equals pwdStr at this point, so either one could be sent.
					changePwdRequest(userNameStr, rePwdStr);
				}
			}
		});
		findViewById(R.id.tv_reg_header_callBack).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initInputWidget() {
		firstLayout = (LinearLayout) findViewById(R.id.findpwd_first_layout);
		userNameEt = (EditText) findViewById(R.id.findpwd_username_edit);
		nextBtn = (Button) findViewById(R.id.findpwd_next_btn);
		secondLayout = (LinearLayout) findViewById(R.id.findpwd_second_layout);
		phoneEdit = (TextView) findViewById(R.id.findpwd_phone_edit);
		codeEdit = (EditText) findViewById(R.id.findpwd_code_edit);
		timeButton = (TimeButton) findViewById(R.id.findpwd_timebutton);
		nextBtn2 = (Button) findViewById(R.id.findpwd_next_btn2);
		thirdLayout = (LinearLayout) findViewById(R.id.findpwd_third_layout);
		passwordEdit = (EditText) findViewById(R.id.findpwd_password_edit);
		rePasswordEdit = (EditText) findViewById(R.id.findpwd_repassword_edit);
		saveButton = (Button) findViewById(R.id.findpwd_save_btn);
	}

	/**
	 * Expects an XML reply parsed into a FormFeed. Only the first row of the first form item is
	 * read: its "id" field is the result flag and its "summary" field is the payload. Flag "0"
	 * moves to step two, and flag "1" shows the summary or a default message. Any other flag, or a
	 * reply with no rows, leaves the screen unchanged.
	 */
	protected void firstRequest(String userName) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put(KEY_USERNAME, userName);
		AsyHttpClient.getInstance(FindPwdActivity.this,
				"http://app.service.example/enterprises/verifyUsername.action", false).post(mRequestParams,
				new AfterWorkListner() {

					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {
						FormFeed mFormFeed = (FormFeed) ReadXMLUtil
								.readXMLByString(responseString,
										new FormHandler());
						if (mFormFeed != null
								&& mFormFeed.getLayout().getItems() != null
								&& mFormFeed.getLayout().getItems().size() > 0) {
							FormTag formTag = (FormTag) mFormFeed.getLayout().getItems()
									.get(0);
							if (formTag.getAllItemsForListView() != null
									&& formTag.getAllItemsForListView().size() > 0) {
								String idString = ((Map) formTag
										.getAllItemsForListView().get(0))
										.get("id").toString();
								String summary = ((Map) formTag
										.getAllItemsForListView().get(0))
										.get("summary").toString();
								if ("0".equals(idString)) {
									firstLayout.setVisibility(View.GONE);
									secondLayout.setVisibility(View.VISIBLE);
									thirdLayout.setVisibility(View.GONE);
									// On success the summary carries the phone number for this
									// account, which getCodeRequest later sends.
									phoneEdit.setText(summary);
								} else if ("1".equals(idString)) {
									if (StringUtils.isEmpty(summary)) {
										summary = "获取失败";
									}
									showToast(summary);
								}
							}
						}
					}
				}, null, true);

	}

	/**
	 * Reads the first row of the reply the same way as firstRequest, but only takes "id", which
	 * holds the hashed code. A newer reply overwrites the stored value, so only the latest code
	 * matches.
	 */
	private void getCodeRequest(String phoneNumberStr) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put(KEY_PHONENUMBER, phoneNumberStr);
		AsyHttpClient.getInstance(FindPwdActivity.this,
				"http://app.service.example/member/phoneCodeMobile.action", true).post(
				mRequestParams, new AfterWorkListner() {

					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {

						FormFeed mFormFeed = (FormFeed) ReadXMLUtil
								.readXMLByString(responseString,
										new FormHandler());
						if (mFormFeed != null
								&& mFormFeed.getLayout().getItems() != null
								&& mFormFeed.getLayout().getItems().size() > 0) {
							FormTag formTag = (FormTag) mFormFeed.getLayout().getItems()
									.get(0);
							if (formTag.getAllItemsForListView() != null
									&& formTag.getAllItemsForListView().size() > 0) {
								newCodeStr = ((Map) formTag.getAllItemsForListView()
										.get(0)).get("id").toString();
							}
						}
					}

					@Override
					public void finish() {
						super.finish();

					}
				}, new FaillureListner() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {

					}
				}, true);
	}

	/**
	 * Uses the same reply layout as firstRequest: flag "0" shows a success toast and closes this
	 * screen. Flag "1" shows the server's summary, or a default text if the summary is empty.
	 */
	protected void changePwdRequest(String userName, String pwd) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put(KEY_USERNAME, userName);
		mRequestParams.put(KEY_PWD, pwd);
		AsyHttpClient.getInstance(FindPwdActivity.this,
				"http://app.service.example/enterprises/updateClientPassword.action", false).post(mRequestParams,
				new AfterWorkListner() {

					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {
						FormFeed mFormFeed = (FormFeed) ReadXMLUtil
								.readXMLByString(responseString,
										new FormHandler());
						if (mFormFeed != null
								&& mFormFeed.getLayout().getItems() != null
								&& mFormFeed.getLayout().getItems().size() > 0) {
							FormTag formTag = (FormTag) mFormFeed.getLayout().getItems()
									.get(0);
							if (formTag.getAllItemsForListView() != null
									&& formTag.getAllItemsForListView().size() > 0) {
								String idString = ((Map) formTag
										.getAllItemsForListView().get(0))
										.get("id").toString();
								String summary = ((Map) formTag
										.getAllItemsForListView().get(0))
										.get("summary").toString();
								if ("0".equals(idString)) {
									showToast("修改成功");
									// Closes the whole activity; the bare finish() in this
									// anonymous listener's scope would not refer to the activity
									// here.
									FindPwdActivity.this.finish();
								} else if ("1".equals(idString)) {
									if (StringUtils.isEmpty(summary)) {
										summary = "修改失败";
									}
									showToast(summary);
								}
							}
						}
					}
				}, null, true);

	}

	private void showToast(String string) {
		Toast.makeText(FindPwdActivity.this, string, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Pairs with timeButton.onCreate() in onCreate and runs before the activity itself is torn
		// down.
		timeButton.onDestroy();
		super.onDestroy();
	}
}
