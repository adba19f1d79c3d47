/*
 * Notice detail screen that fetches one notice from the URL passed in the launching intent and
 * shows its title, summary and publish date. launchActivity packs the URL and name under two extra
 * keys that onCreate reads back. onCreate sets up the header bar and views before the request,
 * because the response handler and the finish hook write into those views. The first parsed item
 * is displayed, an empty result shows a "no data" toast, and the loading layout gives way to the
 * scroll view when the request finishes.
 */
package com.renvevex.mobile.notice.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.base.ui.ShareHeader;
import com.renvevex.mobile.news.view.NewDetailActivity;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.utils.ReadXMLUtil;

import gsp.zxqy.R;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 功能：通知详情
 */
public final class NoticeDetailActivity extends Activity {
    
    private LinearLayout loadingLayout;
    private View scrollView;
    private TextView titleText;
    private TextView dateText;
    private TextView contentText;
    /**
     * Both fields default to empty strings, so without intent extras loadDataAsy receives an empty
     * URL.
     */
    private String title = "";
    private String url = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notice_detail);
        
        initTitle();
        initView();
        
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // These keys must match the ones written by launchActivity.
            url = bundle.getString("capinfo.intent.extra.URL");
            title = bundle.getString("capinfo.intent.extra.NAME");
        }
        
        loadDataAsy(url);
    }
    
    private void initView() {
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        scrollView = findViewById(R.id.scrollView);
        titleText = (TextView) findViewById(R.id.notice_detail_title_text);
        dateText = (TextView) findViewById(R.id.notice_detail_date_text);
        contentText = (TextView) findViewById(R.id.news_content_text);
    }

    /**
     * 功能：  异步请求获取详情
     * @param url
     */
    private void loadDataAsy(String url) {
        // The detail request sends no parameters and passes true for the dialog flag.
        AsyHttpClient.getInstance(this, url, false).post(null, new AfterWorkListner() {

            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
                
                FormTag mFormTag = saxParseWebXml(responseString);
                if (mFormTag != null) {
                    List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
                    // A parsed response with no items shows a toast and leaves the views empty.
                    if (dataTemp == null || dataTemp.size() == 0) {
                        Toast.makeText(NoticeDetailActivity.this, "无数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first item is displayed; any further items are ignored.
                    Map<String, Object> map = dataTemp.get(0);
                    showData(map);
                }

            }

            @Override
            public void finish() {
                // The loading layout is hidden and the content shown whatever doAfterWork did, so
                // an empty result still reveals the empty page.
                super.finish();
                loadingLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        }, new FaillureListner() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        }, true);
    }

    /**
     * 功能：   解析XML数据
     * @param content
     * @return
     */
    private FormTag saxParseWebXml(String content) {
        // Takes the first item of the feed layout as a FormTag; it returns null only when the
        // reader returns no feed.
        FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
        if (mFormFeed != null) {
            FormTag mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
            return mFormTag;
        }
        return null;
    }

    /**
     * Values are cast to String, so any "name", "summary" or "date" that is present must already
     * be a String. A missing value shows as empty; for example, a missing date shows only the
     * publish-date prefix.
     */
    private void showData(Map<String, Object> map) {
        String title = "";
        String summary = "";
        String date = "";
        if (map.get("name") != null) {
            title = (String) map.get("name");
        }
        titleText.setText(title);
        
        if (map.get("summary") != null) {
            summary = (String) map.get("summary");
        }
        contentText.setText(summary);
        
        if (map.get("date") != null) {
            date = (String) map.get("date");
        }
        dateText.setText("发布日期:" + date);
    }
    
    /**
     * Static starter that writes the URL and title under the extra keys that onCreate reads.
     */
    public static void launchActivity(Context c, final String url, final String title) {
        Intent intent = new Intent(c, NoticeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("capinfo.intent.extra.URL", url);
        bundle.putString("capinfo.intent.extra.NAME", title);
        intent.putExtras(bundle);
        c.startActivity(intent);
    }

    /**
     * 功能：初始化标题栏
     */
    private void initTitle() {
        // Header bar with the notice-detail title, whose click listener finishes this screen.
        ShareHeader.getInstance().notShowFunction(this, "通知详情", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
