/*
 * Shows a news-style detail page with a title, an optional image and HTML in a WebView, plus two
 * action buttons. launchActivity packs the URL, title, type and image extras. onCreate sets up the
 * header and the WebView, then posts qyyy=1 to the URL. The XML reply becomes a FormTag, and its
 * first list row goes to showData, which fills the views and stores the submit and serviceView
 * addresses in leftU and rightU. The left button then opens WebUrlActivity with leftU and the
 * title, and the right button posts to rightU and opens DynamicActivity with the returned XML.
 */
package capinfo.mobile.lianghuaronghe.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import capinfo.mobile.fuwu.utils.ImageLoaderConfig;
import capinfo.mobile.zhengwu.view.WebUrlActivity;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.base.ui.ShareHeader;
import com.nostra13.universalimageloader.core.ImageLoader;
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

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public final class LianghuaNewDetailActivity extends Activity implements
		View.OnClickListener {

	private TextView titleText, dateText;
	private String title = "";
	private String url = "";
	private String type = "";
	private String img = "";
	private WebView webView;

	private LinearLayout loadingLayout;
	private LinearLayout linearLayout;
	OperationPopWinow pop;
	private ImageView iv_lh_newdetail;
	private TextView tv_lh_newdetail;
	private Button btn_left;
	private Button btn_right;
	private String leftU="";
	private String rightU="";
	private String tt="";

	public LianghuaNewDetailActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; Android throws if a feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lianghuanew_detail);
		// The header is built before the extras are read into fields, so initTitle reads the type
		// extra from the intent itself.
		initTitle(false);
		initView();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// These keys match the ones launchActivity writes. If the intent has no extras, url
			// stays "" and that empty address is still posted.
			url = bundle.getString("capinfo.intent.extra.URL");
			title = bundle.getString("capinfo.intent.extra.NAME");
			type = bundle.getString("capinfo.intent.extra.TYPE");
			img = bundle.getString("img");
		}
		loadDataAsy(url);
	}

	private void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		iv_lh_newdetail = (ImageView) findViewById(R.id.iv_lh_newdetail);
		tv_lh_newdetail = (TextView) findViewById(R.id.tv_lh_newdetail);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.notice_detail_title_text);
		dateText = (TextView) findViewById(R.id.notice_detail_date_text);
		linearLayout = (LinearLayout) findViewById(R.id.scrollView);
		webView = (WebView) findViewById(R.id.webview);

		// WebView的属性设置
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		// JavaScript is enabled so that the javascript:imageWidth(100) calls issued by
		// MyWebViewClient can run in the page.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); 
		webSettings.setAllowFileAccess(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);


		webSettings.setPluginState(WebSettings.PluginState.ON);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webSettings.setLoadWithOverviewMode(true);

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		int mDensity = metrics.densityDpi;

		// 按屏幕密度设置默认缩放
		if (mDensity == 240) {

			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

		} else if (mDensity == 160) {

			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		} else if (mDensity == 120) {

			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

		} else {

			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		}
	}

	private void loadDataAsy(String url) {
		RequestParams rps = new RequestParams();
		// Every detail request carries the form field qyyy=1.
		rps.add("qyyy", "1");
		AsyHttpClient.getInstance(this, url, false).post(rps,
				new AfterWorkListner() {
					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {
						FormTag mFormTag = saxParseWebXml(responseString);
						if (mFormTag != null) {
							List<Map<String, Object>> dataTemp = mFormTag
									.getAllItemsForListView();
							// A null or empty row list leaves the views unfilled. finish still
							// reveals the content area, which then shows only the layout defaults.
							if (dataTemp != null && dataTemp.size() != 0) {
								Map<String, Object> map = dataTemp.get(0);
								showData(map);
							}
						}
					}

					@Override
					public void finish() {
						super.finish();
						// This swaps the loading indicator for the scrollable content once the
						// client reports the request as finished.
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

	/***
	 * 解析xml
	 * 
	 * @param content
	 * @return
	 */
	private FormTag saxParseWebXml(String content) {
		FormTag mFormTag = null;
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
				new FormHandler());
		if (mFormFeed != null) {
			// 从feed中获取Layout内容的第一个数据列表
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}

	/**
	 * 展示.
	 * 
	 * @param map
	 *            数据.
	 */
	private void showData(Map<String, Object> map) {
		// A missing name or summary becomes "", so setText and the later string concatenation
		// never receive null.
		final String title = map.get("name") != null ? (String) map
				.get("name") : "";
		final String htmlStr = map.get("summary") != null ? (String) map
				.get("summary") : "";
		tv_lh_newdetail.setText(title);
		// The title is kept in tt so the left button can pass it to WebUrlActivity.
		tt=title;
		// isEmpty is true for both null and "", so with no image extra the ImageView is hidden but
		// keeps its space.
		if (StringUtils.isEmpty(img)) {
			iv_lh_newdetail.setVisibility(View.INVISIBLE);
		} else {
			iv_lh_newdetail.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(img, iv_lh_newdetail,
					ImageLoaderConfig.getInstance());
		}

		final String leftUrl = map.get("submit") != null ? (String) map
				.get("submit") : "";
        final String rightUrl = map.get("serviceView") != null ? (String) map
				.get("serviceView") : "";
        
		// The two addresses are kept in fields because onClick runs later, outside this method.
		leftU=leftUrl;
		rightU=rightUrl;
		InputStream is;
		try {
			is = getAssets().open("webviewjs.txt");
			String html = FileUtil.readTextInputStream(is);
			html += htmlStr;
			inWeb(html);
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 启动Activity.
	 * 
	 * @param c
	 *            context
	 * @param url
	 *            链接
	 */
	public static void launchActivity(Context c, String url, String title,
			String type, String img) {
		// The keys must stay in sync with those read in onCreate and initTitle.
		Intent intent = new Intent(c, LianghuaNewDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", url);
		bundle.putString("capinfo.intent.extra.NAME", title);
		bundle.putString("capinfo.intent.extra.TYPE", type);
		bundle.putString("img", img);
		intent.putExtras(bundle);
		c.startActivity(intent);
	}

	/**
	 * 显示标题栏.
	 * 
	 * @param isOrder
	 */
	private void initTitle(boolean isOrder) {
		// A missing bundle leaves serviceType as "", which is what ShareHeader then receives; its
		// back listener closes this activity.
		Bundle bundle = getIntent().getExtras();
		String serviceType = "";
		if (bundle != null) {
			serviceType = bundle.getString("capinfo.intent.extra.TYPE");
		}
		ShareHeader.getInstance().notShowFunction(this, serviceType,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}


	public static int getPhoneAndroidSDK() {
		// Build.VERSION.SDK is a string; if parsing fails, the method returns 0, so any version
		// check that uses it evaluates false.
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;

	}

	// 初始化WebView
	@TargetApi(14)
	private void inWeb(String html) {
		// The HTML is loaded with a null base URL and an empty history URL.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "");
		webView.setWebViewClient(new MyWebViewClient());
		if (getPhoneAndroidSDK() >= 14) {
			// From API 14, hardware acceleration is switched on for the whole window.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	/**
	 * 请求办理地址并用返回内容打开动态表单页面
	 */
	private void orderOperation(String orderUrl) {
		AsyHttpClient.getInstance(this, orderUrl, true).post(null,
				new AfterWorkListner() {

					@Override
					public void doAfterWork(Context mContext,
							int statusCode, Header[] headers,
							String responseString) {
						// Only a non-empty reply opens DynamicActivity; the XML goes inside a
						// nested bundle under the data key, which is the shape onActivityResult
						// also builds.
						if (StringUtils.isNotEmpty(responseString)) {
							Intent intent = new Intent(LianghuaNewDetailActivity.this,
									DynamicActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putString("capinfo.intent.extra.XML", responseString);
							intent.putExtra("capinfo.intent.extra.data", mBundle);
							startActivity(intent);
						}
					}

				}, null, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 48585 is handled. Its data intent must carry the nested data bundle;
		// the MSG string inside it is forwarded to DynamicActivity in the same shape
		// orderOperation uses.
		if (resultCode == 48585) {
			String respondString = data.getBundleExtra("capinfo.intent.extra.data").getString(
					"capinfo.intent.extra.MSG");
			Intent intent = new Intent(LianghuaNewDetailActivity.this,
					DynamicActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("capinfo.intent.extra.XML", respondString);
			intent.putExtra("capinfo.intent.extra.data", mBundle);
			startActivity(intent);
		}
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The page's imageWidth function is called with 100 before each link is handled. The
			// super call returns false, so the WebView still loads the link itself.
			webView.loadUrl("javascript:imageWidth(100)");
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// imageWidth(100) is re-run after each page finishes loading, so it also reaches
			// content inserted by loadDataWithBaseURL.
			webView.loadUrl("javascript:imageWidth(100)");
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// leftU and tt are still "" if no reply has been shown yet, and are passed to
			// WebUrlActivity as they are.
			WebUrlActivity.launchActivity(this, leftU, tt) ;
			break;
		case R.id.btn_right:
			orderOperation(rightU);
			break;
		default:
			break;
		}

	}

}
