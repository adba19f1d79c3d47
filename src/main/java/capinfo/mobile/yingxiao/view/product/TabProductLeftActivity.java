/*
 * Shows one product's detail page, used as the left tab of TabProductActivity. Its URL extra is
 * parsed directly as XML text, synchronously in onCreate, and only the first item is displayed.
 * That item's name becomes the title, and its HTML summary, after the text of an asset file, goes
 * into a web view that initView configures once. An order button set up by setOrderView posts to
 * an order URL and hands a non-empty reply to DynamicActivity as XML; onActivityResult forwards a
 * returned message the same way.
 */
package capinfo.mobile.yingxiao.view.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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

public final class TabProductLeftActivity extends Activity {
	private TextView titleText;
	private LinearLayout linearLayout;
	private WebView webView;

	RelativeLayout headerLayout;

	private String title = "";
	private String url = "";
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_serviceprovider_web_detail_main);
		
		// Must run after setContentView so findViewById finds the layout's views, and before
		// showData, which writes to them.
		initView();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("capinfo.intent.extra.URL");
			title = bundle.getString("capinfo.intent.extra.NAME");
			type = bundle.getString("capinfo.intent.extra.TYPE");
		}
		// The extra is passed as the XML content itself; missing extras leave it empty, and an
		// unparseable or itemless result shows nothing.
		FormTag mFormTag = saxParseWebXml(url);
		if (mFormTag != null) {
			List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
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

		// The web view is configured here, once, before showData loads any content into it.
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

		// Default zoom follows screen density: 240 dpi gives FAR, 160 gives MEDIUM, 120 gives
		// CLOSE, and any other value, such as 320, falls back to MEDIUM.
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
	 * Missing name or summary become empty strings; if the asset cannot be read, the exception is
	 * printed and nothing is loaded.
	 */
	private void showData(Map<String, Object> map) {
		String name = "", summary = "";
		if (map.get("name") != null) {
			name = (String) map.get("name");
		}
		titleText.setText(name);
		if (map.get("summary") != null) {
			summary = (String) map.get("summary");
		}
		try {
			InputStream in = getAssets().open("webviewjs.txt");
			String temp = FileUtil.readTextInputStream(in);
			temp += summary;
			inWeb(temp);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The extra keys must match those read in onCreate.
	 */
	public static void launchActivity(Context c, String url, String title, String type) {
		Intent intent = new Intent(c, TabProductLeftActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", url);
		bundle.putString("capinfo.intent.extra.NAME", title);
		bundle.putString("capinfo.intent.extra.TYPE", type);
		intent.putExtras(bundle);
		c.startActivity(intent);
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

	private void inWeb(String text) {
		webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", "");
		webView.setWebViewClient(new MyWebViewClient());
		// Hardware acceleration is requested only on SDK level 14 or higher; an unparseable level
		// gives 0 and skips it.
		if (getPhoneAndroidSDK() >= 14) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	private void setOrderView(final String orderUrl) {
		// The header's function view is shown and relabeled as the order button; orderUrl is final
		// so the click listener can capture it.
		TextView function = (TextView) findViewById(R.id.tv_shareheader_fun);
		function.setVisibility(View.VISIBLE);
		function.setText("下单");
		function.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderOperation(orderUrl);
			}
		});
	}
	
	private void orderOperation(final String orderUrl) {
		// Posts with no parameters and no failure listener; an empty reply leaves the user on this
		// screen.
		AsyHttpClient.getInstance(TabProductLeftActivity.this, orderUrl, true).post(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String content) {
				if (StringUtils.isNotEmpty(content)) {
					Intent intent = new Intent(TabProductLeftActivity.this, DynamicActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("capinfo.intent.extra.XML", content);
					// DynamicActivity receives the XML nested in a bundle under the data key, not
					// as a top-level extra.
					intent.putExtra("capinfo.intent.extra.data", mBundle);
					TabProductLeftActivity.this.startActivity(intent);
				}
			}
		}, null, true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this result code is handled. The returned intent must carry a data bundle holding
		// the MSG string, which is reopened in DynamicActivity in the same nested form that
		// orderOperation uses.
		if (resultCode == 48585) {
			Bundle bundle = data.getBundleExtra("capinfo.intent.extra.data");
			String respondString = bundle.getString("capinfo.intent.extra.MSG");
			Intent intent = new Intent(TabProductLeftActivity.this, DynamicActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("capinfo.intent.extra.XML", respondString);
			intent.putExtra("capinfo.intent.extra.data", mBundle);
			TabProductLeftActivity.this.startActivity(intent);
		}
	}

	/**
	 * Calls the page's imageWidth script function with 100 after each page load and on each link
	 * navigation, then lets the WebView load the link itself.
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

}
