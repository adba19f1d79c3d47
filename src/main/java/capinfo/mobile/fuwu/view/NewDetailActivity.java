/*
 * Shows one notice in detail. onCreate reads the URL, title and type extras, posts a siteId form
 * to that URL, parses the XML reply into a FormTag and renders only its first item. The item's
 * summary HTML is appended to a script read from assets and shown in a WebView that suppresses
 * horizontal swipes; when the page finishes, a script call resizes images. Optional submit,
 * servicelist and serviceView keys each reconfigure the same header button, so the last one
 * applied wins. Ordering posts to the submit URL and opens DynamicActivity with the returned XML,
 * as does a result carrying the matching result code.
 */
package capinfo.mobile.fuwu.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.base.ui.ShareHeader;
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

/**
 * 公示信息详情
 */
public final class NewDetailActivity extends Activity {

	/**
	 * Filled from intent extras in onCreate; url is the address loadDataAsy posts to.
	 */
	private String title = "";
	private String url = "";
	private String type = "";
	private TextView titleText;
	private TextView dateText;
	private LinearLayout linearLayout;
	private LinearLayout loadingLayout;
	private WebView webView;
	boolean flag;
	/**
	 * X of the last ACTION_DOWN on the WebView; later move, up and cancel events are pinned to it.
	 */
	float m_downX;
	/**
	 * Created only when the item has both submit and serviceView; the header click listener uses
	 * it to toggle the popup.
	 */
	OperationPopWinow pop;
	/**
	 * Asset script text followed by the summary HTML; keeps its previous value if the asset cannot
	 * be read.
	 */
	String htmlContent = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice_detail);
		// The header reads the TYPE extra itself, so it does not depend on the fields assigned
		// below.
		initTitle(false);
		initView();
		//初始化url内容
		Bundle bundle = getIntent().getExtras();
		// Without extras the fields keep their empty defaults and the request is still sent with
		// an empty url.
		if (bundle != null) {
			url = bundle.getString("capinfo.intent.extra.URL");
			title = bundle.getString("capinfo.intent.extra.NAME");
			type = bundle.getString("capinfo.intent.extra.TYPE");
		}
		loadDataAsy(url);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
		titleText = (TextView) findViewById(R.id.notice_detail_title_text);
		dateText = (TextView) findViewById(R.id.notice_detail_date_text);
		linearLayout=(LinearLayout) findViewById(R.id.scrollView);
		
		//初始化webView组件
		webView = (WebView) findViewById(R.id.webview);
		webView.setHorizontalScrollBarEnabled(false);//水平不显示
		webView.setVerticalScrollBarEnabled(true); //垂直显示
		webView.setScrollContainer(false);
		// Pinning X keeps only vertical motion: a down at x=120 followed by a move to (180, 400)
		// is delivered as (120, 400).
		webView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// 固定横向坐标，屏蔽水平滑动
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						m_downX = event.getX();
						break;
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						event.setLocation(m_downX, event.getY());
						break;
				}

				// Returning false lets the WebView still handle the rewritten event, so vertical
				// scrolling keeps working.
				return false;
			}
		});
		
		WebSettings webSetting = webView.getSettings();
		//是否可以打开本地文件
		webSetting.setAllowFileAccess(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(false);
        webSetting.setSupportZoom(false);
        webSetting.setPluginState(WebSettings.PluginState.ON);
	
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSetting.setLoadWithOverviewMode(true);
		int screenDensity = getResources().getDisplayMetrics().densityDpi ;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Low density maps to CLOSE, high to FAR, and any other density, such as 320 dpi, keeps
		// the MEDIUM default.
		switch (screenDensity){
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
		
		webSetting.setDefaultZoom(zoomDensity);
		
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setBuiltInZoomControls(true);
		// JavaScript must be on for the javascript: imageWidth call made in onPageFinished to run.
		webSetting.setJavaScriptEnabled(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	/**
	 * 组装内容并显示
	 */
	private void loadDataAsy(String loadUrl) {
		RequestParams params=new RequestParams();
		params.add("siteId", "zfggxx");
		AsyHttpClient.getInstance(this, loadUrl, false).post(params, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				// Only the first item of the parsed form is used; any further items are ignored.
				FormTag mFormTag = saxParseWebXml(responseString);
				if (null != mFormTag) {
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					if (null != dataTemp && dataTemp.size() != 0) {
						Map<String, Object> map = dataTemp.get(0);
						showData(map);//显示数据
						// Each setter below replaces the same button's text and listener.
						// serviceView overrides servicelist, which overrides submit, and submit
						// with serviceView ends as the "操作" popup. For example, submit plus
						// servicelist without serviceView leaves "服务产品".
						if(null != map.get("submit")){
							setOrderView(map.get("submit").toString());
						}
						if (null != map.get("servicelist")) {
							setFuWuShangPinData(map.get("servicelist").toString());//服务产品提交
						}
						if (null != map.get("serviceView")) {
							setQiYeXinxi(map.get("serviceView").toString());//企业信息链接
						}
						if (null != map.get("submit") && null != map.get("serviceView")) {
							setPopView(map.get("serviceView").toString(),map.get("submit").toString());
						}
					}
				}
			}

			@Override
			public void finish() {
				// Hides the loading indicator and reveals the content area once the listener
				// finishes.
				super.finish();
				loadingLayout.setVisibility(View.GONE);
				linearLayout.setVisibility(View.VISIBLE);
			}
		}, new FaillureListner() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

			}
		}, true);
	}

	/**
	 * Returns the first item of the parsed layout, or null when the reply cannot be read into a
	 * FormFeed.
	 */
	private FormTag saxParseWebXml(String webXml) {
		FormHandler formHandler = new FormHandler();
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(webXml, formHandler);
		if (null != mFormFeed) {
			FormTag mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
			return mFormTag;
		}
		return null;
	}

	/**
	 * 根据返回数据,设置信息内容,列表
	 * 
	 * @param map
	 */
	private void showData(Map<String, Object> map) {
		// Each missing key becomes an empty string, so a missing date still shows the "发布日期:"
		// prefix.
		String title = "";
		if (null != map.get("name")) {
			title = (String) map.get("name");
		}
		titleText.setText(title);

		String content = "";
		if (null != map.get("summary")) {
			content = (String) map.get("summary");
		}

		String date = "";
		if (null != map.get("date")) {
			date = (String) map.get("date");
		}
		dateText.setText("发布日期:" + date);
		
		InputStream is;
		try {
			is = getAssets().open("webviewjs.txt");
			htmlContent = FileUtil.readTextInputStream(is);
			// The script goes before the summary, so it is already defined when the summary markup
			// is parsed.
			htmlContent = htmlContent + content;
			Log.i("str", htmlContent);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Runs even after an IOException, loading whatever htmlContent held before.
		inWeb(htmlContent);
	}

	/**
	 * 启动方法
	 * 
	 * @param context
	 *            页面
	 * @param loadUrl
	 *            业务URL
	 * @param title
	 *            标题
	 * @param name
	 *            类型
	 */
	public static void launchActivity(Context context, String loadUrl, String title, String name) {
		// NAME carries the title and TYPE carries the header caption that initTitle reads; the
		// callers in this class pass the same text for both.
		Intent intent = new Intent(context, NewDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", loadUrl);
		bundle.putString("capinfo.intent.extra.NAME", title);
		bundle.putString("capinfo.intent.extra.TYPE", name);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private void initTitle(boolean hasfunction) {
		String menuName = "";
		//初始化url内容
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			menuName = bundle.getString("capinfo.intent.extra.TYPE");
		}
		// Shows the TYPE extra as the header caption, and the back control finishes this activity.
		ShareHeader.getInstance().notShowFunction(NewDetailActivity.this, menuName, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}
	
	
	/**
	 * 获得手机sdk版本
	 * 
	 * @return
	 */
	public static int getPhoneAndroidSDK() {
		int sdkVersion = 0;
		try {
			// Build.VERSION.SDK is a string; a value that does not parse as a number leaves the
			// result at 0.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return sdkVersion;
	}
	/**
	 * 以HTML内容加载WebView
	 * @param url
	 */
	private void inWeb(String url){
		// An about:blank base URL means the HTML is loaded from a string rather than fetched, and
		// later link taps go through MyWebViewClient.
		webView.loadDataWithBaseURL("about:blank",url,"text/html", "utf-8", null);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setScrollBarStyle(0);
	}
	/**
	 * 下单操作（电子表单暂时故存在与此页面）
	 * @param orderUrl
	 */
	private void setOrderView(final String orderUrl) {
		// Makes the shared header button an order button that posts to orderUrl.
		TextView function = (TextView) findViewById(R.id.tv_shareheader_fun);
		function.setVisibility(View.VISIBLE);
		function.setText("下单");
		function.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				orderOperation(orderUrl);

			}
		});
	}

	/**
	 * 下拉框选框设置
	 * @param fuwushangUrl
	 * @param orderUrl
	 */
	private void setPopView(final String fuwushangUrl,final String orderUrl) {
		final TextView function = (TextView) findViewById(R.id.tv_shareheader_fun);
		function.setVisibility(View.VISIBLE);
		function.setText("操作");
		pop = new OperationPopWinow(NewDetailActivity.this);
		function.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The first click shows the dropdown and registers its callback; the next click
				// dismisses it.
				if (!pop.isShowing()) {
					pop.showAsDropDown(function);
					pop.setCallBack(new OperationPopWinow.ResultCallBack() {
						@Override
						public void setType(int type) {
							// Type 1 opens the provider page as a new instance of this activity;
							// any other value places an order.
							if(type==1){
								launchActivity(NewDetailActivity.this, fuwushangUrl,"服务商信息" , "服务商信息" );
							}else{
								orderOperation(orderUrl);
								}
							
						}
					});
				} else {
					pop.dismiss();
				}

			}
		});
	}
	
	
	/**
	 * Points the header button at a new instance of this activity loaded from the company URL.
	 */
	private void setQiYeXinxi(final String qiyeUrl) {
		TextView function = (TextView) findViewById(R.id.tv_shareheader_fun);
		function.setVisibility(View.VISIBLE);
		function.setText("企业信息");
		function.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				launchActivity(NewDetailActivity.this, qiyeUrl,"企业信息" , "企业信息" );
			}
		});
	}
	/**
	 * 服务产品
	 * @param url
	 */
	private void setFuWuShangPinData(final String url) {
		TextView function = (TextView) findViewById(R.id.tv_shareheader_fun);
		function.setVisibility(View.VISIBLE);
		function.setText("服务产品");
		function.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes the servicelist URL and a fixed title to the service product list screen.
				Intent intent = new Intent(NewDetailActivity.this, NewsServiceGoodsTypeListActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "服务产品");
				startActivity(intent);
			}
		});
	}
	
	
	private void orderOperation(final String orderUrl) {
		// Posts with no parameters and no failure listener; a null or empty reply is ignored, and
		// anything else is forwarded as XML.
		AsyHttpClient.getInstance(this, orderUrl, true).post(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				if (StringUtils.isNotEmpty(responseString)) {
					Intent intent = new Intent(NewDetailActivity.this, DynamicActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("capinfo.intent.extra.XML", responseString);
					intent.putExtra("capinfo.intent.extra.data", mBundle);
					startActivity(intent);
				}

			}

		}, null, true);
	}
	
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Invokes imageWidth(100) in the loaded page each time a load completes; it only works
			// if the asset script defines that function.
			webView.loadUrl("javascript:imageWidth(100)");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		// 处理快捷键
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			// Hands the download URL to whichever app handles ACTION_VIEW.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this result code is handled: the MSG string inside the returned data bundle goes to
		// DynamicActivity in the same bundle shape that orderOperation uses.
		if (resultCode == 0xBDC9) {
			Bundle mBundle = data.getBundleExtra("capinfo.intent.extra.data");
			String respondString = mBundle.getString("capinfo.intent.extra.MSG");
			Intent intent = new Intent(this, DynamicActivity.class);
			Bundle mBundle2 = new Bundle();
			mBundle2.putString("capinfo.intent.extra.XML", respondString);
			intent.putExtra("capinfo.intent.extra.data", mBundle2);
			startActivity(intent);
		}

	}

}
