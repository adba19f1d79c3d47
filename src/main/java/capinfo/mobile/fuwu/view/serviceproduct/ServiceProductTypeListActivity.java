/*
 * Shows the top-level service-product categories in a grid. The URL from launchActity is fetched,
 * the XML reply is parsed into rows, and each row except those named 全部 becomes a cell. A 全部 row
 * instead sets the shared ServicerSearchView singleton's search URL and binds the search box on
 * this screen. Tapping a cell opens ServiceProductChildTypeListActivity with that cell's weburl
 * and name.
 */
package capinfo.mobile.fuwu.view.serviceproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import capinfo.mobile.fuwu.adapter.ServiceProductTypeListAdapter;
import capinfo.mobile.fuwu.view.NewsServiceTypeListActivity;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.utils.ReadXMLUtil;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ServiceProductTypeListActivity extends Activity {
    private String url;
    private ServiceProductTypeListAdapter sta;
    private final static String TITLE = "服务产品";
    private final static String NAME_KEY = "全部";

    /**
     * The URL is nested in a bundle under capinfo.intent.extra.data, where onCreate reads it, so
     * this is the way to start the screen.
     */
    public static void launchActity(Context mContext, String url) {
        Intent intent = new Intent(mContext, ServiceProductTypeListActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("capinfo.intent.extra.URL", url);
        intent.putExtra("capinfo.intent.extra.data", mBundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicertypelist);
        Bundle mBundle = getIntent().getBundleExtra("capinfo.intent.extra.data");
        url = mBundle.getString("capinfo.intent.extra.URL");
        sta = new ServiceProductTypeListAdapter(this);
        initContentView();
        getData();
    }

    private void initContentView() {
        GridView bodyGv = (GridView) findViewById(R.id.gv_servicertypelist_body);
        bodyGv.setAdapter(sta);
        bodyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both weburl and name go through toString, so every listed row must carry them;
                // positions index the filtered list the adapter holds, not the raw reply.
                ServiceProductChildTypeListActivity
                        .launchActity(
                                ServiceProductTypeListActivity.this,
                                ((Map) sta.getList().get(position)).get("weburl").toString(),
                                ((Map) sta.getList().get(position)).get("name").toString());
            }

        });
        findViewById(R.id.tv_reg_header_callBack).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((TextView) findViewById(R.id.tv_login_header_title)).setText(TITLE);
    }

    private void getData() {
        AsyHttpClient.getInstance(this, url, false).get(null,new AfterWorkListner(){
            @Override
            public void doAfterWork(Context context, int statusCode,
                    Header[] headers, String responseString) {
                FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(responseString,
                        new FormHandler());
                if (mFormFeed != null) {
                    List<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
                    // Only the first layout item is read, as a FormTag; for rows [全部, X, Y], X and
                    // Y become cells and 全部's weburl becomes the search target, opening
                    // NewsServiceTypeListActivity with the hint 输入服务产品名称.
                    FormTag formTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
                    List<Map<String, Object>> data = formTag.getAllItemsForListView();
                    for (Map<String, Object> map : data) {
                        if (NAME_KEY.equalsIgnoreCase((String) map.get("name"))) {
                            ServicerSearchView.getInstance().initSearchUrl(
                                    (String) map.get("weburl"), NewsServiceTypeListActivity.class,
                                    "输入服务产品名称");
                            ServicerSearchView.getInstance().initSearchView(
                                    ServiceProductTypeListActivity.this);
                        } else {
                            data1.add(map);
                        }
                    }
                    sta.setList(data1);
                }
            }
        },null,true);
    }
}
