/*
 * Shows one notice. onCreate reads an address and a name from the launching Intent and posts to
 * that address. It fills the title, summary and date from the first row of the parsed reply. A
 * loading panel stays visible until the request's finish() callback swaps it for the scroll view.
 * launchActivity builds the Intent with the same two extra keys that onCreate reads.
 */
package capinfo.mobile.zhengwu.view;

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

public final class NoticeDetailActivity extends Activity{

    private View scrollView;

    private LinearLayout loadingLayout;

    private TextView titleText;
    private TextView dateText;
    private TextView contentText;
    /**
     * The empty defaults remain when the Intent has no extras.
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

        // These keys must match the ones launchActivity writes.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("capinfo.intent.extra.URL");
            title = bundle.getString("capinfo.intent.extra.NAME");
        }
        // Runs even without extras, in which case the address is empty.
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
     * load数据 notice
     */
    private void loadDataAsy(String weburl) {

        // Posts no parameters; the reply is XML parsed the same way as in the list screens.
        AsyHttpClient.getInstance(this, weburl, false).post(null, new AfterWorkListner() {

            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {

                FormTag mFormTag = saxParseWebXml(responseString);
                if (mFormTag != null) {

                    List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();

                    // A reply with no rows shows a short toast and leaves the text fields as laid
                    // out.
                    if (dataTemp == null || dataTemp.size() == 0) {
                        Toast.makeText(NoticeDetailActivity.this, "无数据", Toast.LENGTH_SHORT).show();
                    } else {

                        // Only the first row is shown; any further rows are ignored.
                        Map<String, Object> map = dataTemp.get(0);
                        showData(map);
                    }

                }
            }

            @Override
            public void finish() {
                super.finish();
                // The loader is hidden and the content shown in finish(), so the content view
                // appears whether or not rows arrived.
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
     * SAX解析WebXML
     *
     * @param content (WebXml)
     */
    private FormTag saxParseWebXml(String content) {

        FormFeed mFormFeed = null;
        mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
        if (mFormFeed != null)
            return (FormTag) mFormFeed.getLayout().getItems().get(0);
        else
            return null;
    }



    /**
     * 填充通知详情数据
     */
    private void showData(Map<String, Object> map) {

        // A missing key falls back to empty text; present values must be Strings, or the cast
        // fails.
        String title = "";
        if (map.get("name") != null) {
            title = (String) map.get("name");
        }
        titleText.setText(title);

        String content = "";
        if (map.get("summary") != null) {
            content = (String) map.get("summary");
        }
        contentText.setText(content);

        String date = "";
        if (map.get("date") != null) {
            date = (String) map.get("date");
        }
        // The date always carries the 发布日期 prefix, even when the value is empty.
        dateText.setText("发布日期:" + date);

    }


    /**
     * Passes the address and the name as Bundle extras under the keys onCreate reads.
     */
    public static void launchActivity(Context c, String url, String name) {
        Intent intent = new Intent(c, NoticeDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("capinfo.intent.extra.URL", url);
        b.putString("capinfo.intent.extra.NAME", name);
        intent.putExtras(b);
        c.startActivity(intent);
    }


    private void initTitle() {
        // The header's back action closes this screen.
        ShareHeader.getInstance().notShowFunction(this, "通知详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeDetailActivity.this.finish();
            }
        });
    }

}
