/*
 * Lets the user bind a mobile number to the account or unbind the current one, with the server
 * deciding which form appears. onCreate finds the widgets, attaches click handlers and then calls
 * firstRequest, whose XML reply shows either the unbind form (current number filled in) or the
 * bind form. A countdown button calls getCodeRequest, which stores the server's value in
 * newCodeStr. The save buttons hash the typed code with MD5 and compare it to that value before
 * sending the bind or unbind request. A code must be requested first: until then newCodeStr is
 * null and every save attempt ends in the "wrong code" toast.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public class MobileApproveActivity extends Activity {
/*
 * 绑定or解绑定手机号
 */
	private static final String KEY_USERNAME = "username";//用户名
	/**
	 * Parameter name under which getCodeRequest sends the number.
	 */
	private static final String KEY_PHONENUMBER = "mobile";//手机号码
	/**
	 * Parameter name used by both bindMobilePhoneRequest and unBindMobilePhoneRequest.
	 */
	private static final String KEY_MOBLE = "checkMobile";
	private static final String KEY_USER = "username";

	
	private EditText phoneEditBind,codeEditBind,codeEditUnbind;//输入框
	private Button saveButtonBind,saveButtonUnbind;//提交按钮
	private TextView titleText,phoneEditUnbind;
	private TimeButton timeButtonBind,timeButtonUnbind;
	/**
	 * newCodeStr holds the first item's id from the latest code response and stays null until one
	 * arrives. phoneStr is the number the bind code was requested for; the bind save compares the
	 * field against it, so editing the number after asking for a code fails the check.
	 */
	private String newCodeStr,phoneStr;//接口返回验证码
	private LinearLayout bindLayout,unbindLayout;
	
	/**
	 * Countdown length in seconds; setLenght receives it in milliseconds, so 60 becomes 60000.
	 */
	private int time = 60;
	
	/**
	 * Builds an Intent for this activity, attaches three string extras under fixed keys, and
	 * starts it from the caller's context.
	 */
	public static void launchActivity(Context mContext) {
		Intent intent = new Intent(mContext, MobileApproveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", "http://mobile.example/favoriteMobile/serviceList.action");
		bundle.putString("capinfo.intent.extra.ADDRESS", "http://mobile.example/favoriteMobile/productList.action");
		bundle.putString("capinfo.intent.extra.NAME", "手机认证");
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobileapprove_main);
		initInputWidget();

		timeButtonBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept in the field rather than a local so the bind save handler can check that
				// the number was not changed after the code was sent.
				phoneStr = phoneEditBind.getText().toString();
				if(!isMobileNumber(phoneStr)){
					showToast("请输入正确手机号");
				} else{
					// The flag is set only after the number passes isMobileNumber, so an invalid
					// entry leaves the button and newCodeStr as they were.
					timeButtonBind.setFlag(true);
					getCodeRequest(phoneStr);
				}
			}
		});
		

		saveButtonBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String codeStr = codeEditBind.getText().toString();
				// The typed code is hashed even when empty; the hash is compared, never the raw
				// text.
				String codeMD5Str = EncodeUtils.md5Encode(codeStr);
				String phoneStr = phoneEditBind.getText().toString();
				// Both must hold. For example, a code requested for 13812345678 with the field
				// later changed to 13912345678 fails here even if the code is correct.
				if (codeMD5Str.equals(newCodeStr) && phoneStr.equals(MobileApproveActivity.this.phoneStr)){
					bindMobilePhoneRequest(phoneStr);
				} else{
					// On failure a malformed number is reported before a wrong code, so the user
					// fixes the number first.
					if(!isMobileNumber(phoneStr)){
						showToast("请输入正确手机号");
					} else{
						showToast("验证码错误");
					}
				}
			}
		});

		timeButtonUnbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This number is the summary text firstRequest put into the display field; it is
				// sent without a format check.
				String phoneStr = phoneEditUnbind.getText().toString();
				timeButtonUnbind.setFlag(true);
				getCodeRequest(phoneStr);
			}
		});

		saveButtonUnbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String codeStr = codeEditUnbind.getText().toString();
				String codeMD5Str = EncodeUtils.md5Encode(codeStr);
				String phoneStr = phoneEditUnbind.getText().toString();
				// Only the code is checked here; the number comes from a display field, so there
				// is no stored number to compare it with.
				if (codeMD5Str.equals(newCodeStr)){
					unBindMobilePhoneRequest(phoneStr);
				} else{
					showToast("验证码错误");
				}
			}
		});

		findViewById(R.id.tv_reg_header_callBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobileApproveActivity.this.finish();
					}
				});
		
		// Called last so the layouts and countdown buttons it configures are already found and
		// have their handlers.
		firstRequest();
	}

	/**
	 * Must run before any listener is attached in onCreate, since every field used there is
	 * assigned here.
	 */
	private void initInputWidget() {
		titleText = (TextView) this.findViewById(R.id.tv_login_header_title);
		bindLayout = (LinearLayout) this.findViewById(R.id.mobileapprove_bind_layout);
		unbindLayout = (LinearLayout) this.findViewById(R.id.mobileapprove_unbind_layout);
		phoneEditBind = (EditText) this.findViewById(R.id.mobileapprove_phone_text_bind);
		codeEditBind = (EditText) this.findViewById(R.id.mobileapprove_code_edit_bind);
		phoneEditUnbind = (TextView) this.findViewById(R.id.mobileapprove_phone_edit_unbind);
		codeEditUnbind = (EditText) this.findViewById(R.id.mobileapprove_code_edit_unbind);
		timeButtonBind = (TimeButton) this.findViewById(R.id.mobileapprove_timebutton_bind);
		timeButtonUnbind = (TimeButton) this.findViewById(R.id.mobileapprove_timebutton_unbind);
		saveButtonBind = (Button) this.findViewById(R.id.mobileapprove_next_btn_bind);
		saveButtonUnbind = (Button) this.findViewById(R.id.mobileapprove_next_btn_unbind);
	}
	/**
	 * 刚进来的时候请求
	 */
	protected void firstRequest() {
		String url = "http://mobile.example/client/enterprises/editCheckmobile.action";
		// No parameters are posted; the server identifies the account from the session the client
		// carries.
		AsyHttpClient.getInstance(this, url, true).post(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode,
					Header[] headers, String responseString) {

				FormFeed mFormFeed = (FormFeed) ReadXMLUtil
						.readXMLByString(responseString, new FormHandler());
				// Each guard stops at the first missing level; if any fails, neither layout's
				// visibility is changed and no toast appears.
				if (mFormFeed != null && mFormFeed.getLayout().getItems() != null
						&& mFormFeed.getLayout().getItems().size() > 0) {
					FormTag tag = (FormTag) mFormFeed.getLayout().getItems()
							.get(0);
					if (tag.getAllItemsForListView() != null
							&& tag.getAllItemsForListView().size() > 0) {
						Map<String, Object> map = tag.getAllItemsForListView().get(0);
						if (map != null) {
							String id = (String) map.get("id");
							String summary = (String) map.get("summary");
							String status = (String) map.get("status");
							// id "0" means the query succeeded and status picks the form: "1"
							// shows unbind, "2" shows bind, and any other status changes nothing.
							// id "1" means failure and its summary is shown.
							if ("0".equals(id)) {
								if("1".equals(status)){//解绑
									unbindLayout.setVisibility(View.VISIBLE);
									bindLayout.setVisibility(View.GONE);
									phoneEditUnbind.setText(summary);
									titleText.setText("解除绑定手机");
									// The timer is created before its texts and length are set;
									// the setters return the button, which allows the chain.
									timeButtonUnbind.onCreate();
									timeButtonUnbind.setTextAfter("秒后重新获取").
									setTextBefore("点击获取").
									setLenght(time * 1000);
								} else if("2".equals(status)){//绑定
									bindLayout.setVisibility(View.VISIBLE);
									unbindLayout.setVisibility(View.GONE);
									titleText.setText("绑定手机");
									timeButtonBind.onCreate();
									timeButtonBind.setTextAfter("秒后重新获取").
									setTextBefore("点击获取").
									setLenght(time * 1000);
								}
							} else if ("1".equals(id)) {
								// An empty server message is replaced by a generic failure text,
								// so the toast is never blank.
								if (StringUtils.isEmpty(summary)) {
									summary = "获取失败";
								}
								showToast(summary);
							}
						}
					}
				}
			}
		}, null, true);
	}
	
	private void getCodeRequest(String phoneNumberStr) {
		String url = "http://mobile.example/member/phoneCodeMobile.action";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put(KEY_PHONENUMBER, phoneNumberStr);
		AsyHttpClient.getInstance(this, url, true).post(mRequestParams, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode,
					Header[] headers, String responseString) {

				FormFeed mFormFeed = (FormFeed) ReadXMLUtil
						.readXMLByString(responseString, new FormHandler());
				if (mFormFeed != null && mFormFeed.getLayout().getItems() != null
						&& mFormFeed.getLayout().getItems().size() > 0) {
					FormTag tag = (FormTag) mFormFeed.getLayout().getItems()
							.get(0);
					if (tag.getAllItemsForListView() != null
							&& tag.getAllItemsForListView().size() > 0) {
						// Each response overwrites the previous value, so only the most recently
						// requested code will match.
						newCodeStr = tag.getAllItemsForListView().get(0).get("id").toString();
					}
				}
			}
			@Override
			public void finish() {
				super.finish();

			}
		}, new FaillureListner(){
			// On failure nothing is updated, so newCodeStr keeps the value from any earlier
			// successful request.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String responseString) {

			}
		},
		true);
	}

	protected void bindMobilePhoneRequest(String phone) {
		String url = "http://mobile.example/client/enterprises/bindMobile.action";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put(KEY_MOBLE, phone);
		AsyHttpClient.getInstance(this, url, true).post(mRequestParams, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode,
					Header[] headers, String responseString) {

				FormFeed mFormFeed = (FormFeed) ReadXMLUtil
						.readXMLByString(responseString, new FormHandler());
				if (mFormFeed != null && mFormFeed.getLayout().getItems() != null
						&& mFormFeed.getLayout().getItems().size() > 0) {
					FormTag tag = (FormTag) mFormFeed.getLayout().getItems()
							.get(0);
					if (tag.getAllItemsForListView() != null
							&& tag.getAllItemsForListView().size() > 0) {
						// id "0" means success and id "1" carries a message in summary; any other
						// id is ignored without feedback.
						String id = tag.getAllItemsForListView().get(0).get("id").toString();
						String summary = tag.getAllItemsForListView().get(0).get("summary").toString();
						if ("0".equals(id)) {
							showToast("绑定成功");
							// On success the screen closes after the toast, returning to the
							// previous activity.
							MobileApproveActivity.this.finish();
						} else if ("1".equals(id)) {
							if (StringUtils.isEmpty(summary)) {
								summary = "绑定失败";
							}
							showToast(summary);
						}
					}
				}
			}
		}, null, true);
	}
	protected void unBindMobilePhoneRequest(String phone) {
		String url = "http://mobile.example/client/enterprises/unbindMobile.action";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put(KEY_MOBLE, phone);
		AsyHttpClient.getInstance(this, url, true).post(mRequestParams, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode,
					Header[] headers, String responseString) {

				FormFeed mFormFeed = (FormFeed) ReadXMLUtil
						.readXMLByString(responseString, new FormHandler());
				if (mFormFeed != null && mFormFeed.getLayout().getItems() != null
						&& mFormFeed.getLayout().getItems().size() > 0) {
					FormTag tag = (FormTag) mFormFeed.getLayout().getItems()
							.get(0);
					if (tag.getAllItemsForListView() != null
							&& tag.getAllItemsForListView().size() > 0) {
						String id = tag.getAllItemsForListView().get(0).get("id").toString();
						String summary = tag.getAllItemsForListView().get(0).get("summary").toString();
						// After a successful unbind the screen stays open and switches to the bind
						// form, with its countdown set up the same way as in firstRequest.
						if ("0".equals(id)) {//解绑成功
							bindLayout.setVisibility(View.VISIBLE);
							unbindLayout.setVisibility(View.GONE);
							titleText.setText("绑定手机");
							timeButtonBind.onCreate();
							timeButtonBind.setTextAfter("秒后重新获取").
							setTextBefore("点击获取").
							setLenght(time * 1000);
						} else if ("1".equals(id)) {
							if (StringUtils.isEmpty(summary)) {
								summary = "请求失败";
							}
							showToast(summary);
						}
					}
				}
			}
		}, null, true);
	}
	
	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onDestroy() {
		// Both timers are stopped even if only one form was shown, since initInputWidget found
		// both buttons.
		timeButtonBind.onDestroy();
		timeButtonUnbind.onDestroy();
		super.onDestroy();
	}
	
	/** 
     * 验证手机格式 
     */  
    public static boolean isMobileNumber(String mobiles) {  
        // An 11-digit number starting with 1 whose second digit is 3 to 9, except that 154 is
        // rejected. For example, 13812345678 matches, while 15412345678 and 12345678901 do not.
        String telRegex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
        // The pattern is compiled again on every call; matches() needs the whole string to fit, so
        // extra spaces make it fail.
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
	
}
