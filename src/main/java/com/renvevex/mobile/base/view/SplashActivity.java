/*
 * Shows a splash screen, runs an update check, then fades the screen in and opens either the guide
 * or the main tabs. The check fires in onResume, its result drives launch, and the end of the fade
 * drives jumpPage.
 */
package com.renvevex.mobile.base.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.renvevex.update.UpdateManage;
import com.renvevex.user.UserMsgUtil;

import gsp.zxqy.R;

public class SplashActivity extends Activity {
	/**
	 * 输出loading的节点
	 */
	private View rootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_splash);
	    rootView = findViewById(R.id.rl_splash_body);
	}
	@Override
	public void onResume() {
		super.onResume();
		UpdateManage.getInstance(this).updateAPK(
				"http://mobile.portal.example/clientPackageMember/getUpgrade.action", false, "Android",
				new UpdateManage.OnResultListner() {
					@Override
					public void onResult(boolean isNew) {
						// Navigation goes on only when no newer package is reported; when isNew is
						// true, this callback starts nothing.
						if(!isNew) launch();
					}
				});
	}
	
	private void launch(){
		// Fades from 30% to full opacity over 5000 ms, and the page change waits for
		// onAnimationEnd.
		AlphaAnimation  aa = new AlphaAnimation (0.3f, 1.0f); 
		aa.setDuration(5000);
		rootView.startAnimation(aa);

		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				//到主页去，或者是到引导页面去
				jumpPage();
			}
		});
	}
	
	private void jumpPage() {
		//判断是否第一次运行
		boolean isFirst = UserMsgUtil.getInstance().isFirstRunning(); 
		if(isFirst){
			Intent intent = new Intent(SplashActivity.this,NewGuideActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(SplashActivity.this,TabMainActivity.class);
			startActivity(intent);
		}
		// Finishing removes the splash from the back stack.
		finish();
	}
}
