/*
 * Registration screen: the verification button checks the phone number, stores it in oriPhone and
 * requests a code, and the response is parsed so that the last returned id lands in jihuoma. On
 * submit, handleRegMes checks the fields in order, encodes the typed code with
 * EncodeUtils.md5Encode and compares it with jihuoma. It then requires the phone field to still
 * equal oriPhone before posting the form. The reply is read from the first FormTag of the parsed
 * FormFeed, so a code must be requested before any submit can reach the server.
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
import android.widget.Toast;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.utils.TimeButton;
import com.renvevex.mobilecore.utils.EncodeUtils;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * 注册页面
 * 
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	private EditText userNameEt;
	private EditText pwdEt;
	private EditText rPwdEt;
	private EditText custNameEt;
	private EditText nameEt;
	private EditText telNoEt;
	/**
	 * Form field names for the registration post; KEY_USERID is always sent with the fixed value
	 * VALUE_MEMBER rather than user input.
	 */
	private static final String KEY_USERID = "enterprises.userId", KEY_USERNAME = "enterprises.username",
			KEY_PWD = "enterprises.password", KEY_CUSTNAME = "enterprises.custName", KEY_NAME = "enterprises.name",
			KEY_TELNO = "enterprises.checkMobile", VALUE_MEMBER = "member";
	private EditText codeEt;
	private String moreUrl;
	/**
	 * Rows from the code response; loadDataAsy replaces it for urlType 100 and appends to it for
	 * 200, so 200 needs an earlier 100 to have set it.
	 */
	private List<Map<String, Object>> mData;

	/**
	 * Launch RegisterActivity
	 * 
	 * @param mContext
	 */
	public static void launchActivity(Context mContext) {
		Intent intent = new Intent(mContext, RegisterActivity.class);

		mContext.startActivity(intent);
	}
	/**
	 * Accepts exactly 11 digits starting with 13 through 19; "13812345678" matches (13, then 8,
	 * then eight digits), while "12812345678" or any 10-digit number does not.
	 */
	public static boolean isMobileNO(String mobiles) {

		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		lay = (LinearLayout)findViewById(R.id.layout_jihuoma);
		lay.setVisibility(View.VISIBLE);
		// time is in seconds; 60 * 1000 = 60000 is passed to setLenght, after timeBtn.onCreate has
		// been called on the button.
		time = 60;
		timeBtn = (TimeButton) findViewById(R.id.btn_loginactivity_yanzhengma);
		timeBtn.onCreate();
		timeBtn.setTextAfter("秒后重新获取").setTextBefore("点击获取").setLenght(time * 1000);
		timeBtn.setOnClickListener(this);
		initInputWidget();
		Button submitBu = (Button) findViewById(R.id.bu_login_submit);
		// Reads all seven fields in the order handleRegMes indexes them: 0 user name, 1 password,
		// 2 repeat, 3 company, 4 contact, 5 phone, 6 code.
		submitBu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = userNameEt.getText().toString();
				String pwd = pwdEt.getText().toString();
				String rPwd = rPwdEt.getText().toString();
				String custName = custNameEt.getText().toString();
				String name = nameEt.getText().toString();
				String telNo = telNoEt.getText().toString();
				String codeNo = codeEt.getText().toString();
				handleRegMes(userName, pwd, rPwd, custName, name, telNo,codeNo);
			}
		});
		findViewById(R.id.tv_reg_header_callBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private String newPhone;
	private LinearLayout lay;
	private TimeButton  timeBtn;
	private int time;
	private String oriPhone;
	private void initInputWidget() {
		userNameEt = (EditText) findViewById(R.id.et_loginactivity_username);
		pwdEt = (EditText) findViewById(R.id.et_loginactivity_password);
		rPwdEt = (EditText) findViewById(R.id.et_loginactivity_rpassword);
		custNameEt = (EditText) findViewById(R.id.et_loginactivity_custName);
		nameEt = (EditText) findViewById(R.id.et_loginactivity_name);
		telNoEt = (EditText) findViewById(R.id.et_loginactivity_telNo);
		codeEt = (EditText) findViewById(R.id.et_loginactivity_yanzhengma);
	}
	/**
	 * Collects every non-empty id from the last code response.
	 */
	private List<String> arrayList = new ArrayList<String>();
	/**
	 * Stays empty until a code response arrives; handleRegMes treats empty as no code requested
	 * yet.
	 */
	private String jihuoma = "";//获取的验证码 
	/**
	 * 注册
	 * 
	 * @param params
	 */
	protected void handleRegMes(final String... params) {
		if (StringUtils.isEmpty(params[0])) {
			showToast("用户名不能为空");
		} else if (StringUtils.isEmpty(params[1])) {
			showToast("密码不能为空");
		} else if (StringUtils.isEmpty(params[3])) {
			showToast("企业名称不能为空");
		} else if (StringUtils.isEmpty(params[4])) {
			showToast("联系人不能为空");
		} else if (StringUtils.isEmpty(params[5])) {
			showToast("认证手机号不能为空");
		} else if (StringUtils.isEmpty(params[6])) {
			showToast("验证码不能为空");
		} else if (!params[1].equals(params[2])) {
			showToast("密码输入不一致");
		} else {
			RequestParams mRequestParams = new RequestParams();
			mRequestParams.put(KEY_USERID, VALUE_MEMBER);
			mRequestParams.put(KEY_USERNAME, params[0]);
			mRequestParams.put(KEY_PWD, params[1]);
			mRequestParams.put(KEY_CUSTNAME, params[3]);
			mRequestParams.put(KEY_NAME, params[4]);
			mRequestParams.put(KEY_TELNO, params[5]);
			// Same value as params[6], read again from codeEt.
			String code = codeEt.getText().toString();
			String newCode = EncodeUtils.md5Encode(code);
			if (StringUtils.isEmpty(jihuoma))
			{
				showToast("暂未获取验证码");
			} else {
					if(newCode.equals(jihuoma))
					{		
							// Compares against the number the code was requested for, so editing
							// the phone field after requesting rejects the submit until a new code
							// is fetched.
							if (!oriPhone.equals(telNoEt.getText().toString())) 
							{
							   showToast("输入的手机号和验证码不匹配，请重新获取验证码");
							}else{
								AsyHttpClient.getInstance(this, "http://app.service.example/enterprises/saveClient.action", false).post(mRequestParams, new AfterWorkListner() {
									@Override
									public void doAfterWork(Context mContext, int statusCode, Header[] headers,
											String responseString) {
										// Only the first row of the first layout item is read; id
										// "0" closes the screen, id "1" shows summary or a default
										// failure text, and any other id shows nothing.
										FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(responseString, new FormHandler());
										if (mFormFeed != null&&mFormFeed.getLayout().getItems()!=null&&mFormFeed.getLayout().getItems().size()>0){
											FormTag tag = (FormTag) mFormFeed.getLayout().getItems().get(0);
											if(tag.getAllItemsForListView() != null && tag.getAllItemsForListView().size()>0)
											{
												String id = tag.getAllItemsForListView().get(0).get("id").toString();
												String summary = tag.getAllItemsForListView().get(0).get("summary").toString();
												if ("0".equals(id)) {
													showToast("注册成功");
													RegisterActivity.this.finish();
												} else if ("1".equals(id)) {
													if (StringUtils.isEmpty(summary)) {
														summary = "注册失败";
													}
													showToast(summary);
												}
											}
										}
										
									}
								}, null, true);
							
							}
					}else
					{
						showToast("验证码输入错误，请重新输入");
					}
			}
			
		}
	}

	private void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onDestroy() {
		// Pairs with timeBtn.onCreate in onCreate and runs before super.onDestroy.
		timeBtn.onDestroy();
		super.onDestroy();
	}

	/**
	 * Posts no parameters to url; urlType picks how the parsed rows merge into mData.
	 */
	private void loadDataAsy(String url, final int urlType) {
		AsyHttpClient.getInstance(this, url, true).post(null, new AfterWorkListner() {
			public void finish() {
				super.finish();
				
			}
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				List<Map<String, Object>> dataTemp;
				System.out.println("准备读数据");
				// A null result (parse failed) takes the else branch and shows the no-more-data
				// toast.
				com.renvevex.mobile.shared.FormTag mFormTag = saxParseWebXml(responseString);
				if (mFormTag != null) {
					dataTemp = mFormTag.getAllItemsForListView();
					// An empty row list returns early, leaving mData, jihuoma and moreUrl
					// unchanged.
					if (dataTemp == null || dataTemp.size() == 0) {
						return;
					}
					if (urlType == 100) {
						mData = dataTemp;
					} else if (urlType == 200) {
						mData.addAll(dataTemp);
					}
					showData(mData);
					// webservice解析完毕后，填充 mData，动态为请求与跳转url赋值
					List<MenuItem> menus = mFormTag.getAllMenuItems();
					if (menus == null || menus.size() == 0) {
						return;
					}
					// Menu handling runs only after showData, so jihuoma is already updated even
					// when there are no menus.
					fillUrls(menus);
				}else
				{
					Toast.makeText(RegisterActivity.this,"无更多数据", Toast.LENGTH_SHORT).show();
				}
			}
		}, new FaillureListner() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
			}
		}, true);
	}

	/**
	 * Each row overwrites jihuoma, so after the loop it holds the last row's id; rows with ids "a"
	 * then "b" leave jihuoma as "b" and arrayList as [a, b].
	 */
	private void showData(List<Map<String, Object>> data) {
		arrayList.clear();
		for (Map<String, Object> m : data) {
			 jihuoma = m.get("id").toString();
			if (!(m.get("id").toString() == null || m.get("id").toString().equals("")))
			arrayList.add(m.get("id").toString());
		}
	}

	/**
	 * 数据返回解析
	 * 
	 * @param content
	 * @return
	 */
	private FormTag saxParseWebXml(String content) {
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
		// Returns the first layout item as a FormTag, or null when parsing yields no FormFeed.
		return mFormFeed != null ? (FormTag) mFormFeed.getLayout().getItems().get(0) : null;
	}
	/**
	 * 根据菜单项设置加载更多的地址
	 */
	protected void fillUrls(List<MenuItem> menus) {
		// Each menu overwrites moreUrl, so only the last one decides it: menus with ids 200 then
		// 300 leave moreUrl as "".
		for (MenuItem tempMenu : menus) {
			if ("200".equals(tempMenu.getmId())){
				moreUrl = tempMenu.getmProxyUrl();
			} else {
				moreUrl = "";
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the verification button is handled; the submit and back views have their own
		// listeners.
		switch (v.getId()) {
			// 获取验证码
			case R.id.btn_loginactivity_yanzhengma:
				//获取手机号 ，判断情况
				if(StringUtils.isBlank(telNoEt.getText().toString()))
				{
					showToast("请输入认证手机号,来获取验证码");
					// The TimeButton flag is false on each rejected input and true just before a
					// request is sent.
					timeBtn.setFlag(false);
					break;
				}else if(!isMobileNO(telNoEt.getText().toString()))
				{
					showToast("输入的手机号不合法");
					timeBtn.setFlag(false);
					break;
				}else{
					timeBtn.setFlag(true);
					String urlGetCode =  "http://app.service.example/member/phoneCodeMobile.action?mobile=" + telNoEt.getText().toString();
					// Stored before the request is sent, so the number is kept even if no response
					// ever arrives; handleRegMes checks the phone field against it.
					oriPhone = telNoEt.getText().toString();
					loadDataAsy(urlGetCode, 100);
					break;
				}
		}

	}

}
