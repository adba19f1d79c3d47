/*
 * Shows a news column as a pull-to-refresh list loaded as XML from a column servlet. Pulling down
 * reloads the first page, and pulling up appends the page found at moreUrl. Each response is
 * parsed into a FormTag: its first group refills galleryData, its items feed
 * PullToRefreshListViewAdapter, and its menu items decide whether paging stays on. Tapping a row
 * opens NewDetailActivity with the row's weburl and name and the column name from the launching
 * Intent.
 */
package capinfo.mobile.zhengwu.view;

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
 * Variant of the column list that uses PullToRefreshListViewAdapter and never adds a carousel or
 * dots. Its click offset is therefore fixed at one row.
 */
public class NewsGovTypeListActivity2 extends FragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener {
	
	
	private PullToRefreshListView mPullToRefreshListView;	
	private PullToRefreshListViewAdapter prla;
	/**
	 * Rows shown in the list. A first-page load replaces them and a next-page load appends to
	 * them, and they go to the adapter after every change.
	 */
	private List<Map<String, Object>> data;
	private ViewPagerTopAdapter hcta;
	private LoopViewPager mCustomViewPager;
	/**
	 * moreUrl holds the next-page address from the last menu list. Null or empty means there is no
	 * further page, and onPullUpToRefresh then loads nothing.
	 */
	private String moreUrl,id,titleName;
	private ImageView[] dots;
	
	private RelativeLayout viewpagerLayout;
	private TextView viewpagerItemTitle,titleText;
	private int currentPage = 0;
	private boolean isHavePic = false;
	private List<TagItem> galleryData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView comes after requestWindowFeature because Android rejects window features
		// that are requested once the content is set.
		setContentView(R.layout.activity_news_type_list);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		titleName = intent.getStringExtra("name");
		initView();
		// The first load replaces the list (type 100) and shows the request dialog, which later
		// pull refreshes do not.
		loadDataAsy(id, 100, true);
	}	
	
	private void initView() {		
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.ptrl_home_contentvp_content_list);
		// Set a listener to be invoked when the list should be refreshed.
		mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setMode(Mode.BOTH);
        String textPullUp = getResources().getString(R.string.pull_to_refresh_up_begin);
        String textPushUp = getResources().getString(R.string.pull_to_refresh_up_top);
        String textRefreshing = getResources().getString(R.string.pull_to_refresh_up_release);
        // getLoadingLayoutProxy(false, true) targets only the end-of-list layout, so just the
        // pull-up texts change.
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
        		textPullUp);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
        		textRefreshing);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
        		textPushUp);
		prla = new PullToRefreshListViewAdapter(this);
		mPullToRefreshListView.setAdapter(prla);
		mPullToRefreshListView.setOnItemClickListener(this);
		viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.fragment_news_top_viewpager2, null);
		mCustomViewPager = (LoopViewPager) viewpagerLayout.findViewById(R.id.vp_gallery_content);
        viewpagerItemTitle = (TextView) viewpagerLayout.findViewById(R.id.desc);  
		titleText = (TextView)findViewById(R.id.tv_shareheader_title);
		titleText.setText(titleName);
		TextView backText = (TextView)findViewById(R.id.tv_shareheader_callBack);
		backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	NewsGovTypeListActivity2.this.finish();
            }
        });
	}
	
	/**
	 * urlType 200 takes cid as a full next-page URL and sends no parameters. Any other value posts
	 * cid and a page size of 10 to the column servlet. For example, loadDataAsy(id, 100, false)
	 * reloads page one, and loadDataAsy(moreUrl, 200, false) appends the next page.
	 */
	private void loadDataAsy(String cid, final int urlType, boolean isNeedDialog) {
		RequestParams params = new RequestParams();
		String url = "";
		if(urlType == 200) {
			url = cid;
		} else {
			url = "http://zwapp.news-portal.example/columnXmlServlet?method=getColumnList";
			params.put("cid", cid);
			params.put("pageSize", "10");
		}
		AsyHttpClient.getInstance(this, url, false).post(params, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				// Ends the refresh before parsing, so the gesture also finishes when the response
				// parses to null.
				mPullToRefreshListView.onRefreshComplete();
				FormTag mFormTag = saxParseWebXml(responseString);
				if(mFormTag != null){				
					// Only non-paging loads rebuild galleryData. A response with no groups leaves
					// it empty.
					if(urlType != 200) {
						List<TagGroup> tagGroups = mFormTag.getGroups();
						galleryData = new ArrayList<TagItem>();
						if(tagGroups.size() != 0) {
							galleryData.addAll(tagGroups.get(0).getItemList());
						}	
					}
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();						
					// A missing or empty item list leaves the rows, the paging mode and moreUrl
					// unchanged.
					if (dataTemp != null 
							&& dataTemp.size() != 0) {
						// Type 100 replaces the rows and type 200 appends to them. Appending needs
						// data to hold a list from an earlier first-page load.
						if(urlType == 100) {
							data = dataTemp;
						} else if(urlType==200) {
							data.addAll(dataTemp);
						}
						showData1(data);
						
						// A next-page menu enables paging again. Its absence clears moreUrl and
						// limits the list to pull-down.
						List<MenuItem> menus = mFormTag.getAllMenuItems();						
						if(menus != null 
								&& menus.size() != 0) {
							mPullToRefreshListView.setMode(Mode.BOTH);
							fillUrls(menus);
						} else {
							mPullToRefreshListView.onRefreshComplete();
							mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
							moreUrl = "";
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
	
	/**
	 * Returns the first layout item of the parsed feed as a FormTag, or null when ReadXMLUtil
	 * yields no feed. The cast fails if that item is not a FormTag.
	 */
	private FormTag saxParseWebXml(String content) {
		FormTag mFormTag = null;
		FormHandler mFormHandler = new FormHandler();
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, mFormHandler);
		if(mFormFeed != null) {
			mFormTag = (FormTag)mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		String titleStr = galleryData.get(position).getName();
		if(titleStr != null){
			viewpagerItemTitle.setText(titleStr);
		}
	}	
	
	/**
	 * The same data list is passed whether it was just replaced or appended to.
	 */
	private void showData1(List<Map<String, Object>> data1) {
		prla.setList(data1);
	}
	
	protected void fillUrls(List<MenuItem> menus) {
		// Starting from an empty moreUrl means a menu list without id "200" clears the previous
		// link. With several matches the last one wins, and an empty result turns pull-up off.
		moreUrl = "";
		for (MenuItem tempMenu : menus) {	
			if("200".equals(tempMenu.getmId())){
				moreUrl = tempMenu.getmProxyUrl();
			}
		}
		if(StringUtils.isEmpty(moreUrl)){
			mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(
				this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		// A pull-down always reloads the first page of the column and replaces the rows, without a
		// dialog.
		loadDataAsy(id, 100,false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(
				this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		// With no next-page URL the refresh is completed at once, so the pull-up spinner does not
		// stay on screen.
		if(StringUtils.isNotEmpty(moreUrl)){
			loadDataAsy(moreUrl, 200, false);
		}else{
			mPullToRefreshListView.onRefreshComplete();
		}		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Both branches subtract one for the leading header row, so a tap at position 3 opens row
		// 2. The row must have weburl and name entries, or toString throws.
		int newsPosition = 0;
		if(isHavePic){
			newsPosition = position-1;
		}else{
			newsPosition = position-1;
		}
		String url = prla.getList().get(newsPosition).get("weburl").toString();
		String title = prla.getList().get(newsPosition).get("name").toString();
		Intent intent = getIntent();
		intent.getStringExtra("id");
		// The column name for the detail screen comes again from the launching Intent.
		String mTitleName = intent.getStringExtra("name");
		NewDetailActivity.launchActivity(this, url, title,mTitleName);
	}
}
