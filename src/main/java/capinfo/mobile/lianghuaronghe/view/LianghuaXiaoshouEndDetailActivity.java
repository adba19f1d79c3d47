/*
 * Shows one item's detail page. It posts isApp=1 and the "id" extra as catalogId to the "url"
 * extra. It parses the XML reply into a form, takes that form's first list item, and renders the
 * item's subname HTML after the text of the webviewjs.txt asset in a WebView. The item's
 * serviceView and submit URLs are kept in fields, and the left button opens the list screen in
 * "otherfws" mode with the serviceView URL. A returned result with code 48585 is passed on as an
 * XML string to DynamicActivity.
 */
package capinfo.mobile.lianghuaronghe.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.base.ui.ShareHeader;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobile.news.widget.OperationPopWinow;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.gartatra.activity.DynamicActivity;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 信息详情
 */
public final class LianghuaXiaoshouEndDetailActivity extends Activity implements View.OnClickListener{
	private WebView webView;

	private Button btn_left;
	private LinearLayout linearLayout;
	private LinearLayout loadingLayout;
	private TextView titleText;
	private String title = "";
	private String url = "";
	private String type = "";
	private String id = "";
	/**
	 * URL from the loaded item's serviceView entry; the left button hands it to the list screen,
	 * which in "otherfws" mode posts to it directly.
	 */
	private String leftU="";
	/**
	 * URL from the loaded item's submit entry, set by showData.
	 */
	private String rightU="";
	/**
	 * Name of the loaded item, set by showData.
	 */
	private String tt="";
	OperationPopWinow pop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; the visible title comes from initTitle instead of the
		// window title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lianghuaxiaoshouend_detail);
		initView();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// launchActivity stores its values under the same plain keys "url", "name" and "type"
			// read here; it passes no "id".
			url = bundle.getString("url");
			title = bundle.getString("name");
			type = bundle.getString("type");
			id = bundle.getString("id");
		}
		// Runs after the extras are read, because the request uses url and id; with no extras at
		// all, url stays "" and the request still goes out.
		loadDataAsy(url);
		// initTitle reads the "name" extra again from the intent rather than using the title
		// field.
		initTitle(true);
	}
	
	private void initView() {
		loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
		btn_left = (Button)findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		linearLayout = (LinearLayout)findViewById(R.id.scrollView);
		webView = (WebView)findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		// JavaScript is needed because MyWebViewClient calls imageWidth(100) through javascript:
		// URLs.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// densityDpi values 240, 160 and 120 pick FAR, MEDIUM and CLOSE; any other density keeps
		// the MEDIUM default, so 320 gives MEDIUM.
		final int screenDensity = LianghuaXiaoshouEndDetailActivity.this.getResources()
				.getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (screenDensity) {
		case 240:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		case 160:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case 120:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);

	}
	private void loadDataAsy(String url){
		RequestParams params;
		params = new RequestParams();
		params.add("isApp", "1");
		params.add("catalogId", id);
		// catalogId comes from the "id" extra. The trailing true is the same flag the list screen
		// passes as isNeedDialog.
		AsyHttpClient.getInstance(this, url, false).post(params, new AfterWorkListner() {
			
			@Override
			public void doAfterWork(Context mContext, int statusCode,
					Header[] headers, String responseString) {
				// Only the first list item of the form is shown; a null form or an empty item list
				// returns quietly and leaves the WebView blank.
				FormTag mFormTag = saxParseWebXml(responseString);
				if(mFormTag != null) {
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					if (dataTemp == null || dataTemp.size() == 0) {
						return;
					} else {
						Map<String, Object> map = dataTemp.get(0);
						showData(map);
					}
				}
			}

			@Override
			public void finish() {
				super.finish();
				loadingLayout.setVisibility(View.GONE);
				linearLayout.setVisibility(View.VISIBLE);
			}
			
		}, new FaillureListner() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				
			}
		}, true);
	}
	/**
	 * Takes the first item of the parsed layout as the form; returns null if the feed parses but
	 * its layout holds no items.
	 */
	private FormTag saxParseWebXml(String content) {
		FormFeed mFormFeed = (FormFeed)ReadXMLUtil.readXMLByString(content, new FormHandler());
		if (mFormFeed != null && mFormFeed.getLayout().getItems().size() > 0) {
			return (FormTag)mFormFeed.getLayout().getItems().get(0);
		} else {
			return null;
		}
	}
	/**
	 * Each key missing from the map leaves its value as "", so a page is still built without
	 * subname; present values are cast to String.
	 */
	private void showData(Map<String, Object> map) {
		String title = "";
		String web = "";
		String img="";
		String leftUrl="";
		String rightUrl="";
		if (null != map.get("name")) {
			 title = (String)map.get("name");
		}
		tt=title;
		if (null != map.get("subname")) {
			web = (String)map.get("subname");
		}
		
		if (null != map.get("img")) {
			img = (String)map.get("img");
		}
		if (null != map.get("submit")) {
			rightUrl = (String)map.get("submit");
		}
		if (null != map.get("serviceView")) {
			leftUrl = (String)map.get("serviceView");
		}
		
			Log.i("<<<<<<<<<<<<<<<<leftUrl=", leftUrl+"");
			Log.i("<<<<<<<<<<<<<<<<rightUrl=", rightUrl+"");
			leftU=leftUrl;
			rightU=rightUrl;
		
		// The loaded HTML is the whole text of the webviewjs.txt asset with subname appended after
		// it; if the asset cannot be read, the stack trace is printed and nothing is loaded.
		try {
			 InputStream is = getAssets().open("webviewjs.txt");
			 String str = FileUtil.readTextInputStream(is);
			 str+=web;
			 inWeb(str);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Starts this screen with url, name and type extras; since FLAG_ACTIVITY_NEW_TASK is not set,
	 * c should be an Activity.
	 */
	public static void launchActivity(Context c, String url, String name,
			String type) {
		Intent intent = new Intent(c, LianghuaXiaoshouEndDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("name", name);
		bundle.putString("type", type);
		intent.putExtras(bundle);
		c.startActivity(intent);
	}
	/**
	 * The header text is the "name" extra; the handler given to ShareHeader closes this screen.
	 */
	private void initTitle(boolean isOrder) {
		String type = "";
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			type = bundle.getString("name");
		}
		
		ShareHeader.getInstance().notShowFunction(this,type,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Parses the Build.VERSION.SDK string, so "19" gives 19; a non-numeric value yields 0, which
	 * skips the hardware-acceleration flag in inWeb.
	 */
	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}
	/**
	 * The argument is HTML text, not an address; it is loaded with a null base URL as UTF-8
	 * text/html.
	 */
	private void inWeb(String url) {
		String mimeType = "text/html";
		webView.loadDataWithBaseURL(null, url, mimeType, "utf-8", "");
		webView.setWebViewClient(new MyWebViewClient());
		// The hardware-acceleration window flag is only set from API level 14 on.
		if (getPhoneAndroidSDK() >= 14) {
			getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Runs the page's imageWidth function with 100 before the default handling; the
			// function has to be defined by the loaded page.
			webView.loadUrl("javascript:imageWidth(100)");
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Calls imageWidth(100) once loading ends, when the page content is in place.
			webView.loadUrl("javascript:imageWidth(100)");
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 48585 is handled; data and its "capinfo.intent.extra.data" bundle must
		// then be non-null. The message string becomes the XML extra of DynamicActivity.
		if (resultCode == 48585) {
			Bundle mBundle = data.getBundleExtra("capinfo.intent.extra.data");
			String respondString = mBundle.getString("capinfo.intent.extra.MSG");
			Intent intent = new Intent(this, DynamicActivity.class);
			Bundle desBundle = new Bundle();
			desBundle.putString("capinfo.intent.extra.XML", respondString);
			intent.putExtra("capinfo.intent.extra.data", desBundle);
			startActivity(intent);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		
		case R.id.btn_left:
			// Opens the list in "otherfws" mode, where it posts to leftU and opens tapped rows
			// with WebUrlActivity.
			Intent intentLeft = new Intent(this, NewsLianghuaQYYYListActivity.class);
			intentLeft.putExtra("name", "推荐服务商");
			intentLeft.putExtra("url", leftU);
			intentLeft.putExtra("type", "otherfws");
			startActivity(intentLeft);
			break;
		}
		
	}
	
	
}
