/*
 * Shows one service product's details. onCreate binds the views and posts to the URL from the
 * launch extras. saxParseWebXml turns the reply into a FormTag, and showData takes only its first
 * row: the name goes to the title, and the summary, prefixed with the webviewjs.txt asset text, is
 * loaded into the WebView by inWeb. An order button set by setOrderView posts to an order URL and
 * opens DynamicActivity with the XML reply. onActivityResult forwards a returned message to
 * DynamicActivity in the same way.
 */
package capinfo.mobile.fuwu.view.serviceproductdetail;

import android.annotation.SuppressLint;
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
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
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

public final class TabServiceProductRightActivity extends Activity { 
	private WebView webView;
	/**
	 * Fields start as empty strings so they are non-null without extras; a bundle that lacks a key
	 * sets them to null instead.
	 */
	private String title="";
	private String url="";
	private String type="";
	private TextView titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_serviceprovider_web_detail_main);
		
		// The keys match those written by launchActivity; with no bundle, the empty-string url is
		// what loadDataAsy posts to.
		Bundle bundle =this.getIntent().getExtras();
		if(bundle!=null){
			url =bundle.getString("capinfo.intent.extra.URL");
			title =bundle.getString("capinfo.intent.extra.NAME");
			type =bundle.getString("capinfo.intent.extra.TYPE");
		}	
		// initView has to come before the request, because the response callback writes to
		// titleText and webView.
		initView();
		loadDataAsy(url);
		
	}
	private void initView(){
		titleText = (TextView)findViewById(R.id.notice_detail_title_text);
		webView = (WebView)findViewById(R.id.webview);
	}
	private void loadDataAsy(String url) {			
		// Posts with no parameters; on failure the listener does nothing, so the page stays as the
		// layout inflated it.
		AsyHttpClient.getInstance(this,url,false).post(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext,
					int statusCode, Header[] headers, String response) {
				FormTag mFormTag = saxParseWebXml(response);
				if(mFormTag!=null){
					List<Map<String, Object>>  dataTemp =mFormTag.getAllItemsForListView();
				// A null or empty row list shows nothing, and only row 0 is shown even when more
				// rows arrive.
				if( dataTemp != null && dataTemp.size()!=0 ){
					Map<String, Object>	 map = dataTemp.get(0);
					showData(map);
				}
				}		
			};
			public void finish() {
				super.finish();
			};
		}, new FaillureListner() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String errorResponse) {
				
			}
		},true);
		
	}
	
	/**
	 * Returns the first item of the parsed feed's layout, or null when parsing yields no feed; an
	 * empty item list makes get(0) throw IndexOutOfBoundsException.
	 */
	private FormTag saxParseWebXml(String response) {
		FormFeed mFormFeed=(FormFeed) ReadXMLUtil.readXMLByString(response,new FormHandler());				
		FormTag mFormTag = null;
		if(mFormFeed!=null){
			mFormTag = (FormTag)mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}
	
	/**
	 * A missing name or summary falls back to an empty string, giving a blank title and a page
	 * holding only the asset text.
	 */
	private void showData(Map<String, Object> map ){
		String name="";
		if(map.get("name")!=null){
			name = (String)map.get("name");
		}		
		titleText.setText(name);
		String data = "";
		if (map.get("summary")!=null) {
			data = (String) map.get("summary");		
		}
		try {
			// The asset text goes in front of the summary: asset A and summary <p>x</p> give
			// A<p>x</p>. If the asset can't be read, the stack trace is printed and nothing is
			// loaded.
			InputStream is = getAssets().open("webviewjs.txt");
			String cssWeb = FileUtil.readTextInputStream(is);
			data = cssWeb + data;
			inWeb(data);

		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	 /**
	  * Stores the three values under the same keys onCreate reads back, then starts this activity
	  * from the given context.
	  */
	 public static void launchActivity(Context c, String url,String title,String type) {
		Intent intent = new Intent(c, TabServiceProductRightActivity.class);
		Bundle bundle =new Bundle();
		bundle.putString("capinfo.intent.extra.URL", url);
		bundle.putString("capinfo.intent.extra.NAME", title);
		bundle.putString("capinfo.intent.extra.TYPE", type);
        intent.putExtras(bundle);
        c.startActivity(intent);
     }
	 
		/**
		 * Build.VERSION.SDK holds the API level as text; if it does not parse, 0 is returned,
		 * which fails every >= check.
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
		 * html与webview进行交互
		 */  
		class MyWebViewClient extends  WebViewClient{  

		/**
		 * Both hooks run imageWidth(100) in the page, which only has an effect if the loaded HTML
		 * defines that function; the link itself still follows the default WebViewClient decision.
		 */
		@Override  
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		    webView.loadUrl("javascript:imageWidth(100)");  
		    return super.shouldOverrideUrlLoading(view, url);  
		 }  
		public void onPageFinished(WebView view, String url) {
			webView.loadUrl("javascript:imageWidth(100)");  
			super.onPageFinished(view, url);
		}
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		}
		/**
		 * Loads the HTML with a null base URL, then installs MyWebViewClient and sets up the
		 * WebView; JavaScript is enabled here, which the imageWidth calls need.
		 */
		@SuppressLint("NewApi")
		private void inWeb(String data) {
			webView.loadDataWithBaseURL(null,data,
					"text/html", "utf-8", "");
			webView.setWebViewClient(new MyWebViewClient());
			// Hardware acceleration is asked for only on API 14 or above; a version of 0 from a
			// parse failure skips it.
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

			webSettings
					.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setLoadWithOverviewMode(true);

			// 按屏幕密度选择默认缩放
			int i = getResources().getDisplayMetrics().densityDpi;
			ZoomDensity zoomDensity;
			switch (i) {
			case DisplayMetrics.DENSITY_LOW:
				zoomDensity = WebSettings.ZoomDensity.CLOSE;
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				zoomDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				zoomDensity = WebSettings.ZoomDensity.FAR;
				break;
			default:
				zoomDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			}
			webSettings.setDefaultZoom(zoomDensity);
		}
		   
		/**
		 * Shows the header function view labelled 下单; orderUrl is final so the click listener can
		 * capture it.
		 */
		private void setOrderView(final String orderUrl){
			TextView function = (TextView)findViewById(R.id.tv_shareheader_fun);
			function.setVisibility(View.VISIBLE);
			function.setText("下单");
			function.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {		
					orderOperation(orderUrl);					
				}				
			});
		}
		private void orderOperation(String orderUrl){
			// Posts to the order URL with no parameters and no failure listener. A non-empty reply
			// is wrapped as XML in a bundle under capinfo.intent.extra.data for DynamicActivity,
			// and an empty or null reply does nothing.
			AsyHttpClient.getInstance(this, orderUrl, true).post(null, new AfterWorkListner(){
				@Override
				public void doAfterWork(Context mContext, int statusCode, Header[] headers,final  String response) {
					if(StringUtils.isNotEmpty(response)){
						Intent intent = new Intent(
								TabServiceProductRightActivity.this,
								DynamicActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putString("capinfo.intent.extra.XML",
									response);
							intent.putExtra("capinfo.intent.extra.data",
									mBundle);
							startActivity(intent);
					}					
				}			
			}, null,true);		
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only result code 48585 is handled: the message inside the returned bundle extra is
			// forwarded to DynamicActivity in the same bundle shape orderOperation uses, and other
			// codes are ignored.
			if (resultCode == 48585) {
				String respondString = data.getBundleExtra(
						"capinfo.intent.extra.data").getString(
						"capinfo.intent.extra.MSG");

				Intent intent = new Intent(TabServiceProductRightActivity.this, DynamicActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("capinfo.intent.extra.XML",
						respondString);
				intent.putExtra("capinfo.intent.extra.data", mBundle);

				startActivity(intent);
			}
		}
}
