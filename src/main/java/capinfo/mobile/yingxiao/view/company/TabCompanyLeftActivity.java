/*
 * Shows one detail item in a WebView: the string passed under the URL extra is parsed as form XML,
 * and the first list item's name becomes the header title. That item's summary is appended to text
 * read from the webviewjs.txt asset and loaded as HTML. onCreate must run initView before
 * showData, since showData writes to titleText and webView. MyWebViewClient asks the page to run
 * imageWidth(100) when a link is followed and when a page finishes loading. Replies from
 * orderOperation, or returned through onActivityResult, go to DynamicActivity as XML inside a
 * nested bundle.
 */
package capinfo.mobile.yingxiao.view.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public final class TabCompanyLeftActivity extends Activity {

	RelativeLayout headerLayout;
	private WebView webView;

	private TextView titleText;
	/**
	 * These fields start as empty strings, so they stay non-null when there are no extras; a
	 * bundle that lacks a key still sets that field to null.
	 */
	private String title = "";
	private String url = "";
	private String type = "";
	private LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_serviceprovider_web_detail_main);

		initView();

		// These keys match the ones launchActivity writes. The URL extra is handed to
		// saxParseWebXml as XML text; it is not fetched.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("capinfo.intent.extra.URL");
			title = bundle.getString("capinfo.intent.extra.NAME");
			type = bundle.getString("capinfo.intent.extra.TYPE");
		}

		FormTag mFormTag = saxParseWebXml(url);
		if (mFormTag != null) {
			List<Map<String, Object>> dataTemp = mFormTag
					.getAllItemsForListView();
			// Only the first item is shown. An empty or null item list leaves the title and
			// WebView blank.
			if (dataTemp != null && dataTemp.size() != 0) {
				Map<String, Object> map = dataTemp.get(0);
				showData(map);
			}
		}
	}

	private void initView() {

		titleText = (TextView) findViewById(R.id.notice_detail_title_text);
		linearLayout = (LinearLayout) findViewById(R.id.scrollView);

		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();

		settings.setLoadsImagesAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSaveFormData(false);
		settings.setSupportZoom(false);
		settings.setPluginState(PluginState.ON);
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);

		// Picks the default zoom from screen density: low density uses CLOSE and high uses FAR.
		// Medium and any other value, such as 320 dpi, keep the MEDIUM default.
		int density = getResources().getDisplayMetrics().densityDpi;
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		}
		settings.setDefaultZoom(zoomDensity);
	}

	/**
	 * 解析WebXml
	 * */
	private FormTag saxParseWebXml(String content) {
		// A null feed gives null. Otherwise the first layout item is cast to FormTag, so the
		// layout must hold at least one item and that item must be a FormTag.
		FormHandler mFormHandler = new FormHandler();
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
				mFormHandler);
		FormTag mFormTag = null;
		if (mFormFeed != null) {
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}

	private void showData(Map<String, Object> map) {
		// A missing name or summary falls back to an empty string, so the title is cleared rather
		// than left as the layout had it.
		String name = "";
		if (map.get("name") != null) {
			name = (String) map.get("name");
		}
		titleText.setText(name);
		String description = "";
		if (map.get("summary") != null) {
			description = (String) map.get("summary");
		}

		String webViewJSPath = "webviewjs.txt";
		try {
			InputStream stream = getAssets().open(webViewJSPath);
			String webViewJS = FileUtil.readTextInputStream(stream);
			// The summary comes after the asset text, so whatever the asset defines comes before
			// the item's HTML in the page.
			webViewJS += description;

			inWeb(webViewJS);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 封装请求的URL和跳转
	 * 
	 * @param c
	 * @param url
	 */
	public static void launchActivity(Context c, String url, String name,
			String type) {
		// 跳转
		Intent intent = new Intent(c, TabCompanyLeftActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", url);
		bundle.putString("capinfo.intent.extra.NAME", name);
		bundle.putString("capinfo.intent.extra.TYPE", type);
		intent.putExtras(bundle);
		c.startActivity(intent);
	}

	/**
	 * 获取SDK版本号
	 * 
	 * @return
	 */

	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			// Build.VERSION.SDK is a string. A value that does not parse yields 0, which keeps
			// inWeb from requesting hardware acceleration.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {

		}
		return version;
	}

	private void inWeb(String html) {
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "");
		// 为webview进行初始化
		webView.setWebViewClient(new MyWebViewClient());
		// Hardware acceleration is requested for the window only when getPhoneAndroidSDK reports
		// level 14 or later.
		if (getPhoneAndroidSDK() >= 14) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Runs the page's imageWidth function with 100, then leaves the loading decision to
			// the default WebViewClient behaviour.
			webView.loadUrl("javascript:imageWidth(100)");
			return super.shouldOverrideUrlLoading(view, url);

		}

		// 载入结束执行
		public void onPageFinished(WebView view, String url) {
			// Runs after load, so the page's images are already in the document when
			// imageWidth(100) is applied.
			webView.loadUrl("javascript:imageWidth(100)");
			super.onPageFinished(view, url);
		}

		// 载入开始执行
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}
	}

	private void orderOperation(String url) {
		// Posts to url with a progress dialog. Only a non-empty reply opens DynamicActivity, with
		// the reply stored as XML in a bundle nested under the data extra.
		boolean needDialog = true;
		AsyHttpClient asyHttpClient = AsyHttpClient.getInstance(this, url,
				needDialog);
		asyHttpClient.post(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode,
					Header[] headers, String responseString) {
				if (StringUtils.isNotEmpty(responseString)) {
					Intent intent = new Intent(TabCompanyLeftActivity.this,
							DynamicActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("capinfo.intent.extra.XML",
							responseString);
					intent.putExtra("capinfo.intent.extra.data", mBundle);
					TabCompanyLeftActivity.this.startActivity(intent);
				}
			}
		}, null, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 48585 is handled. data must carry a bundle under the data extra holding
		// a MSG string, which is forwarded as XML to DynamicActivity in the same nested form
		// orderOperation uses.
		if (resultCode == 48585) {
			Bundle mBundle = data.getBundleExtra("capinfo.intent.extra.data");
			String respondString = mBundle
					.getString("capinfo.intent.extra.MSG");
			Intent intent = new Intent(this, DynamicActivity.class);
			Bundle mBundle2 = new Bundle();
			mBundle2.putString("capinfo.intent.extra.XML", respondString);
			intent.putExtra("capinfo.intent.extra.data", mBundle2);
			startActivity(intent);
		}
	}
}
