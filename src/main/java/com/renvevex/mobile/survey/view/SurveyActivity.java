/*
 * Shows a pull-to-refresh list of surveys loaded as XML from a fixed list endpoint, and opens a
 * detail screen for a tapped row. loadDataAsy posts to a URL and parses the reply into a FormTag.
 * It then either replaces the shown rows (type 100, used for the first load and for pull-down) or
 * appends to them (type 200, used for pull-up). Menu items in the same reply set moreUrl, which
 * the next pull-up uses; a reply with rows but no menu items switches pulling up off. A detail
 * screen returning result code 48585 starts a fresh first-page load.
 */
package com.renvevex.mobile.survey.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 *描述:调查主界面，显示调查列表
 */
public final class SurveyActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{
	
	private PullToRefreshListView pullToRefreshListView;
	private SurveyListViewAdapter surveyListAdapter;
	/**
	 * Rows given to the adapter; a type-100 load replaces this list and a type-200 load appends to
	 * it, so after a load-more it is still the list object the adapter already holds.
	 */
	private List<Map<String, Object>> data;
	/**
	 * URL of the next page; it is null until a reply sets it and "" when no menu item has id 200,
	 * and in both of those cases pull-up only shows a toast.
	 */
	private String moreUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey_main);
		initView();
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.survey_listview);
		// data is still null here; the adapter gets rows only through showData1 once the first
		// reply arrives.
		surveyListAdapter = new SurveyListViewAdapter(this, data);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setAdapter(surveyListAdapter);
		pullToRefreshListView.setOnItemClickListener(this);
		
		// The first load uses type 100 and shows the loading dialog, while later pull-down loads
		// pass false.
		loadDataAsy("http://survey.example/handsetSurvey/surveyList.action", 
				100, true);
	}
	
	/**
	 * 功能说明：根据url异步加载数据， true代表显示加载框， false代表不显示
	 * @param needDialog
	 */
	private void loadDataAsy(String url, final int urlType, boolean needDialog) {

		AsyHttpClient.getInstance(this, url, true).post(null, new AfterWorkListner() {
					@Override
					public void doAfterWork(Context mContext, int statusCode,Header[] headers, String responseString) {

						//对解析后的数据进行下面步骤操作
						FormTag mFormTag = saxParseWebXml(responseString);

						if (mFormTag != null) {
							List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
							// An empty or missing row list returns before the rows, the pull mode
							// or moreUrl change, so an empty load-more keeps the old rows and the
							// old next-page URL.
							if (dataTemp == null || dataTemp.size()==0) {
								return;
							}
							// 100：首次加载/刷新，200：加载更多
							if(urlType == 100) {
								data = dataTemp;//把数据赋值给全局数据
							}else if(urlType == 200) {
								data.addAll(dataTemp);
							}
							
							showData1(data);//将数据转移给ListView

							List<MenuItem> menus = mFormTag.getAllMenuItems();//获得所有的查看更多的url

							// With no menu items there is no next page: moreUrl keeps its previous
							// value and the mode drops to pull-down only.
							if (menus == null || menus.size()==0) {
								pullToRefreshListView.onRefreshComplete();
								pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								return;
							}
							// Mode is set back to BOTH because an earlier reply without menus may
							// have narrowed it to PULL_FROM_START.
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

							fillUrls(menus);// 遍历所有更多按钮的参数列表

						}
					}
					@Override
					public void finish() {
						super.finish();
						// Ends the pull indicator after a successful request; the failure listener
						// does the same, so a failed request also clears the refreshing state.
						pullToRefreshListView.onRefreshComplete();
					}
				}, new FaillureListner() {
					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable e, String responseString) {
						pullToRefreshListView.onRefreshComplete();
					}

				}, needDialog);
	}
	
	private FormTag saxParseWebXml(String content) {

		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,new FormHandler());

		if (mFormFeed != null) {

			// Only the first item of the parsed layout is used, cast to FormTag; a null feed from
			// the parser returns null, which the caller ignores.
			return (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return null;
	}
	
	private void showData1(List<Map<String, Object>> data1) {
		
		surveyListAdapter.setList(data1);
	}
	
	/**
	 * 功能说明：遍历所有更多按钮的参数列表
	 */
	protected void fillUrls(List<MenuItem> menus) {

		// The first menu item with id "200" decides moreUrl; with no such item it is left as "".
		for (MenuItem tempMenu : menus) {
			if ("200".equals(tempMenu.getmId())) {

				moreUrl = tempMenu.getmProxyUrl();
				break;
			}else {
				moreUrl = "";
			}
		}
	}
	/**
	 * 功能说明：初始化View
	 */
	private void initView() {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The row is read at position-1, which treats the click position as one ahead of the
		// adapter list; that row's weburl, name and date go to SurveyDetailActivity as extras.
		String web = ((Map)(surveyListAdapter.getList().get(position-1))).get("weburl").toString();
		Intent intent = new Intent(this,SurveyDetailActivity.class);
		intent.putExtra("webUrl", web);
		intent.putExtra("name", (String) ((Map)(surveyListAdapter.getList().get(position-1))).get("name"));
		intent.putExtra("date", (String) ((Map)(surveyListAdapter.getList().get(position-1))).get("date"));
		startActivity(intent);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	
		//下拉刷新
		loadDataAsy("http://survey.example/handsetSurvey/surveyList.action", 
				100, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		//加载更多
		if(!StringUtils.isEmpty(moreUrl)) {
			// Reached only when moreUrl is neither null nor "": the next page loads as type 200,
			// so its rows are appended to the list.
			loadDataAsy(moreUrl, 200, false);
		}else {
			// A null moreUrl (nothing loaded yet) or "" leads here; the indicator is ended
			// directly because no request runs.
			Toast.makeText(this, "无更多数据", Toast.LENGTH_SHORT).show();
			pullToRefreshListView.onRefreshComplete();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 48585 triggers a refresh: setRefreshing(true) shows the pull-down state
		// (the served pull-to-refresh library calls no listener for it) and the first page loads again.
		if(resultCode==48585) {
			System.out.println("有数据了");
			//刷新数据
			pullToRefreshListView.setRefreshing(true);
			onPullDownToRefresh(pullToRefreshListView);
		}else {
			System.out.println("没数据了亲");
		}
	}
}
