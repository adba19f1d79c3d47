/*
 * Runs a registration screen that asks for an SMS verification code and then submits an enterprise
 * account. Tapping the timer button checks the phone number, remembers it in oriPhone and posts a
 * code request. The XML reply passes through saxParseWebXml and showData, which stores the
 * returned id in jihuoma. On submit, handleRegMes checks the fields, compares the MD5 of the typed
 * code with jihuoma, and checks that the phone is the one the code was sent to. Only then does it
 * post the form and read the XML reply's id to report success or failure.
 */
package capinfo.mobile.lianghuaronghe.view;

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
 * Also acts as the click listener for the verification-code timer button, dispatched in onClick by
 * view id.
 */
public class RegisterActivity2 extends Activity implements View.OnClickListener{
	/**
	 * Holds the item maps from the last code reply; FIRST_DATA replaces it and MORE_DATA appends
	 * to it.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Descriptive paragraph shown in the header text view; the leading spaces act as a first-line
	 * indent.
	 */
	private static final String TEXT_TILE="       采用云计算技术，通过成熟、稳定、低成本的软件租赁服务模式，降低了企业的信息化门槛，为企业提供专业的信息化服务。企业无需购买软件、无需采购硬件、无需建设机房、无需组建专业的信息化团队，只需要在线租赁软件，即可享受到高效、便捷、低成本的信息化服务。";
	private LinearLayout lay;
	/**
	 * Countdown length in seconds, converted to milliseconds for the timer button.
	 */
	private int time;
	//初始化button
	private TimeButton timeBtn;
	// 初始化input_widget
	private EditText userNameEt, pwdEt, rPwdEt, custNameEt, nameEt, telNoEt,
			codeEt;
	/**
	 * Starts this screen from any Context with a plain explicit intent.
	 */
	public static void launchActivity(Context mContext){
		Intent intent=new Intent(mContext,RegisterActivity2.class);
		mContext.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg2);
	    TextView tv=(TextView)findViewById(R.id.tv_reg2_lianghuarongheText);
	    tv.setText(TEXT_TILE);
	    lay=(LinearLayout) findViewById(R.id.layout_jihuoma);
	    lay.setVisibility(View.VISIBLE);
	    //获取验证码
	    time=60;
	    // onCreate is called here and onDestroy in this activity's onDestroy, so the two calls
	    // stay paired with the activity lifecycle.
	    timeBtn=(TimeButton) findViewById(R.id.btn_loginactivity_yanzhengma);
	    timeBtn.onCreate();
	    // With time set to 60, the length is 60 * 1000 = 60000 ms.
	    timeBtn.setTextAfter("秒后重新获取").setTextBefore("点击获取")
		.setLenght(time*1000);
		timeBtn.setOnClickListener(this);
		
		// Must run before either click handler fires, since both read the EditText fields it
		// assigns.
		initInputWidget();
		Button submitBu=(Button)findViewById(R.id.bu_login_submit);
		submitBu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				String userName = userNameEt.getText().toString();
				String pwd = pwdEt.getText().toString();
				String rPwd = rPwdEt.getText().toString();
				String custName = custNameEt.getText().toString();
				String name = nameEt.getText().toString();
				String telNo = telNoEt.getText().toString();
				String codeNo=codeEt.getText().toString();
				// Argument order fixes the indexes handleRegMes reads: 0 user name, 1 password, 2
				// repeat password, 3 company, 4 contact, 5 phone, 6 code.
				handleRegMes(userName, pwd, rPwd, custName, name,
						telNo,codeNo);
			
			}
		});
		// The header back view simply closes this activity.
		findViewById(R.id.tv_reg_header_callBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initInputWidget() {
		userNameEt = (EditText) findViewById(R.id.et_loginactivity_username);
		pwdEt = (EditText) findViewById(R.id.et_loginactivity_password);
		rPwdEt=(EditText) findViewById(R.id.et_loginactivity_rpassword);
		custNameEt=(EditText) findViewById(R.id.et_loginactivity_custName);
		nameEt=(EditText) findViewById(R.id.et_loginactivity_name);
		telNoEt=(EditText) findViewById(R.id.et_loginactivity_telNo);
		codeEt=(EditText) findViewById(R.id.et_loginactivity_yanzhengma);
	}
	 /*
     * 判断输入的手机号码是否合法
     */
    public static boolean isMobileNO(String mobiles){
       
        // Accepts exactly 11 digits starting with 13–19; for example "13812345678" matches "138"
        // and then eight digits, while "12812345678" fails the prefix.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches()+"---");
        return m.matches();
    }
	
	/*
     * 处理注册信息
     */
	private static final String VALUE_MEMBER="member";
	/**
	 * Form field names sent to the registration action; KEY_USERID always carries the fixed value
	 * VALUE_MEMBER.
	 */
	private static final String KEY_USERID="enterprises.userId";
	private static final String KEY_USERNAME="enterprises.username";
	private static final String KEY_PWD="enterprises.password";
	private static final String KEY_CUSTNAME="enterprises.custName";
	private static final String KEY_NAME="enterprises.name";
	private static final String KEY_TELNO="enterprises.checkMobile";
	/**
	 * Validates in a fixed order and shows only the first failure. The repeat password gets no
	 * emptiness check, but an empty value still fails the equality test unless the password is
	 * also empty.
	 */
	protected void handleRegMes(String...params) {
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
		} else {//验证填写的验证码是否正确
			RequestParams mRequestParams = new RequestParams();
			mRequestParams.put(KEY_USERID, VALUE_MEMBER);
			mRequestParams.put(KEY_USERNAME, params[0]);
			mRequestParams.put(KEY_PWD, params[1]);
			mRequestParams.put(KEY_CUSTNAME,params[3]);
			mRequestParams.put(KEY_NAME,params[4]);
			mRequestParams.put(KEY_TELNO,params[5]);
			// Reads the code field again rather than using params[6]; both come from the same
			// EditText.
			String code=codeEt.getText().toString();
			// jihuoma holds the id from the code reply, so the typed code is hashed before the two
			// are compared.
			String newCode=EncodeUtils.md5Encode(code);
			// jihuoma is set only after a code request, and that request also sets oriPhone, so
			// this check runs before oriPhone is read below.
			if(StringUtils.isEmpty(jihuoma)) {
				showToast("暂未获取验证码");
			}else {
				if(newCode.equals(jihuoma)){//验证码输入正确
					//先判断认证手机号与接收验证码手机号是否一致
					if (!oriPhone.equals(telNoEt.getText().toString())) {
						showToast("输入的手机号和验证码不匹配，请重新获取验证码");
					}
					else {
						// Posts the registration form; the reply is XML parsed through
						// FormHandler.
						AsyHttpClient.getInstance(
								this,
								"http://register-service.example/enterprises/saveClient.action",
								false).post(mRequestParams, new AfterWorkListner() {
									@Override
									public void doAfterWork(Context mContext,
											final int statusCode, final Header[] headers,
											final String responseString) {
										FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(
												responseString, new FormHandler());
										if (mFormFeed != null
												&& mFormFeed.getLayout().getItems() != null
												&& mFormFeed.getLayout().getItems().size() > 0) {
											// Only the first item of the first layout entry is
											// read; its "id" decides the outcome.
											FormTag tag = (FormTag) mFormFeed.getLayout().getItems()
													.get(0);
											if (tag.getAllItemsForListView() != null
													&& tag.getAllItemsForListView().size() > 0) {
												String id = tag.getAllItemsForListView().get(0)
														.get("id").toString();
												String summary = tag.getAllItemsForListView().get(0)
														.get("summary").toString();
												// "0" means success and clears all seven fields for
												// a fresh entry; "1" shows the server summary; any
												// other id shows nothing.
												if ("0".equals(id)) {
													showToast("注册成功");
													userNameEt.setText("");
													pwdEt.setText("");
													rPwdEt.setText("");
													custNameEt.setText("");
													nameEt.setText("");
													telNoEt.setText("");
													codeEt.setText("");
												} else if ("1".equals(id)) {
													// Falls back to a generic failure message when the
													// server gives no summary.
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
				}
				else {
					showToast("验证码输入错误，请重新输入");
				}
			}
		}//验证码结束
	
	}
	
	
	
	/**
	 * Short toast on this activity, used for every validation and result message.
	 */
	private void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onDestroy() {
		// Releases the timer button before the activity is torn down.
		timeBtn.onDestroy();
		super.onDestroy();
	}
	/**
	 * Request modes for loadDataAsy: 100 replaces mData and 200 appends to it.
	 */
	private static final int FIRST_DATA = 100;
	private static final int MORE_DATA = 200;
	private String moreUrl;
	
	/**
	 * Phone number the last code was requested for; submit rejects a code if the phone field has
	 * changed since.
	 */
	private String oriPhone;
	private String newPhone;
	// 异步请求验证码数据
	private void loadDataAsy(String url, final int urlType) {
		// Posts with no body; the phone number travels in the URL query string.
		AsyHttpClient.getInstance(this, url, true).post(null,
				new AfterWorkListner() {

					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {
						// A null tag means the reply could not be parsed into a feed, which shows
						// the "no more data" toast.
						FormTag mFormTag = saxParseWebXml(responseString);
						if (mFormTag != null) {
							List<Map<String, Object>> dataTemp = mFormTag
									.getAllItemsForListView();
							if (dataTemp == null || dataTemp.size() == 0) {
							} else {
								// MORE_DATA needs mData to be non-null already; onClick passes
								// FIRST_DATA, so mData is replaced.
								if (urlType == FIRST_DATA) {
									mData = dataTemp;
								} else if (urlType == MORE_DATA) {
									mData.addAll(dataTemp);
								}
								showData(mData);
								List<MenuItem> menus = mFormTag.getAllMenuItems();
								if (menus == null || menus.size() == 0) {
								} else {
									fillUrls(menus);
								}
							}

						} else {
							Toast.makeText(RegisterActivity2.this, "无更多数据",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void finish() {
						super.finish();
					};
				}, new FaillureListner() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
					}
				}, true);
	}
	private List<String> arrayList=new ArrayList<String>();
	/**
	 * Starts empty so a submit before any code reply is caught by the emptiness check in
	 * handleRegMes.
	 */
	private String jihuoma="";
	/**
	 * Rebuilds arrayList from the item ids. jihuoma ends as the id of the last map, so with items
	 * "a" then "b" it holds "b".
	 */
	private void showData(final List<Map<String, Object>> data) {
		arrayList.clear();
		for(Map<String,Object> m : data){
			jihuoma=m.get("id").toString();
			if(m.get("id").toString()!=null&&m.get("id").toString()!="") {
				
				arrayList.add(m.get("id").toString());
			}
		}
		
	}
	/**
	 * Parses the reply and returns the first layout item as a FormTag, or null if parsing produced
	 * no feed.
	 */
	private FormTag saxParseWebXml(String content) {
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
				new FormHandler());
		FormTag tag = null;
		if (mFormFeed != null) {
			tag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return tag;
	}
	/**
	 * 填充跳转链接
	 * 
	 * @param menus
	 */
	protected void fillUrls(List<MenuItem> menus) {
		// moreUrl ends up depending only on the last menu: its proxy URL if that menu's id is
		// "200", else an empty string.
		for (MenuItem tempMenu : menus) {
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
			} else {
				moreUrl = "";
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the verification-code button is routed here; the submit and back views have their
		// own listeners.
		switch (v.getId()) {
		case R.id.btn_loginactivity_yanzhengma:
			// Blank and malformed numbers both stop before any request, with setFlag(false) passed
			// to the timer button.
			if(StringUtils.isBlank(telNoEt.getText().toString())){
				showToast("请输入认证手机号,来获取验证码");
				timeBtn.setFlag(false);
				break;
			}
			if(!isMobileNO(telNoEt.getText().toString())){
				showToast("输入的手机号不合法");
				timeBtn.setFlag(false);
				break;
			}
			// setFlag(true) is passed only once the number has passed both checks.
			timeBtn.setFlag(true);
			String urlGetCode = "http://register-service.example/member/phoneCodeMobile.action?mobile="
				+ telNoEt.getText().toString();
			// Recorded before the request so the submit step can compare it with the phone field
			// later.
			oriPhone=telNoEt.getText().toString();
			loadDataAsy(urlGetCode, FIRST_DATA);
			break;
	}
		

		
	}

}
