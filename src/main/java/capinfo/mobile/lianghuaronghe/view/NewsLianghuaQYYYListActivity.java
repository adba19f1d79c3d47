/*
 * Shows a pull-to-refresh list of items loaded as XML forms, with the request URL chosen by the
 * "type" extra. A first load or a pull-down posts with urlType 100 and replaces the rows. A
 * pull-up posts with urlType 200 to moreUrl, which comes from the menu with id "200" in the last
 * reply, and appends the rows it gets. A reply without such a menu switches the list to pull-down
 * only. Tapping a row opens a web page or a detail screen depending on type, with the row index
 * corrected for header rows.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import capinfo.mobile.fuwu.adapter.PullToRefreshListViewAdapter;
import capinfo.mobile.fuwu.adapter.ViewPagerTopAdapter;
import capinfo.mobile.zhengwu.view.WebUrlActivity;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.shared.TagGroup;
import com.renvevex.mobile.shared.TagItem;
import com.renvevex.mobile.utils.PhoneScreenUtil;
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

public class NewsLianghuaQYYYListActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,ViewPager.OnPageChangeListener,AdapterView.OnItemClickListener{

	private PullToRefreshListView mPullToRefreshListView;
	private PullToRefreshListViewAdapter prla;
	/**
	 * Rows shown in the list; replaced by urlType 100 loads and appended to by urlType 200 pages.
	 */
	private List<Map<String,Object>> data;
	private RelativeLayout viewpagerLayout;	
	private TextView viewpagerItemTitle;
	private LoopViewPager mCustomViewPager;
	private LinearLayout mDotsLat;
	/**
	 * Next-page URL from the last reply's menu with id "200"; empty when there is none, which
	 * turns pull-up off.
	 */
	private String moreUrl;
	private ImageView[] dots;
	/**
	 * Index of the gallery page on screen; resetTop sets it back to 0.
	 */
	private int currentPage = 0;
	/**
	 * Set only by createDots; onItemClick then treats the gallery header as taking a row.
	 */
	private boolean isHavePic = false;
	private String id;
	private String titleName;
	private ViewPagerTopAdapter hcta;
	/**
	 * Items of the first group of the last reply that was not a page load, used for the gallery
	 * captions.
	 */
	private List<TagItem> galleryData = null;
	private TextView titleText;
	private String type;
	/**
	 * Caller's URL, used as the request URL in "otherfws" mode.
	 */
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_type_list);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		titleName = intent.getStringExtra("name");
		type = intent.getStringExtra("type");
		mUrl = intent.getStringExtra("url");
		initView();
		// type and mUrl are read above because loadDataAsy picks its URL from them; this first
		// load asks for the dialog.
		loadDataAsy(id, 100, true);
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.ptrl_home_contentvp_content_list);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置上拉和下拉都可以刷新或者只能拉动操作中的一种方式  
		String pullLabel = getResources().getString(R.string.pull_to_refresh_up_begin);
		String refreshingLabel = getResources().getString(R.string.pull_to_refresh_up_top);
		String releaseLabel = getResources().getString(R.string.pull_to_refresh_up_release);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(pullLabel);// 刚下拉时  
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(releaseLabel);// 刷新时  
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(refreshingLabel);// 下来达到一定距离时显示的文字，如果不设置，则显示下拉  
		prla = new PullToRefreshListViewAdapter(this);
		mPullToRefreshListView.setAdapter(prla);
		mPullToRefreshListView.setOnItemClickListener(this);
		// Inflated once; createTopView and resetTop add it to and remove it from the list.
		viewpagerLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.fragment_news_top_viewpager2, null);	
		mDotsLat = (LinearLayout)viewpagerLayout.findViewById(R.id.lat_gallery_spot);
		mCustomViewPager = (LoopViewPager)viewpagerLayout.findViewById(R.id.vp_gallery_content);
		viewpagerItemTitle = (TextView)viewpagerLayout.findViewById(R.id.desc);
		titleText = (TextView)findViewById(R.id.tv_shareheader_title);
		titleText.setText(titleName);
		TextView backText = (TextView)findViewById(R.id.tv_shareheader_callBack);
		backText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void loadDataAsy(String cid, final int urlType, boolean isNeedDialog) {
		String weburl = "";
		RequestParams params = new RequestParams();
		// type must not be null; an unknown type leaves weburl as "" and the request still goes
		// out. For paging (urlType 200), cid already holds the full next-page URL.
		if (urlType == 200) {
			weburl = cid;
		} else if(type.equals("wtpfws")) {
			weburl = "http://portal.example/articleAnonymous/listServicesByType.action?catalogId=465f1316-2cdb-46f1-a72c-09383493457f&notTo=1&isApp=1";
		} else if(type.equals("wtpfwcp")) {
			weburl = "http://portal.example/mobile/article/articleList.action?catalogId=465f1316-2cdb-46f1-a72c-09383493457f";
		} else if(type.equals("otherfws")) {
			// This is the mode the detail screen's left button opens, passing its serviceView URL
			// as url.
			weburl = mUrl;
		} else if(type.equals("qyyy")) {
			weburl = "http://portal.example/mobile/article/articleList.action?";
			// qyyy sends the id extra as the catalogId parameter instead of in the URL.
			params.put("catalogId", cid);
		}
		AsyHttpClient.getInstance(this, weburl, false).post(params, new AfterWorkListner() {
			
			@Override
			public void doAfterWork(Context mContext, int statusCode,
					Header[] headers, String responseString) {
				// Stops the refresh indicator first, so it stops even when the reply parses to
				// nothing.
				mPullToRefreshListView.onRefreshComplete();
				FormTag mFormTag = saxParseWebXml(responseString);
				if(mFormTag != null) {
					// Page loads leave the gallery items as they were; other loads rebuild them
					// from the first group, or leave them empty when there are no groups.
					if (urlType != 200) {
						List<TagGroup> tagGroups = mFormTag.getGroups();
						galleryData = new ArrayList<TagItem>();
						if (tagGroups.size() != 0) {
							galleryData.addAll(tagGroups.get(0).getItemList());
						}
					}
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					if (dataTemp == null || dataTemp.size() == 0) {
						return;
					} else {
						// A page load adds to data, which a urlType 100 load has already set,
						// since moreUrl only gets a value in fillUrls after data is set.
						if (urlType == 100) {
							data = dataTemp;
						} else if(urlType == 200) {
							data.addAll(dataTemp);
						}
						showData1(data);
						List<MenuItem> menus = mFormTag.getAllMenuItems();
						// With menus, both pull directions stay on and fillUrls decides; without
						// menus, pull-up is switched off and moreUrl cleared.
						if(menus != null && menus.size() != 0) {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							fillUrls(menus);
						} else {
							mPullToRefreshListView.onRefreshComplete();
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							moreUrl = "";
						}
					}
				}
			}

			@Override
			public void finish() {
				// This is the listener's finish, not the Activity's; it ends the refresh indicator
				// once more.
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
	/**
	 * Returns the first item of the parsed layout as the form, or null when the string yields no
	 * feed.
	 */
	private FormTag saxParseWebXml(String content) {
		FormFeed mFormFeed = (FormFeed)ReadXMLUtil.readXMLByString(content, new FormHandler());
		if (mFormFeed != null) {
			return (FormTag)mFormFeed.getLayout().getItems().get(0);
		} else {
			return null;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentPage, the dots and the caption in step with the swiped page; position
		// indexes galleryData.
		currentPage = position;
		selectDots(position);
		String titleStr = galleryData.get(position).getName();
		if(titleStr != null) {
			viewpagerItemTitle.setText(titleStr);
		}
	}
	/**
	 * Rebuilds the gallery header. An empty list leaves it removed, one item shows it with a
	 * caption but no dots, and more items add one dot each and select currentPage, which resetTop
	 * set to 0. Captions are read from galleryData, not from data2.
	 */
	private void showData2(List<TagItem> data2,String type) {
		resetTop();
		int size = data2.size();
		if(size == 0) {
			return;
		} else {
			createTopView(data2, type);
			if(size == 1) {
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
	}
	private void createTopView(List<TagItem> data2, String type2) {
		// The header goes into the inner ListView above the data rows; the final true makes it
		// selectable.
		mPullToRefreshListView.getRefreshableView().addHeaderView(viewpagerLayout, null, true);
		mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
		
		hcta = new ViewPagerTopAdapter(getSupportFragmentManager(), data2, type2);
		mCustomViewPager.setAdapter(hcta);
		mCustomViewPager.setOnPageChangeListener(this);
		
	}
	private void resetTop() {
		// Dropping the adapter and the header before a rebuild keeps createTopView from adding the
		// header twice.
		hcta = null;
		if (viewpagerLayout != null) {
			mPullToRefreshListView.getRefreshableView().removeHeaderView(viewpagerLayout);
		}
		currentPage = 0;
	}
	/**
	 * Builds count dots, each a square of 5dp converted to pixels, with that same size as left,
	 * top and bottom margin. isHavePic turns on, so selectDots and onItemClick treat the gallery
	 * as present.
	 */
	private void createDots(int count) {
		isHavePic = true;
		dots = new ImageView[count];
		mDotsLat.removeAllViews();
		int padding = PhoneScreenUtil.dip2px(this, 5);
		for(int i = 0; i < count; i++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(padding, padding);
			lp.setMargins(padding, padding, 0, padding);
			dot.setLayoutParams(lp);
			dots[i] = dot;
			mDotsLat.addView(dot, lp);
		}
	}
	/**
	 * Paints every dot black, then the one at index white; index must be below the dot count.
	 */
	private void selectDots(int index) {
		if(!isHavePic) {
			return;
		} else {
			for(ImageView i : dots) {
				i.setBackgroundResource(R.drawable.news_page_pot_black);
			}
			dots[index].setBackgroundResource(R.drawable.news_page_pot_white);
		}
	}
	private void showData1(List<Map<String, Object>> data1) {
		prla.setList(data1);
	}
	protected void fillUrls(List<MenuItem> menus) {
		moreUrl = "";
		for (MenuItem tempMenu : menus) {
			// If several menus carry id "200", the last one wins; with none, moreUrl is cleared
			// and pull-up is turned off.
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
			}
		}
		// An empty or null proxy URL also turns pull-up off, as StringUtils.isEmpty covers both.
		if(StringUtils.isEmpty(moreUrl)) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// 显示最后更新的时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull-down reloads the first page without the dialog and replaces the rows.
		loadDataAsy(id, 100, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// 显示最后更新的时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Without a next-page URL, the pull just ends, so the indicator does not keep spinning.
		if(StringUtils.isNotEmpty(moreUrl)) {
			loadDataAsy(moreUrl, 200, false);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// type must not be null. wtpfws and otherfws rows open their "upnum" value in
		// WebUrlActivity; wtpfwcp and qyyy rows open "weburl" and "img" in
		// LianghuaNewDetailActivity.
		if(type.equals("wtpfws") || type.equals("otherfws")) {
			// position counts the header rows above the data: one is subtracted, or two once
			// gallery dots exist. So position 3 with no gallery gives row 2.
			int pos;
			if(isHavePic) {
				pos = position - 2;
			} else {
				pos = position - 1;
			}
			// The row must hold "upnum" and "name", or toString is called on null.
			String url = ((Map) prla.getList().get(pos)).get("upnum").toString();
			String title = ((Map) prla.getList().get(pos)).get("name").toString();
			WebUrlActivity.launchActivity(this, url, title);
		} else if(type.equals("wtpfwcp")) {
			int pos;
			if(isHavePic) {
				pos = position - 2;
			} else {
				pos = position - 1;
			}
			String url = ((Map) prla.getList().get(pos)).get("weburl").toString();
			String title = ((Map) prla.getList().get(pos)).get("name").toString();
			String img = ((Map) prla.getList().get(pos)).get("img").toString();
			Intent intent = getIntent();
		    intent.getStringExtra("id");
		    // The detail screen gets this list's own title from the "name" extra, besides the
		    // row's title and image.
		    String mTitleName = intent.getStringExtra("name");
			LianghuaNewDetailActivity.launchActivity(this, url, title, mTitleName,img);
		} else if(type.equals("qyyy")) {
			int pos;
			if(isHavePic) {
				pos = position - 2;
			} else {
				pos = position - 1;
			}
			// The row must hold "weburl", "name" and "img", or toString is called on null.
			String url = ((Map) prla.getList().get(pos)).get("weburl").toString();
			String title = ((Map) prla.getList().get(pos)).get("name").toString();
			String img =  ((Map) prla.getList().get(pos)).get("img").toString();
			Intent intent = getIntent();
		    intent.getStringExtra("id");
		    String mTitleName = intent.getStringExtra("name");
			LianghuaNewDetailActivity.launchActivity(this, url, title, mTitleName,img);
		}
	}
}
