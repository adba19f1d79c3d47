/*
 * Shows the detail screen for one service product. onCreate reads the URL, NAME and TYPE extras,
 * then loadDataAsy posts to the URL and parses the XML reply with saxParseWebXml. If the first
 * parsed item carries a "serviceView" value, initTabView hides the web layout and fills the
 * TabHost with two child activities: the left one gets the whole reply XML and the right one gets
 * the serviceView value. Otherwise initView hides the TabHost, and showData fills the title, the
 * date and a WebView set up by initWebView. Until the reply arrives, neither layout has been
 * switched, so the TabHost stays empty.
 */
package capinfo.mobile.fuwu.view.serviceproductdetail;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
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

import gsp.zxqy.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 
 * 服务产品详情
 * 
 */
public class TabServiceProductActivity extends TabActivity {

	/**
	 * Gets its two tabs only in initTabView, so it stays empty on the plain-detail path.
	 */
	private TabHost tabHost;

	private WebView webView;

	private TextView titleText;

	private TextView dateText;

	private LinearLayout linearLayout;

	RelativeLayout headerLayout;
	private RadioGroup mainTab;

	/**
	 * Tags tie the RadioGroup choices to the tabs added in initTabView.
	 */
	private static final String TAB_ZHENGWU = "zhengwu";
	private static final String TAB_FUWU = "fuwu";
	/**
	 * Built per reply in initTabView; each one launches a child activity as tab content.
	 */
	private Intent zhengwuIntent;
	private Intent fuwuIntent;

	/**
	 * Assigned only in initTabView, after the checked-change listener is registered; the listener
	 * reads them only once the user checks a button.
	 */
	private RadioButton radio_1, radio_2 = null;

	/**
	 * Shown on the plain-detail path and hidden when tabs are used; visibility is toggled opposite
	 * to tabHost.
	 */
	private RelativeLayout webViewLayout;

	/**
	 * Bundle.getString returns null for a missing key, so these defaults are replaced by null
	 * whenever the bundle lacks an extra.
	 */
	private String title = "";
	private String url = "";
	private String type = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android refuses window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_detai_tab_main);
		// Reads the TYPE extra on its own, so the header is set up before the fields below are
		// filled.
		initTitle();

		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		webViewLayout = (RelativeLayout) findViewById(R.id.detail_web_layout);
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			url = bundle.getString("capinfo.intent.extra.URL");
			title = bundle.getString("capinfo.intent.extra.NAME");
			type = bundle.getString("capinfo.intent.extra.TYPE");
		}
		// Starts the only network load; everything else on screen is built from its reply.
		loadDataAsy(url);
	}

	/**
	 * Label and icon come from resources, and the tab content is the given Intent, so each tab
	 * runs its own activity.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
		return this.tabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}

	private void loadDataAsy(String url) {
		AsyHttpClient.getInstance(this, url, false).post(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				// A null result means the reply did not parse into a feed, and the screen is left
				// as it is.
				FormTag mFormTag = saxParseWebXml(responseString);
				if (null == mFormTag)
					return;
				List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
				// 只取第一个
				if (null == dataTemp || dataTemp.size() == 0)
					return;
				Map<String, Object> map = dataTemp.get(0);
				// A "serviceView" value picks the tabbed layout; without it the first item is
				// shown as a single article.
				if (null != map.get("serviceView")) {
					// tab页面的跳转开始
					initTabView(responseString, map.get("serviceView").toString());
					return;
				}
				// 初始化view
				initView();
				// 填充数据
				showData(map);
			}

			// Only delegates to the listener's own finish; it does not close the activity.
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
	 * Parses XML text, not a URL: the FormHandler builds a FormFeed, and the first layout item is
	 * returned as the FormTag; a null feed gives null.
	 */
	private FormTag saxParseWebXml(String content) {
		FormHandler mFormHandler = new FormHandler();
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, mFormHandler);
		return mFormFeed != null ? (FormTag) mFormFeed.getLayout().getItems().get(0) : null;
	}

	/**
	 * Puts the three strings under the same extra keys that onCreate reads back.
	 */
	public static void launchActivity(Context c, String url, String title, String type) {
		Intent intent = new Intent(c, TabServiceProductActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", url);
		bundle.putString("capinfo.intent.extra.NAME", title);
		bundle.putString("capinfo.intent.extra.TYPE", type);
		intent.putExtras(bundle);
		c.startActivity(intent);
	}

	/**
	 * 
	 * 初始化标签页界面
	 * 
	 */

	private void initTabView(String LeftUrl, String RightUrl) {
		// Showing the TabHost and hiding the web layout make this path exclusive with initView.
		this.tabHost.setVisibility(View.VISIBLE);
		this.webViewLayout.setVisibility(View.GONE);
		// The left tab receives the full reply XML under the URL key, and
		// TabServiceProductLeftActivity parses that extra directly instead of fetching it.
		zhengwuIntent = new Intent(this, TabServiceProductLeftActivity.class);
		zhengwuIntent.putExtra("capinfo.intent.extra.URL", LeftUrl);
		fuwuIntent = new Intent(this, TabServiceProductRightActivity.class);
		fuwuIntent.putExtra("capinfo.intent.extra.URL", RightUrl);
		fuwuIntent.putExtra("name", "企业信息");
		fuwuIntent.putExtra("hasTitle", false);
		// Tab order follows the add order: the left-detail tab first, the right tab second.
		this.tabHost.addTab(buildTabSpec(TAB_ZHENGWU, R.string.tab_zhengwu, R.drawable.tab_zhengwu_n,
				this.zhengwuIntent));
		this.tabHost
				.addTab(buildTabSpec(TAB_FUWU, R.string.tab_fuwu, R.drawable.tab_fuwu_n, this.fuwuIntent));
		this.mainTab = ((RadioGroup) findViewById(R.id.main_radio));
		// Switches tabs and swaps text colour and background so only the checked button shows the
		// white-on-shape style.
		this.mainTab.setOnCheckedChangeListener(new OnCheckedChangeListener() {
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
					Log.i("radio", radio_2 + "--");
					tabHost.setCurrentTabByTag(TAB_FUWU);
					radio_1.setTextColor(getResources().getColor(com.dorvotia.R.color.black));
					radio_1.setBackgroundResource(0);
					// Only the second button also gets the shape as its top compound drawable.
					radio_2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.edit_shape_normal, 0, 0);
					radio_2.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
					radio_2.setBackgroundResource(R.drawable.edit_shape_normal);
					break;
				default:
					break;
				}
			}
		});
		this.radio_1 = ((RadioButton) findViewById(R.id.radio_1));
		this.radio_2 = ((RadioButton) findViewById(R.id.radio_2));
		radio_1.setText("服务产品");
		radio_2.setText("服务商介绍");
		// setCurrentTabByTag does not touch the RadioGroup, so the listener never fires for the
		// first tab and its selected style is applied here by hand.
		radio_1.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
		radio_1.setBackgroundResource(R.drawable.edit_shape_normal);
		this.tabHost.setCurrentTabByTag(TAB_ZHENGWU);
	}

	/**
	 * Loads the HTML with a null base URL and an empty history URL, then attaches the client that
	 * calls imageWidth on each page.
	 */
	private void initWebView(String content) {

		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", "");
		webView.setWebViewClient(new MyWebViewClient());

		// A version of 0 (an unparsable SDK string) skips the window flag.
		if (getPhoneAndroidSDK() >= 14) {
			getWindow().setFlags(16777216, 16777216); // 开启硬件加速
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);// 是否载入图像
		webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件
		webSettings.setJavaScriptEnabled(true); // 是否可以执行JS脚本
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 是否可以打开窗口通过JS
		webSettings.setAllowFileAccess(true); // 是否可以访问文件
		webSettings.setLoadWithOverviewMode(true);// 是否使用overview mode加载页面
		webSettings.setSaveFormData(false);// 是否保存表格数据
		webSettings.setSupportZoom(false); // 是否可以缩放
		webSettings.setPluginState(PluginState.ON);// 是否使用插件
		// 设置布局算法
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		// 是否使用overviewMode加载页面
		webSettings.setLoadWithOverviewMode(true);

		// determine the zoom density here
		int density = getResources().getDisplayMetrics().densityDpi;
		// Low density (120) maps to CLOSE, medium (160) to MEDIUM and high (240) to FAR; any other
		// value, such as 320, falls back to MEDIUM.
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE); // 120
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); // 160
			break;
		case DisplayMetrics.DENSITY_HIGH:
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR); // 240
			break;
		default:
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			break;
		}

	}

	/**
	 * Parses the legacy string field; a non-numeric value leaves the result at 0.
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
	 * 
	 * 初始化界面
	 * 
	 */

	private void initView() {
		// Looks up the views that showData writes to, so it must run before showData.
		this.tabHost.setVisibility(View.GONE);
		this.webViewLayout.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.notice_detail_title_text);
		dateText = (TextView) findViewById(R.id.notice_detail_date_text);
		linearLayout = (LinearLayout) findViewById(R.id.scrollView);
		webView = (WebView) findViewById(R.id.webview);

	}

	/**
	 * 填充数据
	 */
	private void showData(Map<String, Object> map) {
		// Missing "name", "summary" or "date" entries become empty strings, so the text setters
		// never receive null.
		String name = "";
		if (null != map.get("name")) {
			name = (String) map.get("name");
		}
		titleText.setText(name);

		String description = "";
		if (null != map.get("summary")) {
			description = (String) map.get("summary");
		}

		String date = "";
		if (null != map.get("date")) {
			date = (String) map.get("date");
		}

		// With no date the label is still shown, followed by nothing.
		dateText.setText("发布日期:" + date);

		InputStream is;
		try {
			is = this.getAssets().open("webviewjs.txt");
			// The asset text comes first and the summary HTML is appended after it, so any script
			// in the asset is in the page before the content.
			String htmlWeb = FileUtil.readTextInputStream(is);
			htmlWeb += description;
			initWebView(htmlWeb);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载title
	 */
	private void initTitle() {
		String mtype = "";
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			mtype = bundle.getString("capinfo.intent.extra.TYPE");
		}
		// The back action closes this activity; mtype is whatever the TYPE extra held, or null if
		// the bundle lacks it.
		ShareHeader.getInstance().notShowFunction(this, mtype, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	/**
	 * Runs imageWidth(100) in the page when loading ends and when navigation is intercepted; the
	 * call only works if the page defines imageWidth.
	 */
	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Runs the script, then returns the default decision, so the navigation itself goes
			// ahead unchanged.
			webView.loadUrl("javascript:imageWidth(" + 100 + ")");
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webView.loadUrl("javascript:imageWidth(" + 100 + ")");

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	}

}
