/*
 * Lists surveys from a fixed address, with pull-to-refresh in both directions. onCreate and
 * pull-down load with type 100, which replaces the rows; pull-up loads moreUrl with type 200,
 * which appends them. Each reply is parsed into a FormTag: its rows go to the adapter, and its
 * menu items set moreUrl through fillUrls. A tapped row opens SurveyDetailActivity with the row's
 * weburl, name and date. onActivityResult reloads the list when it receives one specific result
 * code.
 */
package capinfo.mobile.zhengwu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.survey.adapter.SurveyListViewAdapter;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gsp.zxqy.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public final class SurveyActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,
    AdapterView.OnItemClickListener{

    /**
     * 数据 list(最新结果)
     */
    private List<Map<String, Object>> data;
    /**
     * 加载更多
     */
    private String moreUrl;

    private SurveyListViewAdapter surveyListAdapter;


    private PullToRefreshListView pullToRefreshListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_survey_main);
        initView();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.survey_listview);

        findViewById(R.id.tv_reg_header_callBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is built while data is still null; the first type 100 reply supplies the
        // list through setList.
        surveyListAdapter = new SurveyListViewAdapter(SurveyActivity.this, data);
        pullToRefreshListView.setOnRefreshListener(this);
        // Both directions start enabled before any next-page address is known; until one arrives,
        // pull-up only shows the no-more toast.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        String pullLabel = getResources().getString(R.string.pull_to_refresh_up_begin);
        String releaseLabel = getResources().getString(R.string.pull_to_refresh_up_top);
        String refreshingLabel = getResources().getString(R.string.pull_to_refresh_up_release);

        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(pullLabel);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(refreshingLabel);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(releaseLabel);

        pullToRefreshListView.setAdapter(surveyListAdapter);
        pullToRefreshListView.setOnItemClickListener(SurveyActivity.this);



        loadDataAsy("http://survey.portal.example/handsetSurvey/surveyList.action", 100, true);
    }


    /**
     * load数据 survey
     */
    private void loadDataAsy(String weburl, final int urlType, boolean needDialog) {
        // Both the fixed list address and moreUrl are posted to with no parameters.
        AsyHttpClient.getInstance(this, weburl, true).post(null, new AfterWorkListner() {

            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {

                FormTag mFormTag = saxParseWebXml(responseString);
                if (mFormTag != null) {

                    List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();

                    // A reply with no rows gives a toast and keeps the current list and moreUrl.
                    if (dataTemp == null || dataTemp.size() == 0) {
                        Toast.makeText(SurveyActivity.this, "无相关内容", Toast.LENGTH_SHORT).show();
                    } else {

                        if (urlType == 100) {
                            data = dataTemp;
                        } else if (urlType == 200) {
                            // Appends to the list the adapter already holds, so data must come
                            // from an earlier type 100 load.
                            data.addAll(dataTemp);
                        }

                        showData1(data);

                        List<MenuItem> menus = mFormTag.getAllMenuItems();
                        // A reply with rows but no menu items turns pull-up off without changing
                        // moreUrl.
                        if (null == menus || 0 == menus.size()) {
                            pullToRefreshListView.onRefreshComplete();
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            // Pull-up is enabled even when fillUrls finds no "200" item. In that
                            // case moreUrl is empty, and onPullUpToRefresh shows the no-more
                            // toast.
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            fillUrls(menus);
                        }
                    }

                }
            }

            @Override
            public void finish() {
                super.finish();
                pullToRefreshListView.onRefreshComplete();
            }
        }, new FaillureListner() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                // A failure also ends the refresh animation.
                pullToRefreshListView.onRefreshComplete();
            }
        }, needDialog);
    }


    /**
     * SAX解析WebXML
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
     * ListView1
     */
    private void showData1(List<Map<String, Object>> data1) {
        surveyListAdapter.setList(data1);
    }


    /**
     * The first menu item with id "200" sets moreUrl; with no such item moreUrl is cleared.
     */
    protected void fillUrls(List<MenuItem> menuItems) {
        MenuItem tempMenu;
        // Example: ids "100" then "200" (address a) first set moreUrl to "", then to a, and the
        // loop stops.
        for (Iterator<MenuItem> ito = menuItems.iterator(); ito.hasNext(); ) {
            tempMenu = ito.next();
            if ("200".equals(tempMenu.getmId())) {
                moreUrl = tempMenu.getmProxyUrl();
                break;
            } else {
                moreUrl = "";
            }

        }
    }


    private void initView() {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row index is position minus one. The detail screen receives that row's weburl, name
        // and date under the keys webUrl, name and date.
        String weburl = ((Map) surveyListAdapter.getList().get(position - 1)).get("weburl").toString();
        Intent intent = new Intent(this, SurveyDetailActivity.class);
        intent.putExtra("webUrl", weburl);
        intent.putExtra("name", (String) ((Map) surveyListAdapter.getList().get(position - 1)).get("name"));
        intent.putExtra("date", (String) ((Map) surveyListAdapter.getList().get(position - 1)).get("date"));
        startActivity(intent);
    }



    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE
            | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Reloads the first page without a dialog, replacing all rows.
        loadDataAsy("http://survey.portal.example/handsetSurvey/surveyList.action", 100, false);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE
            | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // A null or empty moreUrl both mean there is no next page.
        if (!StringUtils.isEmpty(moreUrl)) {
            loadDataAsy(moreUrl, 200, false);
        } else {
            Toast.makeText(SurveyActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
            pullToRefreshListView.onRefreshComplete();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 48585 triggers a refresh: setRefreshing(true) shows the pull-down state
        // (the served pull-to-refresh library calls no listener for it) and the list loads again.
        if (resultCode == 48585) {
            System.out.println("有数据了");
            pullToRefreshListView.setRefreshing(true);
            onPullDownToRefresh(pullToRefreshListView);
        } else {
            System.out.println("没数据了亲");
        }
    }


}
