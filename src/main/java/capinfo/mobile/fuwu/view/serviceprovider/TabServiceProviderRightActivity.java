/*
 * Lists the service products from a server XML feed in a pull-to-refresh list that also supports
 * paging. loadDataList posts to a URL and parses the reply; a first-page request (type 100)
 * replaces the shown rows, and a next-page request (type 200) appends to them. A menu item with id
 * "200" in the reply supplies moreUrl and turns on pull-up paging. Pulling down reloads the
 * intent's "weburl", pulling up loads moreUrl, and tapping a row opens its order detail page. A
 * returned result with code 48585 forwards the reply XML to DynamicActivity.
 */
package capinfo.mobile.fuwu.view.serviceprovider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import capinfo.mobile.fuwu.adapter.ServiceProductAdapter;
import capinfo.mobile.fuwu.view.ServiceProductOrderDetailActivity;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.gartatra.activity.DynamicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gsp.zxqy.R;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * 服务商 -服务商品对应的页面
 *
 */
public class TabServiceProviderRightActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{

    private PullToRefreshListView mPullToRefreshListView;
    private ServiceProductAdapter prla;
    /**
     * Next-page URL taken from the last menu item with id "200"; stays null until a response
     * provides one.
     */
    private String moreUrl;
    /**
     * The rows currently bound to the adapter; a first-page load replaces it and each next-page
     * load adds to it.
     */
    private List<Map<String, Object>> data;
    private String url;
    private TextView titleText;
    private ImageView titleImage;
    private ImageView backImage;
    private String titleName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_serviceprovider_product_list_main);
        // The "weburl" extra is the first-page URL and is requested again on every pull-down
        // refresh.
        url = getIntent().getStringExtra("weburl");
        initView();
        titleImage.setVisibility(View.GONE);
        titleName = getIntent().getStringExtra("name");
        titleText.setText(titleName);
        // 请求列表的数据
        loadDataList(url, 100, true);
        backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
    private void initView(){
    	mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_home_contentvp_content_list);
    	mPullToRefreshListView.setOnRefreshListener(this);// 添加刷新的监听
    	// Starts with pull-down only; a response that carries menu items switches it to BOTH.
    	mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		String label  = getResources().getString(R.string.pull_to_refresh_up_begin);
		String up_release_label  = getResources().getString(R.string.pull_to_refresh_up_top);
		String release_label  = getResources().getString(R.string.pull_to_refresh_up_release);
		// getLoadingLayoutProxy(false, true) targets only the end layout, so these labels apply to
		// the pull-up footer.
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(label);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(release_label);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(up_release_label);
        prla = new ServiceProductAdapter(this);
        mPullToRefreshListView.setAdapter(prla);
        mPullToRefreshListView.setOnItemClickListener(this);
        
        titleText = (TextView) findViewById(R.id.tv_shareheader_title);
        titleImage = (ImageView) findViewById(R.id.tv_shareheader_fun);
        backImage = (ImageView) findViewById(R.id.tv_shareheader_callBack);
        RelativeLayout titleLayout= (RelativeLayout) findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.GONE);
    }
    /**
     * 加载列表数据
     *
     * @param url
     * @param urlType 100为首页数据，200为追加的下一页数据
     * @param isNeedDialog
     */
    private void loadDataList(String url, final int urlType, boolean isNeedDialog) {
    	// 执行网络获取数据
        AsyHttpClient asyHttpClient = AsyHttpClient.getInstance(this, url, false);
        asyHttpClient.post(null, new AfterWorkListner() {
            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
            	// Stopping the refresh indicator first means every early return below leaves the
            	// list idle.
            	mPullToRefreshListView.onRefreshComplete();
                FormTag mFormTag = saxParseWebXml(responseString);
                if (mFormTag == null) {
                    return;
                }
	            List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
	            // An empty or null page is handed to the adapter only for urlType 100. data and
	            // moreUrl stay as they were.
	            if (null == dataTemp || dataTemp.size() == 0) {
	                if (urlType == 100) {
	                    prla.setList(dataTemp);
	                }
	                Toast.makeText(TabServiceProviderRightActivity.this, "无相关信息", Toast.LENGTH_SHORT).show();
	                return;
	            }          
                // Example: a first page of 10 rows sets data to those 10; a following page of 10
                // grows the same list to 20, and the adapter receives that list again.
                if (urlType == 100) {
                    data = dataTemp;
                } else if (urlType == 200) {
                    data.addAll(dataTemp);
                }
                showData1(data);
                // 判断是否有翻页菜单
                List<MenuItem> menus = mFormTag.getAllMenuItems();
                if (menus != null && menus.size() != 0) {
                    mPullToRefreshListView.setMode(Mode.BOTH);// 上拉加载更多
                    // 填充url资源
                    fillUrls(menus);
                }else{
                	mPullToRefreshListView.onRefreshComplete();
                	mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
                }
            }
            @Override
			public void finish() {
				super.finish();
				mPullToRefreshListView.onRefreshComplete();
			}
        }, new FaillureListner() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                // On failure the indicator stops and the shown rows stay unchanged.
                mPullToRefreshListView.onRefreshComplete();
            }
        }, isNeedDialog);
    }
    // 解析XML内容，获取第一个FormTag
      private FormTag saxParseWebXml(String content) {
            FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
            if(mFormFeed != null){
                // Takes only the first layout item; a null feed makes doAfterWork return without
                // changing the list.
                return (FormTag)mFormFeed.getLayout().getItems().get(0);
            }
            return null;
        }
    private void showData1(List<Map<String, Object>> data1) {
    	// 绑定列表数据
        prla.setList(data1);
    }
    // 从菜单中取出id为200的下一页url
    protected void fillUrls(List<MenuItem> menus) {
        // Every menu is scanned, so when several have id "200" the last one wins; other ids are
        // ignored.
        for (MenuItem tempMenu : menus) {
            if ("200".equals(tempMenu.getmId())){
                moreUrl = tempMenu.getmProxyUrl();
            }
        }
    }
    /**
     * 下拉刷新
     */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 显示最后更新的时间
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // A pull-down always reloads the first page, which replaces data instead of appending.
        loadDataList(url, 100, false);
	}
	/**
     * 上拉翻页
     */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 显示最后更新的时间
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // With a null or empty moreUrl the pull-up only ends the refresh animation and makes no
        // request.
        if (StringUtils.isNotEmpty(moreUrl)) {
            loadDataList(moreUrl, 200, false);
        } else {
        	mPullToRefreshListView.onRefreshComplete();
        }
	}
	/**
	 * listView item的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//因为增加了头部信息，所以排版问题。position-1
		int positionTemp = position-1;
		// Example: a tap on position 1 reads adapter row 0; its weburl and name open the order
		// detail page with a fixed type label.
		String url = prla.getList().get(positionTemp).get("weburl").toString();
		String name = prla.getList().get(positionTemp).get("name").toString();
		ServiceProductOrderDetailActivity.launchActivity(this, url,name,"服务产品");
	}
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 48585 is handled; the reply's MSG string is wrapped under the XML key
		// and passed to DynamicActivity.
		if (resultCode == 48585) {
			// 取出返回的XML数据并交给动态页面展示
			String respondString = data.getBundleExtra("capinfo.intent.extra.data").getString("capinfo.intent.extra.MSG");
			Intent intent = new Intent(TabServiceProviderRightActivity.this,DynamicActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("capinfo.intent.extra.XML", respondString);
			intent.putExtra("capinfo.intent.extra.data", mBundle);
			startActivity(intent);
		}
	}
}
