/*
 * Shows a pull-to-refresh list of entries fetched over HTTP as XML, with an optional looping image
 * pager as the list header, built from the first tag group of each reload. onCreate reads the
 * "url" and "title" extras, builds the views and calls loadDataList. Its callback parses the reply
 * into a FormTag, rebuilds the header on reloads, replaces or appends the row data and sets the
 * pull mode from the menu items. moreUrl carries the next-page address from one reply to the next
 * pull-up, and hcta and isHavePic record whether a header and its dots exist, which onItemClick
 * and selectDots depend on.
 */
package com.renvevex.mobile.news.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * The activity is itself the listener for refresh gestures, pager page changes and row clicks;
 * initView and createTopView register it.
 */
public class NewsServiceGoodsTypeListActivity extends  FragmentActivity implements OnRefreshListener2<ListView>,OnPageChangeListener,OnItemClickListener
{
	private String url;// 当前界面url
	private String titleName;
	private TextView titleText;
	private ImageView titleImage;
	private ImageView backImage;     
	
	private PullToRefreshListView mPullToRefreshListView;
	
	private RelativeLayout viewpagerLayout;
	private LinearLayout mDotsLat;
	private LoopViewPager mCustomViewPager; // 自定义viewPager
	private TextView viewpagerItemTitle; // viewpagerItem标题

	/**
	 * Items of the first tag group from the last reload; pager positions index straight into this
	 * list.
	 */
	private List<TagItem> galleryData = null;

	/**
	 * Null whenever no pager header is attached, which is how onItemClick knows how many header
	 * rows to skip.
	 */
	private ViewPagerTopAdapter hcta;
	private int currentPage = 0;
	private ImageView[] dots; // 底部dot

	/**
	 * Guards selectDots so the dots array is only touched after createDots has filled it.
	 */
	private boolean isHavePic = false;
	private PullToRefreshListViewAdapter prla;

	/**
	 * Rows of the last reload; a load-more reply appends into this same list.
	 */
	private List<Map<String, Object>> data;
	
	/**
	 * Next-page URL chosen by fillUrls and read by onPullUpToRefresh.
	 */
	private String moreUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_gov_type_main);
		
		url = getIntent().getStringExtra("url");  
		
		// Must run before the title views are used below, since those fields stay null until
		// initView assigns them.
		initView();
		titleImage.setVisibility(View.GONE);
		titleName = getIntent().getStringExtra("title");  
		titleText.setText(titleName);   
		
		loadDataList(url, 100, true);
		backImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_home_contentvp_content_list);
		mPullToRefreshListView.setOnRefreshListener(this);
		// Only pull-down is enabled at first; pull-up is switched on only when a reply offers a
		// next page.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		
		prla = new PullToRefreshListViewAdapter(this);
		mPullToRefreshListView.setAdapter(prla);
		mPullToRefreshListView.setOnItemClickListener(this);
		
		
		// Inflated once with no parent, so this one detached view is added to and removed from the
		// list as a header on each reload.
		viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fragment_news_top_viewpager, null);
		mDotsLat = (LinearLayout) viewpagerLayout.findViewById(R.id.lat_gallery_spot);
		mCustomViewPager = (LoopViewPager) viewpagerLayout.findViewById(R.id.vp_gallery_content);
		viewpagerItemTitle = (TextView) viewpagerLayout.findViewById(R.id.desc);
		
		titleText = (TextView) findViewById(R.id.tv_shareheader_title);
		titleImage = (ImageView) findViewById(R.id.tv_shareheader_fun);
		backImage  = (ImageView) findViewById(R.id.tv_shareheader_callBack);
		
	}
	// urlType: 100 = 下拉刷新（重新载入）, 200 = 上拉加载更多
	private void loadDataList(String url, final int urlType, final boolean isNeedDialog)
	{
		// The success, finish and failure callbacks all call onRefreshComplete, so the refresh
		// indicator stops however the request ends.
		AsyHttpClient.getInstance(this, url, false).post(null, new AfterWorkListner()
		{
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString)
			{
				// Placed before parsing so the indicator is released even when the reply cannot be
				// parsed and the method returns early.
				mPullToRefreshListView.onRefreshComplete();// 停止刷新的动作, 促使 refreshview恢复原位置
				
				FormTag mFormTag = saxParseWebXml(responseString);
				if (mFormTag == null)
				{
					return;
				}
				// Any type other than 200 counts as a reload and rebuilds the gallery, even when
				// no groups arrive and the gallery is empty.
				if (urlType != 200)
				{
					List<TagGroup> tagGroups = mFormTag.getGroups();
					galleryData = new ArrayList<TagItem>();
					if (tagGroups.size() != 0)
					{
						galleryData.addAll(tagGroups.get(0).getItemList());
					}
					showData2(galleryData, "服务产品");// 设置viewpager 的数据
				}
				List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
				if (dataTemp == null || dataTemp.size() == 0)
				{
					// An empty or null item list on a reload clears the list view; on a load-more
					// page it keeps the rows shown. data, the pull mode and moreUrl are unchanged.
					if (urlType != 200)
					{
						prla.setList(dataTemp);// 当某条资讯只有geoup,没有items,则以list的显示形式清空原列表
					}
				}
				else
				{
					// Type 100 replaces the list while 200 appends to it: 20 rows shown plus a
					// next page of 10 gives 30.
					if (urlType == 100)
					{
						data = dataTemp;
					}
					else if (urlType == 200)
					{
						data.addAll(dataTemp);
					}
					showData1(data);// 设置listview 的数据
					List<MenuItem> menus = mFormTag.getAllMenuItems();
					// A non-empty menu list may offer another page. Mode.BOTH turns on the
					// pull-up gesture, and fillUrls stores that page's URL for onPullUpToRefresh
					// or turns pull-up off again when there is none.
					if (menus != null&& menus.size() != 0)
					{// 如果有下一页，则加入上拉动作
						mPullToRefreshListView.setMode(Mode.BOTH);
						fillUrls(menus);
					}
					else
					{// 如果没有下页了，则禁用上拉动作
						mPullToRefreshListView.onRefreshComplete();
						mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
					}
				}
			}

			@Override
			public void finish()
			{
				// This is the listener's own finish hook, not the activity's, so the activity
				// stays open.
				super.finish();
				mPullToRefreshListView.onRefreshComplete();// 在不显示对话框情况下，结束上拉刷新动作
			}
		}, new FaillureListner()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable error, String content)
			{
				mPullToRefreshListView.onRefreshComplete();
			}
		}, isNeedDialog);
	}
	/**
	 * Parses the reply with FormHandler and returns the first layout item as a FormTag, or null
	 * when the parser yields no feed.
	 */
	private FormTag saxParseWebXml(String content)
	{
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,new FormHandler());
		if (mFormFeed == null)
		{
			return null;
		}
		return (FormTag) mFormFeed.getLayout().getItems().get(0);
	}
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}
	/**
	 * Keeps currentPage, the highlighted dot and the caption in step with the page the user swiped
	 * to.
	 */
	@Override
	public void onPageSelected(int position)
	{
		this.currentPage = position; // 当前位置
		selectDots(position); // 设置当前dots
		
		String titleStr = galleryData.get(position).getName();
		if (titleStr != null)
		{
			viewpagerItemTitle.setText(titleStr);
		}
	}
	private void showData2(List<TagItem> data2, String type)
	{
		// Removing the old header first keeps repeated reloads from stacking headers; it also
		// resets currentPage to 0.
		resetTop(); // 复位所有设置
		int size = data2.size();
		if (size != 0)
		{
			createTopView(data2, type); // 设置listview头部
			// With a single item no dots are created and the pager is not refreshed; only the
			// caption is set.
			if (size == 1)
			{ // 如果就一条汇总
				// currentPage was just reset to 0, so this reads the first item's name.
				String currentTitle = galleryData.get(currentPage).getName();
				if (currentTitle != null)
				{
					viewpagerItemTitle.setText(currentTitle);
				}
			}
			else
			{ // 有多个走循环图逻辑
				createDots(size); // 创建dots
				
				mCustomViewPager.setCurrentItem(currentPage); // 设置当前viewPager
				hcta.notifyDataSetChanged();
				selectDots(currentPage); // 设置当前dots
				String currentTitle = galleryData.get(currentPage).getName();
				if (currentTitle != null)
				{
					viewpagerItemTitle.setText(currentTitle);
				}
			}
		}
	}
	private void createTopView(List<TagItem> data, String type)
	{
		// The header is selectable and has no data object, so clicks on it reach onItemClick with
		// a position that must be offset.
		mPullToRefreshListView.getRefreshableView().addHeaderView(viewpagerLayout, null, true);
		mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false); // 去掉头部的分割线
		
		hcta = new ViewPagerTopAdapter(getSupportFragmentManager(), data, type);
		mCustomViewPager.setAdapter(hcta);
		mCustomViewPager.setOnPageChangeListener(this);
	}
	private void resetTop()
	{
		hcta = null;
		if (viewpagerLayout != null)
		{
			mPullToRefreshListView.getRefreshableView().removeHeaderView(viewpagerLayout);
		}
		currentPage = 0;
	}
	/**
	 * Builds one dot per gallery item after clearing the previous ones; 3 items give 3 dots.
	 */
	private void createDots(int length)
	{
		this.isHavePic = true;
		dots = new ImageView[length];
		ImageView dot = null;
		mDotsLat.removeAllViews();
		LinearLayout.LayoutParams lp = null;
		// Turns 5 dp into pixels for this screen, used for each dot's width, height and its left,
		// top and bottom margins.
		int dip = PhoneScreenUtil.dip2px(NewsServiceGoodsTypeListActivity.this, 5.0f);
		for (int i = 0; i < length; i++)
		{
			dot = new ImageView(NewsServiceGoodsTypeListActivity.this);
			lp = new LinearLayout.LayoutParams(dip, dip);
			lp.setMargins(dip, dip, 0, dip);
			dot.setLayoutParams(lp);
			dots[i] = dot;
			mDotsLat.addView(dot, lp);
		}
	}
	/**
	 * Paints every dot black, then the one at position white; position must be below dots.length.
	 */
	private void selectDots(int position)
	{
		if (isHavePic)
		{
			for (ImageView dot : dots)
			{
				dot.setBackgroundResource(R.drawable.news_page_pot_black);
			}
			dots[position].setBackgroundResource(R.drawable.news_page_pot_white);
		}
	}
	private void showData1(List<Map<String, Object>> data)
	{
		prla.setList(data);
	}

	protected void fillUrls(List<MenuItem> menus)
	{
		// Cleared first so a URL left over from an earlier page is not reused.
		this.moreUrl = null;
		for (MenuItem tempMenu : menus)
		{
			// Only the menu whose id is "200" supplies the next-page URL. If several match, the
			// last one wins; if none does, moreUrl stays cleared and pull-up is turned off.
			if ("200".equals(tempMenu.getmId()))
			{
				this.moreUrl = tempMenu.getmProxyUrl();
			}
		}
		// isEmpty is true for both null and the empty string, turning pull-up off in either case.
		if (StringUtils.isEmpty(moreUrl))
		{
			mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// 更新时间
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Shows the time of this refresh in the pull header.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A pull-down always reloads the starting url, not moreUrl, and without a dialog.
		loadDataList(url, 100, false);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Without a next-page URL no request is made and the gesture is simply ended.
		if (StringUtils.isNotEmpty(moreUrl))
		{// URL不为空时，载入更多数据
			loadDataList(moreUrl, 200, false);

		}
		else
		{ // 结束刷新
			mPullToRefreshListView.onRefreshComplete();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (hcta != null)
		{
			// ListView positions count header rows. The pull-to-refresh list adds one header of
			// its own, and the viewpager header adds a second while a gallery is shown, so 2 or 1
			// is subtracted. Example: with the gallery, a click at
			// position 2 opens list item 0.
			position = position - 2;
		}
		else
		{
			position = position - 1;
		}
		if (position < 0)
		{
			return;
		}
		// Each row is a map; "weburl" and "name" give the address and title passed on to the
		// detail screen.
		String url = ((Map) prla.getList().get(position)).get("weburl").toString();
		String title = ((Map) prla.getList().get(position)).get("name").toString();	
		NewDetailActivity.launchActivity(NewsServiceGoodsTypeListActivity.this, url,  title, "服务产品");
	}
	
}
