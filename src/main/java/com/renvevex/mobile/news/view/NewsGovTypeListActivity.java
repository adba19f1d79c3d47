/*
 * Shows a refreshable list of items for the column id passed in the Intent, with an optional image
 * pager as a list header. onCreate reads the id and title, builds the views, then calls
 * loadDataAsy for the first page. The parsed XML yields a FormTag: its list rows go to the
 * adapter, and its first group fills galleryData for the pager. Its menu items supply moreUrl for
 * the next page. Pull-down reloads the first page (type 100) and replaces the rows. Pull-up posts
 * to moreUrl (type 200) and appends rows, so a first-page load must have set data before any
 * append.
 */
package com.renvevex.mobile.news.view;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.news.adapter.PullToRefreshListViewAdapter;
import com.renvevex.mobile.news.adapter.ViewPagerTopAdapter;
import com.renvevex.mobile.widget.LoopViewPager;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.shared.TagGroup;
import com.renvevex.mobile.shared.TagItem;
import com.renvevex.mobile.utils.PhoneScreenUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * 政府信息公开
 */
public class NewsGovTypeListActivity extends FragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener {

	/**
	 * Loops through galleryData pages; its page changes come back to onPageSelected.
	 */
	private LoopViewPager mCustomViewPager;// 自定义viewpager
	private PullToRefreshListView mPullToRefreshListView;// 自定义滚动上拉加载控件
	private LinearLayout mDotsLat;// viewpager下方的圆点容器
	/**
	 * Reset to 0 by resetTop whenever the pager header is rebuilt.
	 */
	private int currentPage = 0;// viewpager当前的页面
	/**
	 * Set to true only by createDots; it gates dot updates and the header offset in onItemClick.
	 */
	private boolean isHavePic = false;// 当前是否有图片集
	private List<TagItem> galleryData = null;// 画廊数据
	private TextView viewpagerItemTitle;// viewpager标题
	private RelativeLayout viewpagerLayout;// viewpager所占控件

	private List<Map<String, Object>> data;// viewpager下方的listview数据
	/**
	 * Empty means there is no next page, and pull-up then only ends the refresh.
	 */
	private String moreUrl;// 加载更多的url

	private PullToRefreshListViewAdapter prla;// listview的适配器
	private ViewPagerTopAdapter hcta;// 顶部viewpager适配器
	/**
	 * Holds one dot per pager page, indexed by page position.
	 */
	private ImageView[] dots;// viewpager的圆点集合

	private String id;// 页面较传过来的id

	private String titleName; // 页面标题名称

	private TextView titleText; // 显示标题的TextView

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_type_list);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		titleName = intent.getStringExtra("name");
		initView();
		// Type 100 fetches the first page and shows the loading dialog only on this initial load.
		loadDataAsy(id, 100, true);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_home_contentvp_content_list);
		mPullToRefreshListView.setOnRefreshListener(this);
		// Both directions stay enabled until a response shows there is no next-page URL.
		mPullToRefreshListView.setMode(Mode.BOTH);
		prla = new PullToRefreshListViewAdapter(this);
		mPullToRefreshListView.setAdapter(prla);
		mPullToRefreshListView.setOnItemClickListener(this);

		// 顶部viewpager
		viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.fragment_news_top_viewpager, null);
		mDotsLat = (LinearLayout) viewpagerLayout
				.findViewById(R.id.lat_gallery_spot);
		mCustomViewPager = (LoopViewPager) viewpagerLayout
				.findViewById(R.id.vp_gallery_content);
		viewpagerItemTitle = (TextView) viewpagerLayout
				.findViewById(R.id.desc);

		this.titleText = (TextView) this.findViewById(R.id.tv_shareheader_title);
		titleText.setText(titleName);
		TextView backText = (TextView) this.findViewById(R.id.tv_shareheader_callBack);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsGovTypeListActivity.this.finish();
			}
		});
	}

	/**
	 * 
	 * @param id
	 *            新闻id，用作加载数据的参数
	 * @param urlType
	 *            区别加载更多下载数据的方法
	 * @param isNeedDialog
	 *            是否显示加载对话框
	 */
	private void loadDataAsy(String id, final int urlType, boolean isNeedDialog) {
		RequestParams params = new RequestParams();
		String url;
		// Type 200 treats id as a complete next-page URL and sends no parameters. Any other type
		// posts the column id to the fixed servlet, asking for 10 items per page.
		if (urlType == 200) {
			url = id;
		} else {
			url = "http://app.example/columnXmlServlet?method=getColumnList";
			params.put("cid", id);
			params.put("pageSize", "10");
		}
		AsyHttpClient.getInstance(this, url, false).post(params,
				new AfterWorkListner() {
					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {
						// Ends the pull indicator before parsing, so it stops even when the
						// response is empty or unparseable.
						mPullToRefreshListView.onRefreshComplete();
						FormTag mFormTag = saxParseWebXml(responseString);
						if (null == mFormTag) {
							return;
						}
						// Only non-append loads rebuild galleryData, and only from the first
						// group. With no groups, the gallery becomes an empty list instead of
						// keeping old pages.
						if (urlType != 200) {
							List<TagGroup> tagGroups = mFormTag.getGroups();
							galleryData = new ArrayList<TagItem>();
							if (tagGroups.size() != 0) {
								galleryData.addAll(tagGroups.get(0)
										.getItemList());
							}
						}
						List<Map<String, Object>> dataTemp = mFormTag
								.getAllItemsForListView();
						// An empty page leaves the current rows, mode and moreUrl unchanged.
						if (null == dataTemp || dataTemp.size() == 0) {
							return;
						}
						// Type 100 replaces the rows, while type 200 appends to the list that an
						// earlier first-page load assigned.
						if (urlType == 100) {
							data = dataTemp;
						} else if (urlType == 200) {
							data.addAll(dataTemp);
						}
						showData1(data);
						List<MenuItem> menus = mFormTag.getAllMenuItems();
						// With no menu items there is no next page, so pull-up is turned off.
						if (null == menus || menus.size() == 0) {
							mPullToRefreshListView.onRefreshComplete();
							mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
							moreUrl = "";
						} else {
							// BOTH is set before fillUrls, which may turn it back to
							// pull-from-start if no menu gives a URL.
							mPullToRefreshListView.setMode(Mode.BOTH);
							fillUrls(menus);
						}
					}

					@Override
					public void finish() {
						super.finish();
						// Runs when the request ends, and the refresh is completed again here
						// because onFailure does nothing.
						mPullToRefreshListView.onRefreshComplete();
					}
				}, new FaillureListner() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
					}
				}, isNeedDialog);
	}

	/**
	 * Sax解析WebXML
	 * 
	 * @param content
	 *            xml文档内容
	 * @return FormTag对象
	 */
	private FormTag saxParseWebXml(String content) {
		// Returns null when the parser gives no feed. Otherwise the first layout item is cast to
		// FormTag, so the response must contain at least one item.
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
				new FormHandler());
		return null != mFormFeed ? (FormTag) mFormFeed.getLayout().getItems()
				.get(0) : null;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentPage in step with the pager, so the dot and title match the visible page.
		currentPage = position;
		selectDots(position);
		// Reads galleryData by pager position, so the pager adapter and galleryData must have the
		// same length.
		String titleStr = galleryData.get(position).getName();
		if (titleStr != null) {
			viewpagerItemTitle.setText(titleStr);
		}
	}

	/**
	 * 加载listview上的ViewPager数据
	 * 
	 * @param data2
	 */
	private void showData2(List<TagItem> data2, String type) {
		// Removes any old header first, so repeated calls never add the pager twice and always
		// start on page 0.
		resetTop();
		int size = data2.size();
		if (size == 0) {
			return;
		}
		createTopView(data2, type);
		// A single page gets no dots, so isHavePic stays as it was. With several pages, for
		// example 3, three dots are made and page 0 is shown and marked.
		if (size == 1) {
			// Reads the title from galleryData, not from data2, so both lists must be in the same
			// order.
			String currentTitle = galleryData.get(currentPage).getName();
			if (currentTitle != null) {
				viewpagerItemTitle.setText(currentTitle);
			}
		} else {
			createDots(size);
			mCustomViewPager.setCurrentItem(currentPage);
			hcta.notifyDataSetChanged();
			selectDots(currentPage);
			String currentTitle = galleryData.get(currentPage).getName();
			if (currentTitle != null) {
				viewpagerItemTitle.setText(currentTitle);
			}
		}
	}

	/**
	 * 创建listview上的ViewPager
	 * 
	 * @param data2
	 */
	private void createTopView(List<TagItem> data2, String type) {
		// The header rows are counted in ListView positions, and onItemClick subtracts them.
		mPullToRefreshListView.getRefreshableView().addHeaderView(
				viewpagerLayout, null, true);
		mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(
				false);
		// Each rebuild creates a new adapter because resetTop has cleared hcta.
		hcta = new ViewPagerTopAdapter(this.getSupportFragmentManager(),data2,type);
		mCustomViewPager.setAdapter(hcta);
		mCustomViewPager.setOnPageChangeListener(this);
	}

	/**
	 * viewpager重设
	 */
	private void resetTop() {
		hcta = null;
		if (viewpagerLayout != null) {
			mPullToRefreshListView.getRefreshableView().removeHeaderView(
					viewpagerLayout);
		}
		currentPage = 0;
	}

	/**
	 * 创建viewpager下方的圆点
	 */
	private void createDots(int size) {
		isHavePic = true;
		// Clearing the container first drops the dots from an earlier build.
		dots = new ImageView[size];
		mDotsLat.removeAllViews();
		// 5 dp converted to pixels sets both the dot size and its left, top and bottom margins.
		int dip = PhoneScreenUtil.dip2px(this, 5);
		for (int j = 0; j < size; j++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip,
					dip);
			lp.setMargins(dip, dip, 0, dip);
			dot.setLayoutParams(lp);
			dots[j] = dot;
			mDotsLat.addView(dot, lp);
		}
	}

	/**
	 * 控制圆点
	 *
	 * @param position
	 */
	private void selectDots(int position) {
		// Does nothing until createDots has built the dots array.
		if (isHavePic) {
			// Every dot is reset to black before the selected one turns white, so exactly one
			// stays highlighted.
			for (ImageView dot : dots) {
				dot.setBackgroundResource(R.drawable.news_page_pot_black);
			}
			dots[position].setBackgroundResource(R.drawable.news_page_pot_white);
		}
	}

	/**
	 * 加载数据
	 */
	private void showData1(List<Map<String, Object>> data1) {
		prla.setList(data1);
	}

	/***
	 * 填充url
	 */
	protected void fillUrls(List<MenuItem> menus) {
		// Cleared first so that a stale URL from an earlier page can't be reused.
		moreUrl = "";
		for (MenuItem tempMenu : menus) {
			// Only the menu with id "200" gives the next-page URL. If several match, the last one
			// wins; if none match, moreUrl is cleared and pull-up is turned off.
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
			}
		}
		// No matching menu was found, so only pull-down remains.
		if (StringUtils.isEmpty(moreUrl)) {
			mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// The same date-and-time label is used for both pull directions.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull-down always reloads the first page by column id, without a dialog.
		loadDataAsy(id, 100, false);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// With no next-page URL, the refresh is completed at once so the indicator doesn't spin.
		if (StringUtils.isNotEmpty(moreUrl)) {
			loadDataAsy(moreUrl, 200, false);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The ListView position counts header rows. Without the pager one row is subtracted, so
		// position 3 maps to row 2. With the pager two rows are subtracted.
		int i = 0;
		if (isHavePic) {
			i = position - 2;
		} else {
			i = position - 1;
		};
		// Each row map must contain non-null "weburl" and "name" values.
		String url = ((Map) prla.getList().get(i)).get("weburl").toString();
		String title = ((Map) prla.getList().get(i)).get("name").toString();
		Intent intent = getIntent();
		intent.getStringExtra("id");
		// The section name from the launching Intent is passed on with the item's URL and title.
		String mTitleName = intent.getStringExtra("name");
		NewDetailActivity.launchActivity(this, url, title,mTitleName);

	}


}
