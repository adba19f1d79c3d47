/*
 * Shows one service product's order detail inside the left tab of TabServiceProductActivity.
 * onCreate parses the URL extra as XML text, not as an address, fills the title and WebView from
 * the first item, and reveals the order button. A click posts to the item's "submit" URL, and a
 * non-empty reply is handed to DynamicActivity as XML. Results returned with code 48585 are
 * forwarded to DynamicActivity in the same bundle shape.
 */
package capinfo.mobile.fuwu.view.serviceproductdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.gartatra.activity.DynamicActivity;

import gsp.zxqy.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * 
 * 服务产品订购详情
 * 
 */
public final class TabServiceProductLeftActivity extends Activity {

	private TextView titleText;
	private WebView webView;
	private TextView orderText;
	private String title = "";
	private String url = "";
	private String type = "";
	/**
	 * Holds the first item's "submit" value; it stays null when parsing yields nothing, and the
	 * click handler still passes it on.
	 */
	private String submitStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_serviceproduct_order_detail);
		// Must come before showData, which writes to the views looked up here.
		initView();
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			url = bundle.getString("capinfo.intent.extra.URL");
			title = bundle.getString("capinfo.intent.extra.NAME");
			type = bundle.getString("capinfo.intent.extra.TYPE");
		}
		// The extra is parsed as XML content; the parent activity puts the whole reply XML under
		// this key.
		FormTag mFormTag = saxParseWebXml(url);
		if (null != mFormTag) {
			List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
			// 只取第一个
			if (null == dataTemp || dataTemp.size() == 0)
				return;
			Map<String, Object> map = dataTemp.get(0);
			// 填充数据
			this.showData(map);
			// The order button appears only when an item was parsed and shown.
			orderText.setVisibility(View.VISIBLE);
			submitStr = (String) map.get("submit");
		}
		// Attached even when nothing was parsed, and the early return above skips it when the item
		// list is empty.
		orderText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				orderOperation(submitStr);
			}
		});
	}

	/**
	 * Settings are applied once here, before any content loads, unlike the parent activity, which
	 * sets them after loading.
	 */
	private void initView() {
		titleText = (TextView) findViewById(R.id.detail_title_text);
		webView = (WebView) findViewById(R.id.webview);
		orderText = (TextView) findViewById(R.id.order_text);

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
	 * Returns the first layout item of the parsed feed, or null when the XML does not produce a
	 * feed.
	 */
	private FormTag saxParseWebXml(String content) {
		FormHandler mFormHandler = new FormHandler();
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, mFormHandler);
		return mFormFeed != null ? (FormTag) mFormFeed.getLayout().getItems().get(0) : null;
	}

	/**
	 * 填充数据
	 */
	private void showData(Map<String, Object> map) {
		// Absent "name" or "summary" entries fall back to empty strings before display.
		String name = "";
		if (null != map.get("name")) {
			name = (String) map.get("name");
		}
		titleText.setText(name);
		String description = "";
		if (null != map.get("summary")) {
			description = (String) map.get("summary");
		}
		InputStream is;
		try {
			is = this.getAssets().open("webviewjs.txt");
			// The asset text is prepended to the summary HTML so the page contains it ahead of the
			// content.
			String htmlWeb = FileUtil.readTextInputStream(is);
			htmlWeb += description;
			inWeb(htmlWeb);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the three strings under the keys onCreate reads; only the URL one is parsed.
	 */
	public static void launchActivity(Context c, String url, String title, String type) {
		Intent intent = new Intent(c, TabServiceProductLeftActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", url);
		bundle.putString("capinfo.intent.extra.NAME", title);
		bundle.putString("capinfo.intent.extra.TYPE", type);
		intent.putExtras(bundle);
		c.startActivity(intent);
	}

	/**
	 * Returns 0 when the SDK string is not a number, which makes the version check in inWeb fail.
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
	 * Loads with a null base URL, then sets the client that injects imageWidth(100).
	 */
	private void inWeb(String content) {
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", "");
		webView.setWebViewClient(new MyWebViewClient());

		if (getPhoneAndroidSDK() >= 14) {
			getWindow().setFlags(16777216, 16777216); // 开启硬件加速
		}
	}

	/**
	 * 子页面返回后执行的方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 48585 is acted on; the child's MSG string, read from the
		// "capinfo.intent.extra.data" bundle, is passed on as the XML extra.
		super.onActivityResult(requestCode, resultCode, data);
		// 如果返回码正确的情况下
		if (resultCode == 48585) {
			// 用子页面返回的数据打开动态页面
			Bundle extras = data.getBundleExtra("capinfo.intent.extra.data");
			String respondString = extras.getString("capinfo.intent.extra.MSG");
			Intent intent = new Intent(this, DynamicActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("capinfo.intent.extra.XML", respondString);
			intent.putExtra("capinfo.intent.extra.data", mBundle);
			startActivity(intent);
		}
	}

	/**
	 * The reply is handled only on success; no failure listener is given.
	 */
	private void orderOperation(String orderUrl) {
		AsyHttpClient.getInstance(this, orderUrl, true).post(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				// An empty or null reply opens nothing; otherwise the text is wrapped in a bundle
				// under the XML key, matching onActivityResult.
				if (StringUtils.isNotEmpty(responseString)) {
					Intent intent = new Intent(TabServiceProductLeftActivity.this, DynamicActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("capinfo.intent.extra.XML", responseString);
					intent.putExtra("capinfo.intent.extra.data", mBundle);
					startActivity(intent);
				}
			}
		}, null, true);
	}

	/**
	 * Same behaviour as the parent's client: it runs imageWidth(100) after each load and on
	 * intercepted navigation, then keeps the default handling.
	 */
	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
