/*
 * Fetches one item from a URL and shows it in a WebView. onCreate reads the URL, name, type and
 * hasTitle extras, binds the views, then posts to the URL. The XML reply is parsed into a FormTag.
 * The first list item's "name" becomes the title, and its "summary", prefixed with an asset text,
 * is loaded into the WebView as HTML. After page loads, the WebView client runs the page's
 * imageWidth(100). A separate order path posts to an order URL and opens DynamicActivity with the
 * returned XML; onActivityResult does the same when the result code is 48585.
 */
package capinfo.mobile.yingxiao.view.product;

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

//利用webview展示网站信息
/**
 * 这是用webview展示模块
 */
public final class TabProductRightActivity extends Activity{
	/**
	 * These stay empty strings when the intent has no extras at all; a bundle that lacks a key
	 * sets them to null instead.
	 */
	private String title = "";
	private String url = "";
	private String type = "";
	private TextView titleText;
	private WebView webView;
	/**
	 * Bundle.getBoolean gives false for a missing key, and launchActivity never puts this key, so
	 * it reads false on that path.
	 */
	boolean hasTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_serviceprovider_web_detail_main);
		
		Bundle mBundle = getIntent().getExtras();
		
		if(mBundle != null){
			url = mBundle.getString("capinfo.intent.extra.URL");
			title=mBundle.getString("capinfo.intent.extra.NAME");
			type = mBundle.getString("capinfo.intent.extra.TYPE");
			hasTitle=mBundle.getBoolean("hasTitle");
		}
		
		// Views are bound first so titleText and webView exist when the response callback reaches
		// showData.
		initView();
		loadDataAsy(url);
	}
	
	private void initView(){
		titleText = (TextView)findViewById(R.id.notice_detail_title_text);
		webView=(WebView)findViewById(R.id.webview);
	}
	/**
	 * 	加载数据，解析XMl文件，将数据移交给showData函数展示到界面上
	 */
	private void loadDataAsy(String url){
		AsyHttpClient.getInstance(this, url, false).post(null, new AfterWorkListner(){

			@Override
			public void doAfterWork(Context mContext, int statusCode,
					Header[] headers, String responseString) {
				// Only the first item of the first list is shown; a null tag or an empty list
				// leaves the screen untouched.
				FormTag mFormTag = saxParseWebXml(responseString);
				if(mFormTag != null){
					List<Map<String,Object>> dataTemp = mFormTag.getAllItemsForListView();
					if(dataTemp != null && dataTemp.size() != 0 ){
						Map<String,Object> map = dataTemp.get(0);
						showData(map);
					}
				}
			}

			@Override
			public void finish() {
				super.finish();
			}
			
		}, new FaillureListner(){

			// Failures are ignored, so on a network error the title and web area stay blank.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
			}
			
		}, true);
	}
	/**
	 * Parses the reply with FormHandler and returns the layout's first item as a FormTag, or null
	 * when parsing yields no feed; it expects the layout to hold at least one item.
	 */
	private FormTag saxParseWebXml(String responseString) {
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(responseString, new FormHandler());
		if(mFormFeed != null){
			return (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return null;
	}
	private void showData(Map<String,Object> map){
		// A missing "name" or "summary" becomes an empty string rather than "null" text.
		String stitle = "";
		if(map.get("name") != null){
			stitle = (String)map.get("name");
		}
		titleText.setText(stitle);
		String content = "";
		if(map.get("summary") != null){
			content = (String)map.get("summary");
		}
		try {
			InputStream is = this.getAssets().open("webviewjs.txt");
			String webijFile = FileUtil.readTextInputStream(is);
			// The asset text is placed ahead of the summary, so for a summary "<p>x</p>" the HTML
			// is the asset text followed by "<p>x</p>". If the asset can't be read, the trace is
			// printed and nothing is loaded, though the title is already set.
			content=webijFile+content;
			inWeb(content);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Starts this screen with URL, name and type extras only; hasTitle is not set.
	 */
	public static void launchActivity(Context c,String url,String name,String type) {
		Intent intent= new Intent(c, TabProductRightActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("capinfo.intent.extra.URL", url);
		mBundle.putString("capinfo.intent.extra.NAME", name);
		mBundle.putString("capinfo.intent.extra.TYPE", type);
		intent.putExtras(mBundle);
		c.startActivity(intent);
	}
	/**
     * 获得中使用者的android版本号
     */
    public static int getPhoneAndroidSDK(){
        int version=0;
        try {
            // Parses the string SDK field, so a value of "14" gives 14; a non-numeric value leaves
            // the result at 0.
            version=Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return version;
    }
	private void inWeb(String responseString) {
		// The HTML goes in with no base URL and an empty history URL, as text/html in utf-8.
		webView.loadDataWithBaseURL(null, responseString, "text/html", "utf-8", "");
		  webView.setWebViewClient(new MyWebViewClient());      
        //如果不设置WebViewClient，请求会跳转系统浏览器 
		 if (getPhoneAndroidSDK()>=14){ 
			
	            // Hardware acceleration is only requested on SDK 14 and above, judged by
	            // getPhoneAndroidSDK.
	            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
	            		WindowManager.LayoutParams. FLAG_HARDWARE_ACCELERATED);
	           
		 }
		 
		 	
	        webView.getSettings().setLoadsImagesAutomatically(true);  
			webView.getSettings().setBuiltInZoomControls(true);
	        webView.getSettings().setJavaScriptEnabled(true);  
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	        webView.getSettings().setAllowFileAccess(false);                                     
	        webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setSaveFormData(false);
			webView.getSettings().setSupportZoom(false);
	        webView.getSettings().setPluginState(WebSettings.PluginState.ON);   
	        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
	        webView.getSettings().setLoadWithOverviewMode(true); 
	        DisplayMetrics metrics = getResources().getDisplayMetrics();  
	        int mDensity = metrics.densityDpi;  
	        // Maps screen density to zoom: low density gives CLOSE, medium gives MEDIUM, and high
	        // (240 dpi) gives FAR. Any other density, such as xhigh, keeps the MEDIUM default.
	        WebSettings.ZoomDensity density = WebSettings.ZoomDensity.MEDIUM;
	        switch (mDensity) {
			case DisplayMetrics.DENSITY_LOW:
				density=WebSettings.ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				density=WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				density=WebSettings.ZoomDensity.FAR;
				break;
			default:
				break;
			}
	        webView.getSettings().setDefaultZoom(density); 
	}
	/**
	 * Runs the page's imageWidth(100) both when a link is followed and when a page finishes.
	 * Returning the super result lets the WebView load the link itself.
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
	/**
	 * Shows the header's function text as "下单". A tap sends the captured orderUrl to
	 * orderOperation.
	 */
	private void setOrderView(final String orderUrl){
		TextView function = (TextView)findViewById(R.id.tv_shareheader_fun);
		function.setVisibility(View.VISIBLE);
		function.setText("下单");
		function.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				orderOperation(orderUrl);
			}});
	}
	private void orderOperation(String orderUrl){
		// No failure listener is passed. An empty reply starts nothing, and a non-empty one is
		// handed to DynamicActivity as XML inside a nested bundle under
		// "capinfo.intent.extra.data".
		AsyHttpClient.getInstance(this, orderUrl, true).post(null, new AfterWorkListner(){

			@Override
			public void doAfterWork(Context mContext, int statusCode,
					Header[] headers, String responseString) {
				if(StringUtils.isNotEmpty(responseString)){
					Intent intent = new Intent(TabProductRightActivity.this, DynamicActivity.class);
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
		// Only result code 48585 is handled. The MSG string is read from the nested data bundle
		// and passed on as XML with the same nesting orderOperation uses. This requires data to
		// carry that bundle.
		if(resultCode == 48585){
			Bundle mBundle = data.getBundleExtra("capinfo.intent.extra.data");
			String respondString=mBundle.getString("capinfo.intent.extra.MSG");
			Intent intent = new Intent(TabProductRightActivity.this, DynamicActivity.class);
			mBundle = new Bundle();
			mBundle.putString("capinfo.intent.extra.XML", respondString);
			intent.putExtra("capinfo.intent.extra.data", mBundle);
			startActivity(intent);
		}
	}
}
