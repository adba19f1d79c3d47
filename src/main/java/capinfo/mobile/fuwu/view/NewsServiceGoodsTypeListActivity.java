/*
 * Shows a pull-to-refresh list of items loaded from the URL in the launching intent, with an
 * optional looping image gallery attached as the list's header. loadDataList posts to a URL,
 * parses the XML reply into a FormTag, and passes its first group to the gallery and its items to
 * the list adapter. A urlType of 100 replaces the list and rebuilds the gallery, while 200 appends
 * a further page. A menu entry with id "200" supplies moreUrl, which turns on pull-up paging.
 * Pull-down repeats the first load, and tapping a row opens a detail screen with that row's
 * "weburl" and "name".
 */
package capinfo.mobile.fuwu.view;

import android.content.Context;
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

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public class NewsServiceGoodsTypeListActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		ViewPager.OnPageChangeListener,AdapterView.OnItemClickListener {

	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Rows currently shown; a full load replaces this list and a paging load appends to it.
	 */
	private List<Map<String, Object>> data;
	private LoopViewPager mCustomViewPager;
	private ImageView[] dots;
	private TextView titleText;
	private ImageView backImage;
	private ImageView titleImage;
	private String titleName;
	/**
	 * Next-page URL taken from the menu entry with id "200"; while it is empty, pull-up ends at
	 * once without a request.
	 */
	private String moreUrl;
	private String url;
	private TextView viewpagerItemTitle;
	/**
	 * Index of the selected gallery page; resetTop sets it back to 0 on every gallery rebuild.
	 */
	private int currentPage = 0;
	/**
	 * Set once the dots exist, so selectDots does nothing before then.
	 */
	private boolean isHavePic = false;
	private List<TagItem> galleryData = null;
	private LinearLayout mDotsLat;
	/**
	 * Gallery adapter; when it is non-null the gallery header is attached, and onItemClick shifts
	 * positions by one more row.
	 */
	private ViewPagerTopAdapter hcta;
	private RelativeLayout viewpagerLayout;
	private PullToRefreshListViewAdapter prla;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_gov_type_main);
		url = this.getIntent().getStringExtra("url");
		// Views are looked up here, so titleImage, titleText and backImage are null until this has
		// run.
		initView();
		titleImage.setVisibility(View.GONE);
		titleName = this.getIntent().getStringExtra("title");
		titleText.setText(titleName);
		// 100 marks a full load that also rebuilds the gallery; true is passed on as isNeedDialog.
		loadDataList(url, 100,true);

		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_home_contentvp_content_list);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		String begin = this.getResources().getString(R.string.pull_to_refresh_up_begin);
		String top = this.getResources().getString(R.string.pull_to_refresh_up_top);
		String release = this.getResources().getString(R.string.pull_to_refresh_up_release);
		// The (false, true) proxy addresses only the end loading layout, so these labels apply to
		// pull-up paging.
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(begin);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(release);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(top);
		prla = new PullToRefreshListViewAdapter(this);
		mPullToRefreshListView.setAdapter(prla);
		mPullToRefreshListView.setOnItemClickListener(this);
		// Inflated without a parent, so it stays out of the screen until createTopView adds it as
		// a list header.
		viewpagerLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.fragment_news_top_viewpager2, null);
		mDotsLat = (LinearLayout) viewpagerLayout.findViewById(R.id.lat_gallery_spot);
		mCustomViewPager = (LoopViewPager) viewpagerLayout.findViewById(R.id.vp_gallery_content);
		viewpagerItemTitle = (TextView)viewpagerLayout.findViewById(R.id.desc);
		titleText = (TextView) findViewById(R.id.tv_shareheader_title);
		titleImage = (ImageView) findViewById(R.id.tv_shareheader_fun);
		backImage = (ImageView) findViewById(R.id.tv_shareheader_callBack);
	}

	private void loadDataList(String url, final int urlType,boolean isNeedDialog) {
		// The post sends no body; the success, finish and failure callbacks all call
		// onRefreshComplete so the spinner stops whichever path runs.
		AsyHttpClient.getInstance(this, url, false).post(null, new AfterWorkListner() {

			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				mPullToRefreshListView.onRefreshComplete();
				FormTag mFormTag = saxParseWebXml(responseString);
				if (mFormTag != null) {
					// Every non-paging load rebuilds the gallery from the first group's items
					// only; with no groups the list is empty and showData2 only removes the old
					// header.
					if(urlType !=200){
						List<TagGroup> tagGroups = mFormTag.getGroups();
						galleryData = new ArrayList<TagItem>();
						if(tagGroups.size()!=0){
							galleryData.addAll(tagGroups.get(0).getItemList());
						}
						showData2(galleryData,"服务产品");
					}
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					if (dataTemp != null && dataTemp.size() != 0) {
						if (urlType == 100) {
							data = dataTemp;
						} else if (urlType == 200) {
							data.addAll(dataTemp);
						}
						showData1(data);
						List<MenuItem> menus = mFormTag.getAllMenuItems();
						if (menus != null && menus.size() != 0) {
							// Pull-up is enabled only when the reply carries menus; fillUrls then
							// looks for the next-page URL among them.
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							fillUrls(menus);
						} else {
							mPullToRefreshListView.onRefreshComplete();
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}else{
						// An empty or missing item list on a full load replaces the adapter contents;
						// on a load-more page it keeps the shown items and ends pull-up.
						if (urlType == 200) {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							prla.setList(dataTemp);
						}
					}
				}
			}

			@Override
			public void finish() {
				// This finish belongs to the listener, not the activity, so it does not close the
				// screen.
				super.finish();
				mPullToRefreshListView.onRefreshComplete();
			}
		}, new FaillureListner() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, isNeedDialog);
	}

	private FormTag saxParseWebXml(String content) {
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
		FormTag mFormTag = null;
		if (mFormFeed != null) {
			// Only the first item of the parsed layout is used, cast to FormTag; a null feed
			// leaves the result null and the callback skips all updates.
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
		// Page indexes match galleryData indexes, so the same index selects the dot and the
		// caption.
		currentPage = arg0;
		selectDots(arg0);
		String titleStr = galleryData.get(arg0).getName();
		if (titleStr != null) {
			viewpagerItemTitle.setText(titleStr);
		}
	}

	private void showData2(List<TagItem> data2,String type) {
		// Runs before the size check, so an empty gallery still removes the previous header and
		// resets currentPage.
		resetTop();
		int size = data2.size();
		if (size != 0) {
			createTopView(data2, type);
			// A single item gets no dots, and its caption is set directly.
			if (size == 1) {
				String currentTitle = galleryData.get(currentPage).getName();
				if (currentTitle != null) {
					viewpagerItemTitle.setText(currentTitle);
				}
			} else {
				createDots(size);
				// currentPage is 0 here after resetTop, so the gallery opens on its first page
				// with the first dot highlighted.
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
	private void createTopView(List<TagItem> data2,String type) {
		// The header is added as selectable, so it takes up a row in the click positions that
		// onItemClick receives.
		mPullToRefreshListView.getRefreshableView().addHeaderView(viewpagerLayout, null, true);
		mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
		hcta = new ViewPagerTopAdapter(getSupportFragmentManager(), data2,type);
		mCustomViewPager.setAdapter(hcta);
		mCustomViewPager.setOnPageChangeListener(this);
	}

	private void resetTop() {
		hcta = null;
		if (viewpagerLayout != null) {
			// Removing the header before createTopView adds it again keeps exactly one gallery
			// header after repeated refreshes.
			mPullToRefreshListView.getRefreshableView().removeHeaderView(viewpagerLayout);
		}
		currentPage = 0;
	}

	private void createDots(int size) {
		isHavePic = true;
		dots = new ImageView[size];
		mDotsLat.removeAllViews();
		// One value sets both the dot size and its left, top and bottom margins; the right margin
		// is 0, so neighbouring dots are separated by a single margin.
		int dip = PhoneScreenUtil.dip2px(this, 5);
		for (int j = 0; j < dots.length; j++) {
			ImageView dot = new ImageView(this);
			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip, dip);
			lp.setMargins(dip, dip, 0, dip);
			dot.setLayoutParams(lp);
			dots[j] = dot;
			mDotsLat.addView(dot, lp);
		}
	}

	private void selectDots(int position) {
		if (isHavePic) {
			for (ImageView dot : dots) {
				// Every dot is first set to the black drawable, and then only the selected one is
				// set to white.
				dot.setBackgroundResource(R.drawable.news_page_pot_black);
			}
			dots[position].setBackgroundResource(R.drawable.news_page_pot_white);
		}
	}


	private void showData1(List<Map<String, Object>> data1) {
		prla.setList(data1);
	}
	protected void fillUrls(List<MenuItem> menus) {
		for (MenuItem tempMenu : menus) {
			// If several menus have id "200", the last one in the list sets moreUrl.
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
			}
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull-down always reloads the first URL as a full load, which replaces any pages that
		// were appended.
		loadDataList(url, 100,false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (StringUtils.isNotEmpty(moreUrl)) {
			loadDataList(moreUrl, 200,false);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Skip the list's header rows to get the adapter index
		int i ;
		// For example, with the gallery attached, a tap at position 3 gives i = 1, the adapter's
		// second row; without the gallery, position 1 gives row 0.
		if(hcta != null){
			i = position - 2;
		}else{
			i = position - 1;
		}
		// Taps on header rows or outside the adapter's range are ignored.
		if (i < 0 || i >= prla.getList().size()) {
			return;
		}
		String url = ((Map) prla.getList().get(i)).get("weburl").toString();
		String title = ((Map) prla.getList().get(i)).get("name").toString();
		NewDetailActivity.launchActivity(this, url, title,"服务产品");
	}
}
