/*
 * Shows the child categories of one service-product category. The URL passed through launchActity
 * is fetched, and the XML reply is parsed into rows. Then either the user is forwarded straight to
 * NewsServiceTypeListActivity or the rows fill the list. A row named 全部 is never listed; instead
 * its weburl configures the shared ServicerSearchView singleton, so the search box here searches
 * that URL. Tapping a row opens its product list unless its size is zero.
 */
package capinfo.mobile.fuwu.view.serviceproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import capinfo.mobile.fuwu.adapter.ServiceProductChildTypeListAdapter;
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

public class ServiceProductChildTypeListActivity extends Activity {
    private String url;
    private String name;
    private ServiceProductChildTypeListAdapter sta;
    private final static String TITLE = "服务产品";
    private final static String NAME_KEY = "全部";

    /**
     * URL and name are nested in a bundle under capinfo.intent.extra.data, which onCreate requires
     * and reads back, so this is the way to start the screen.
     */
    public static void launchActity(Context mContext, String url, String name) {
        Intent intent = new Intent(mContext, ServiceProductChildTypeListActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("capinfo.intent.extra.URL", url);
        mBundle.putString("capinfo.intent.extra.NAME", name);
        intent.putExtra("capinfo.intent.extra.data", mBundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicerchildtypelist);
        Bundle mBundle = getIntent().getBundleExtra("capinfo.intent.extra.data");
        url = mBundle.getString("capinfo.intent.extra.URL");
        name = mBundle.getString("capinfo.intent.extra.NAME");
        // The adapter exists before initContentView binds it to the list and before getData's
        // callback fills it.
        sta = new ServiceProductChildTypeListAdapter(this);
        initContentView();
        getData();
    }

    private void initContentView() {
        ListView bodyGv = (ListView) findViewById(R.id.lv_servicerchildtypelist_body);
        bodyGv.setAdapter(sta);
        bodyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // size must be a numeric string; "0" shows a toast and stays here, while "3" opens
                // NewsServiceTypeListActivity with the row's name and weburl as extras.
                Map<String, Object> mData = sta.getList().get(position);
                if (Integer.parseInt((String) mData.get("size")) == 0) {
                    Toast.makeText(ServiceProductChildTypeListActivity.this, "该分类下无服务产品",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ServiceProductChildTypeListActivity.this,
                            NewsServiceTypeListActivity.class);
                    intent.putExtra("name", (String) mData.get("name"));
                    intent.putExtra("weburl", (String) mData.get("weburl"));
                    startActivity(intent);
                }
            }

        });
        ((TextView) findViewById(R.id.tv_login_header_title)).setText(name);
        findViewById(R.id.tv_reg_header_callBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        AsyHttpClient.getInstance(this, url, false).get(null,
                new AfterWorkListner() {
                    @Override
                    public void doAfterWork(Context context,
                            int statusCode, Header[] headers, String responseString) {
                        FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(responseString,
                                new FormHandler());
                        if (mFormFeed != null) {
                            FormTag formTag = (FormTag) mFormFeed
                                    .getLayout().getItems().get(0);
                            List<Map<String, Object>> data = formTag
                                    .getAllItemsForListView();
                            // When the reply has exactly one row and it is named 全部 (case
                            // ignored), the user goes straight to that row's list under this
                            // screen's own name, and this Activity finishes so Back skips it.
                            if (data.size() == 1
                                    && NAME_KEY.equalsIgnoreCase((String) (data
                                            .get(0).get("name")))) {
                                Intent intent = new Intent(
                                        ServiceProductChildTypeListActivity.this,
                                        NewsServiceTypeListActivity.class);
                                intent.putExtra("name", name);
                                intent.putExtra("weburl",
                                        (String) data.get(0).get("weburl"));
                                startActivity(intent);
                                ServiceProductChildTypeListActivity.this.finish();
                            } else {
                                // Otherwise 全部 rows are kept out of the list and used for search:
                                // for rows [全部, A, B], the search box targets 全部's weburl and the
                                // list shows A and B; with several 全部 rows, the last one wins.
                                List<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
                                for (Map<String, Object> map : data) {
                                    if (NAME_KEY.equalsIgnoreCase((String) map.get("name"))) {
                                        ServicerSearchView.getInstance().initSearchUrl(
                                                (String) map.get("weburl"), NewsServiceTypeListActivity.class,
                                                "输入服务产品名称");
                                        ServicerSearchView.getInstance()
                                                .initSearchView(ServiceProductChildTypeListActivity.this);
                                    } else {
                                        data1.add(map);
                                    }
                                }
                                // Replaces the adapter's contents, so list positions in the click
                                // handler refer to this filtered list.
                                sta.setList(data1);
                            }
                        }
                    }
                }, null, true);
    }
}
