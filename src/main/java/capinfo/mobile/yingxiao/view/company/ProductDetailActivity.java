/*
 * Shows one item's detail screen. onCreate reads the URL, NAME and TYPE extras that launchActivity
 * packs, then posts to that URL without waiting for the reply. The XML reply is parsed by
 * saxParseWebXml, and only the first row is used. showData puts that row's name and date into text
 * views, and inWeb loads the "webviewjs.txt" asset text followed by the row's summary into a
 * WebView. The view fields must be looked up in initView before the request starts, because the
 * callbacks write to them.
 */
package capinfo.mobile.yingxiao.view.company;

import android.app.Activity;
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
import android.widget.LinearLayout;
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
 * 产品详情
 * 
 */
public class ProductDetailActivity extends Activity {

	private WebView webView;
	private LinearLayout linearLayout;
	// 加载提示
	private LinearLayout loadingLayout;
	private TextView titleText, dateText;
	/**
	 * Each of these starts as an empty string, but the extras overwrite it, and Bundle.getString
	 * gives null when a key is absent.
	 */
	private String title = "", url = "", type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice_detail);
		// initTitle reads the TYPE extra on its own, so the header shows the type rather than the
		// NAME extra.
		initTitle(false);
		initView();// 初始化布局
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			url = extras
					.getString("capinfo.intent.extra.URL");
			title = extras.getString("capinfo.intent.extra.NAME");
			type = extras.getString("capinfo.intent.extra.TYPE");
		}
		// With no extras, url stays "" and the request is still sent.
		loadDataAsy(url);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		// 详情
		titleText = (TextView) findViewById(R.id.notice_detail_title_text);
		dateText = (TextView) findViewById(R.id.notice_detail_date_text);
		linearLayout = (LinearLayout) findViewById(R.id.scrollView);
		webView = (WebView) findViewById(R.id.webview);
	}

	/**
	 * 异步请求数据
	 */
	private void loadDataAsy(String url) {
		AsyHttpClient.getInstance(this, url, false).post(null,
				new AfterWorkListner() {

					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String response) {
						// Only the first row is shown, and a null or empty list leaves the text
						// views and WebView as they were.
						FormTag mFormTag = saxParseWebXml(response);
						if (mFormTag != null) {
							List<Map<String, Object>> dataTemp = mFormTag
									.getAllItemsForListView();
							if (dataTemp != null && dataTemp.size() != 0) {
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
					};
				}, new FaillureListner() {

					// A failure is dropped without any message to the user.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
					}
				}, true);

	}

	/**
	 * Returns the first item of the parsed feed's layout, or null when readXMLByString gives no
	 * feed.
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
	 * Each missing key falls back to an empty string, so a row without "date" shows just "发布日期:".
	 */
	private void showData(Map<String, Object> map) {
		// 标题
		String title = "";
		if (map.get("name") != null) {
			title = (String) map.get("name");
		}
		titleText.setText(title);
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
		dateText.setText("发布日期:" + date);
		// 使用WebView加载显示内容

		try {
			// The asset text comes first and the summary HTML is added straight after it. For
			// example, summary "<p>A</p>" ends up as the last part of the page. If opening the
			// asset fails, the title and date are already set but the WebView stays empty.
			InputStream isContent = getAssets().open("webviewjs.txt");
			String twonContent = FileUtil
					.readTextInputStream(isContent);
			twonContent += summary;
			inWeb(twonContent);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 启动该界面
	 */
	public static void launchActivity(Context context, String url,
			String title, String type) {
		// Stores the extras under the same keys that onCreate and initTitle read.
		Intent intent = new Intent(context, ProductDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL",
				url);
		bundle.putString("capinfo.intent.extra.NAME", title);
		bundle.putString("capinfo.intent.extra.TYPE", type);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * The header gets the TYPE extra as its title, and its button closes this screen.
	 */
	private void initTitle(boolean isOrder) {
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

	/** 获取手机的android sdk 版本 */
	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			// Parses the string SDK field, and a non-numeric value leaves 0, which fails the check
			// for 14 or above in inWeb.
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
			// The page's imageWidth function is called with 100 both before a link is followed and
			// after a page finishes loading.
			webView.loadUrl("javascript:imageWidth(100)");
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webView.loadUrl("javascript:imageWidth(100)");
			super.onPageFinished(view, url);
		}
	};

	@SuppressWarnings("deprecation")
	private void inWeb(String content) {
		// The HTML is loaded with a null base URL, and the client and settings are applied after
		// the load call.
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
		// Low density maps to CLOSE, medium to MEDIUM and high to FAR. Any other value, such as
		// 320, keeps the MEDIUM default.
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
}
