/*
 * Shows a service provider page in one of two forms, chosen from the reply to the launch URL.
 * onCreate sets up the header through initTitle, reads the extras and posts to the URL. If the
 * reply parses to a form with at least one row, a non-null service list extra selects a two-tab
 * layout; otherwise the first row is shown as a titled, dated HTML page. In the tab form,
 * initTabView passes the whole reply to TabServiceProviderLeftActivity and the service list to
 * TabServiceProviderRightActivity, and a radio group switches between the tabs. In the page form,
 * initView binds the views, then showData builds the HTML that initWebView loads.
 */
package capinfo.mobile.fuwu.view.serviceprovider;

import android.annotation.SuppressLint;
import android.app.TabActivity;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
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
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class TabServiceProviderActivity extends TabActivity{
	private TabHost tabHost;
	/**
	 * These tags are given to addTab and used again by setCurrentTabByTag, so the two uses must
	 * stay equal.
	 */
	private static final String TAB_ZHENGWU = "zhengwu";
	private static final String TAB_FUWU = "fuwu";

	private RadioGroup mainTab;
	
	private Intent zhengwuIntent;
	private Intent fuwuIntent;
	
	//标题及内容
	private RelativeLayout webViewLayout;
	private LinearLayout linearLayout;
	private WebView webView;
	private TextView titleText;
	private TextView dateText;
	
	/**
	 * Read from the ADDRESS extra; being non-null is enough to select the tab layout, and its
	 * value becomes the right tab's weburl.
	 */
	private String serviceList;
	
	RelativeLayout headerLayout;
	
	/**
	 * 标题
	 */ 
	private String title="";
	private String url="";
	private String type="";
	/**
	 * Set in initTabView and read by its radio listener to restyle both buttons on each switch.
	 */
	private RadioButton radio_1;
	private RadioButton radio_2= null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // The no-title feature is requested before setContentView, as Android needs window
        // features to be set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news_detai_tab_main);
        // initTitle reads the type extra by itself, apart from the fields filled below.
        initTitle();
        

        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        webViewLayout =(RelativeLayout)findViewById(R.id.detail_web_layout);
        Bundle bundle =this.getIntent().getExtras();
		if(bundle!=null){
			url =bundle.getString("capinfo.intent.extra.URL");
			title =bundle.getString("capinfo.intent.extra.NAME");
			type =bundle.getString("capinfo.intent.extra.TYPE");
			serviceList =bundle.getString("capinfo.intent.extra.ADDRESS");
        }
        // Posts to whatever url the extras gave, or to the empty default if there were none.
        loadDataAsy(url);
       
    }
	/**
	 * Builds a tab whose indicator uses the given label string and icon drawable resources, and
	 * whose content is the activity started by the given intent.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, Intent content) {
        return tabHost.newTabSpec(tag)
        		.setIndicator(getString(resLabel), getResources().getDrawable(resIcon)) 
                .setContent(content);
    }
	private void loadDataAsy(String url) {
		RequestParams params = new RequestParams();
		AsyHttpClient.getInstance(this, url, false).post(
				params, new AfterWorkListner() {
					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String response) {
						FormTag mFormTag = saxParseWebXml(response);
						if (mFormTag != null) {
							List<Map<String, Object>> dataTemp = mFormTag
									.getAllItemsForListView();
							if (dataTemp != null && dataTemp.size() != 0) {
								Map<String, Object> map = dataTemp.get(0);	
								// With serviceList set, the tabs get the raw reply and the list,
								// and map goes unused. For example, launchActivity(c, u, t, ty,
								// null) ends in initView and showData instead.
								if(serviceList!=null){									
									initTabView(response, serviceList);
								}else{
									initView();
									showData(map);
								}
							}
						}
					};
	
					public void finish() {
						super.finish();
					};
				}, new FaillureListner() {
	
					// Failures are ignored, so neither layout is shown or hidden beyond what the
					// XML sets.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String errorResponse) {
	
					}
				}, true);
	
	}
	/**
	 * Returns the first layout item as a FormTag, or null when no feed is parsed; an empty item
	 * list makes get(0) throw.
	 */
	private FormTag saxParseWebXml(String response) {
		FormFeed mFormFeed=(FormFeed) ReadXMLUtil.readXMLByString(response,new FormHandler());

		//获取布局结构
		FormTag mFormTag = null;
		if(mFormFeed!=null){
			mFormTag = (FormTag)mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}
	 /**
	  * A null serviceList here later selects the single-page form in loadDataAsy.
	  */
	 public static void launchActivity(Context c, String url,String title,String type,String serviceList) {
		Intent intent = new Intent(c,  TabServiceProviderActivity.class);
		Bundle bundle =new Bundle();
		bundle.putString("capinfo.intent.extra.URL", url);
		bundle.putString("capinfo.intent.extra.NAME", title);
		bundle.putString("capinfo.intent.extra.TYPE", type);
		bundle.putString("capinfo.intent.extra.ADDRESS", serviceList);		
        intent.putExtras(bundle);
        c.startActivity(intent);
     }
	 
	 		/**
	 		 * From loadDataAsy, LeftUrl holds the full reply text, not a URL, and reaches the left
	 		 * tab under the URL key. RightUrl is the service list, sent with the product label and
	 		 * hasTitle false.
	 		 */
	 		private void initTabView(String LeftUrl,String RightUrl){
			tabHost.setVisibility(View.VISIBLE);
			webViewLayout.setVisibility(View.GONE);	        
	       
	        zhengwuIntent = new Intent();	        
	        zhengwuIntent.setClass(this, TabServiceProviderLeftActivity.class);	 
	        zhengwuIntent.putExtra("capinfo.intent.extra.URL", LeftUrl);
	      
	        fuwuIntent = new Intent();
	        fuwuIntent.setClass(this, TabServiceProviderRightActivity.class);
	        fuwuIntent.putExtra("weburl", RightUrl);
	        fuwuIntent.putExtra("name", "服务产品");
	        fuwuIntent.putExtra("hasTitle", false);
	        
	        // The first tab added is zhengwu and the second fuwu; the radio ids reach them only by
	        // tag.
	        tabHost.addTab(buildTabSpec(TAB_ZHENGWU, R.string.tab_zhengwu,
                    R.drawable.tab_zhengwu_n, zhengwuIntent));
	        tabHost.addTab(buildTabSpec(TAB_FUWU, R.string.tab_fuwu,
	                R.drawable.tab_fuwu_n, fuwuIntent));
			 
	        mainTab = (RadioGroup) findViewById(R.id.main_radio);
	        mainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {						
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Checking radio_1 shows the first tab, gives it white text and the shape
					// background, and clears radio_2's. Checking radio_2 does the reverse and also
					// sets the shape as its top compound drawable.
					switch (checkedId) {
					case R.id.radio_1:
						tabHost.setCurrentTabByTag(TAB_ZHENGWU);
						radio_1.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
						radio_1.setBackgroundResource(R.drawable.edit_shape_normal);
						radio_2.setTextColor(getResources().getColor(com.dorvotia.R.color.black));
						radio_2.setBackgroundResource(0);
						break;
					case R.id.radio_2:
						tabHost.setCurrentTabByTag(TAB_FUWU);
						radio_1.setTextColor(getResources().getColor(com.dorvotia.R.color.black));
						radio_1.setBackgroundResource(0);
						radio_2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.edit_shape_normal, 0, 0);
						radio_2.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
						radio_2.setBackgroundResource(R.drawable.edit_shape_normal);
						break;
					default:
						break;
					}
				}
			});	
	        radio_1 = (RadioButton) findViewById(R.id.radio_1);
	        radio_2 = (RadioButton) findViewById(R.id.radio_2);
	        radio_1.setText("服务商介绍");
	        radio_2.setText("服务产品");
	        // The starting style marks radio_1 as selected, to match the first tab being made
	        // current below.
	        radio_1.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
	        radio_1.setBackgroundResource(R.drawable.edit_shape_normal);      
	        tabHost.setCurrentTabByTag(TAB_ZHENGWU);
	      
		}
			
		class MyWebViewClient extends WebViewClient {

		/**
		 * Both hooks run imageWidth(100) in the page, which only acts if the loaded HTML defines
		 * that function; link handling stays with the default WebViewClient.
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
		 * WebView, including the JavaScript the imageWidth calls need.
		 */
		@SuppressLint("NewApi")
		private void initWebView(String data) {
			webView.loadDataWithBaseURL(null, data,
					"text/html", "utf-8", "");
			webView.setWebViewClient(new MyWebViewClient());
			// Hardware acceleration is set only from API 14; a parse failure giving 0 skips it.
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
		 * Parses the API level text in Build.VERSION.SDK, and returns 0 when it is not a number.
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
		 * Hides the tab host, shows the web layout and binds the views that showData and
		 * initWebView use; if it has not run, webView and the text views are still null.
		 */
		private void initView(){
			tabHost.setVisibility(View.GONE);
			webViewLayout.setVisibility(View.VISIBLE);
			titleText = (TextView)findViewById(R.id.notice_detail_title_text);
			dateText = (TextView)findViewById(R.id.notice_detail_date_text);
			linearLayout = (LinearLayout)findViewById(R.id.scrollView);
			webView = (WebView)findViewById(R.id.webview);
		}
		/**
		 * Missing values become empty strings; with no date, for example, the date line reads
		 * 发布日期: followed by nothing.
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
			String date = "";
			if(map.get("date")!=null){
				date = (String)map.get("date");				
			}

			dateText.setText("发布日期:" + date);
			//拼接css 并由webview加载内容
			try {
				// The asset text goes in front of the summary; if it can't be read, the stack
				// trace is printed and the page is not loaded.
				InputStream is = getAssets().open("webviewjs.txt");
				String cssWeb = FileUtil.readTextInputStream(is);
				data = cssWeb + data;
				initWebView(data);

			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		/**
		 * Hands the type extra, or an empty string without extras, to ShareHeader together with a
		 * click listener that closes this activity.
		 */
		private void initTitle() {
			String serviceType = "";    
			Bundle bundle =this.getIntent().getExtras();
			if(bundle!=null){			
				serviceType =bundle.getString("capinfo.intent.extra.TYPE");
			}
			View.OnClickListener mTitleOnclickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

			};
			ShareHeader.getInstance().notShowFunction(this,
					serviceType, mTitleOnclickListener);     
		}
		
}
