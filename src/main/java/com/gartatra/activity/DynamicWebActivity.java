/*
 * Shows a web page in a `WebView`. `main` reads the URL and title from the intent bundle, and any
 * handler message with a non-empty URL builds the header, shows a progress dialog and loads the
 * page. Navigation stays inside the view, and the user agent switches between a SIM-based string
 * for the starting URL's host and the default string for others. Resources from that host are also
 * fetched again and logged.
 */
package com.gartatra.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvevex.mobile.utils.HeaderToolsUtil;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobilecore.utils.ActivityManager;
import com.renvevex.mobilecore.utils.EncodeUtils;
import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.gartatra.view.R;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class DynamicWebActivity extends ActivityBase {
	private String titleName = "";
	private WebView web = null;
	private String url;
	private String simUserAgent;
	private String defaultUserAgent;
	@Override
	protected void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dynamic_webview);
		ActivityManager.getInstance().pushActivity(this);	

		web = (WebView) findViewById(R.id.webview);
		web.getSettings().setJavaScriptEnabled(true);//支持JavaScript
		web.getSettings().setSupportZoom(true);
	    web.getSettings().setBuiltInZoomControls(true);// 是否可以缩放，默认false
		    web.setWebViewClient(new HelloWebViewClient());
		    //根据sim卡生成md5,作为userAgent
		    defaultUserAgent = web.getSettings().getUserAgentString();
		    // Combines the SIM id with an MD5 of the SIM id followed by the phone number.
		    simUserAgent = "sim:"+MSCUtil.getSimId(this) +":"+EncodeUtils.md5Encode(MSCUtil.getSimId(this) +MSCUtil.getPhoneNo(this));
		    web.getSettings().setUserAgentString(simUserAgent);
		    progressDialog = MSCUtil.getProgressDialog(this,null,null);
		handler = new Handler(){
			@Override
			public void handleMessage(Message message){
				// `message.what` is not checked, so every message rebuilds the header and reloads
				// the URL. With an empty URL, messages do nothing.
				if(StringUtils.isNotEmpty(url)){
					LinearLayout toolsLayout = (LinearLayout)findViewById(R.id.webview_header);
					addTitleTools(toolsLayout);
					if(progressDialog != null && !progressDialog.isShowing()){
						progressDialog.show();
					}
					web.getSettings().setUserAgentString(simUserAgent);
					web.loadUrl(url);
				}
			}			
		};
	}

	@Override
	protected void main() {
		Bundle bundle = getIntent().getBundleExtra("capinfo.intent.extra.data");
		if(bundle != null){
			url = bundle.getString("capinfo.intent.extra.URL");
			titleName = bundle.getString("capinfo.intent.extra.NAME");
		}		
	}
	
	private void addTitleTools(LinearLayout mLayout){
		View  view = HeaderToolsUtil.getHeaderView(this);		
		if(view != null){	
			// Cleared first because each handler message adds the header again.
			mLayout.removeAllViews(); // 刷新时换下原有的抬头
			mLayout.addView(view);
			((TextView)view.findViewById(R.id.tview_title)).setText(titleName);
			//左上角返回
			Button back = (Button)view.findViewById(R.id.btn_return);
			back.setText(getString(R.string.btn_ret));
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ActivityManager.getInstance().popActivity(DynamicWebActivity.this);
				}
			});
			//右上角功能区
			Button rightButton = (Button)view.findViewById(R.id.btn_function);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("刷新");
			rightButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Button btn = (Button)v;
					String  clickName = btn.getText().toString();
					// The right button has no other action here.
					if("刷新".equalsIgnoreCase(clickName)){
						//开启异步线程刷新
						startThread();
					}
				}
			});
			context.putObject("rightButton",rightButton);	
		}
	}
	private void applyUserAgent(String target){
		// Compares hosts case-insensitively. A target on the starting URL's host gets the
		// SIM-based agent; any other host, or a null URL, gets the original default agent.
		String trustedHost = url == null ? null : Uri.parse(url).getHost();
		boolean trusted = trustedHost != null && trustedHost.equalsIgnoreCase(Uri.parse(target).getHost());
		web.getSettings().setUserAgentString(trusted ? simUserAgent : defaultUserAgent);
	}
	private static int getResouseForTheme(String themeType,int blackTheme,int whiteTeme){
		// Any theme other than "white", including null, selects the dark resource.
		if(!"white".equalsIgnoreCase(themeType)){
			return blackTheme;
		}else{
			return whiteTeme;
		}
	}
	private class HelloWebViewClient extends WebViewClient {
		@Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) { 
	     applyUserAgent(url);
	     view.loadUrl(url); 
	     	return true; 
	    } 
		@Override
	    public void onPageFinished(WebView view, String url) {  
			// The dialog was shown by the handler before `loadUrl`; each finished page closes it.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
	    	super.onPageFinished(view, url);
			
	     }
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			Log.e("", "url="+url);
			String pageHost = DynamicWebActivity.this.url == null ? null : Uri.parse(DynamicWebActivity.this.url).getHost();
			// Only resources on the starting URL's host are fetched again through `HttpRequest`.
			// The body is logged, and failures are only printed.
			if(pageHost == null || !pageHost.equalsIgnoreCase(Uri.parse(url).getHost())){
				return;
			}
			try {
				InputStream input = HttpRequest.request(url,DynamicWebActivity.this);
				String s = IOUtils.toString(input);
				Log.e("", "="+"信息"+"="+s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    
		
	 }
	}
