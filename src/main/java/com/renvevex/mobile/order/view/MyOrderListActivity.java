/*
 * Loads rows from the server as XML, parses them into a FormTag and shows them through
 * MyOrderListViewAdapter in a pull-to-refresh list. A pull down, also run once at startup, posts
 * to a fixed list URL and replaces mData; a pull up posts to moreUrl and appends. The menus in
 * each non-empty response decide whether pulling up stays enabled and supply moreUrl. Tapping a
 * row opens DynamicActivity on that row's weburl.
 */
package com.renvevex.mobile.order.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.base.ui.ShareHeader;
import com.renvevex.mobile.order.adapter.MyOrderListViewAdapter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * 我的订单
 * 
 */
public class MyOrderListActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	/**
	 * Rows on screen, also read by onItemClick; a reload points it at the newly parsed list, and a
	 * load-more adds to that list.
	 */
	private List<Map<String, Object>> mData;
	private PullToRefreshListView mPullToRefreshListView;
	private MyOrderListViewAdapter adapter;
	/**
	 * Link for the next page, taken from the id-200 menu entry; null until the first response with
	 * menus.
	 */
	private String moreUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_order_list);
		mData = new ArrayList<Map<String, Object>>();
		addTitleTools();
		initView();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		mPullToRefreshListView.setOnRefreshListener(this);
		// BOTH allows pulling from the top (reload) and from the bottom (next page); loadDataAsy
		// narrows it to the top when a response has no menus.
		mPullToRefreshListView.setMode(Mode.BOTH);
		String pullUpLabel = getResources().getString(R.string.pull_to_refresh_up_begin);
		String releaseLabel = getResources().getString(R.string.pull_to_refresh_up_top);
		String refreshingLabel = getResources().getString(R.string.pull_to_refresh_up_release);
		// The (false, true) proxy addresses only the bottom loading view, so these labels change
		// the pull-up text and leave the pull-down header alone.
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(pullUpLabel);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(refreshingLabel);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(releaseLabel);
		// The false argument asks the widget not to run its refresh animation; the served
		// pull-to-refresh library calls no listener for it, so the first load is started here.
		mPullToRefreshListView.setRefreshing(false);
		onPullDownToRefresh(mPullToRefreshListView);
		adapter = new MyOrderListViewAdapter(this,mData);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(this);
	}

	/** urlType: 100 重新加载, 200 加载更多 */
	private void loadDataAsy(String url, final int urlType, boolean needDialog) {
		AsyHttpClient.getInstance(this, url, true).post(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				FormTag mFormTag = saxParseWebXml(responseString);
				if (mFormTag != null) {
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();// 获取所有数据
					// An empty result only shows a toast and leaves mData and the mode unchanged,
					// so an empty next page keeps the rows already shown.
					if (dataTemp == null || dataTemp.size() == 0) {
						Toast.makeText(MyOrderListActivity.this, "无相关内容", Toast.LENGTH_SHORT).show();
					} else {
						// Example: with 10 rows shown, a load-more returning 10 gives 20; a later
						// pull-down returning 10 replaces them, leaving 10.
						if (urlType == 100) {
							mData = dataTemp;
						} else if (urlType == 200) {
							mData.addAll(dataTemp);
						}
						showData(mData);
						// 获取菜单链接
						List<MenuItem> menus = mFormTag.getAllMenuItems();
						// No menus means no next-page link, so pull-up is switched off and the
						// refresh indicator is stopped here.
						if(menus==null||menus.size()==0){
							mPullToRefreshListView.onRefreshComplete();
							mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
						}else{
							mPullToRefreshListView.setMode(Mode.BOTH);
							fillUrls(menus);
						}
					}
				} else {
					Toast.makeText(MyOrderListActivity.this, "无相关内容", Toast.LENGTH_SHORT).show();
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
			}
		}, needDialog);
	}

	/** sax解析服务器返回Xml */
	private FormTag saxParseWebXml(String content) {
		// Returns the first item of the parsed layout as the FormTag, or null when the XML reader
		// returns no feed.
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
		if (mFormFeed != null) {
			return (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return null;
	}

	private void showData(List<Map<String, Object>> data) {
		adapter.setList(data);
	}
	

	/**
	 * 填充Url链接
	 * 
	 */
	protected void fillUrls(List<MenuItem> menus) {
		// moreUrl is taken from the first menu entry with id "200"; with no such entry it is
		// left empty.
		for (MenuItem tempMenu : menus) {
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
				break;
			} else {
				// A non-matching entry clears moreUrl, so a link from an earlier page is dropped
				// when these menus lack id 200; menus [id 100, id 200] end with the second entry's
				// proxy URL.
				moreUrl = ""; // 默认设为空
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		loadDataAsy("http://app.orders.example/mobile/order/mobilelist.action?sign=mobileent", 100, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// isNotEmpty is false for null as well as an empty string, so before any menu arrives a
		// pull up only ends the refresh indicator.
		if(StringUtils.isNotEmpty(moreUrl)){
			loadDataAsy(moreUrl, 200, false);
		}else{
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// mData is read at position - 1: the row ListView reports as position 1 reads mData index
		// 0.
		String title = mData.get(position - 1).get("name").toString();
		System.out.println("动态表单----"+title);
		String url=mData.get(position - 1).get("weburl").toString();
		// 新的模块,使用动态表单
		Intent intent=new Intent(this,DynamicActivity.class);
		Bundle mBundle=new Bundle();
		mBundle.putString("capinfo.intent.extra.URL",url);
		mBundle.putString("capinfo.intent.extra.NAME","订单详情");
		intent.putExtra("capinfo.intent.extra.data",mBundle);
		startActivity(intent);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On result code 48585 the list reloads the same way initView starts it.
		if (resultCode == 48585) {
			mPullToRefreshListView.setRefreshing(false);
			onPullDownToRefresh(mPullToRefreshListView);
		}
	}

	/**
	 * 添加自定义标题栏
	 * 
	 */
	private void addTitleTools() {
		ShareHeader.getInstance().notShowFunction(this,
				"我的订单", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Inside this click listener finish() is the activity's, so the title
						// bar's button closes the screen.
						finish();
					}
				});
	}

}
