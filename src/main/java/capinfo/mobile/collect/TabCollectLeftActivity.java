/*
 * Shows a pull-to-refresh list filled from a server. Each load POSTs empty parameters to a URL,
 * parses the XML reply into a FormTag, and either replaces the shown rows (type 100) or appends to
 * them (type 200). The intent's URL extra is the first-page URL; pull-down reuses it, and so does
 * a reload when result code 48585 comes back. Pull-up uses a next-page URL taken from the reply's
 * menus. data and moreUrl are changed only inside the success callback, and tapping a row opens
 * TabServiceProviderActivity for that row.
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
import capinfo.mobile.fuwu.view.serviceprovider.TabServiceProviderActivity;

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

public class TabCollectLeftActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView mPullToRefreshListView;
	private PullToRefreshListViewAdapter prla;
	private String weburl;
	/**
	 * A first page swaps in the list object from the parsed FormTag; only an appended page changes
	 * this list in place.
	 */
	private List<Map<String, Object>> data;
	private String moreUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_collect_left_main);

		Intent intent = getIntent();
		weburl = intent.getStringExtra("capinfo.intent.extra.URL");

		initView();

		// The first load passes true for isNeedDialog, while the pull handlers pass false.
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
		// With (false, true) only the end-side loading layout is addressed, so these three labels
		// apply to pull-up.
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

		// The success listener, the failure listener and isNeedDialog all go to post, and each
		// listener path stops the refresh indicator.
		AsyHttpClient.getInstance(this, url, true).post(mRequestParams, new AfterWorkListner() {

			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				// The indicator is stopped before parsing. A reply that parses to null still ends
				// the refresh and leaves the adapter, data and moreUrl untouched.
				mPullToRefreshListView.onRefreshComplete();

				FormTag mFormTag = saxParseWebXml(responseString);

				if (mFormTag != null) {
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					// On a null or empty first page the adapter gets that value; an empty next
					// page leaves it as is. A toast is shown, while data and moreUrl keep their
					// values.
					if (dataTemp != null && dataTemp.size() != 0) {
						if (urlType == 100) {
							data = dataTemp;
						} else if (urlType == 200) {
							// data is already set by the time a 200 page arrives. moreUrl only
							// turns non-empty after a non-empty page, and the first such page
							// comes from a 100 load. Example: a 10-row first page followed by a
							// 5-row next page leaves 15 rows in data, which is sent to the adapter
							// again as the same list.
							data.addAll(dataTemp);
						}

						// 展示数据
						showData1(data);

						List<MenuItem> menus = mFormTag.getAllMenuItems();
						if (menus != null && menus.size() != 0) {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							// The next-page URL comes from the menu with id "200". If several
							// match, the last wins. If none match, moreUrl is cleared and pull-up
							// is switched off.
							fillUrls(menus);
						} else {
							// 请求头部菜单没有直接结束刷新
							mPullToRefreshListView.onRefreshComplete();
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							// With no menus, moreUrl is emptied, so a later pull-up only ends the
							// refresh.
							moreUrl = "";
						}
					} else {
						if (urlType != 200) {
							prla.setList(dataTemp);
						}
						Toast.makeText(TabCollectLeftActivity.this, "无相关内容", Toast.LENGTH_SHORT).show();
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
				mPullToRefreshListView.onRefreshComplete();
			}

		}, isNeedDialog);
	}

	/**
	 * Returns null when the reader yields no feed. Otherwise the layout's first item is taken as
	 * the FormTag, so the reply must hold at least one item there.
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
		// Pull-down always reloads weburl as a first page, replacing the rows.
		loadDataList(weburl, 100, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Without a next-page URL no request is sent, and the refresh is ended at once.
		if (StringUtils.isNotEmpty(moreUrl)) {
			loadDataList(moreUrl, 200, false);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 is taken as the first adapter row (index 0), so list positions run one ahead
		// of the adapter list.
		int pos = position - 1;
		// Each row map must hold non-null "weburl", "name" and "servicelist" values, since
		// toString is called on each of them.
		String url = ((Map) prla.getList().get(pos)).get("weburl").toString();
		String title = ((Map) prla.getList().get(pos)).get("name").toString();
		Intent intent = getIntent();
		String mTitleName = "我的收藏";
		
		String serviceList = ((Map) prla.getList().get(pos)).get("servicelist").toString();
		// The fixed title string goes along as the screen name, beside the row's URL, name and
		// servicelist.
		TabServiceProviderActivity.launchActivity(this, url, title, mTitleName,serviceList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("arg0", requestCode + "-" + resultCode);

		// Only result code 48585 triggers a full first-page reload with isNeedDialog on; other
		// codes change nothing.
		if (resultCode == 48585) {
			loadDataList(weburl, 100, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("onResume", "onResume");
		// The toast shows only when the adapter list is non-null and empty.
		if(prla.getList() != null && prla.getList().size() == 0){
			Toast.makeText(this, "无相关内容", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("onRestart", "onRestart");
	}
}
