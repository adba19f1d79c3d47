/*
 * Shows a service news screen inside a pull-to-refresh scroll view: a paging gallery with dot
 * indicators, a fixed grid of six category shortcuts, and a list of article rows. onCreate and
 * each pull-down request the first page. The response XML is parsed into a form tag: its first
 * group feeds the gallery and its flattened items become list rows. A menu with id "200" in the
 * response supplies moreUrl, and a pull-up loads that address as type 200 to append rows while
 * keeping the gallery. Each network callback ends the refresh indicator, and the grid is rebuilt
 * in every response callback.
 */
package com.renvevex.mobile.news.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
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
import com.renvevex.mobile.news.adapter.ServiceGridViewAdapter;
import com.renvevex.mobile.news.adapter.ViewPagerTopAdapter;
import capinfo.mobile.fuwu.model.TypeModel;
import capinfo.mobile.fuwu.utils.ImageLoaderConfig;
import com.renvevex.mobile.widget.ExpandGridView;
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gsp.zxqy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * Acts as its own refresh listener for the scroll view and its own page listener for the gallery,
 * so pulls and page swipes both land in the methods below.
 */
public class NewsServiceActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, ViewPager.OnPageChangeListener {
	private LoopViewPager mCustomViewPager;
	private LinearLayout mDotsLat;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private TextView viewpagerItemTitle;
	private ExpandGridView gridView;
	private LinearLayout homeListLayout;
	/**
	 * Rows from the latest response only; on an append it is replaced rather than merged, while
	 * the views already in homeListLayout stay.
	 */
	private List<Map<String, Object>> dataList;
	private ServiceGridViewAdapter homeGridViewAdapter;

	/**
	 * One indicator per gallery page, indexed by pager position; it exists only after createDots
	 * has run.
	 */
	private ImageView[] dots;
	private ViewPagerTopAdapter hcta;
	/**
	 * Gallery items taken from the first tag group; onPageSelected and showData2 index it by pager
	 * position, so its order must match the adapter's.
	 */
	private List<TagItem> galleryData;
	/**
	 * Next-page address for pull-up; an empty value means there is no further page.
	 */
	private String moreUrl;

	/**
	 * Reset to 0 each time the gallery is rebuilt, so a refresh always starts on the first page.
	 */
	private int currentPage = 0;

	/**
	 * Guards selectDots against a null dots array. It is set true in createDots and never set back
	 * to false.
	 */
	private boolean isHavePic = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_news_main);
		initView();
		// Type 100 turns the catalog id into the list address and shows a loading dialog for this
		// first load.
		loadDataAsy("hyzx", 100, true);
	}

	private void initView() {
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		// Only pull-down is allowed until a response offers a next-page menu.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mDotsLat = (LinearLayout) findViewById(R.id.lat_gallery_spot);
		mCustomViewPager = (LoopViewPager) findViewById(R.id.vp_gallery_content);
		viewpagerItemTitle = (TextView) findViewById(R.id.desc);

		gridView = (ExpandGridView) findViewById(R.id.home_gridView);
		homeListLayout = (LinearLayout) findViewById(R.id.home_listLayout);
	}

	/**
	 * Appends one inflated row per map to homeListLayout without clearing it, so the caller
	 * decides whether rows replace or extend the list.
	 */
	private void initListView(List<Map<String, Object>> data) {
		if (data == null) {
			return;
		}
		// If the first item's id is "1", no rows are added for the whole response.
		if (!data.isEmpty() && "1".equals(data.get(0).get("id"))) {
			return;
		}
		for (int i = 0; i < data.size(); i++) {
			final Map<String, Object> map = data.get(i);
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = mInflater.inflate(R.layout.item_news_gov_list, null);
			ImageView topImage = (ImageView) itemView.findViewById(R.id.adapter_top_image);
			// Only the first row appended in each call hides its top image. On an append, the
			// first new row therefore also hides it.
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

			// Missing keys fall back to empty strings so that setText and the click handler never
			// receive null.
			final String name;
			if (map.get("name") != null) {
				name = (String) map.get("name");
			} else {
				name = "";
			}

			final String url;
			if (map.get("weburl") != null) {
				url = (String) map.get("weburl");
			} else {
				url = "";
			}

			String desc;
			if (map.get("subname") != null) {
				desc = (String) map.get("subname");
			} else {
				desc = "";
			}

			String dateStr;
			if (map.get("date") != null) {
				dateStr = (String) map.get("date");
			} else {
				dateStr = "";
			}

			// A value in year-month-day form is shown as month-day only. An empty or unparsable
			// value throws ParseException, which is ignored, so the date view keeps its layout
			// text.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date date;
			try {
				date = df.parse(dateStr);
				if (date != null) {
					SimpleDateFormat dfs = new SimpleDateFormat("MM-dd");
					String s = dfs.format(date);
					dateTv.setText(s);
				}
			} catch (ParseException e) {
			}

			String s;
			if (map.get("img") != null) {
				s = (String) map.get("img");
			} else {
				s = "";
			}

			nameTextView.setText(name);
			// Strips middle dots, then trims, then strips black squares and full-width spaces.
			// Because trimming comes second, spaces that sat next to a removed square are kept.
			String m1 = desc.replace("·", "");
			String m2 = m1.trim();
			String m3 = m2.replace("■", "");
			String m4 = m3.replaceAll("　", "");
			desTextView.setText(m4);

			fillPic(img, s);
			homeListLayout.addView(itemView);
			final String s1 = url;
			final String s2 = name;
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opens the detail screen with this row's web address and name and a fixed
					// section title.
					NewDetailActivity.launchActivity(NewsServiceActivity.this, s1, s2, "服务资讯");
				}
			});
		}
	}

	/**
	 * Null or empty image addresses hide the icon so the row takes no space for it; any other
	 * value is loaded asynchronously by the shared image loader.
	 */
	private void fillPic(ImageView img, String imgStr) {
		if (StringUtils.isEmpty(imgStr)) {
			img.setVisibility(View.GONE);
		} else {
			img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgStr, img, ImageLoaderConfig.getInstance());
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Skips title and dot updates while the gallery list is empty, because get(position) would
		// fail.
		if (galleryData.size() != 0) {
			currentPage = position;
			selectDots(position);
			viewpagerItemTitle.setText(galleryData.get(position).getName() != null ? galleryData.get(position).getName().toString() : "");
		}

	}

	/**
	 * With no items the whole gallery block is hidden. With exactly one item the adapter is set,
	 * but no dots are created and no title is shown.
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
				// Reads galleryData rather than data2; in the response callback both refer to the
				// same list.
				if (galleryData.get(currentPage).getName() != null) {
					viewpagerItemTitle.setText(galleryData.get(currentPage).getName().toString());
				}
			}
		}
	}

	/**
	 * Recreates the indicator row from scratch, so a refresh with a different page count never
	 * leaves stale dots.
	 */
	private void createDots(int num) {
		isHavePic = true;
		dots = new ImageView[num];

		mDotsLat.removeAllViews();
		// Each dot is 5dp square with a 5dp gap on its left, top and bottom, so the dots line up
		// with equal spacing.
		int dipSize = PhoneScreenUtil.dip2px(this, 5.0F);

		for (int j = 0; j < num; j++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dipSize, dipSize);
			lp.setMargins(dipSize, dipSize, 0, dipSize);
			dot.setLayoutParams(lp);

			dots[j] = dot;

			mDotsLat.addView(dot, lp);
		}
	}

	/**
	 * 选中小点
	 * 
	 * @param position
	 */
	private void selectDots(int position) {
		// Paints every dot black, then the selected one white, so exactly one dot is highlighted.
		if (isHavePic) {
			for (ImageView dot : dots) {
				dot.setBackgroundResource(R.drawable.news_page_pot_black);
			}
			dots[position].setBackgroundResource(R.drawable.news_page_pot_white);
		}
	}

	/**
	 * urlType selects the handling. 100 treats url as a catalog id and builds the list address
	 * from it. 200 is a follow-up "more" page, which keeps the current gallery and appends rows.
	 * 100 and 300 clear existing rows before adding the new ones.
	 */
	public void loadDataAsy(String url, final int urlType, boolean isNeedDialog) {
		if (urlType == 100) {
			url = "http://service.example/mobile/article/articleList.action?catalogId=" + url + "&isIndex=1";
		}
		AsyHttpClient.getInstance(this, url, false).post(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				// Runs before parsing so the spinner stops even if the response yields no form
				// tag.
				mPullToRefreshScrollView.onRefreshComplete();

				// Rebuilds the category grid with a new adapter in every response callback,
				// including appends.
				NewsServiceActivity.this.saxParseLocalWebXml();

				FormTag mFormTag = saxParseWebXml(responseString);
				if (mFormTag != null) {
					// Only non-append loads replace the gallery; a pull-up leaves the current
					// pages and dots in place.
					if (urlType != 200) {
						List<TagGroup> tagGroups = mFormTag.getGroups();
						galleryData = new ArrayList<TagItem>();
						if (tagGroups.size() != 0) {
							galleryData.addAll(tagGroups.get(0).getItemList());
							String type = "服务资讯";
							showData2(galleryData, type);
						}
					}
					dataList = mFormTag.getAllItemsForListView();
					if(urlType!=200){
						// Clearing must come before initListView, which only appends rows.
						homeListLayout.removeAllViews();
					}
					initListView(dataList);
					// ///////更多的url读取/////
					List<MenuItem> menus = mFormTag.getAllMenuItems();
					// Pull-up is enabled only while the response offers a next-page menu.
					// Otherwise moreUrl is cleared, so a later pull-up ends at once instead of
					// reusing an older address.
					if (menus != null && menus.size() != 0) {
						mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
						fillUrls(menus);
					} else {
						mPullToRefreshScrollView.onRefreshComplete();
						mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						moreUrl = "";
					}
				}
			}

			@Override
			public void finish() {
				super.finish();
				// Covers paths where doAfterWork did not run, so the pull indicator never stays
				// open.
				mPullToRefreshScrollView.onRefreshComplete();
			}
		}, new FaillureListner() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				mPullToRefreshScrollView.onRefreshComplete();
			}
		}, isNeedDialog);
	}

	private FormTag saxParseWebXml(String content) {
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
		// Returns the first layout item cast to FormTag, or null when the XML could not be read,
		// in which case the callback changes nothing on screen.
		return mFormFeed != null ? (FormTag) mFormFeed.getLayout().getItems().get(0) : null;

	}

	private void saxParseLocalWebXml() {

		// The six entries are built in code rather than fetched, and three columns lay them out as
		// two rows of three.
		List<TypeModel> models = new ArrayList<TypeModel>();
		TypeModel model = new TypeModel();
		model.setId("hyzx");
		model.setName("行业资讯");
		model.setRes(R.drawable.gov_news_grid_guanli);
		model.setWebUrl("http://service.example/mobile/article/articleList.action?catalogId=hyzx");
		models.add(model);

		TypeModel model1 = new TypeModel();
		model1.setId("fwjglb");
		model1.setName("推荐服务商");
		model1.setRes(R.drawable.gov_news_grid_yinhang);
		model1.setWebUrl("http://service.example/mobile/article/catalogList.action?catalogId=fwjglb");
		models.add(model1);

		TypeModel model2 = new TypeModel();
		model2.setId("fwlb");
		model2.setName("推荐项目");
		model2.setRes(R.drawable.gov_news_grid_rencaipeixun);
		model2.setWebUrl("http://service.example/mobile/article/catalogList.action?catalogId=fwlb");
		models.add(model2);

		TypeModel model3 = new TypeModel();
		model3.setId("xqfl");
		model3.setName("需求信息");
		model3.setRes(R.drawable.gov_news_grid_gongqiu);
		model3.setWebUrl("http://service.example/mobile/article/catalogList.action?catalogId=xqfl");
		models.add(model3);

		TypeModel model4 = new TypeModel();
		model4.setId("cpjs");
		model4.setName("推荐产品");
		model4.setRes(R.drawable.gov_news_grid_peixunzhongxin);
		model4.setWebUrl("http://service.example/mobile/article/articleList.action?catalogId=cpjs");
		models.add(model4);
		
		TypeModel model5 = new TypeModel();
		model5.setId("fwal");
		model5.setName("服务案例");
		model5.setRes(R.drawable.gov_news_grid_fuwuanli);
		model5.setWebUrl("http://service.example/mobile/article/articleList.action?catalogId=fwal");
		models.add(model5);

		homeGridViewAdapter = new ServiceGridViewAdapter(this);
		homeGridViewAdapter.setList(models);
		gridView.setNumColumns(3);
		gridView.setAdapter(homeGridViewAdapter);
	}

	/**
	 * If several menus carry id "200", the last one wins. If none does, moreUrl is cleared and
	 * pull-up is switched off.
	 */
	protected void fillUrls(List<MenuItem> menus) {
		moreUrl = "";
		for (MenuItem tempMenu : menus) {
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
			}
		}
		if (StringUtils.isEmpty(moreUrl)) {
			mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Reloads the first page without a dialog, clearing rows and rebuilding the gallery.
		loadDataAsy("hyzx", 100, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// With moreUrl set, the next page is appended as type 200. Otherwise the refresh is ended
		// at once so the pull-up spinner does not hang.
		if (StringUtils.isNotEmpty(moreUrl)) {
			loadDataAsy(moreUrl, 200, false);
		} else {
			mPullToRefreshScrollView.onRefreshComplete();
		}
	}
}
