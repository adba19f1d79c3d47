/*
 * Shows a news screen that posts a column request, parses the XML reply into a FormTag and fills
 * three areas: a looping image pager with dots and a caption from the first tag group, a list of
 * inflated rows from the list items, and a fixed six-tile grid. Every reply handler rebuilds the
 * grid, ends the pull-to-refresh indicator and then updates pager and rows. A pull-down reloads
 * the first page and replaces the rows. A pull-up requests the moreUrl taken from the reply's
 * menus and appends rows. The fields galleryData, dots, isHavePic and moreUrl carry state between
 * the reply handler, the pager callbacks and the refresh callbacks.
 */
package com.renvevex.mobile.news.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.nostra13.universalimageloader.core.ImageLoader;
import capinfo.mobile.fuwu.adapter.GridViewAdapter;
import com.renvevex.mobile.news.adapter.ViewPagerTopAdapter;
import capinfo.mobile.fuwu.model.TypeModel;
import capinfo.mobile.fuwu.utils.ImageLoaderConfig;
import com.renvevex.mobile.widget.ExpandGridView;
import com.renvevex.mobile.widget.LoopViewPager;
import com.renvevex.mobile.shared.DateFormatUtils;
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

public class NewsGovActivity extends FragmentActivity implements
		OnRefreshListener2<ScrollView>, OnPageChangeListener {
	private Activity activity = this;
	private ViewPagerTopAdapter hcta;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private LinearLayout mDotsLat;
	private LoopViewPager mCustomViewPager;
	private TextView viewpagerItemTitle;
	private ExpandGridView gridView;
	private GridViewAdapter homeGridViewAdapter;
	private LinearLayout homeListLayout;
	/**
	 * Index of the pager page whose dot and caption are shown; showData2 resets it to 0 for each
	 * new gallery.
	 */
	private int currentPage = 0;
	/**
	 * Stays false until createDots has built the dots array, so selectDots does nothing for an
	 * empty or single-page gallery.
	 */
	private boolean isHavePic = false;
	private ImageView[] dots;
	public String norUrl = "";
	public String localXml = "";
	private List<TagItem> galleryData;
	private List<TagItem> gridDatas;
	private List<Map<String, Object>> dataList;
	/**
	 * Next-page URL from the menu whose id is "200"; null or empty means pull-up only ends the
	 * refresh.
	 */
	private String moreUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_news_main);
		initView();
		// Type 100 is the first load: the gallery is rebuilt and rows are appended to the empty
		// list; true is passed as isNeedDialog, unlike the refresh calls.
		loadDataAsy("ff8080810336d97d01033730cf4d003d", 100, true);
	}

	private void initView() {
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		// Starts with pull-down only; the reply handler switches to BOTH once a next-page menu is
		// present.
		mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);

		mDotsLat = (LinearLayout) findViewById(R.id.lat_gallery_spot);
		mCustomViewPager = (LoopViewPager) findViewById(R.id.vp_gallery_content);// 新闻
		viewpagerItemTitle = (TextView) findViewById(R.id.desc);// 新闻标题

		gridView = (ExpandGridView) findViewById(R.id.home_gridView);
		homeListLayout = (LinearLayout) findViewById(R.id.home_listLayout);
	}

	/**
	 * Appends one inflated row per map without clearing the layout, so callers that want a
	 * replacement must call removeAllViews first. A null list adds nothing.
	 */
	private void initListView(List<Map<String, Object>> data) {
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				Map<String, Object> map = data.get(i);
				LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View itemView = mInflater.inflate(
						R.layout.item_news_gov_list, null);
				ImageView topImage = (ImageView) itemView.findViewById(R.id.adapter_top_image);
				// The top image is hidden on the first row of each batch and shown on every later
				// row.
				if (i == 0) {
					topImage.setVisibility(View.GONE);
				} else {
					topImage.setVisibility(View.VISIBLE);
				}
				homeListLayout.setBackgroundResource(R.drawable.listview_bg_white);
				TextView nameTextView = (TextView) itemView.findViewById(R.id.adapter_name_text);
				TextView desTextView = (TextView) itemView.findViewById(R.id.adapter_description_text);
				TextView dateTv = (TextView) itemView.findViewById(R.id.adapter_date_text);
				ImageView img = (ImageView) itemView.findViewById(R.id.adapter_icon_image);

				// Missing keys become empty strings, so the text views never receive null.
				String name = map.get("name") != null ? (String) map.get("name") : "";
				final String url = map.get("weburl") != null ? (String) map.get("weburl") : "";
				String desc = map.get("subname") != null ? (String) map.get("subname") : "";
				String dateStr = map.get("date") != null ? (String) map.get("date") : "";
				Date date = DateFormatUtils.strtoDate(dateStr);

				// Rows show only month and day, for example 03-07; if strtoDate returns null the
				// date text stays empty.
				SimpleDateFormat df = new SimpleDateFormat("MM-dd");

				String dateText = "";
				if (date != null) {
					dateText = df.format(date);
				}
				String imgUrl = map.get("img") != null ? (String) map.get("img") : "";

				nameTextView.setText(name);
				// Cleanup order matters: String.trim strips only characters up to U+0020, so the
				// full-width spaces need the last replaceAll. For example "·  Policy■" becomes "
				// Policy■", then "Policy■", then "Policy".
				String noDot = desc.replace("·", "");
				String trimmed = noDot.trim();
				String noSquare = trimmed.replace("■", "");
				String cleanDesc = noSquare.replaceAll("　","");

				desTextView.setText(cleanDesc);

				dateTv.setText(dateText);
				fillPic(img, imgUrl);
				
				homeListLayout.addView(itemView);
				// Copies are captured per row, so each click opens that row's URL and name.
				final String clickUrl = url;
				final String title = name;
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NewDetailActivity.launchActivity(NewsGovActivity.this,
								clickUrl, title, "政府资讯");
					}
				});
			}
		}

	}

	/**
	 * StringUtils.isEmpty treats null and "" alike, so rows without an image URL collapse their
	 * icon instead of showing an empty view.
	 */
	private void fillPic(ImageView img, String imgStr) {
		if (StringUtils.isEmpty(imgStr)) {
			img.setVisibility(View.GONE);
		} else {
			img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgStr, img,
					ImageLoaderConfig.getInstance());
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentPage, the highlighted dot and the caption in step with the swiped page.
		if (galleryData.size() != 0) {
			currentPage = position;
			selectDots(position);
			viewpagerItemTitle.setText(galleryData.get(position).getName() != null
					? galleryData.get(position).getName().toString() : "");
		}
	}

	/**
	 * Resets pager state for a new gallery. An empty list hides the whole pager block. With
	 * exactly one item, no dots are created and the caption is not set here. With two or more,
	 * dots are built and page 0 is selected and captioned.
	 */
	private void showData2(List<TagItem> data2, String type) {
		hcta = null;
		currentPage = 0;
		if (data2.size() == 0) {
			findViewById(R.id.vp_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.vp_layout).setVisibility(View.VISIBLE);
			hcta = new ViewPagerTopAdapter(getSupportFragmentManager(), data2, type);
			mCustomViewPager.setAdapter(hcta);
			mCustomViewPager.setOnPageChangeListener(this);
			if (data2.size() != 1) {
				createDots(data2.size());
				mCustomViewPager.setCurrentItem(currentPage);
				selectDots(currentPage);
				if (galleryData.get(currentPage).getName() != null) {
					viewpagerItemTitle.setText(galleryData.get(currentPage)
							.getName().toString());
				}

			}
		}

	}

	/**
	 * 配置圆点小标识
	 */
	private void createDots(int dotSize) {
		// Marks the dots as existing so selectDots may index them; the dots get no drawable until
		// selectDots runs.
		isHavePic = true;
		dots = new ImageView[dotSize];
		mDotsLat.removeAllViews();

		// Each dot is 5dp square with 5dp left, top and bottom margins and no right margin.
		int dipSize = PhoneScreenUtil.dip2px(this, 5);
		for (int j = 0; j < dotSize; j++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					dipSize, dipSize);
			lp.setMargins(dipSize, dipSize, 0, dipSize);
			dot.setLayoutParams(lp);
			dots[j] = dot;
			mDotsLat.addView(dot, lp);

		}
	}

	/**
	 * 显示个数并标记选择
	 */
	private void selectDots(int position) {
		// First paints every dot with the black drawable, then the chosen one with the white
		// drawable; position must be less than dots.length.
		if (isHavePic) {
			for (ImageView view : dots) {
				view.setBackgroundResource(R.drawable.news_page_pot_black);
			}
			dots[position].setBackgroundResource(R.drawable.news_page_pot_white);
		}
	}

	/**
	 * 新闻资源从网络拉取
	 */
	public void loadDataAsy(String cid, int urlType, boolean isNeedDialog) {
		// urlType 200 treats cid as a complete URL and sends no parameters. Any other type posts
		// cid and a page size of 10 to the fixed column URL. Only type 300 clears the existing
		// rows before adding new ones.
		RequestParams params = new RequestParams();
		String url = "http://news.example/columnXmlServlet?method=getColumnList";
		if (urlType == 200){
			url = cid;
		}else{
			params.put("cid", cid);// 栏目id
			params.put("pageSize", "10");// 每页条数
		}
		AsyHttpClient.getInstance(this,url,false).post(params,
				new AfterWorkListner() {
					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {
						 // The grid is rebuilt from the fixed tile list on every reply, before the
						 // XML is parsed.
						 saxParseLocalWebXml();
						mPullToRefreshScrollView.onRefreshComplete();
						final FormTag mFormTag = saxParseWebXml(responseString);
						if (mFormTag != null) {
							// A type 200 page keeps the current gallery and only appends rows. If
							// the reply has no groups, galleryData becomes empty and showData2 is
							// skipped, so the pager keeps its old adapter and visibility.
							if(urlType!=200){
								List<TagGroup> tagGroups = mFormTag.getGroups();
								galleryData = new ArrayList<TagItem>();
								
								if(tagGroups.size()!=0){
									galleryData.addAll(tagGroups.get(0).getItemList());
									String type = "政府资讯";
									showData2(galleryData,type);
								}
								
							}
							
							dataList = mFormTag.getAllItemsForListView();
							if(urlType == 300){
								homeListLayout.removeAllViews();
							}
							initListView(dataList);
							List<MenuItem> menus = mFormTag.getAllMenuItems();
							// With no menus, pull-up is switched off. Otherwise BOTH is set first,
							// and fillUrls may turn it back to pull-down only.
							if(menus == null || menus.size() == 0){
								mPullToRefreshScrollView.onRefreshComplete();
								mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
							}else{
								mPullToRefreshScrollView.setMode(Mode.BOTH);
								fillUrls(menus);
							}
						}

					}
					
			@Override
			public void finish() {
				super.finish();
				// Ends the refresh indicator when the listener's finish callback runs, in addition
				// to the calls in the reply and failure handlers.
				mPullToRefreshScrollView.onRefreshComplete();
			}

				}, new FaillureListner() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						// Only the refresh indicator is reset on failure; the rows, pager and grid
						// keep their previous content.
						mPullToRefreshScrollView.onRefreshComplete();
					}
				}, isNeedDialog);

	}

	/**
	 * 解析网络返回的XML
	 */
	private FormTag saxParseWebXml(String content) {
		// Returns the first layout item cast to FormTag, or null when the reader yields no feed;
		// the reply handler skips all view updates on null.
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
				new FormHandler());
		if (mFormFeed != null) {
			return (FormTag) mFormFeed.getLayout().getItems().get(0);
		} else {
			return null;
		}
	}
	/**
	 * 新闻资源从本地资源获取
	 */
	private  void saxParseLocalWebXml() {
		// Six tiles in a fixed order; with three columns they form two rows. Each tile pairs an id
		// with a label and a drawable.
		List<TypeModel> models = new ArrayList<TypeModel>();
		TypeModel model1 = new TypeModel();
		model1.setId("ff8080810336d97d0103373030440039");
		model1.setName("新闻资讯");
		model1.setRes(R.drawable.gov_news_grid_guanli);
		models.add(model1);
		TypeModel model2 = new TypeModel();
		model2.setId("ff8080810336d97d010337307359003b");
		model2.setName("服务活动");
		model2.setRes(R.drawable.gov_news_grid_fuwuhuodong);
		models.add(model2);
		TypeModel model3 = new TypeModel();
		model3.setId("ff808081034c9b5001034cadb05100fa");
		model3.setName("政策汇总");
		model3.setRes(R.drawable.gov_news_grid_zhengcehuizong);
		models.add(model3);
		TypeModel model4 = new TypeModel();
		model4.setId("ff8080810336d97d0103372eaffa0035");
		model4.setName("政策解读");
		model4.setRes(R.drawable.gov_news_grid_zhengcejiedu);
		models.add(model4);
		TypeModel model5 = new TypeModel();
		model5.setId("ff8080810336d97d0103372c06dd0031");
		model5.setName("服务大厅");
		model5.setRes(R.drawable.gov_news_grid_fuwudating);
		models.add(model5);
		TypeModel model6 = new TypeModel();
		model6.setId("ff8080810336d97d0103372b7e91002f");
		model6.setName("申报服务");
		model6.setRes(R.drawable.gov_news_grid_shenbaofuwu);
		models.add(model6);

		homeGridViewAdapter = new GridViewAdapter(this);
		homeGridViewAdapter.setList(models);
		gridView.setNumColumns(3);
		gridView.setAdapter(homeGridViewAdapter);
	}

	protected void fillUrls(List<MenuItem> menus) {
		// If several menus have id "200", the last one wins. A response without such a menu
		// clears moreUrl and switches pull-up off.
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

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// Builds the "last updated" text from the current time with date and time in abbreviated
		// form.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Type 300 without the dialog reloads the first page and replaces the rows instead of
		// appending them.
		loadDataAsy("ff8080810336d97d01033730cf4d003d", 300, false);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Without a next-page URL the refresh is ended at once, so the pull-up indicator does not
		// wait for a request that is never sent.
		if (StringUtils.isNotEmpty(moreUrl)) {
			loadDataAsy(moreUrl, 200,false);
		} else {
			mPullToRefreshScrollView.onRefreshComplete();
		}
	}
}
