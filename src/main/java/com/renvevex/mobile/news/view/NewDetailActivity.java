/*
 * Shows one detail record loaded from a URL passed in the launch intent. onCreate sets up the
 * header and WebView, reads the URL, name and type extras, then POSTs to the URL. The XML response
 * is parsed, and its first item fills the title, the date and the WebView body. Optional keys
 * "submit", "servicelist" and "serviceView" each reconfigure the single header action button, so
 * the last one applied wins. The order flow posts to a URL and opens DynamicActivity with the
 * returned XML.
 */
package com.renvevex.mobile.news.view;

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

public final class NewDetailActivity extends Activity {
	private TextView titleText;// 标题
	private TextView dateText;// 发布日期
	private String title = "";
	// WebView控件
	private WebView webView;
	private String url = "";
	private String type = "";
	private LinearLayout linearLayout;
	private LinearLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice_detail);
		// initTitle reads the intent extras by itself, so it can run before the bundle is read
		// below.
		initTitle(false);
		initView();

		// With no extras, url stays "" and is still passed to loadDataAsy.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("capinfo.intent.extra.URL");
			title = bundle.getString("capinfo.intent.extra.NAME");
			type = bundle.getString("capinfo.intent.extra.TYPE");
		}
		loadDataAsy(url);

	}

	private void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		titleText = (TextView) findViewById(R.id.notice_detail_title_text);
		dateText = (TextView) findViewById(R.id.notice_detail_date_text);
		linearLayout = (LinearLayout) findViewById(R.id.scrollView);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();

		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Low density maps to CLOSE and high density to FAR. Medium and every other density value,
		// such as xhdpi, keep the MEDIUM default.
		switch (screenDensity) {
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

	private void loadDataAsy(String url) {
		RequestParams params = new RequestParams();
		// Every detail request sends siteId=zfggxx in the POST body.
		params.add("siteId", "zfggxx");
		AsyHttpClient.getInstance(this, url, false).post(params,
				new AfterWorkListner() {

					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {
						FormTag mFormTag = saxParseWebXml(responseString);
						if (mFormTag != null) {
							List<Map<String, Object>> dataTemp = mFormTag
									.getAllItemsForListView();
							// Only the first map is used. An empty list leaves the views unfilled,
							// though finish still reveals the content area.
							if (dataTemp != null && dataTemp.size() != 0) {
								Map<String, Object> map = dataTemp.get(0);
								showData(map);
								// All four setters below reuse the same tv_shareheader_fun view,
								// so the order matters. With both "submit" and "serviceView"
								// present, the button ends as the "操作" popup. With only "submit"
								// and "servicelist", it ends as "服务产品".
								if (map.get("submit") != null) {
									setOrderView(map.get("submit").toString());
								}
								if (map.get("servicelist") != null) {
									setFuWuShangPinData(map.get("servicelist")
											.toString());
								}
								if (map.get("serviceView") != null) {
									setQiYeXinxi(map.get("serviceView")
											.toString());
								}
								if (map.get("submit") != null
										&& map.get("serviceView") != null) {
									setPopView(
											map.get("serviceView").toString(),
											map.get("submit").toString());
								}
							}
						}

					}

					@Override
					public void finish() {
						super.finish();
						// The loading panel is swapped for the content here in finish, not in
						// doAfterWork.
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

	private FormTag saxParseWebXml(String content) {
		FormTag mFormTag = null;
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
				new FormHandler());
		if (mFormFeed != null) {
			// The feed's layout must hold at least one item, and that first item must be a
			// FormTag. A null feed makes the method return null.
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);

		}
		return mFormTag;
	}

	private void showData(Map<String, Object> map) {
		String name;
		if (map.get("name") != null) {
			name = (String) map.get("name");
		} else {
			name = "";
		}
		titleText.setText(name);
		String description;
		if (map.get("summary") != null) {
			description = (String) map.get("summary");
		} else {
			description = "";
		}

		String date;
		if (map.get("date") != null) {
			date = (String) map.get("date");
		} else {
			date = "";
		}
		// The prefix is always shown, even when the date is empty.
		dateText.setText("发布日期:" + date);
		try {

			// The page HTML is the text of the asset webviewjs.txt followed by the summary, so
			// both land in one document. On IOException, nothing is loaded into the WebView.
			InputStream is = getAssets().open("webviewjs.txt");

			String str = FileUtil.readTextInputStream(is);
			str += description;
			inWeb(str);
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * These extra keys must match the ones read in onCreate and initTitle.
	 */
	public static void launchActivity(Context c, String url, String title,
			String type) {
		Intent intent = new Intent(c, NewDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", url);
		bundle.putString("capinfo.intent.extra.NAME", title);
		bundle.putString("capinfo.intent.extra.TYPE", type);
		intent.putExtras(bundle);
		c.startActivity(intent);
	}

	private void initTitle(boolean isOrder) {
		String serviceType = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			serviceType = bundle.getString("capinfo.intent.extra.TYPE");
		}
		ShareHeader.getInstance().notShowFunction(this, serviceType,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}

				});
	}

	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			// Build.VERSION.SDK is a string; if it is not numeric, version stays 0 and the
			// window-flag step in inWeb is skipped.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {

		}
		return version;
	}

	private void inWeb(String url) {
		// Loads the HTML with no base URL and "" as the history URL. The client is attached only
		// after the load call.
		webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", "");
		webView.setWebViewClient(new MyWebViewClient());
		if (getPhoneAndroidSDK() >= 14) {
			// Value and mask are equal, so only that bit is set and the other window flags are
			// untouched.
			getWindow().setFlags(16777216, 16777216);
		}

	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Runs imageWidth(100) in the current page before the default URL handling. This
			// relies on the loaded HTML defining that function.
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
	 * Created only by setPopView; it stays null when no popup button was configured.
	 */
	OperationPopWinow pop;

	private void setOrderView(final String orderUrl) {
		final TextView function = (TextView) findViewById(R.id.tv_shareheader_fun);
		function.setVisibility(View.VISIBLE);
		function.setText("下单");
		function.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 下单
				orderOperation(orderUrl);
			}

		});

	}

	private void setPopView(final String fuwushangUrl, final String orderUrl) {
		final TextView function = (TextView) findViewById(R.id.tv_shareheader_fun);
		function.setVisibility(View.VISIBLE);
		function.setText("操作");
		pop = new OperationPopWinow(this);
		function.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tap acts as a toggle: a visible popup is dismissed, otherwise it is shown
				// and its callback is set again. Position 1 opens the provider detail, and any
				// other position places an order.
				if (!pop.isShowing()) {
					pop.showAsDropDown(function);
					pop.setCallBack(new OperationPopWinow.ResultCallBack() {

						@Override
						public void setType(int position) {
							if (position == 1) {
								// 服务商
								launchActivity(NewDetailActivity.this,
										fuwushangUrl, "服务商信息", "服务商信息");
							} else {
								// 下单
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

	private void setQiYeXinxi(final String qiyeUrl) {
		final TextView function = (TextView) findViewById(R.id.tv_shareheader_fun);
		function.setVisibility(View.VISIBLE);
		function.setText("企业信息");
		function.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reopens this activity for the company URL. Its type "企业信息" is handed to the
				// header by initTitle.
				launchActivity(NewDetailActivity.this, qiyeUrl, "企业信息", "企业信息");
			}

		});

	}

	private void setFuWuShangPinData(final String url) {
		final TextView function = (TextView) findViewById(R.id.tv_shareheader_fun);
		function.setVisibility(View.VISIBLE);
		function.setText("服务产品");
		function.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewDetailActivity.this,
						NewsServiceGoodsTypeListActivity.class);
				// The target reads the extras "url" and "title".
				intent.putExtra("url", url);
				intent.putExtra("title", "服务产品");
				startActivity(intent);
			}

		});

	}

	private void orderOperation(String orderUrl) {
		// Posts with no parameters and no failure listener; an empty response starts nothing.
		AsyHttpClient.getInstance(this, orderUrl, true).post(null,
				new AfterWorkListner() {

					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {
						if (StringUtils.isNotEmpty(responseString)) {
							Intent intent = new Intent(NewDetailActivity.this,
									DynamicActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putString("capinfo.intent.extra.XML",
									responseString);
							// The XML is nested in a bundle under "capinfo.intent.extra.data", the
							// same shape that onActivityResult reads back.
							intent.putExtra("capinfo.intent.extra.data", mBundle);
							NewDetailActivity.this.startActivity(intent);
						}
					}
				}, null, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 48585 is handled. The returned message is opened as XML in a new
		// DynamicActivity. The intent must carry the nested bundle, or the chained calls throw
		// NullPointerException.
		if (resultCode == 48585) {
			String respondString = data.getBundleExtra("capinfo.intent.extra.data")
					.getString("capinfo.intent.extra.MSG");
			Intent intent = new Intent(this, DynamicActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("capinfo.intent.extra.XML", respondString);
			intent.putExtra("capinfo.intent.extra.data", mBundle);
			startActivity(intent);
		}
	}
}
