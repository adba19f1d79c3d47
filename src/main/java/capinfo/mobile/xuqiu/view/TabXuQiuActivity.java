/*
 * Shows one demand-section item fetched from a URL passed in the launching Intent, and picks one
 * of two layouts by what the response holds. onCreate sets up the header, reads the extras and
 * starts an asynchronous POST. The callback parses the response as form XML and looks only at the
 * first item. If that item has a serviceView value, two child activities appear as tabs switched
 * by a radio group. Otherwise the item's summary is rendered in a WebView, after a script read
 * from assets.
 */
package capinfo.mobile.xuqiu.view;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.base.ui.ShareHeader;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * As a TabActivity it hosts the activities started by the Intents in initTabView as tab contents.
 */
public class TabXuQiuActivity extends TabActivity  {

	
	/**
	 * Visible only in the tab layout: initTabView shows it and initView hides it, with
	 * webViewLayout switched the opposite way.
	 */
	private TabHost tabHost;
	private WebView webView;
	private LinearLayout linearLayout;  
	private TextView titleText;  
	private TextView dateText;
	
	private RadioGroup mainTab;
	/**
	 * Both are assigned in initTabView after the check listener is registered; the listener reads
	 * them only when a check change happens.
	 */
	private RadioButton radio_1,radio_2 = null;
	private Intent fuwuIntent;
	private Intent zhengwuIntent;
	private String title = "";
	private String url = "";
	private String type = "";//标示当前界面类型
	/**
	 * These tags are used both to add the tabs and to select them from the radio listener, so the
	 * two uses must stay equal.
	 */
	private final static String  TAB_ZHENGWU = "zhengwu";
	private final static String  TAB_FUWU = "fuwu";
	String name;
	private RelativeLayout webViewLayout;
	RelativeLayout headerLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_detai_tab_main);
		//标题名称
		initTitle();
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// webview
		webViewLayout = (RelativeLayout) findViewById(R.id.detail_web_layout);
		Bundle bundle = getIntent().getExtras();
		// With no extras, all three fields keep their empty-string values. Bundle.getString
		// returns null for a missing key.
		if (bundle != null) {
			url = bundle.getString("capinfo.intent.extra.URL");
			title = bundle.getString("capinfo.intent.extra.NAME");
			type = bundle.getString("capinfo.intent.extra.TYPE");
		}
		loadDataAsy(url);
	}

	/**
	 * The indicator takes its label and icon from resources, and the tab's content is the activity
	 * started by the given Intent.
	 */
	private TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return tabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	private void loadDataAsy(String url) {
		AsyHttpClient.getInstance(TabXuQiuActivity.this, url, false).post(new RequestParams(),
				new AfterWorkListner() {
					@Override
					public void doAfterWork(Context mContext, int statusCode, Header[] headers,
							String response) {
						/** 以下是单页面的数据解析 **/
						FormTag mFormTag = saxParseWebXml(response);
						// A null FormTag, or a null or empty item list, ends the callback with
						// nothing shown.
						if (mFormTag != null) {
							List<Map<String, Object>> dataTemp = mFormTag
									.getAllItemsForListView();
							if (dataTemp != null && dataTemp.size()!=0) {
								Map<String, Object> map = dataTemp.get(0); // 去掉list只取第一条
								// A serviceView value selects the two-tab form. The whole response
								// text goes to the left tab under the URL extra, and the
								// serviceView string goes to the right tab.
								if (map.get("serviceView") != null) {// 需求接口数据
									initTabView(response,map.get("serviceView").toString());
								} else {
									// initView must run first so that showData and initWebView
									// find titleText, dateText and webView already assigned.
									initView();
									showData(map);
								}
							}
						}
					}
					
					@Override
					public void finish() {
						super.finish();
					}
				},
				new FaillureListner() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable error,
							String content) {
					}
				}, true);
	}

	/** 根据html数据解析出FormTag对象 **/
	private FormTag saxParseWebXml(String content) {
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
				new FormHandler());
		// Stays null when the XML reader returns no feed; otherwise the first item of the feed's
		// layout is cast to FormTag.
		FormTag mFormTag = null;
		if (mFormFeed != null) {
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}
	
	/**
	 * Static entry point; the three extra keys written here are the ones onCreate and initTitle
	 * read back.
	 */
	public static void launchActivity(Context c, String url, String title,
			String type) {
		Intent intent = new Intent(c, TabXuQiuActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", url);
		bundle.putString("capinfo.intent.extra.NAME", title);
		bundle.putString("capinfo.intent.extra.TYPE", type);
		intent.putExtras(bundle);
		c.startActivity(intent);
	}
	
	/**
	 * In the call from loadDataAsy, LeftUrl receives the raw response body rather than an address.
	 */
	private void initTabView(String LeftUrl,String RightUrl) {
		tabHost.setVisibility(View.VISIBLE);
		webViewLayout.setVisibility(View.GONE);
		zhengwuIntent = new Intent(this, TabXuQiuLeftActivity.class);
		zhengwuIntent.putExtra("capinfo.intent.extra.URL", LeftUrl);
		
		fuwuIntent =new Intent(this, TabXuQiuRightActivity.class);
		fuwuIntent.putExtra("capinfo.intent.extra.URL", RightUrl);
		fuwuIntent.putExtra("name", "服务产品");
		fuwuIntent.putExtra("hasTitle", false);

		// Each call adds two more tabs; onCreate sends one request, so this runs at most once per
		// activity creation.
		tabHost.addTab(buildTabSpec(TAB_ZHENGWU, R.string.tab_zhengwu,
				R.drawable.tab_zhengwu_n, zhengwuIntent));
		tabHost.addTab(buildTabSpec(TAB_FUWU, R.string.tab_fuwu,
				R.drawable.tab_fuwu_n, fuwuIntent));
		
		mainTab = (RadioGroup) findViewById(R.id.main_radio);
		// Checking a button selects its tab and swaps the styling. The checked button gets white
		// text and the edit_shape_normal background; the other gets black text and background
		// resource 0, which means none.
		mainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
				
				case R.id.radio_1:					
					tabHost.setCurrentTabByTag(TAB_ZHENGWU);					
					radio_1.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
					radio_1.setBackgroundResource(R.drawable.edit_shape_normal);
					radio_2.setTextColor(getResources().getColor(com.dorvotia.R.color.black));
					radio_2.setBackgroundResource(0);
					
					break;
				case R.id.radio_2:
					Log.i("radio", String.valueOf(radio_2)+"--");
					tabHost.setCurrentTabByTag(TAB_FUWU);
					radio_1.setTextColor(getResources().getColor(com.dorvotia.R.color.black));
					radio_1.setBackgroundResource(0);
					radio_2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.edit_shape_normal, 0, 0);
					radio_2.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
					radio_2.setBackgroundResource(R.drawable.edit_shape_normal);
					break;

				default:
					break;
				}
			}
		});
		radio_1 = (RadioButton) findViewById(R.id.radio_1);
		radio_2= (RadioButton) findViewById(R.id.radio_2);
		radio_1.setText("需求信息");
		radio_2.setText("企业信息");
		// Gives the first button its checked look and selects the first tab directly, without a
		// check-change callback.
		radio_1.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
		radio_1.setBackgroundResource(R.drawable.edit_shape_normal);
		tabHost.setCurrentTabByTag(TAB_ZHENGWU);
		
	}
	
	/** 根据html数据来构造WebView的内容 **/
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initWebView(String content) {
		// A null base URL with UTF-8 encoding loads the string as in-memory HTML; the settings
		// below are applied to the same WebView after this call.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", "");
		webView.setWebViewClient(new MyWebViewClient());
		// getPhoneAndroidSDK returns 0 when the version string does not parse, which skips this
		// flag. For example, "14" parses to 14 and sets it.
		if (getPhoneAndroidSDK() >= 14) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		WebSettings webSettings = webView.getSettings();// 对webview进行设置
		webSettings.setLoadsImagesAutomatically(true);
		// 设置内置的缩放控件
		webSettings.setBuiltInZoomControls(true);
		// 设置支持JS
		webSettings.setJavaScriptEnabled(true);
		// 设置是否可以打开webview窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		webSettings.setSaveFormData(false);// 表单数据
		webSettings.setSupportZoom(false);// 缩放

		webSettings.setPluginState(PluginState.ON);// 插件状态

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// 重点的一步设置webview显示网页的百分比大小
		// 根据不同的density选择不同的缩放大小
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Only low, medium and high densities are matched. Any other densityDpi, such as 320,
		// keeps the MEDIUM default; densityDpi 240, which is DENSITY_HIGH, selects FAR.
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);
	}

	/**
	 * 用于判断Android手机的版本
	 * 
	 * @return 返回int类型的值，代表手机android版本。
	 */
	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			// Build.VERSION.SDK is the version as a string; a NumberFormatException leaves version
			// at 0.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}

	/** 针对普通的html数据，加载响应的布局，初始化相应UI组建 **/
	private void initView() {
		// Switches to the single-page layout and looks up the views that showData and initWebView
		// write to.
		tabHost.setVisibility(View.GONE);
		webViewLayout.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.notice_detail_title_text);
		dateText = (TextView) findViewById(R.id.notice_detail_date_text);
		linearLayout =(LinearLayout)findViewById(R.id.scrollView);
		webView = (WebView) findViewById(R.id.webview);
	}

	/** 普通网页的UI处理 **/
	private void showData(Map<String, Object> map) {
		// The local name hides the field of the same name.
		String name,content,date;
		// Each missing field becomes an empty string, so a missing date still shows the 发布日期:
		// label with nothing after it.
		if (map.get("name") != null) {
			name =(String) map.get("name");
		} else {
			name = "";
		}
		titleText.setText(name);
		
		if (map.get("summary") != null) {
			content = (String) map.get("summary");
		} else {
			content = "";
		}
		
		if (map.get("date") != null) {
			date = (String) map.get("date");
		} else {
			date ="";
		}
		dateText.setText("发布日期:" + date);
		
		InputStream is;
		try {
			is = getAssets().open("webviewjs.txt");
			String dateTemp = FileUtil.readTextInputStream(is);
			dateTemp += content;
			initWebView(dateTemp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/** 监听WebViewClient **/
	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Runs the page function imageWidth with 100 on the outer webView, the same view
			// initWebView attached this client to. The function has to exist in the loaded HTML.
			webView.loadUrl("javascript:imageWidth(100)");
			// Returning the superclass result keeps the default handling of the navigation.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs imageWidth again once loading ends, when the whole page, including the asset
			// text, is in place.
			webView.loadUrl("javascript:imageWidth(100)");
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	}
	String serviceType = "";
	private void initTitle() {
		// 初始化事件监听器
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Fills serviceType before ShareHeader uses it; with no extras it stays an empty
			// string.
			serviceType = bundle.getString("capinfo.intent.extra.TYPE");
		}
		// The click listener passed here finishes this activity.
		ShareHeader.getInstance().notShowFunction(this, serviceType, new OnClickListener() {
			@Override
			public void onClick(View v) {
				TabXuQiuActivity.this.finish();
			}
		});
	}

}
