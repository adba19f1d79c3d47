/*
 * Shows a three-page swipeable introduction and reports the install before opening the main tabs.
 * onCreate inflates the pages into viewList, hands them to a ViewPager adapter, and draws one
 * indicator dot per page with the first one marked. The start button on the third page calls
 * setInstall, which sends device and version details through AsyHttpClient. When the client calls
 * the listener's finish, the first-run flag is cleared and TabMainActivity replaces this screen.
 */
package com.renvevex.mobile.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.base.model.MyViewPagerAdapter;
import com.renvevex.user.UserMsgUtil;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.util.ArrayList;

import org.apache.http.Header;

public class NewGuideActivity extends Activity implements ViewPager.OnPageChangeListener {
	/**
	 * Holds the pages in display order, and its size sets how many dots initDot draws.
	 */
	private ArrayList<View> viewList; // 数据源
	private Button startButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_newguide);

		initView();
		// Must come after initView, because initDot counts the dots from viewList; called earlier,
		// the null check would leave the dot row empty.
		initDot(0);
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		viewList = new ArrayList<View>();
		// 引导图片资源
		getLayoutInflater();
		LayoutInflater inflater = LayoutInflater.from(this);
		// 通过ViewPager平台视图对象，然后使用数据适配器viewPagerAdapter设置数据源
		viewList.add(inflater.inflate(R.layout.main_newguide_first, null));
		viewList.add(inflater.inflate(R.layout.main_newguide_second, null));

		RelativeLayout rlayout = (RelativeLayout) inflater.inflate(
				R.layout.main_newguide_thrid, null);
		// The start button exists only in the third page's layout.
		startButton = (Button) rlayout.findViewById(R.id.startButton);
		//绑定一个监听事件
		startButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setInstall();
			}
		});
		viewList.add(rlayout);

		// 声明ViewPager附加进去的视图
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(viewList);
		viewPager.setAdapter(myViewPagerAdapter);
		// 设置页面切换时的监听器
		viewPager.setOnPageChangeListener(this);
	}
	/**
	 * 安装的统计！
	 */
	protected void setInstall() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		//获取本程序的版本号
		String ver ="";
		// If the package lookup fails, the version is sent blank.
		try {
			ver =this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//上传数据！
		RequestParams mRequestParams = new RequestParams();
		String deviceId = null;
		// Reading the device id needs phone-state permission; without it the SecurityException is
		// logged and deviceId stays null when it is added to the request.
		try {
			deviceId = tm.getDeviceId();
		} catch (SecurityException e) {
			// 无读取设备号的权限时不带 deviceId 上报
			Log.w("NewGuideActivity", "getDeviceId: " + e.getMessage());
		}
		mRequestParams.put("deviceId", deviceId);
		mRequestParams.put("os","android");
		mRequestParams.put("version",ver);
		mRequestParams.put("mobile", Build.MODEL);
		Log.e("","" +mRequestParams.toString());
		// doAfterWork ignores the response, so navigation depends only on the client calling the
		// listener's finish, whatever the server returns.
		AsyHttpClient.getInstance(this,
				"http://mobile.portal.example/default/installStatAnonmous/save.action", false)
				.get(mRequestParams, new AfterWorkListner() {
					
					@Override
					public void doAfterWork(Context mContext,int statusCode, Header[] headers,
							String responseString) {			
						
					}

					@Override
					public void finish() {
						// Marks the app as no longer on its first run, which SplashActivity reads
						// through isFirstRunning to choose its target; finishing this activity
						// removes the guide from the back stack.
						super.finish();
						//标志着已经不是第一次运行了！
						UserMsgUtil.getInstance().setNoFirstRunning();
						//跳转到首页
						Intent intent = new Intent(NewGuideActivity.this,TabMainActivity.class);
						startActivity(intent);
						NewGuideActivity.this.finish();
					}

				}, null, false);
	}
	/**
	 * 显示小圆点
	 * 
	 * @param page
	 */
	private void initDot(int page) {
		// Rebuilds the dot row from scratch: it clears the row, then adds one ImageView per page,
		// using the selected image at index page and the plain one elsewhere. For example, page 0
		// with three pages gives selected, plain, plain.
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();

		if (viewList != null) {
			for (int i = 0; i < viewList.size(); i++) {
				if (i == page) {
					ImageView dot = new ImageView(this);
					dot.setImageResource(R.drawable.main_guide_page_selected);
					dot.setPadding(7, 8, 7, 0);
					dotLayout.addView(dot);
				} else {
					ImageView dot = new ImageView(this);
					dot.setImageResource(R.drawable.main_guide_page);
					dot.setPadding(7, 8, 7, 0);
					dotLayout.addView(dot);
				}
			}
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
