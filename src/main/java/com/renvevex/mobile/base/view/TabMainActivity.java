/*
 * Hosts six sections as tabs of a TabHost, each tab running its own activity from a prepared
 * Intent, and switches between them from a RadioGroup. onCreate binds the radio buttons, builds
 * the intents, then registers one tab spec per section under a string tag. onCheckedChanged maps
 * each radio id to one of those tags, and dispatchKeyEvent adds a press-back-twice exit.
 */
package com.renvevex.mobile.base.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import capinfo.mobile.fuwu.view.NewsServiceActivity;
import capinfo.mobile.lianghuaronghe.view.LiangHuaActivity;
import capinfo.mobile.xuqiu.view.XuQiuActivity;
import capinfo.mobile.yingxiao.view.YingXiaoActivity;
import capinfo.mobile.zhengwu.view.NewsGovActivity;

import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.setting.SettingActivity;

import gsp.zxqy.R;

public class TabMainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{
	/**
	 * These tags tie each radio button to its tab, and the same strings must be used in
	 * setupIntent and onCheckedChanged.
	 */
	private static final String TAB_ZHENGWU = "zhengwu";
	private static final String TAB_FUWU = "fuwu";
	private static final String TAB_XUQIU = "xuqiu";
	private static final String TAB_YINGXIAO = "yingxiao";
	private static final String TAB_LIANGHUA = "lianghuaronghe";
	private static final String TAB_XITONG = "xitong";
	
	private TabHost tabHost;
	private RadioGroup mainTab;
	private RadioButton radio_1,radio_2,radio_2_1,radio_3,radio_4,radio_set = null;
	
	private Intent zhengwuIntent,fuwuIntent,xuqiuIntent,yingxiaoIntent,liangdaiIntent,xitongIntent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_main);
		
		mainTab = (RadioGroup) findViewById(R.id.main_radio);
		mainTab.setOnCheckedChangeListener(this);

		radio_1 = (RadioButton) findViewById(R.id.radio_1);
		radio_2 = (RadioButton) findViewById(R.id.radio_2);
		radio_2_1 = (RadioButton) findViewById(R.id.radio_2_1);
		radio_3 = (RadioButton) findViewById(R.id.radio_3);
		radio_4 = (RadioButton) findViewById(R.id.radio_4);
		radio_set = (RadioButton) findViewById(R.id.radio_set);
		
		// The order matters: setupIntent passes the Intent fields that prepareIntent fills, so
		// reversing the calls would hand null content to the tab specs.
		prepareIntent();
		setupIntent();
	}
	/**
	 * 页面跳转Intent准备
	 */
	private void prepareIntent(){
		zhengwuIntent = new Intent(this, NewsGovActivity.class);
		fuwuIntent = new Intent(this, NewsServiceActivity.class);
		xuqiuIntent = new Intent(this, XuQiuActivity.class);
		yingxiaoIntent = new Intent(this, YingXiaoActivity.class);
		liangdaiIntent = new Intent(this, LiangHuaActivity.class);
		xitongIntent = new Intent(this, SettingActivity.class);
	}
	/**
	 * 设置tab的初始值
	 */
	private void setupIntent() {
		// tabHost must be set here, before buildTabSpec, because buildTabSpec reads this field to
		// create each spec.
		this.tabHost = this.getTabHost();
		TabHost localTabHost = this.tabHost;
		localTabHost.addTab(buildTabSpec(TAB_ZHENGWU, R.string.tab_zhengwu,
				R.drawable.tab_zhengwu_n, zhengwuIntent));
		localTabHost.addTab(buildTabSpec(TAB_FUWU, R.string.tab_fuwu,
				R.drawable.tab_fuwu_n, fuwuIntent));
		localTabHost.addTab(buildTabSpec(TAB_XUQIU, R.string.tab_xuqiu,
				R.drawable.tab_yingxiao_n, xuqiuIntent));
		localTabHost.addTab(buildTabSpec(TAB_YINGXIAO, R.string.tab_yingxiao,
				R.drawable.tab_yingxiao_n, yingxiaoIntent));
		localTabHost.addTab(buildTabSpec(TAB_LIANGHUA, R.string.tab_lianghua,
				R.drawable.tab_lianghua_n, liangdaiIntent));
		localTabHost.addTab(buildTabSpec(TAB_XITONG, R.string.tab_xitong,
				R.drawable.tab_xitong_n, xitongIntent));
	}
	
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		switch (checkedId) {
		case R.id.radio_1:
			tabHost.setCurrentTabByTag(TAB_ZHENGWU);
			break;
		case R.id.radio_2:
			tabHost.setCurrentTabByTag(TAB_FUWU);
			break;
		case R.id.radio_2_1:
			tabHost.setCurrentTabByTag(TAB_XUQIU);
			break;
		case R.id.radio_3:
			tabHost.setCurrentTabByTag(TAB_YINGXIAO);
			break;
		case R.id.radio_4:
			tabHost.setCurrentTabByTag(TAB_LIANGHUA);
			break;
		case R.id.radio_set:
			tabHost.setCurrentTabByTag(TAB_XITONG);
			break;
		// Ids outside the six cases leave the current tab unchanged.
		default:
			break;
		}
	}
	
	/**
	 * Joins the tag, label string, icon drawable and activity Intent into one spec; the tag is
	 * what setCurrentTabByTag looks up later.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, Intent content) {
		return this.tabHost.newTabSpec(tag).setIndicator(getString(resLabel),
				getResources().getDrawable(resIcon)).setContent(content);
	}
	
	/**
	 * Holds the time of the last back press that showed the exit hint; at 0, the first press
	 * always counts as more than 2000 ms ago.
	 */
	private long exitTime=0;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret=false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Two back presses within 2000 ms exit the app. For example, a press at 10000 shows
			// the toast and stores 10000. A second press at 11500 gives 1500, so PathUtil is
			// cleared and the process ends, while one at 12500 gives 2500 and only shows the toast
			// again.
			if(System.currentTimeMillis()-exitTime>2000){
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			}else{
				PathUtil.getInstance().clear();
				System.exit(0);
			}
			// Only the key-down of back is consumed here; its key-up and every other key go to the
			// default dispatch.
			ret = true;
		}
		else
		{
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
}
