/*
 * Shows a paged list of items fetched from the URL in the weburl extra, parsing each reply as form
 * XML into rows for PullToRefreshListViewAdapter. Pulling down reloads the first page and replaces
 * the rows; pulling up fetches the next page from moreUrl and appends its rows. moreUrl comes from
 * the reply's menu item with id 200. A reply without menus clears moreUrl and limits the list to
 * pull-down only. Tapping a row opens ProductDetailActivity with that row's weburl and name.
 */
package capinfo.mobile.yingxiao.view.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.news.adapter.PullToRefreshListViewAdapter;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public class TabCompanyRightActivity extends FragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView mPullToRefreshListView;

	private boolean isHavePic = false;
	private RelativeLayout viewpagerLayout;

	private PullToRefreshListViewAdapter prla;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_news_gov_type_main3);

		// The extras here are read as weburl and name, not as the capinfo.intent.extra keys used
		// when opening ProductDetailActivity.
		weburl = getIntent().getStringExtra("weburl");
		name = getIntent().getStringExtra("name");
		Log.e("!!!!", name + "****" + weburl);
		// initView must come before loadDataList and before the title and back button are set,
		// since it binds mPullToRefreshListView, titleText and backImage.
		initView();
		loadDataList(weburl, 100, true);

		titleName = getIntent().getStringExtra("name");
		titleText.setText(titleName);
		backImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_home_contentvp_content_list);
		mPullToRefreshListView.setOnRefreshListener(this);// 刷新监听
		// BOTH lets a pull-up request more rows; loadDataList narrows this to PULL_FROM_START once
		// no next-page link remains.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 上下拉刷新

		String label = getResources().getString(
				R.string.pull_to_refresh_up_begin);
		String topLabel = getResources().getString(
				R.string.pull_to_refresh_up_top);
		String releaseLabel = getResources().getString(
				R.string.pull_to_refresh_up_release);
		// getLoadingLayoutProxy(false, true) selects only the pull-from-end layout, so these three
		// labels change the pull-up footer while the header keeps its own labels.
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(label);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(releaseLabel);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(topLabel);

		// 初始化adapter
		prla = new PullToRefreshListViewAdapter(this);
		// 给mPullToRefreshListView 设置adapter适配器
		mPullToRefreshListView.setAdapter(prla);

		mPullToRefreshListView.setOnItemClickListener(this);// 条目点击监听

		// 轮播图布局
		viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.fragment_news_top_viewpager, null);

		titleText = (TextView) findViewById(R.id.tv_shareheader_title);
		titleImage = (ImageView) findViewById(R.id.tv_shareheader_fun);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		centerTitleLayout = (LinearLayout) findViewById(R.id.center_title_layout);
		backImage = (ImageView) findViewById(R.id.tv_shareheader_callBack);

		// The title bar is hidden, so the title text set in onCreate does not show.
		titleLayout.setVisibility(View.GONE);

	}

	private String weburl;
	private String name;
	private String titleName;
	private ImageView backImage;
	private LinearLayout centerTitleLayout;
	private ImageView titleImage;
	private TextView titleText;
	private RelativeLayout titleLayout;

	private List<Map<String, Object>> data;

	/**
	 * urlType 100 replaces data and 200 appends to it. Any other value leaves data as it was but
	 * still shows it again. needDialog is passed to post, while getInstance always gets false.
	 */
	private void loadDataList(String weburl, int urlType, boolean needDialog) {
		// 设置参数，封装字符串
		AsyHttpClient asyHttpClient = AsyHttpClient.getInstance(this, weburl,
				false);
		asyHttpClient.post(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode,
					Header[] headers, String responseString) {
				// The refresh indicator is stopped here, in finish and in onFailure, so it ends
				// whichever path the request takes.
				mPullToRefreshListView.onRefreshComplete();
				FormTag mFormTag = saxParseWebXml(responseString);
				if (mFormTag != null) {
					List<Map<String, Object>> dataTemp = mFormTag
							.getAllItemsForListView();
					if (dataTemp != null && dataTemp.size() != 0) {
						// For example, a first load of 10 rows sets data to those 10, and a
						// pull-up that returns 10 more makes data 20 rows. A 200 load relies on an
						// earlier 100 load having set data.
						if (urlType == 100) {
							data = dataTemp;
						} else if (urlType == 200) {
							data.addAll(dataTemp);
						}
						showData1(data);

						List<MenuItem> menus = mFormTag.getAllMenuItems();
						if (menus != null && menus.size() != 0) {
							mPullToRefreshListView
									.setMode(PullToRefreshBase.Mode.BOTH);
							fillUrls(menus);
						} else {
							mPullToRefreshListView.onRefreshComplete();
							mPullToRefreshListView
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							moreUrl = "";
						}

					} else {
						// An empty reply clears the adapter only for a first-page load; an empty
						// next page keeps the rows already shown. The toast appears in both cases.
						if (urlType == 100) {
							prla.setList(dataTemp);
						}
						Toast.makeText(TabCompanyRightActivity.this, "无相关信息",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void finish() {
				super.finish();
				mPullToRefreshListView.onRefreshComplete();
			}
		}, new FaillureListner() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, needDialog);
	}

	/**
	 * 解析WebXml
	 **/
	private FormTag saxParseWebXml(String content) {
		// A null feed gives null. Otherwise the first layout item must exist and be a FormTag.
		FormHandler mFormHandler = new FormHandler();
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
				mFormHandler);
		FormTag mFormTag = null;
		if (mFormFeed != null) {
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}

	private void showData1(List<Map<String, Object>> data1) {
		prla.setList(data1);
	}

	private String moreUrl;

	protected void fillUrls(List<MenuItem> menus) {

		// The last menu with id "200" wins. If menus has entries but none with that id, moreUrl
		// keeps its previous value.
		for (MenuItem tempMenu : menus) {
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Shows the current date and time, abbreviated, as the last-updated label, then reloads
		// the first page without a dialog.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		loadDataList(weburl, 100, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// An empty or null moreUrl means there are no more pages, so the refresh is completed at
		// once without a request.
		if (StringUtils.isNotEmpty(moreUrl)) {
			loadDataList(moreUrl, 200, false);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// isHavePic is never set true here, so one is always subtracted: a tap reported at
		// position 1 reads adapter row 0.
		if (isHavePic) {
			position -= 2;
		} else {
			position -= 1;
		}

		String detailUrl = ((Map) prla.getList().get(position)).get("weburl")
				.toString();
		String name = ((Map) prla.getList().get(position)).get("name")
				.toString();
		// The activity's own name extra goes to ProductDetailActivity as its TYPE, together with
		// the row's URL and name, under the same keys TabCompanyLeftActivity.launchActivity uses.
		String nameType = getIntent().getStringExtra("name");
		Intent intent = new Intent(this, ProductDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", detailUrl);
		bundle.putString("capinfo.intent.extra.NAME", name);
		bundle.putString("capinfo.intent.extra.TYPE", nameType);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	private List<Map<String, Object>> typeData = new ArrayList<Map<String, Object>>();

}
