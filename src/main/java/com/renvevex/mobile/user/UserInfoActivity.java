/*
 * Profile screen that loads the enterprise's details from the server when it opens and shows four
 * of them: department, id, industry type and name. Both the initial post and a result delivered
 * through onActivityResult end in filldData, which parses the XML with UserInfoHandler and writes
 * into the text views. The views must be looked up in initContentView before any reply arrives,
 * which is why onCreate calls it before loadDataByUrl.
 */
package com.renvevex.mobile.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.user.xmlparser.UserInfoFeed;
import com.renvevex.mobile.user.xmlparser.UserInfoHandler;
import com.renvevex.mobile.utils.ReadXMLUtil;

import gsp.zxqy.R;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * 个人信息页面
 * 
 */
public class UserInfoActivity extends Activity {
	private TextView qiyemingchengTv;
	private TextView jigoudaimaTv;
	private TextView hangyeleibieTv;
	private TextView jingyingfuzerenxingmingTv;
	/**
	 * Launch UserInfoActivity
	 * @param mContext 
	 */
	public static void launchActivity(Context mContext){
		Intent intent = new Intent(mContext, UserInfoActivity.class);
		mContext.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		initContentView();
		loadDataByUrl();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1 判断回调结果
		if (48585 == resultCode && data != null) {
			if(data.getBundleExtra("capinfo.intent.extra.data") !=null){
				// 2 取出数据
				Bundle mBundle = data.getBundleExtra("capinfo.intent.extra.data");
				String respondString = mBundle.getString("capinfo.intent.extra.MSG");
				filldData(respondString);
			}
			
		}
	}
	private void loadDataByUrl() {
		// Posts without parameters and hands the raw reply to filldData.
		AsyHttpClient.getInstance(this, "http://app.service.example/client/enterprises/edit.action", true).post(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				filldData(responseString);
			}
		}, null, true);
	}

	private void filldData(String responseString) {
		// A blank reply, whitespace included, shows a notice and leaves the fields unchanged; a
		// reply that cannot be parsed into a feed also changes nothing.
		if(StringUtils.isBlank(responseString)){
			Toast.makeText(this, "无用户个人信息", Toast.LENGTH_SHORT).show();
		}else{
			UserInfoFeed userInfoFeed = (UserInfoFeed) ReadXMLUtil.readXMLByString(responseString, new UserInfoHandler());
			if(userInfoFeed != null){
				// Feed values map to views in this order: dept, id, industry type and name.
				qiyemingchengTv.setText(userInfoFeed.getDept());
				jigoudaimaTv.setText(userInfoFeed.getId());
				hangyeleibieTv.setText(userInfoFeed.getIndustryType());
				jingyingfuzerenxingmingTv.setText(userInfoFeed.getName());
			}
		}
	}

	private void initContentView() {
		qiyemingchengTv = (TextView) findViewById(R.id.tv_userinfo_qiyemingcheng);
		jigoudaimaTv = (TextView) findViewById(R.id.tv_userinfo_jigoudaima);
		hangyeleibieTv = (TextView) findViewById(R.id.tv_userinfo_hangyeleibie);
		jingyingfuzerenxingmingTv = (TextView) findViewById(R.id.tv_userinfo_jingyingfuzerenxingming);
		// The header's back control only closes the screen.
		findViewById(R.id.tv_userinfo_header_callBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
