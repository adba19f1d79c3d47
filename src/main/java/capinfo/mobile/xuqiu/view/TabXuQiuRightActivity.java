/*
 * Shows one record's name and HTML summary, fetched over HTTP from the address in the launch
 * intent's URL extra. onCreate reads the extras, binds the views and starts the request. On
 * success the response is parsed into a FormTag, its first row goes to showData, and the page body
 * is the bundled asset text followed by the summary. WebView settings are applied inside inWeb,
 * together with the load, rather than when the views are bound.
 */
package capinfo.mobile.xuqiu.view;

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

import gsp.zxqy.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 
 * @Title: TabXuQiuRightActivity.java
 * @Package capinfo.mobile.xuqiu.view
 * @Description: 服务商详情页面
 */
public final class TabXuQiuRightActivity extends Activity
{
    /**
     * 标题栏控件
     */
    private TextView titleText;
    /**
     * 标题
     */
    private String title = "";
    /**
     * 转化的webview
     */
    private WebView webView;
    /**
     * 
     * @Description: 网页Url
     */
    private String url = "";
    
    /**
     * The extras are read before the request starts, so loadDataAsy receives the URL extra. If
     * there are no extras, url keeps its field initializer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_serviceprovider_web_detail_main);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null)
        {
            url = bundle.getString("capinfo.intent.extra.URL");
            title = bundle.getString("capinfo.intent.extra.NAME");
        }
        initView();
        loadDataAsy(url);
    }
    
    /**
     * 加载控件描述
     */
    private void initView()
    {
        // Only binds the two views; WebView configuration is left to inWeb.
        titleText = (TextView) this.findViewById(R.id.notice_detail_title_text);
        webView = (WebView) this.findViewById(R.id.webview);
    }
    
    /**
     * 
     * @Title: loadDataAsy
     * @Description: 异步加载服务商详情数据
     * @param url 请求地址
     */
    private void loadDataAsy(String url)
    {
        // The listener bodies run after the request completes, so onCreate returns before any
        // content appears. Parsing and display depend entirely on the success callback.
        AsyHttpClient.getInstance(this, url, false).post(null, new AfterWorkListner()
        {
            // 服务商信息通知XML
            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers,
                    String responseString)
            {
                // The response body is handled exactly as the left tab handles its extra. No
                // parsed feed, or no rows, means nothing is displayed.
                FormTag mFormTag = saxParseWebXml(responseString);
                if (mFormTag == null)
                {
                    return;
                }
                List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
                if (dataTemp == null || dataTemp.size() == 0)
                {
                    return;
                }
                // Only the first row is shown, even if the response produces several.
                Map<String, Object> map = dataTemp.get(0);
                showData(map);
            }
            
            /**
             * 执行AsyHttpClient设置任务
             */
            @Override
            public void finish()
            {
                // Delegates to the AsyHttpClient listener's own finish handling; nothing is added
                // here.
                super.finish();
            }
        }, new FaillureListner()
        {
            
            /**
             * 加载服务商详情错误反馈
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content)
            {
            }
        }, true);
    }
    
    /**
     * 
     * @Title: saxParseWebXml
     * @Description: 解析XML
     * @param content XML 数据
     * @return FormTag
     */
    private FormTag saxParseWebXml(String content)
    {
        // A null FormFeed gives a null tag, which doLoadAfterWork treats as "nothing to show".
        FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
        FormTag tag = null;
        if (mFormFeed != null)
        {
            // Assumes the parsed layout contains at least one item and that the first is a
            // FormTag; an empty list or a different type throws here, inside the callback.
            tag = (FormTag) mFormFeed.getLayout().getItems().get(0);
        }
        return tag;
    }
    
    /***
     * 
     * @Title: showData
     * @Description: 将解析的数据显示在界面上
     * @param map 数据map
     */
    private void showData(Map<String, Object> map)
    {
        // Absent "name" or "summary" values fall back to empty strings, so the title text is
        // always replaced.
        String titleName = "";
        if (map.get("name") != null)
        {
            titleName = (String) map.get("name");
        }
        titleText.setText(titleName);
        
        String contentData = "";
        if (map.get("summary") != null)
        {
            contentData = (String) map.get("summary");
        }
        
        try
        {
            // The asset is read in full and the summary appended to it. An IOException only prints
            // its stack trace, leaving the WebView blank.
            InputStream is = this.getAssets().open("webviewjs.txt");
            String span = FileUtil.readTextInputStream(is);
            span += contentData;
            inWeb(span);
            
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * @Title: launchActivity
     * @Description: Activity跳转
     * @param c parent {@link Context}
     * @param url Link url
     * @param title Link name
     * @param type Link type
     */
    public static void launchActivity(Context c, String url, String title, String type)
    {
        // Fills the URL, NAME and TYPE extras. onCreate reads only URL and NAME; the url here must
        // be the address to post to.
        Intent intent = new Intent(c, TabXuQiuRightActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("capinfo.intent.extra.URL", url);
        bundle.putString("capinfo.intent.extra.NAME", title);
        bundle.putString("capinfo.intent.extra.TYPE", type);
        intent.putExtras(bundle);
        c.startActivity(intent);
    }
    
    /**
     * 
     * @Title: getPhoneAndroidSDK
     * @Description: android 版本号
     * @return 版本号, 无法解析时为 0
     */
    public static int getPhoneAndroidSDK()
    {
        // Converts the SDK string to an int. For example, "15" gives 15; a null or non-numeric
        // value makes Integer.valueOf throw NumberFormatException and the method returns 0.
        int version = 0;
        try
        {
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        }
        catch (NumberFormatException e)
        {      
        }
        return version;
    }
    
    /**
     * 
     * @Description: 转化的webview加载
     * @param html 要显示的HTML内容
     */
    private void inWeb(String html)
    {
        // The content loads with a null base URL. Because the settings below are applied after
        // this call in the same method, they are in place by the end of every inWeb call.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "");
        webView.setWebViewClient(new MyWebViewClient());
        // Sets the hardware-acceleration window flag for SDK 14 and above; a parse failure
        // yielding 0 skips it.
        if (TabXuQiuRightActivity.getPhoneAndroidSDK() >= 14)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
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
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        webSettings.setLoadWithOverviewMode(true);
        // Chooses a default zoom from screen density. For example, 160 (DENSITY_MEDIUM) gives
        // MEDIUM and 240 gives FAR. Unlisted densities such as 480 keep the MEDIUM starting value.
        int screenDensity = this.getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (screenDensity)
        {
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
    
    /**
     * After a link is followed or a page finishes, imageWidth(100) is evaluated in the page. It
     * only takes effect if the loaded HTML defines that function.
     */
    class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            webView.loadUrl("javascript:imageWidth(100)");
            // The default result from the superclass decides whether the WebView follows the link
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
            webView.loadUrl("javascript:imageWidth(100)");
            super.onPageFinished(view, url);
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }
        
    }
}
