/*
 * Shows one product's details by posting a fixed site id to the URL passed in the launching intent
 * and parsing the XML reply. Only the first parsed item is used. If it carries a serviceView
 * value, the screen switches to a two-tab host: the left tab gets the whole reply text and the
 * right tab gets the serviceView value. Otherwise the tab host is hidden, and the item's name,
 * date and HTML summary are shown in a single web view. launchActivity writes the same three
 * extras that onCreate reads, and the header built by initTitle closes the screen when clicked.
 */
package capinfo.mobile.yingxiao.view.product;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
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

public class TabProductActivity extends TabActivity {
	private TabHost tabHost;

	/**
	 * Tab tags used with addTab; the radio listener and initTabView switch tabs by these same
	 * strings, so they must match.
	 */
	private static final String TAB_ZHENGWU = "zhengwu";
	private static final String TAB_FUWU = "fuwu";
	private WebView webView;
	private Intent zhengwuIntent;
	private Intent fuwuIntent;
	/**
	 * Both buttons are looked up only in initTabView; until then they stay null, and the check
	 * listener reads them whenever a button is checked.
	 */
	private RadioButton radio_1, radio_2 = null;
	private TextView titleText;
	private TextView dateText;
	private LinearLayout linearLayout;
	private RadioGroup mainTab;
	RelativeLayout headerLayout;
	/**
	 * Filled from the intent extras in onCreate; getString returns null for a missing key, so
	 * these can become null even though they start empty.
	 */
	private String title = "";
	private String url = "";
	private String type = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can only be requested before
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_detai_tab_main);
		// Runs before the extras are read below, so initTitle reads the type extra on its own.
		initTitle();
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		webViewLayout = (RelativeLayout) findViewById(R.id.detail_web_layout);
		Bundle bundle = TabProductActivity.this.getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("capinfo.intent.extra.URL");
			title = bundle.getString("capinfo.intent.extra.NAME");
			type = bundle.getString("capinfo.intent.extra.TYPE");
		}
		// If no extras were passed, url is still the empty string when it is posted.
		loadDataAsy(url);
	}

	/** 新建tab */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, Intent content) {
		return this.tabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
	}

	private void loadDataAsy(String url) {
		RequestParams params = new RequestParams();
		params.add("siteId", "zfggxx");
		// The reply is handled in doAfterWork. A reply that fails to parse or has no items fills
		// in no view.
		AsyHttpClient.getInstance(TabProductActivity.this, url, false).post(params, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String content) {
				FormTag mFormTag = saxParseWebXml(content);
				if (mFormTag != null) {
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					if (dataTemp != null && dataTemp.size() != 0) {
						// Only the first item decides which layout is shown.
						Map<String, Object> map = dataTemp.get(0);
						if(map.get("serviceView")!=null){
							// The left tab receives the entire reply text as its URL extra, which
							// TabProductLeftActivity parses as XML; the right tab receives
							// serviceView's string form.
							initTabView(content,map.get("serviceView").toString());
						}else{
							// initView must run before showData, because it looks up the text
							// views and web view that showData writes to.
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
		}, new FaillureListner() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
			}
		}, true);
	}

	/**
	 * Returns the first item of the parsed feed's layout, or null when the parser yields no feed;
	 * the layout is expected to hold at least one item.
	 */
	private FormTag saxParseWebXml(String content) {
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
		if (mFormFeed != null) {
			FormTag mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
			return mFormTag;
		}
		return null;
	}

	/**
	 * The extra keys here must match those read in onCreate and initTitle.
	 */
	public static void launchActivity(Context c, String url, String title, String type) {
		Intent intent = new Intent(c, TabProductActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", url);
		bundle.putString("capinfo.intent.extra.NAME", title);
		bundle.putString("capinfo.intent.extra.TYPE", type);
		intent.putExtras(bundle);
		c.startActivity(intent);
	}


	/**
	 * Hides the single web layout and shows the tab host. Each call adds two more tabs, so it is
	 * meant to run once per reply.
	 */
	private void initTabView(String LeftUrl,String RightUrl) {
		tabHost.setVisibility(View.VISIBLE);
		webViewLayout.setVisibility(View.GONE);
		zhengwuIntent = new Intent(this, TabProductLeftActivity.class);
		zhengwuIntent.putExtra("capinfo.intent.extra.URL", LeftUrl);
		fuwuIntent = new Intent(this, TabProductRightActivity.class);
		fuwuIntent.putExtra("capinfo.intent.extra.URL", RightUrl);
		fuwuIntent.putExtra("name", "企业信息");
		fuwuIntent.putExtra("hasTitle", false);

		tabHost.addTab(buildTabSpec(TAB_ZHENGWU, R.string.tab_zhengwu, R.drawable.tab_zhengwu_n, zhengwuIntent));
		tabHost.addTab(buildTabSpec(TAB_FUWU, R.string.tab_fuwu, R.drawable.tab_fuwu_n, fuwuIntent));

		// Tab switching is driven by the radio group. Each check recolors the two buttons so the
		// selected one is white on the edit_shape_normal background and the other is black on no
		// background.
		mainTab = (RadioGroup) findViewById(R.id.main_radio);
		mainTab.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_1:
					tabHost.setCurrentTabByTag(TAB_ZHENGWU);
					radio_1.setTextColor(TabProductActivity.this.getResources().getColor(com.dorvotia.R.color.white));
					radio_1.setBackgroundResource(R.drawable.edit_shape_normal);
					radio_2.setTextColor(TabProductActivity.this.getResources().getColor(com.dorvotia.R.color.black));
					radio_2.setBackgroundResource(0);
					break;
				case R.id.radio_2:
					Log.i("radio", radio_2 + "--");
					tabHost.setCurrentTabByTag(TAB_FUWU);
					radio_1.setTextColor(TabProductActivity.this.getResources().getColor(com.dorvotia.R.color.black));
					radio_1.setBackgroundResource(0);
					radio_2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.edit_shape_normal, 0, 0);
					radio_2.setTextColor(TabProductActivity.this.getResources().getColor(com.dorvotia.R.color.white));
					radio_2.setBackgroundResource(R.drawable.edit_shape_normal);
					break;
				default:
					break;
				}
			}
		});
		// Assigned after the listener is registered but before any user check can fire it.
		radio_1 = (RadioButton) findViewById(R.id.radio_1);
		radio_2 = (RadioButton) findViewById(R.id.radio_2);
		radio_1.setText("产品信息");
		radio_2.setText("企业信息");
		radio_1.setTextColor(TabProductActivity.this.getResources().getColor(com.dorvotia.R.color.white));
		radio_1.setBackgroundResource(R.drawable.edit_shape_normal);
		// Starts on the left tab, matching the styling just given to radio_1.
		tabHost.setCurrentTabByTag(TAB_ZHENGWU);
	}

	private void initWebView(String text) {
		webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", "");
		webView.setWebViewClient(new MyWebViewClient());
		// Hardware acceleration is requested only when the parsed SDK level is 14 or higher; an
		// unparseable level gives 0 and skips it.
		if (getPhoneAndroidSDK() >= 14) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSaveFormData(false);

		// 不支持缩放
		webSettings.setSupportZoom(false);

		webSettings.setPluginState(PluginState.ON);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);

		// Picks the default zoom from screen density: 240 dpi gives FAR, 160 gives MEDIUM, 120
		// gives CLOSE, and any other value, such as 320 or 480, falls back to MEDIUM.
		int mDensityDpi = getResources().getDisplayMetrics().densityDpi;
		ZoomDensity mZoomDensity;
		switch (mDensityDpi) {
		case 240:
			mZoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		case 160:
			mZoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case 120:
			mZoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		default:
			mZoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		}
		webSettings.setDefaultZoom(mZoomDensity);

	}

	/**
	 * Calls the page's imageWidth script function with 100 after each page load and on each link
	 * navigation; returning the superclass result lets the WebView load the link itself.
	 */
	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			webView.loadUrl("javascript:imageWidth(100)");
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webView.loadUrl("javascript:imageWidth(100)");
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	}

	/**
	 * Parses the string SDK field, so "14" yields 14; a non-numeric value is caught and 0 is
	 * returned.
	 */
	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}

	/**
	 * Holds the single-page detail view; initTabView and initView each show either this or the tab
	 * host and hide the other.
	 */
	private RelativeLayout webViewLayout;
	private void initView() {
		tabHost.setVisibility(View.GONE);
		webViewLayout.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.notice_detail_title_text);
		dateText = (TextView) findViewById(R.id.notice_detail_date_text);
		linearLayout = (LinearLayout) findViewById(R.id.scrollView);
		webView = (WebView) findViewById(R.id.webview);
	}

	/**
	 * Missing name, summary or date become empty strings, so a missing date shows only the label.
	 * The asset text is placed before the summary HTML; if the asset cannot be read, the exception
	 * is printed and the web view stays empty.
	 */
	private void showData(Map<String, Object> map) {
		String name = "", summary = "", date = "";
		if (map.get("name") != null) {
			name = (String) map.get("name");
		}
		titleText.setText(name);
		if (map.get("summary") != null) {
			summary = (String) map.get("summary");
		}
		if (map.get("date") != null) {
			date = (String) map.get("date");
		}
		dateText.setText("发布日期:" + date);
		try {
			InputStream in = getAssets().open("webviewjs.txt");
			String temp = FileUtil.readTextInputStream(in);
			temp += summary;
			initWebView(temp);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * A null bundle or a missing key passes an empty or null type to the shared header; the
	 * header's click listener closes this screen.
	 */
	private void initTitle() {
		String type = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("capinfo.intent.extra.TYPE");
		}
		ShareHeader.getInstance().notShowFunction(this, type, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TabProductActivity.this.finish();
			}
		});
	}
}
