/*
 * Shows a scrollable page with a looping top image pager and dot indicators, a fixed grid of
 * category tiles, and a list of news rows built from an XML response. loadDataAsy posts either a
 * column id or a full next-page URL, parses the reply into a FormTag, and rebuilds the pager, grid
 * and list from it. Menus in the reply decide whether a next-page URL exists, which in turn
 * enables or disables pull-up paging. Pull-down reloads the first column and replaces the list,
 * while pull-up appends the next page and leaves the pager alone. The response callback writes
 * galleryData, dots, isHavePic and moreUrl, and the pager and pull handlers read them.
 */
package capinfo.mobile.zhengwu.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import capinfo.mobile.fuwu.adapter.GridViewAdapter;
import capinfo.mobile.fuwu.adapter.ViewPagerTopAdapter;
import capinfo.mobile.fuwu.model.TypeModel;
import capinfo.mobile.fuwu.utils.ImageLoaderConfig;
import capinfo.mobile.fuwu.view.NewDetailActivity;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvevex.mobile.shared.DateFormatUtils;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.shared.TagGroup;
import com.renvevex.mobile.shared.TagItem;
import com.renvevex.mobile.utils.PhoneScreenUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.widget.ExpandGridView;
import com.renvevex.mobile.widget.LoopViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * Serves as its own pull-to-refresh listener in both directions and as the top pager's page-change
 * listener, so these callbacks drive loading and dot highlighting.
 */
public class NewsGovActivity extends FragmentActivity implements
		OnRefreshListener2<ScrollView>, ViewPager.OnPageChangeListener {
	private Activity activity = this;

	/*
	 * viewPagerTop
	 */
	private ViewPagerTopAdapter hcta;
	private LoopViewPager mCustomViewPager;
	private LinearLayout mDotsLat;
	/**
	 * Index of the highlighted pager page; it is reset to 0 on each pager rebuild and updated in
	 * onPageSelected.
	 */
	private int currentPage = 0;
	private ImageView[] dots;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Becomes true once createDots has built the dots array; until then selectDots does nothing.
	 */
	private boolean isHavePic = false;
	/**
	 * Pager items: one synthetic item first, followed by the items of the response's first group.
	 */
	private List<TagItem> galleryData;
	/*
	 * gridview
	 */
	private ExpandGridView gridView;
	private GridViewAdapter homeGridViewAdapter;
	private List<TagItem> gridDatas;
	private ImageView minYingImage;
	
	/*
	 * 更多对应的url
	 */
	public String norUrl = "";
	/**
	 * Next-page proxy URL taken from the menu with id "200"; when it is null or empty, pull-up
	 * paging is switched off.
	 */
	private String moreUrl;
	public String localXml="";
	/*
	 * homeListView
	 */
	private LinearLayout homeListLayout;
	private List<Map<String, Object>> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_news_main2);
		initView();
		// urlType 100 is neither 200 nor 300, so the id is posted as a column id, the pager is
		// built, and rows are appended to the still-empty list, all with a loading dialog.
		loadDataAsy("ff8080810336d97d0103372e21f10033", 100, true);
		minYingImage.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				WebUrlActivity
				.launchActivity(
						NewsGovActivity.this,
						"http://weisite.example/weisite/home?pid=55619207&bid=56360886&wechatid=WECHAT_OPENID&from=1&wxref=mp.weixin.qq.com",
						"民营企业之家");
			}
			
		});

	}

	private void initView() {
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		mPullToRefreshScrollView.setOnRefreshListener(this);

		// Pull-up starts enabled; a response without a next-page menu later narrows this to
		// PULL_FROM_START.
		mPullToRefreshScrollView.setMode(Mode.BOTH);
		String label1 = getResources().getString(
				R.string.pull_to_refresh_up_begin);
		String label2 = getResources().getString(
				R.string.pull_to_refresh_up_top);
		String label3 = getResources().getString(
				R.string.pull_to_refresh_up_release);
		// getLoadingLayoutProxy(false, true) targets only the end (pull-up) loading layout, so
		// these labels change only the pull-up indicator.
		mPullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel(label1);
		mPullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(label3);
		mPullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(label2);
		mDotsLat = (LinearLayout) findViewById(R.id.lat_gallery_spot);
		mCustomViewPager = (LoopViewPager) findViewById(R.id.vp_gallery_content);
		gridView = (ExpandGridView) findViewById(R.id.home_gridView);
		homeListLayout = (LinearLayout) findViewById(R.id.home_listLayout);
		minYingImage = (ImageView)findViewById(R.id.weburl_image);

	}

	/**
	 * Inflates one row per map and appends it to homeListLayout without clearing it, so a refresh
	 * must clear the layout first; a null list adds nothing.
	 */
	private void initListView(List<Map<String, Object>> dataLists) {
		if (null == dataLists) {
			return;
		}
		for (int i = 0; i < dataLists.size(); i++) {
			final Map<String, Object> map = dataLists.get(i);
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = mInflater
					.inflate(R.layout.item_news_gov_list, null);
			ImageView adapter_top_image = (ImageView) convertView
					.findViewById(R.id.adapter_top_image);
			// i counts within this call, so the first row of each appended page also hides this
			// image, not only the first row on screen.
			if (i == 0) {
				adapter_top_image.setVisibility(View.GONE);
			} else {
				adapter_top_image.setVisibility(View.VISIBLE);
			}
			homeListLayout.setBackgroundResource(R.drawable.listview_bg_white);
			TextView adapter_name_text = (TextView) convertView
					.findViewById(R.id.adapter_name_text);
			TextView adapter_description_text = (TextView) convertView
					.findViewById(R.id.adapter_description_text);
			TextView adapter_date_text = (TextView) convertView
					.findViewById(R.id.adapter_date_text);
			ImageView adapter_icon_image = (ImageView) convertView
					.findViewById(R.id.adapter_icon_image);
			String name = "";
			// Declared final because the click listener captures it; a missing key gives an empty
			// string.
			final String weburl;
			String subname = "";
			String date = "";
			String img = "";
			if (null != map.get("name")) {
				name = (String) map.get("name");
			}
			if (null != map.get("weburl")) {
				weburl = (String) map.get("weburl");
			} else {
				weburl = "";
			}
			if (null != map.get("subname")) {
				subname = (String) map.get("subname");
			}
			if (null != map.get("date")) {
				date = (String) map.get("date");
			}
			// When the date string cannot be turned into a Date, the date label stays empty;
			// otherwise it shows month and day, so 5 March displays as "03-05".
			Date datetime = DateFormatUtils.strtoDate(date);
			SimpleDateFormat df = new SimpleDateFormat("MM-dd");
			String datetimeStr = "";
			if (null != datetime) {
				datetimeStr = df.format(datetime);
			}
			if (null != map.get("img")) {
				img = (String) map.get("img");
			}
			adapter_name_text.setText(name);
			// 去掉·
			String m1 = subname.replace("·", "");
			// 去掉首尾空白
			String m2 = m1.trim();
			// 去■
			String m3 = m2.replace("■", "");
			// trim() removes only characters up to U+0020, so the full-width space U+3000 survives
			// it and is stripped here everywhere in the text.
			String m4 = m3.replaceAll("　", "");
			adapter_description_text.setText(m4);
			adapter_date_text.setText(datetimeStr);
			fillPic(adapter_icon_image, img);
			homeListLayout.addView(convertView);
			final String s_name = name;
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NewDetailActivity.launchActivity(NewsGovActivity.this,
							weburl, s_name,"政务");
				}
			});

		}
	}

	/**
	 * A null or empty image address hides the icon; otherwise the icon is loaded asynchronously
	 * with the shared loader configuration.
	 */
	private void fillPic(final ImageView adapterIconImage, String img) {
		if (StringUtils.isEmpty(img)) {
			adapterIconImage.setVisibility(View.GONE);
		} else {
			adapterIconImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(img, adapterIconImage, ImageLoaderConfig.getInstance());
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Records the selected position and highlights the matching dot, but does nothing while the
	 * pager has no items.
	 */
	@Override
	public void onPageSelected(int arg0) {
		if (galleryData.size() == 0) {
			return;
		}
		currentPage = arg0;
		selectDots(arg0);	
	}

	/**
	 * With an empty list the whole pager area is hidden. With one item the pager is shown without
	 * dots. With more items, one dot per item is created and the first page is selected.
	 */
	private void showData2(List<TagItem> tagList, String type) {
		/*
		 * 清空adapter数据
		 */
		hcta = null;
		currentPage = 0;
		if (tagList.size() == 0) {
			findViewById(R.id.vp_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.vp_layout).setVisibility(View.VISIBLE);

			hcta = new ViewPagerTopAdapter(getSupportFragmentManager(),
					tagList, type);
			mCustomViewPager.setAdapter(hcta);
			mCustomViewPager.setOnPageChangeListener(this);

			if (tagList.size() == 1) {
			} else {
				// For example, three group items plus the synthetic first item give four pages and
				// four dots, with dot 0 white.
				createDots(tagList.size());
				mCustomViewPager.setCurrentItem(currentPage);
				selectDots(currentPage);
			}
		}

	}

	/**
	 * Each dot is 8dp converted to pixels, with 8dp margins on the left, top and bottom and none
	 * on the right; old dots are removed first so repeated loads don't stack them.
	 */
	private void createDots(int num) {
		/*
		 * 创建圆点
		 */
		isHavePic = true;
		dots = new ImageView[num];
		mDotsLat.removeAllViews();
		int size = PhoneScreenUtil.dip2px(this, 8);
		for (int j = 0; j < dots.length; j++) {
			ImageView mImageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					size, size);
			params.setMargins(size, size, 0, size);
			mImageView.setLayoutParams(params);
			dots[j] = mImageView;
			mDotsLat.addView(mImageView, params);
		}
	}

	/**
	 * Paints every dot black and then the chosen one white; current must be below dots.length.
	 */
	private void selectDots(int current) {
		if (isHavePic) {
		
		for (ImageView temp : dots) {
			temp.setBackgroundResource(R.drawable.news_page_pot_black);
		}
		dots[current].setBackgroundResource(R.drawable.news_page_pot_white);
		}
	}

	// urlType为200时url为完整地址，否则为栏目id
	public void loadDataAsy(String url, final int urlType,
			boolean isNeedDialog) {
		// When urlType is 200 the URL is used as given with no parameters. Any other value posts
		// url as cid to the column servlet with pageSize 10.
		RequestParams params = new RequestParams();
		String url2;
		if (urlType == 200) {
			url2 = url;
		} else {
			url2 = "http://zwapp.example/columnXmlServlet?method=getColumnList";
			params.put("cid", url);
			params.put("pageSize", "10");
		}
		// On success doAfterWork runs; on failure only the refresh indicator is ended, so existing
		// content stays on screen.
		AsyHttpClient.getInstance(this, url2, false).post(params,
				new AfterWorkListner() {

					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {
						
						// The category grid is rebuilt on every successful response, before
						// parsing and whatever the XML contains.
						saxParseLocalWebXml();
						mPullToRefreshScrollView.onRefreshComplete();
						// A null parse result leaves the pager, list and pull mode unchanged.
						FormTag mFormTag = saxParseWebXml(responseString);
						if (null != mFormTag) {
							// Next-page loads (200) leave the pager as it is; the first load (100)
							// and a pull-down (300) rebuild it.
							if (urlType != 200) {
								List<TagGroup> tagGroups = mFormTag.getGroups();
								galleryData = new ArrayList<TagItem>();
								// This fixed item always heads the pager, but showData2 is reached
								// only when the response has at least one group.
								TagItem tagItem = new TagItem();
								tagItem.setName("guding");
								tagItem.setWeburl("tab_zhengwu");
								galleryData.add(tagItem);
								if (tagGroups.size() != 0) {
									galleryData.addAll(tagGroups.get(0)
											.getItemList());
									showData2(galleryData, "政务");
								}
							}

							dataList = mFormTag.getAllItemsForListView();

							// Only a pull-down reload (300) clears the rows before refilling; 100
							// and 200 append to what is already shown.
							if (urlType == 300) {
								/*
								 * 清空所有组件
								 */
								homeListLayout.removeAllViews();
							}
							initListView(dataList);
							List<MenuItem> menus = mFormTag.getAllMenuItems();
							// No menu entries means there is no next page, so pulling from the
							// bottom is switched off until a later response has a next-page menu.
							if (menus == null || menus.size() == 0) {
								mPullToRefreshScrollView.onRefreshComplete();
								mPullToRefreshScrollView
										.setMode(Mode.PULL_FROM_START);
								return;
							} else {
								mPullToRefreshScrollView.setMode(Mode.BOTH);
								// Pull-up is re-enabled here, but fillUrls switches it off again
								// if no menu has id "200".
								fillUrls(menus);
							}

						}
					}

					// Also ends the refresh indicator after the listener's own finish step.
					@Override
					public void finish() {
						super.finish();
						mPullToRefreshScrollView.onRefreshComplete();
					}
				}, new FaillureListner() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						mPullToRefreshScrollView.onRefreshComplete();
					}
				}, isNeedDialog);
	}

	/**
	 * Parses the reply with FormHandler and returns the first item of the parsed layout as the
	 * FormTag, or null when parsing yields no feed.
	 */
	private FormTag saxParseWebXml(String responseString) {
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(
				responseString, new FormHandler());
		FormTag mFormTag = null;
		if (null != mFormFeed) {
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}

	/**
	 * Builds the eight grid tiles in code rather than from XML; the last two have no id. With four
	 * columns they form two rows of four.
	 */
	private void saxParseLocalWebXml() {
		List<TypeModel> lists = new ArrayList<TypeModel>();
		
		TypeModel typeModel0 = new TypeModel();
		typeModel0.setId("ff8080810336d97d0103372fa3250037");
		typeModel0.setName("通知公告");
		typeModel0.setRes(R.drawable.zhengwu_grid_tongzhi);
		lists.add(typeModel0);
		
		TypeModel typeModel1 = new TypeModel();
		typeModel1.setId("ff8080810336d97d0103373030440039");
		typeModel1.setName("新闻资讯");
		typeModel1.setRes(R.drawable.zhengwu_grid_xinwen);
		lists.add(typeModel1);
		
		TypeModel typeModel2 = new TypeModel();
		typeModel2.setId("ff8080810336d97d010337307359003b");
		typeModel2.setName("服务活动");
		typeModel2.setRes(R.drawable.zhengwu_grid_fuwu);
		lists.add(typeModel2);
		
		TypeModel typeModel6 = new TypeModel();
		typeModel6.setId("ff808081034c9b5001034cadb05100fa");
		typeModel6.setName("政策汇总");
		typeModel6.setRes(R.drawable.zhengwu_grid_zhengcehuizong);
		lists.add(typeModel6);
		
		
		TypeModel typeModel3 = new TypeModel();
		typeModel3.setId("ff8080810336d97d0103372eaffa0035");
		typeModel3.setName("政策解读");
		typeModel3.setRes(R.drawable.zhengwu_grid_zhengcejiedu);
		lists.add(typeModel3);
		
		TypeModel typeModel4 = new TypeModel();
		typeModel4.setId("ff8080810336d97d0103372b7e91002f");
		typeModel4.setName("申报服务");
		typeModel4.setRes(R.drawable.zhengwu_grid_shenbao);
		lists.add(typeModel4);
		
		TypeModel typeModel5 = new TypeModel();
		typeModel5.setName("咨询");
		typeModel5.setRes(R.drawable.zhengwu_grid_zixun);
		lists.add(typeModel5);
		
		TypeModel typeModel7 = new TypeModel();
		typeModel7.setName("调查");
		typeModel7.setRes(R.drawable.zhengwu_grid_diaocha);
		lists.add(typeModel7);
		


		homeGridViewAdapter = new GridViewAdapter(this);
		homeGridViewAdapter.setList(lists);
		
		gridView.setNumColumns(4);
		gridView.setAdapter(homeGridViewAdapter);
	}

	/**
	 * When several menus have id "200", the last one wins. If none matches, moreUrl is cleared
	 * and pull-up is switched off.
	 */
	protected void fillUrls(List<MenuItem> menus) {
		// Cleared before the scan so that a response without a "200" menu drops the previous
		// page's URL instead of reusing it.
		moreUrl = null;
		for (MenuItem tempMenu : menus) {
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
			}
		}
		if (StringUtils.isEmpty(moreUrl)) {
			mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
		}
	}

	/**
	 * Stamps the current time as the last-updated label, then reloads the same column id as
	 * onCreate with type 300 and no dialog.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		String url = "ff8080810336d97d0103372e21f10033";
		loadDataAsy(url, 300, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Without a next-page URL there is nothing to load, so the indicator is closed at once.
		if(StringUtils.isNotEmpty(moreUrl)){
			loadDataAsy(moreUrl, 200, false);
		}else{
			mPullToRefreshScrollView.onRefreshComplete();
		}
	}

}
