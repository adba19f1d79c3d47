/*
 * Posts to the URL from the intent and then picks one of two layouts based on the reply. When the
 * first row of the parsed reply exists and the ADDRESS extra (serviceList) was given, initTabView
 * hides the detail layout and shows a TabHost with two tabs. The left tab's activity gets the raw
 * reply text, and the right tab's gets serviceList. Without serviceList, initView shows the detail
 * layout and showData fills the title, date and WebView as a single item. serviceList is set in
 * onCreate before the request, and the reply callback reads it.
 */
package capinfo.mobile.yingxiao.view.company;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TabHost;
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
 * 企业信息与产品信息的标签页界面
 * 
 */
public class TabCompanyActivity extends TabActivity {

	/** 标示政务tab */
	private static final String TAB_ZHENGWU = "zhengwu";
	/** 标示服务tab */
	private static final String TAB_FUWU = "fuwu";
	/**
	 * 根据该tabhost实例，可以获得底部标签，以及标签页的容器。并通过它来进行界面间的切换。
	 */
	private TabHost tabHost;
	/**
	 * These intents are built in initTabView, and each starts the activity that fills one tab.
	 */
	private Intent zhengwuIntent;
	private Intent fuwuIntent;
	/** 底部标签实现的方式 */
	private RadioGroup mainTab;
	private RadioButton radio_1;

	/**
	 * This stays null until initTabView assigns it, and the radio listener only reads it after
	 * that.
	 */
	private RadioButton radio_2 = null;
	private WebView webView;
	private TextView titleText, dateText;
	private String title = "", url = "", type = "";
	private RelativeLayout webViewLayout;
	RelativeLayout headerLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout has to hold both the TabHost and the detail layout, because each path hides
		// one and shows the other.
		setContentView(R.layout.activity_news_detai_tab_main);
		initTitle();
		tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		this.webViewLayout = (RelativeLayout) this
				.findViewById(R.id.detail_web_layout);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			url = extras
					.getString("capinfo.intent.extra.URL");
			title = extras.getString("capinfo.intent.extra.NAME");
			type = extras.getString("capinfo.intent.extra.TYPE");
			// A null value here, whether the key is missing or the caller passed null, picks the
			// single-detail path.
			serviceList = extras
					.getString("capinfo.intent.extra.ADDRESS");
		}
		loadDataAsy(url);
	}

	/**
	 * 定制一个新的标签页
	 * 
	 * @param tag
	 *            标签页名字
	 * @param labelId
	 *            标签的id
	 * @param drawableId
	 *            标签的icon
	 * @param intent
	 *            新的intent
	 * @return 标签页对象tapSpec
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int labelId,
			int drawableId, final Intent intent) {
		// The label comes from a string resource and the icon from a drawable, and the tab's
		// content is the activity that the intent starts.
		return this.tabHost.newTabSpec(tag).setIndicator(getString(labelId),
				getResources().getDrawable(drawableId)).setContent(intent);
	}

	/**
	 * 异步请求数据
	 */
	private void loadDataAsy(String url) {
		RequestParams params = new RequestParams();
		// Every request sends a fixed siteId form field.
		params.add("siteId", "zfggxx");
		AsyHttpClient.getInstance(this, url, false).post(params,
				new AfterWorkListner() {

					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String response) {
						FormTag mFormTag = saxParseWebXml(response);
						if (mFormTag != null) {
							List<Map<String, Object>> dataTemp = mFormTag
									.getAllItemsForListView();
							if (dataTemp != null && dataTemp.size() != 0) {
								Map<String, Object> map = dataTemp.get(0);
								// For example, serviceList "abc" builds the two tabs, and null
								// shows the detail view.
								if (serviceList != null) {
									// The whole reply body is passed in as LeftUrl, and the left
									// tab reads it under the URL extra key.
									initTabView(response, serviceList);
								} else {
									initView();
									showData(map);
								}
							}
						}
					}

					// Only the base behaviour runs here, since this screen has no loading layout
					// to hide.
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

	/**
	 * Returns the first item of the parsed feed's layout, or null when no feed is parsed.
	 */
	private FormTag saxParseWebXml(String content) {
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
				new FormHandler());
		FormTag formTag = null;
		if (mFormFeed != null) {
			formTag = (FormTag) (mFormFeed.getLayout().getItems().get(0));
		}
		return formTag;
	}

	/**
	 * 启动该界面
	 */
	public static void launchActivity(Context context, String url,
			String title, String type, String serviceList) {
		Intent intent = new Intent(context, TabCompanyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL",
				url);
		bundle.putString("capinfo.intent.extra.NAME", title);
		bundle.putString("capinfo.intent.extra.TYPE", type);
		bundle.putString("capinfo.intent.extra.ADDRESS",
				serviceList);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private String serviceList;

	/**
	 * Both tabs are added each time this runs, and it runs only from the reply callback.
	 */
	private void initTabView(String LeftUrl, String RightUrl) {
		this.tabHost.setVisibility(View.VISIBLE);
		this.webViewLayout.setVisibility(View.GONE);
		// 左侧标签页显示企业信息，右侧标签页显示产品信息
		this.zhengwuIntent = new Intent(this, TabCompanyLeftActivity.class);
		this.zhengwuIntent.putExtra("capinfo.intent.extra.URL", LeftUrl);
		this.fuwuIntent = new Intent(this, TabCompanyRightActivity.class);
		this.fuwuIntent.putExtra("weburl", RightUrl);
		this.fuwuIntent.putExtra("name", "产品信息");
		// The left tab is added first under TAB_ZHENGWU, which is also the tab selected at the
		// end.
		this.tabHost.addTab(buildTabSpec(TAB_ZHENGWU, R.string.tab_zhengwu,
				R.drawable.tab_zhengwu_n, this.zhengwuIntent));
		this.tabHost.addTab(buildTabSpec(TAB_FUWU, R.string.tab_fuwu,
				R.drawable.tab_fuwu_n, this.fuwuIntent));
		// 底部标签实现的方式
		this.mainTab = (RadioGroup) this.findViewById(R.id.main_radio);
		// The listener is registered before radio_1 and radio_2 are looked up. This works because
		// it runs only when a button's checked state changes.
		this.mainTab.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			/* 选中时的状态 */
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button gets white text and the edit_shape_normal background, and the
				// other gets black text and no background.
				switch (checkedId) {
				case R.id.radio_1:
					TabCompanyActivity.this.tabHost
							.setCurrentTabByTag(TAB_ZHENGWU);
					TabCompanyActivity.this.radio_1
							.setTextColor(TabCompanyActivity.this
									.getResources().getColor(
											com.dorvotia.R.color.white));
					TabCompanyActivity.this.radio_1
							.setBackgroundResource(R.drawable.edit_shape_normal);
					TabCompanyActivity.this.radio_2
							.setTextColor(TabCompanyActivity.this
									.getResources().getColor(
											com.dorvotia.R.color.black));
					TabCompanyActivity.this.radio_2
					.setBackgroundResource(0);
					break;
				case R.id.radio_2:
					TabCompanyActivity.this.tabHost.setCurrentTabByTag(TAB_FUWU);
					TabCompanyActivity.this.radio_1
							.setTextColor(TabCompanyActivity.this
									.getResources().getColor(
											com.dorvotia.R.color.black));
					TabCompanyActivity.this.radio_1
					.setBackgroundResource(0);
					// Only the radio_2 case also sets edit_shape_normal as that button's top
					// compound drawable.
					TabCompanyActivity.this.radio_2
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.edit_shape_normal,
									0, 0);
					TabCompanyActivity.this.radio_2
							.setTextColor(TabCompanyActivity.this
									.getResources().getColor(
											com.dorvotia.R.color.white));
					TabCompanyActivity.this.radio_2
					.setBackgroundResource(R.drawable.edit_shape_normal);
					break;
				}
			}
		});
		this.radio_1 = (RadioButton) findViewById(R.id.radio_1);
		this.radio_2 = (RadioButton) findViewById(R.id.radio_2);
		// This sets radio_1's selected look by hand, because setting the current tab does not fire
		// the radio listener.
		this.radio_1.setTextColor(getResources().getColor(
				com.dorvotia.R.color.white));
		this.radio_1.setText("企业信息");
		this.radio_2.setText("产品信息");
		this.radio_1.setBackgroundResource(R.drawable.edit_shape_normal);
		this.tabHost.setCurrentTabByTag(TAB_ZHENGWU);
	}

	/**
	 * Loads the asset-plus-summary HTML with a null base URL, then sets the client, JavaScript and
	 * zoom settings.
	 */
	@SuppressWarnings("deprecation")
	private void initWebView(String content) {
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", "");
		webView.setWebViewClient(new MyWebViewClient());
		// On API 14 or higher, the window is asked for hardware acceleration.
		if (getPhoneAndroidSDK() >= 14) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		webSettings.setPluginState(PluginState.ON);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// 自适应屏幕
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		// Low density maps to CLOSE, medium to MEDIUM and high to FAR. Any other value keeps
		// MEDIUM.
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (densityDpi) {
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

	/** 获取手机的android sdk 版本 */
	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			// A non-numeric SDK string leaves 0, so the hardware-acceleration branch is skipped.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The page's imageWidth function is called with 100 before a link is followed and
			// after each page finishes.
			webView.loadUrl("javascript:imageWidth(100)");
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webView.loadUrl("javascript:imageWidth(100)");
			super.onPageFinished(view, url);
		}
	};

	/**
	 * 初始化布局
	 */
	private void initView() {
		// This has to run before showData, because it assigns the titleText, dateText and webView
		// fields that showData uses.
		this.tabHost.setVisibility(View.GONE);
		this.webViewLayout.setVisibility(View.VISIBLE);
		// 详情
		this.titleText = (TextView) findViewById(R.id.notice_detail_title_text);
		this.dateText = (TextView) findViewById(R.id.notice_detail_date_text);
		this.webView = (WebView) findViewById(R.id.webview);

	}

	/**
	 * Each missing key shows as an empty string. For example, a missing date gives "发布日期:".
	 */
	private void showData(Map<String, Object> map) {
		// 标题
		String title = "";
		if (map.get("name") != null) {
			title = (String) map.get("name");
		}
		this.titleText.setText(title);
		// 内容
		String summary = "";
		if (map.get("summary") != null) {
			summary = (String) map.get("summary");
		}
		// 日期
		String date = "";
		if (map.get("date") != null) {
			date = (String) map.get("date");
		}
		this.dateText.setText("发布日期:" + date);
		// 使用WebView加载显示内容
		try {
			// The summary is added right after the asset text. If opening the asset throws, the
			// WebView is left unloaded.
			InputStream isContent = getAssets().open("webviewjs.txt");
			String twonContent = FileUtil
					.readTextInputStream(isContent);
			twonContent += summary;
			initWebView(twonContent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化title
	 */
	private void initTitle() {
		// The header shows the TYPE extra, and its button closes this screen.
		Bundle intentBundle = getIntent().getExtras();
		String title = "";
		if (intentBundle != null) {
			title = intentBundle
					.getString("capinfo.intent.extra.TYPE");
		}
		ShareHeader.getInstance().notShowFunction(this, title,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
