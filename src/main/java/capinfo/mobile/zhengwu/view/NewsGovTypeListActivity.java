/*
 * Shows a news column as a pull-to-refresh list that is loaded as XML from a column servlet.
 * onCreate reads the column id and name from the launching Intent, builds the views and fetches
 * the first page. Pulling down fetches the column again and replaces the rows, and pulling up
 * posts to the next-page URL kept in moreUrl and appends the rows it returns. Each response is
 * parsed into a FormTag: its first group refills galleryData, its items fill the list adapter, and
 * its menu items decide whether paging stays on. Tapping a row opens NewDetailActivity with that
 * row's weburl and name and the column name.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import capinfo.mobile.fuwu.adapter.PullToRefreshListViewAdapter;
import capinfo.mobile.fuwu.adapter.ViewPagerTopAdapter;
import capinfo.mobile.fuwu.view.NewDetailActivity;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public class NewsGovTypeListActivity extends FragmentActivity implements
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
	 * further page, and the pull-up handler checks this before it loads.
	 */
	private String moreUrl,id,titleName;
	/**
	 * Holds one indicator per carousel page. selectDots reads it only when isHavePic is true, so
	 * it can stay null otherwise.
	 */
	private ImageView[] dots;
	private LinearLayout mDotsLat;
	
	private RelativeLayout viewpagerLayout;
	private TextView viewpagerItemTitle,titleText;
	private int currentPage = 0;
	/**
	 * Once true, it enables selectDots and makes onItemClick subtract two rows instead of one.
	 */
	private boolean isHavePic = false;
	/**
	 * Items of the response's first group, rebuilt on every load that is not paging.
	 * onPageSelected indexes it by page position, so it must be filled before a page change.
	 */
	private List<TagItem> galleryData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView comes after requestWindowFeature because Android rejects window features
		// that are requested once the content is set.
		setContentView(R.layout.activity_news_type_list);
		Intent intent = getIntent();
		//获取栏目id和名
		id = intent.getStringExtra("id");
		titleName = intent.getStringExtra("name");
		initView();
		// The first load replaces the list (type 100) and shows the request dialog, unlike the
		// pull refreshes that come later.
		loadDataAsy(id, 100, true);
	}	
	
	private void initView() {		
		//获取pull列表的布局
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.ptrl_home_contentvp_content_list);
		// Set a listener to be invoked when the list should be refreshed.
		mPullToRefreshListView.setOnRefreshListener(this);
		//设定pull将会支持上拉和下拉
        mPullToRefreshListView.setMode(Mode.BOTH);
        
        //设定刷新时默认显示的内容
        String textPullUp = getResources().getString(R.string.pull_to_refresh_up_begin);
        String textPushUp = getResources().getString(R.string.pull_to_refresh_up_top);
        String textRefreshing = getResources().getString(R.string.pull_to_refresh_up_release);
        // getLoadingLayoutProxy(false, true) targets only the end-of-list layout, so these labels
        // change the pull-up texts and the pull-down header keeps its defaults.
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
        		textPullUp);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
        		textRefreshing);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
        		textPushUp);
        //设定内容adapter
		prla = new PullToRefreshListViewAdapter(this);
		mPullToRefreshListView.setAdapter(prla);
		mPullToRefreshListView.setOnItemClickListener(this);
		//获得viewpage的布局文件
		viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.fragment_news_top_viewpager2, null);
		// The carousel layout is inflated once with no parent and kept in viewpagerLayout, so it
		// can be attached to the list later as a header.
		mDotsLat = (LinearLayout) viewpagerLayout.findViewById(R.id.lat_gallery_spot);
		mCustomViewPager = (LoopViewPager) viewpagerLayout.findViewById(R.id.vp_gallery_content);
		//获取文本框
        viewpagerItemTitle = (TextView) viewpagerLayout.findViewById(R.id.desc);  
        //标题栏文本框
        titleText = (TextView)findViewById(R.id.tv_shareheader_title);
        titleText.setText(titleName);
        //标题栏返回按钮
		TextView backText = (TextView)findViewById(R.id.tv_shareheader_callBack);
		backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	NewsGovTypeListActivity.this.finish();
            }
        });
	}
	
	/**
	 * urlType selects the request. With 200, cid is taken as a complete next-page URL and no
	 * parameters are sent. Any other value posts cid with a page size of 10 to the column servlet.
	 * For example, loadDataAsy(moreUrl, 200, false) appends a page, while loadDataAsy(id, 100,
	 * false) fetches the first page again.
	 */
	private void loadDataAsy(String cid, final int urlType, boolean isNeedDialog) {
		RequestParams params = new RequestParams();
		//地址是否为之前已存入的（200代表是返回的更多，存入的是url）
		String url = "";
		if(urlType == 200) {
			url = cid;
		} else {
			url = "http://zwapp.news-portal.example/columnXmlServlet?method=getColumnList";
			params.put("cid", cid);
			params.put("pageSize", "10");
		}
		//调用访问网络
		AsyHttpClient.getInstance(this, url, false).post(params, new AfterWorkListner() {
			/**
			 * 访问成功
			 */
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				// Ends the refresh before parsing, so the pull gesture also finishes when the
				// response parses to null.
				mPullToRefreshListView.onRefreshComplete();
				FormTag mFormTag = saxParseWebXml(responseString);
				if(mFormTag != null){	
					//如果不是返回的更多内容则更新轮播图
					if(urlType != 200) {
						// Only first-page loads rebuild galleryData, so paging keeps the first
						// page's carousel items. A response with no groups leaves galleryData
						// empty.
						List<TagGroup> tagGroups = mFormTag.getGroups();
						galleryData = new ArrayList<TagItem>();
						//如果有新闻头条组
						if(tagGroups.size() != 0) {
							//取第一组（新闻头条组）
							galleryData.addAll(tagGroups.get(0).getItemList());
						}
					}
					//得到列表内容
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					// A missing or empty item list changes nothing: the rows, the paging mode and
					// moreUrl all stay as they were.
					if (dataTemp != null 
							&& dataTemp.size() != 0) {
						//下拉刷新，替换内容
						if(urlType == 100) {
							// Type 100 replaces the rows and type 200 appends to them. Appending
							// needs data to already hold a list from an earlier first-page load.
							data = dataTemp;
						} else if(urlType==200) {
							//如果上拉更多
							data.addAll(dataTemp);
						}
						//刷新界面内容
						showData1(data);
						
						List<MenuItem> menus = mFormTag.getAllMenuItems();		
						//如果有更多内容按钮
						if(menus != null 
								&& menus.size() != 0) {
							//界面显示两个刷新按钮
							mPullToRefreshListView.setMode(Mode.BOTH);
							//存入更多内容链接地址
							fillUrls(menus);
						} else {
							//只有下拉刷新
							mPullToRefreshListView.onRefreshComplete();
							mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
							moreUrl = "";
						}
					}
				}
			}
			/**
			 * 访问结束
			 */
			@Override
			public void finish() {
				super.finish();
				mPullToRefreshListView.onRefreshComplete();
			}
		}, new FaillureListner() {
			/**
			 * 链接失败
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				
			}
		}, isNeedDialog);
	}
	
	/**
	 * Parses the response with FormHandler and returns the first item of the feed's layout as a
	 * FormTag. It returns null when ReadXMLUtil yields no feed, and the cast fails if that first
	 * item is not a FormTag.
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
		// Keeps currentPage, the dot highlight and the caption in step with the page shown. A null
		// name leaves the previous caption in place.
		currentPage = position;
		selectDots(position);
		String titleStr = galleryData.get(position).getName();
		if(titleStr != null){
			viewpagerItemTitle.setText(titleStr);
		}
	}
	/**
	 * 显示轮每一次播图的内容
	 * 
	 * @param data2
	 * @param type
	 */
	private void showData2(List<TagItem> data2, final String type) {
		resetTop();
		int size = data2.size();
		if (size == 0) {
			return;
		} else {
			createTopView(data2, type);
			//只有一张时只显示标题
			if(size == 1) {
				String currentTitle = galleryData.get(currentPage).getName();
				if(currentTitle != null){
					viewpagerItemTitle.setText(currentTitle);
				}
			} else {
				//有2张以上增加点
				createDots(size);
				mCustomViewPager.setCurrentItem(currentPage);
				hcta.notifyDataSetChanged();
				//选上点
				selectDots(currentPage); 
				String currentTitle = galleryData.get(currentPage).getName();
				if(currentTitle != null){
					viewpagerItemTitle.setText(currentTitle);
				}
			}
				
		}

	}

	private void createTopView(List<TagItem> data2, String type) {
		mPullToRefreshListView.getRefreshableView().addHeaderView(
				viewpagerLayout, null, true);
		mPullToRefreshListView.getRefreshableView()
				.setHeaderDividersEnabled(false);
		hcta = new ViewPagerTopAdapter(this.getSupportFragmentManager(), data2,
				type);
		mCustomViewPager.setAdapter(hcta);
		mCustomViewPager.setOnPageChangeListener(this);
	}

	private void resetTop() {
		hcta = null;
		if (null != viewpagerLayout) {
			mPullToRefreshListView.getRefreshableView().removeHeaderView(
					viewpagerLayout);
		}
		currentPage = 0;
	}
	/**
	 * 创建动画点方法
	 * 
	 * @param length
	 */
	private void createDots(int length) {
		//标记有轮播图
		isHavePic = true;
		dots = new ImageView[length];
		mDotsLat.removeAllViews();
		//点大小
		int dotSize = PhoneScreenUtil.dip2px(this, 5);
		for (int i = 0; i < length; i++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					dotSize, dotSize);
			lp.setMargins(dotSize, dotSize, 0, dotSize);
			dot.setLayoutParams(lp);
			dots[i] = dot;
			mDotsLat.addView(dot, lp);
		}
	}
	/**
	 * 选上_号点的方法
	 * 
	 * @param position
	 */
	private void selectDots(int position) {
		//有动画
		if(isHavePic) {
			//消除所有点
			for (ImageView imageView : dots) {
				// Every dot is reset to black before the selected one turns white, so exactly one
				// is highlighted. position must be below dots.length.
				imageView.setBackgroundResource(R.drawable.news_page_pot_black);
			}
			//设定选上_号点
			dots[position].setBackgroundResource(R.drawable.news_page_pot_white);
		}
	}
	
	//刷新内容布局
	private void showData1(List<Map<String, Object>> data1) {
		// Passes the same data list each time, whether it was just replaced or appended to.
		prla.setList(data1);
	}
	 
	//获得更多内容按钮的地址
	protected void fillUrls(List<MenuItem> menus) {
		// If several menus carry id "200", the last one wins. With no match, moreUrl is cleared
		// and pull-up is turned off.
		moreUrl = "";
		for (MenuItem tempMenu : menus) {	
			// Menu id "200" marks the next-page link. It matches urlType 200, with which
			// loadDataAsy later posts to this URL.
			if("200".equals(tempMenu.getmId())){
				moreUrl = tempMenu.getmProxyUrl();
			}
		}
		if(StringUtils.isEmpty(moreUrl)){
			mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		}
	}
	//下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(
				this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Both pull handlers stamp the current date and time as the last-updated label before
		// loading.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		// A pull-down always reloads the column's first page and replaces the rows, without a
		// dialog.
		loadDataAsy(id, 100,false);
	}
	//上拉刷新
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
	//List点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// ListView positions include header rows, so the row index is position minus one, or minus
		// two once the carousel flag is set. For example, a tap at position 3 maps to row 2
		// without the flag and to row 1 with it. The row must have weburl and name entries, or
		// toString throws.
		int newsPosition = 0;
		if(isHavePic){
			newsPosition = position-2;
		}else{
			newsPosition = position-1;
		}
		//得到内容地址
		String url = prla.getList().get(newsPosition).get("weburl").toString();
		//得到内容标题
		String title = prla.getList().get(newsPosition).get("name").toString();
		
		Intent intent = getIntent();
		intent.getStringExtra("id");
		// The column name passed to the detail screen is read again from the launching Intent.
		String mTitleName = intent.getStringExtra("name");
		//跳转到内容界面
		NewDetailActivity.launchActivity(this, url, title, mTitleName);
	}
}
