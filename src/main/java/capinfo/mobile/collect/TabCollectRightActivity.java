/*
 * Shows a second pull-to-refresh list with the same load flow as the left tab, using the same
 * layout. Each load POSTs empty parameters, parses the XML reply into a FormTag, and then replaces
 * the rows (type 100) or appends a page (type 200). The intent's URL extra is the first-page URL
 * and is reused by pull-down. A menu in the reply with id "200" supplies moreUrl for pull-up.
 * Tapping a row opens TabServiceProductActivity, and child results are not handled here.
 */
package capinfo.mobile.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import capinfo.mobile.fuwu.adapter.PullToRefreshListViewAdapter;
import capinfo.mobile.fuwu.view.serviceproductdetail.TabServiceProductActivity;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public class TabCollectRightActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView mPullToRefreshListView;
	private PullToRefreshListViewAdapter prla;
	private String weburl;
	/**
	 * Holds the rows last given to the adapter. A first page replaces the list object, and a next
	 * page is added to it in place.
	 */
	private List<Map<String, Object>> data;
	private String moreUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflates the same layout as the left tab, so the list view id below is shared with it.
		setContentView(R.layout.activity_collect_left_main);

		Intent intent = getIntent();
		weburl = intent.getStringExtra("capinfo.intent.extra.URL");

		initView();

		// Only this first load passes true for isNeedDialog.
		loadDataList(weburl, 100, true);
	}

	private void initView() {
		// listview刷新
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_home_contentvp_content_list);

		mPullToRefreshListView.setOnRefreshListener(this);

		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		String label = getResources().getString(R.string.pull_to_refresh_up_begin);
		String releaseLabel = getResources().getString(R.string.pull_to_refresh_up_top);
		String refreshingLabel = getResources().getString(R.string.pull_to_refresh_up_release);
		// getLoadingLayoutProxy(false, true) targets only the end-side layout, so these labels are
		// for pull-up.
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(label);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(refreshingLabel);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(releaseLabel);

		prla = new PullToRefreshListViewAdapter(this);
		mPullToRefreshListView.setAdapter(prla);

		mPullToRefreshListView.setOnItemClickListener(this);
	}

	// urlType: 100 replaces the list, 200 appends the next page
	private void loadDataList(String url, final int urlType, boolean isNeedDialog) {
		RequestParams mRequestParams = new RequestParams();

		AsyHttpClient.getInstance(this, url, true).post(mRequestParams, new AfterWorkListner() {

			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				// Ending the refresh before parsing means a reply that parses to null still stops
				// the indicator, with no other change.
				mPullToRefreshListView.onRefreshComplete();

				FormTag mFormTag = saxParseWebXml(responseString);

				if (mFormTag != null) {
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					// A null or empty first page goes to the adapter, an empty next page leaves it
					// as is. A toast is shown, while data and moreUrl are left unchanged.
					if (dataTemp != null && dataTemp.size() != 0) {
						if (urlType == 100) {
							data = dataTemp;
						} else if (urlType == 200) {
							// A 200 page can only come after moreUrl was filled by a non-empty
							// page, and the first of those is a 100 load, so data is set here.
							// Example: 8 rows and then a 4-row page give 12 rows.
							data.addAll(dataTemp);
						}

						// 展示数据
						showData1(data);

						List<MenuItem> menus = mFormTag.getAllMenuItems();
						if (menus != null && menus.size() != 0) {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							// The next-page URL is the proxy URL of the last menu with id "200".
							// Without a match, moreUrl is cleared and pull-up is turned off.
							fillUrls(menus);
						} else {
							// 请求头部菜单没有直接结束刷新
							mPullToRefreshListView.onRefreshComplete();
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							// Emptying moreUrl makes the next pull-up skip the request.
							moreUrl = "";
						}
					} else {
						if (urlType != 200) {
							prla.setList(dataTemp);
						}
						Toast.makeText(TabCollectRightActivity.this, "无相关内容", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void finish() {
				super.finish();
				mPullToRefreshListView.onRefreshComplete();
			};

		}, new FaillureListner() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				// On failure only the indicator stops; rows and moreUrl are kept.
				mPullToRefreshListView.onRefreshComplete();
			}

		}, isNeedDialog);
	}

	/**
	 * Null comes back only when the reader yields no feed. Otherwise the first layout item is cast
	 * to FormTag, so the reply must have one.
	 */
	private FormTag saxParseWebXml(String content) {
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
		if (mFormFeed != null) {
			return (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return null;
	}

	private void showData1(List<Map<String, Object>> data1) {
		prla.setList(data1);
	}

	protected void fillUrls(List<MenuItem> menus) {
		moreUrl = "";
		for (MenuItem tempMenu : menus) {
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
			}
		}
		if (StringUtils.isEmpty(moreUrl)) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull-down always requests weburl again as a first page.
		loadDataList(weburl, 100, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// With no next-page URL, no request is sent and the refresh ends at once.
		if (StringUtils.isNotEmpty(moreUrl)) {
			loadDataList(moreUrl, 200, false);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("onResume", "onResume");
		// Toasts only when the adapter list exists and is empty.
		if(prla.getList() != null && prla.getList().size() == 0){
			Toast.makeText(this, "无相关内容", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to adapter index 0. Each row map needs non-null "weburl" and "name"
		// values, since toString is called on them.
		int pos = position - 1;
		String url = ((Map) prla.getList().get(pos)).get("weburl").toString();
		String title = ((Map) prla.getList().get(pos)).get("name").toString();
		Intent intent = getIntent();
		String mTitleName = "我的收藏";

		// Unlike the left list, no servicelist value is passed on.
		TabServiceProductActivity.launchActivity(this, url, title, mTitleName);
	}
}
