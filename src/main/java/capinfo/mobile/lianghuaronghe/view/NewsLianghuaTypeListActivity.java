/*
 * Shows one news category as a pull-to-refresh list, opened with a category id and display name
 * taken from the launching intent. onCreate builds the views and posts a first category request.
 * Each reply is parsed from XML into a FormTag: its list items go to the adapter, and its menu
 * items decide whether pull-up paging stays on and which URL it uses. Pulling down repeats the
 * category request and replaces the rows, while pulling up posts to the stored next-page URL and
 * appends to them. The data list and moreUrl are the state these callbacks share, and tapping a
 * row opens NewDetailActivity with that row's link and title.
 */
package capinfo.mobile.lianghuaronghe.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import capinfo.mobile.fuwu.adapter.ViewPagerTopAdapter;
import capinfo.mobile.fuwu.view.NewDetailActivity;
import capinfo.mobile.fuwu.adapter.PullToRefreshListViewAdapter;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.shared.TagGroup;
import com.renvevex.mobile.shared.TagItem;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.widget.LoopViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * 
 * 新闻分类列表页
 * 
 */
public class NewsLianghuaTypeListActivity extends FragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener {
	private PullToRefreshListView mPullToRefreshListView; // 从上向下刷新listview
	private LoopViewPager mCustomViewPager;
	private PullToRefreshListViewAdapter prla;
	private int currentPage = 0;
	private RelativeLayout viewpagerLayout;
	private ViewPagerTopAdapter hcta;
	/**
	 * Rows currently shown: a category load replaces this list, a next-page load extends it, and
	 * it is handed to the adapter after each change.
	 */
	private List<Map<String, Object>> data;
	/**
	 * Next-page URL taken from the last reply's menu entry with id "200". When it is empty or null
	 * there is no further page, so pull-up only closes the refresh.
	 */
	private String moreUrl;
	private String id;
	private boolean isHavePic = false;
	/**
	 * Items of the first tag group from the last category reply; onPageSelected reads names from
	 * it by page index.
	 */
	private List<TagItem> galleryData = null;
	private TextView viewpagerItemTitle;

	private String titleName;

	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_type_list);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		titleName = intent.getStringExtra("name");
		initView();
		// The first category load shows a progress dialog; later refreshes pass false.
		loadDataAsy(id, 100, true);
	}

	private void initView() {
		// 下拉刷新控件设置
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_home_contentvp_content_list);
		mPullToRefreshListView.setOnRefreshListener(this);
		// Both directions start enabled, and a reply narrows this to pull-down only when it
		// carries no next-page URL.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 上拉的三个状态文字
		String pullUpLabel = getResources().getString(
				R.string.pull_to_refresh_up_begin);
		String releaseUpLabel = getResources().getString(
				R.string.pull_to_refresh_up_top);
		String refreshUpLabel = getResources().getString(
				R.string.pull_to_refresh_up_release);
		// getLoadingLayoutProxy(false, true) addresses only the end-of-list loading layout, so
		// these three labels apply to pull-up and the pull-down header keeps its own.
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(pullUpLabel);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(refreshUpLabel);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(releaseUpLabel);

		prla = new PullToRefreshListViewAdapter(this);
		mPullToRefreshListView.setAdapter(prla);
		mPullToRefreshListView.setOnItemClickListener(this);

		viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.fragment_news_top_viewpager2, null);
		mCustomViewPager = (LoopViewPager) viewpagerLayout
				.findViewById(R.id.vp_gallery_content);
		viewpagerItemTitle = (TextView) viewpagerLayout
				.findViewById(R.id.desc);
		titleText = (TextView) findViewById(R.id.tv_shareheader_title);
		titleText.setText(titleName);
		TextView backText = (TextView) findViewById(R.id.tv_shareheader_callBack);
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 异步加载列表数据：100 按分类加载，200 按更多链接追加
	 * 
	 * @param cid
	 * @param urlType
	 * @param isNeedDialog
	 */
	private void loadDataAsy(String cid, final int urlType,
			boolean isNeedDialog) {

		RequestParams params = new RequestParams();
		String url = null;
		// Type 200 treats cid as a complete next-page URL and sends no parameters, while any other
		// type posts catalogId=cid to the fixed list endpoint; for example loadDataAsy("7", 100,
		// true) posts catalogId=7.
		if (urlType == 200) {
			url = cid;
		} else {
			url = "http://news.example/mobile/article/articleList.action?";
			params.put("catalogId", cid);
		}
			
		AsyHttpClient.getInstance(NewsLianghuaTypeListActivity.this, url, false).post(params,
				new AfterWorkListner() {

					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {
						// The pull animation ends before parsing, so the spinner stops even when
						// the reply holds nothing to show.
						mPullToRefreshListView.onRefreshComplete();
						// 请求成功 ，解析返回的XML
						FormTag mFormTag = saxParseWebXml(responseString);
						// 如果返回了数据，就展示
						if (mFormTag != null) {
							// Only a category load rebuilds the gallery items; a next-page load
							// keeps the ones from the last category load.
							if (urlType != 200) {
								List<TagGroup> tagGroups = mFormTag.getGroups();
								galleryData = new ArrayList<TagItem>();
								if (tagGroups.size() != 0) {
									galleryData
											.addAll(tagGroups.get(0).getItemList());
								}
							}

							List<Map<String, Object>> dataTemp = mFormTag
									.getAllItemsForListView();
							// An empty or missing item list leaves the shown rows, the pull mode
							// and moreUrl unchanged.
							if (null == dataTemp || dataTemp.size() == 0) {
							} else {
								// Appending on 200 relies on data already holding rows: moreUrl is
								// only set by fillUrls after a load that assigned data, so a
								// next-page load can never be the first one.
								if (urlType == 100) {
									data = dataTemp;
								} else if (urlType == 200) {
									data.addAll(dataTemp);
								}
								showData1(data);
								List<MenuItem> menus = mFormTag.getAllMenuItems();
								// No menu items means no next page, so pull-up is switched off and
								// moreUrl is cleared.
								if (menus == null || menus.size() == 0) {
									mPullToRefreshListView.onRefreshComplete();
									mPullToRefreshListView
											.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									moreUrl = "";
								} else {
									mPullToRefreshListView
											.setMode(PullToRefreshBase.Mode.BOTH);
									fillUrls(menus);
								}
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

					}

				}, isNeedDialog);
	}

	// SAX解析XML
	private FormTag saxParseWebXml(String responseString) {
		// Returns null when the XML reader yields no feed; otherwise the first item of the feed's
		// layout is cast to FormTag, so the reply must start with a form tag.
		FormHandler mFormHandler = new FormHandler();
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(
				responseString, mFormHandler);
		FormTag mFormTag = null;
		if (mFormFeed != null) {
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Captions the pager with the name of the gallery item at the selected index; a null name
		// keeps the previous caption.
		currentPage = arg0;
		String titleStr = galleryData.get(arg0).getName();
		if (titleStr != null) {
			viewpagerItemTitle.setText(titleStr);
		}
	}

	/**
	 * 将列表传给ListView的Adapter并展示
	 * 
	 * @param data1
	 */
	private void showData1(List<Map<String, Object>> data1) {
		prla.setList(data1);
	}

	/**
	 * 拿到More的Url
	 * 
	 * @param menus
	 */
	protected void fillUrls(List<MenuItem> menus) {
		// Cleared first so that a reply with no matching entry cannot reuse the previous page's
		// URL.
		moreUrl = "";
		for (MenuItem tempMenu : menus) {
			// Only the menu entry with id "200" gives the next-page URL. If several match, the
			// last one wins; if none does, moreUrl is cleared and pull-up is switched off.
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
			}
		}
		if (StringUtils.isEmpty(moreUrl)) {
			mPullToRefreshListView
					.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last-updated label is the current date and time in abbreviated form.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull-down reloads the category from the start, so the rows are replaced instead of
		// appended.
		loadDataAsy(id, 100, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// With no next-page URL the pull-up closes at once and sends no request.
		if (StringUtils.isNotEmpty(moreUrl)) {
			loadDataAsy(moreUrl, 200, false);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		String url;
		String title;
			// The clicked position runs one ahead of the adapter's list index, so it is reduced by
			// one; the row's weburl and name values must be present because toString is called on
			// them.
			position = position - 1;
			url = prla.getList().get(position)
					.get("weburl").toString();
			title = prla.getList().get(position)
					.get("name").toString();
			// The category name from the launching intent, not the row title, becomes the third
			// argument to launchActivity.
			Intent intent = this.getIntent();
			String cid = intent.getStringExtra("id");
			String mTitleName = intent.getStringExtra("name");
		NewDetailActivity.launchActivity(NewsLianghuaTypeListActivity.this,
				url, title, mTitleName);
	}
}
