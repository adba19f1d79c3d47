/*
 * Shows one service-provider detail page: onCreate reads the intent extras and parses the string
 * stored under the URL extra as form XML, not as an address to fetch. From the first form item it
 * takes the first list row; that row's name becomes the title, and its summary follows a bundled
 * asset script in an HTML document loaded into the WebView. initView must configure the WebView
 * before showData loads into it. A returned result with code 48585 passes the reply's XML on to
 * DynamicActivity.
 */
package capinfo.mobile.fuwu.view.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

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

/**
 * 服务提供商详情
 *
 */
public final class TabServiceProviderLeftActivity extends Activity {
	private String title = "";
	/**
	 * Filled from the intent extras in onCreate; if the intent has no extras, all three keep their
	 * initial values.
	 */
	private String url = "";
	private String type = "";
	private TextView titleText;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_serviceprovider_web_detail_main);
		initView();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("capinfo.intent.extra.URL");
			title = bundle.getString("capinfo.intent.extra.NAME");
			type = bundle.getString("capinfo.intent.extra.TYPE");
		}
		// The URL extra is handed straight to the XML parser, so the caller must put XML content
		// under that key.
		FormTag mFormTag = saxParseWebXml(url);
		if (mFormTag != null) {
			List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
			// Only the first row is displayed; a null or empty row list leaves the title and web
			// view untouched.
			if (null != dataTemp && dataTemp.size() != 0) {
				Map<String, Object> map = dataTemp.get(0);
				showData(map);
			} 
		}
	}
	private void initView() {
		titleText = (TextView) findViewById(R.id.notice_detail_title_text);
		webView = (WebView) findViewById(R.id.webview);
		
		WebSettings webSettings = webView.getSettings();  
		webSettings.setLoadsImagesAutomatically(true);//支持加载页面中的图像
		webSettings.setBuiltInZoomControls(true); 
		webSettings.setJavaScriptEnabled(true);// 支持JavaScript
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		//将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSaveFormData(false); // 不保存表单数据
		webSettings.setSupportZoom(false);// 显示放大缩小，false隐藏，true显示
		webSettings.setPluginState(PluginState.ON); // 使用插件状态
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		DisplayMetrics dm = getResources().getDisplayMetrics();// 自适应屏幕
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		// Only the three listed densities change the zoom; any other value, for example 320 or
		// 480, keeps the MEDIUM default.
		switch (dm.densityDpi) {
		case 120:// 低分辨率
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case 160:// 中分辨率
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case 240:// 高分辨率
			zoomDensity = ZoomDensity.FAR;
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);// 设置字体、缩放
	}
	 // 解析XML内容，获取第一个FormTag
    private FormTag saxParseWebXml(String content) {
        // Takes only the first layout item and casts it to FormTag; a null feed yields null, which
        // onCreate treats as nothing to show.
        FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
        if(mFormFeed != null){
            return (FormTag)mFormFeed.getLayout().getItems().get(0);
        }
        return null;
    }
	private void showData(Map<String, Object> map) {
		String name = "";
		// A missing name or summary becomes an empty string, so the title is cleared rather than
		// left at its layout text.
		if (map.get("name") != null){
			name = (String) map.get("name");
		}
		titleText.setText(name);
		String summary = "";
		if (map.get("summary") != null ){
			summary = (String) map.get("summary");
		}
		try {
			// The asset text is placed before the summary so both end up in one HTML document; on
			// an IOException the trace is printed and nothing is loaded.
			InputStream in = getAssets().open("webviewjs.txt");
			String webkit = FileUtil.readTextInputStream(in);
			webkit += summary;
			inWeb(webkit);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 启动服务商主页
	 */
	public static void launchActivity (Context c,String url,String title,String type){
		Intent intent = new Intent(c,TabServiceProviderLeftActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", url);
		bundle.putString("capinfo.intent.extra.NAME", title);
		bundle.putString("capinfo.intent.extra.TYPE", type);
		intent.putExtras(bundle);
		c.startActivity(intent);
	}
	/**
	 * 获取手机的安卓版本
	 */
	public static int getPhoneAndroidSDK() {
		// Build.VERSION.SDK is a string; if it does not parse, 0 is returned, which fails the
		// version check in inWeb.
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}
	/**
	 * 将HTML内容加载到webview中
	 */
	private void inWeb(String url) {
		// The content is loaded with a null base URL and an empty history URL.
		webView.loadDataWithBaseURL(null,url, "text/html", "utf-8", "");
		webView.setWebViewClient(new MyWebViewClient());
		// On SDK 14 or higher the window is flagged for hardware acceleration after the load call.
		if (getPhoneAndroidSDK() >= 14) {
			getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 48585 is handled; the reply's MSG string is forwarded under the XML key
		// inside a new bundle.
		if (resultCode == 48585) {
			// 取出返回的XML数据并交给动态页面展示
			String respondString = data.getBundleExtra("capinfo.intent.extra.data").getString("capinfo.intent.extra.MSG");
			Intent intent = new Intent(TabServiceProviderLeftActivity.this,DynamicActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("capinfo.intent.extra.XML", respondString);
			intent.putExtra("capinfo.intent.extra.data", mBundle);
			startActivity(intent);
		}
	}
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Runs imageWidth(100) in the page, then defers to the default handling, which returns
			// false so the WebView loads the link itself.
			webView.loadUrl("javascript:imageWidth(100)");
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs the same script after every page load completes.
			webView.loadUrl("javascript:imageWidth(100)");
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}
}
