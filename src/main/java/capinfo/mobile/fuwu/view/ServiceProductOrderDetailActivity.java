/*
 * Shows one service product's detail. The URL from the launching intent is posted with a fixed
 * siteId, and the XML reply is parsed into a FormTag. The first row fills the title, the date and
 * a WebView page built from an asset template plus the row's summary. If that row carries a submit
 * URL, a 下单 button appears in the header, and posting to that URL opens DynamicActivity with the
 * returned XML. onCreate binds the views before the request starts, because the async callbacks
 * write into them.
 */
package capinfo.mobile.fuwu.view;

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
import android.widget.LinearLayout;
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
 * 服务产品订单详情页面
 */
public final class ServiceProductOrderDetailActivity extends Activity {
    /**
     * Filled from the launching intent's extras in onCreate; they stay empty strings without
     * extras and become null when a key is absent from a non-empty bundle.
     */
    private String title = StringUtils.EMPTY;
    private String url = StringUtils.EMPTY;
    private String type = StringUtils.EMPTY;

    /**
     * The request listener's finish callback hides loadingLayout and shows the content container
     * linearLayout.
     */
    private LinearLayout loadingLayout;
    private TextView titleText;
    private TextView dateText;
    private LinearLayout linearLayout;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws if a window
        // feature is requested after content has been added.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notice_detail);
        // The header is built before the extras are copied, so initTitle reads the TYPE extra
        // itself rather than the type field.
        initTitle(false);
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("capinfo.intent.extra.URL");
            title = bundle.getString("capinfo.intent.extra.NAME");
            type = bundle.getString("capinfo.intent.extra.TYPE");
        }
        loadDataAsy(url);
    }

    // 初始化布局
    private void initView() {
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        titleText = (TextView) findViewById(R.id.notice_detail_title_text);
        dateText = (TextView) findViewById(R.id.notice_detail_date_text);
        linearLayout = (LinearLayout) findViewById(R.id.scrollView);
        webView = (WebView) findViewById(R.id.webview);
    }

    /**
     * 加载详细的数据
     * 
     * @param url 详情地址
     */
    private void loadDataAsy(String url) {
        // siteId=zfggxx is the only form field; the reply is expected to be form XML whose first
        // FormTag holds the detail row.
        RequestParams params = new RequestParams();
        params.add("siteId", "zfggxx");

        AsyHttpClient.getInstance(this, url, false).post(params, new AfterWorkListner() {
            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers,
                    String responseString) {
                // A null parse result or an empty row list leaves the page unfilled; only the
                // first row is shown and any later rows are ignored.
                FormTag mFormTag = saxParseWebXml(responseString);
                if (mFormTag != null) {
                    List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
                    if (dataTemp == null || dataTemp.size() == 0) {
                        return;
                    }
                    Map<String, Object> map = dataTemp.get(0);
                    ServiceProductOrderDetailActivity.this.showData(map);
                    // submit is optional; when present, its string form becomes the order URL, so
                    // only products whose row has it get the 下单 action.
                    if (null != map.get("submit")) {
                        setOrderView(map.get("submit").toString());
                    }
                }
            }
            
            @Override
            public void finish() {
                // This finish belongs to the AfterWorkListner, not the Activity; after the
                // listener's own handling it swaps loading view for content, whether or not a row
                // was displayed.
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
     * 解析XML,返回数据源
     */
    private FormTag saxParseWebXml(String xmlString) {
        // The cast assumes FormHandler yields a FormFeed; a null feed also returns null, which the
        // caller treats as no data.
        FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(xmlString, new FormHandler());
        if (mFormFeed != null && !mFormFeed.getLayout().getItems().isEmpty()) {
            // Assumes the first item is a FormTag; an empty list yields null.
            return (FormTag) mFormFeed.getLayout().getItems().get(0);
        } else {
            return null;
        }
    }

    /**
     * 展示数据
     */
    private void showData(Map<String, Object> map) {
        // Each value defaults to the empty string when its key is missing, and a present value
        // must be a String or the cast throws; a row with only name gives "发布日期:" with nothing
        // after it and a page of the template alone.
        String name = StringUtils.EMPTY;
        String summary = StringUtils.EMPTY;
        String date = StringUtils.EMPTY;
        if (null != map.get("name")) {
            name = (String) map.get("name");
        }
        titleText.setText(name);
        if (null != map.get("summary")) {
            summary = (String) map.get("summary");
        }
        if (null != map.get("date")) {
            date = (String) map.get("date");
        }
        dateText.setText("发布日期:" + date);

        // 读取网页模板
        try {
            // The summary is appended after the template's markup; if the asset cannot be read,
            // title and date are already set but the WebView stays unloaded.
            InputStream is = getAssets().open("webviewjs.txt");
            String js = FileUtil.readTextInputStream(is);
            // 返回的数据源
            js += summary;
            inWeb(js);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到本页面
     * 
     * @param context
     * @param URL
     *            网络地址
     * @param NAME
     *            显示的名称
     * @param TYPE
     *            网络地址类型
     */
    public static void launchActivity(Context context, String URL, String NAME, String TYPE) {
        // Extras go directly on the intent, matching getIntent().getExtras() in onCreate; the list
        // screens nest theirs under capinfo.intent.extra.data instead, so the two launch styles
        // are not interchangeable.
        Intent intent = new Intent(context, ServiceProductOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("capinfo.intent.extra.URL", URL);
        bundle.putString("capinfo.intent.extra.NAME", NAME);
        bundle.putString("capinfo.intent.extra.TYPE", TYPE);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initTitle(boolean isOrder) {
        // The header title comes from the TYPE extra, not NAME, and the header's back handler
        // finishes this Activity.
        String title = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("capinfo.intent.extra.TYPE");
        }

        ShareHeader.getInstance().notShowFunction(this, title,
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ServiceProductOrderDetailActivity.this.finish();
                    }
                });

    }

    /**
     * Build.VERSION.SDK is the API level as a string; "19" parses to 19, while a non-numeric value
     * leaves 0, which keeps inWeb from setting the hardware-acceleration flag (it needs at least
     * 14).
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
     * 在WebView中展示网页数据
     * 
     * @param js 网页模板与内容
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void inWeb(String js) {
        // Loaded as UTF-8 HTML with a null base URL and an empty history URL.
        String mimeType = "text/html";
        String encoding = "utf-8";

        // 加载网页css和js以及对应的html内容
        webView.loadDataWithBaseURL(null, js, mimeType, encoding, "");

        webView.setWebViewClient(new MyWebViewClient());

        // 开启硬件加速
        if (getPhoneAndroidSDK() >= 14) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        WebSettings webSetting = webView.getSettings();
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setBuiltInZoomControls(true);
        // JavaScript must be on for the template's scripts and for the imageWidth calls made by
        // MyWebViewClient; file access is off, so the page cannot load local files.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(false);
        webSetting.setSupportZoom(false);
        webSetting.setPluginState(PluginState.ON);
        webSetting.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
        // Default zoom follows screen density: 240 dpi (DENSITY_HIGH) gives FAR, 160 gives MEDIUM,
        // 120 gives CLOSE, and any other density, such as 320, keeps the MEDIUM default.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int mDensity = metrics.densityDpi;
        ZoomDensity mZoomDensity = ZoomDensity.MEDIUM;
        switch (mDensity) {
            case DisplayMetrics.DENSITY_HIGH:
                mZoomDensity = ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                mZoomDensity = ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                mZoomDensity = ZoomDensity.CLOSE;
                break;
        }
        webSetting.setDefaultZoom(mZoomDensity);
    }

    /**
     * 处理各种请求和通知的WebView类
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both callbacks run the page's imageWidth function with 100, so the loaded template
            // must define it; returning super's result keeps WebView's default handling of the
            // URL.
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
     * 服务产品下单
     * 
     * @param url 下单地址
     */
    private void setOrderView(final String url) {
        // Each call makes the header's function view visible with the label 下单 and replaces its
        // click listener with one bound to this URL.
        final TextView funTitle = (TextView) findViewById(R.id.tv_shareheader_fun);
        funTitle.setVisibility(View.VISIBLE);
        funTitle.setText("下单");

        funTitle.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                orderOperation(url);
            }

        });
    }

    /**
     * 下单
     * 
     * @param url 下单地址
     */
    private void orderOperation(String url) {
        // Posts with no parameters; a non-empty reply is handed to DynamicActivity as XML inside a
        // bundle under capinfo.intent.extra.data, an empty one does nothing, and no failure
        // listener is given.
        AsyHttpClient.getInstance(this, url, true).post(null, new AfterWorkListner() {
            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers,
                    String responseString) {
                String respondString = responseString;
                if (StringUtils.isNotEmpty(respondString)) {
                    Intent intent = new Intent(ServiceProductOrderDetailActivity.this, DynamicActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("capinfo.intent.extra.XML", respondString);
                    intent.putExtra("capinfo.intent.extra.data", mBundle);
                    startActivity(intent);
                }
            }
        }, null, true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code leads anywhere; data must then carry a bundle under
        // capinfo.intent.extra.data, and its MSG string is opened in DynamicActivity the same way
        // an order reply is.
        if (resultCode == 48585) {
            Bundle bundle = data.getBundleExtra("capinfo.intent.extra.data");
            String respondString = bundle.getString("capinfo.intent.extra.MSG");
            Intent intent = new Intent(ServiceProductOrderDetailActivity.this, DynamicActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("capinfo.intent.extra.XML", respondString);
            intent.putExtra("capinfo.intent.extra.data", mBundle);
            startActivity(intent);
        }
    }
}
