/*
 * Shows a promotion home screen: a looping image pager with dot indicators, a column of article
 * rows, and two fixed entry tiles. onCreate builds the views, then loadDataAsy fetches the "cpjs"
 * catalog. The XML response is parsed into a FormTag. Its first group feeds the pager behind one
 * fixed item, and its list items become tappable rows. Pull-down reloads the first page and
 * replaces the rows. Pull-up fetches the address kept in moreUrl, taken from the last response's
 * menu with id "200", and appends rows. The callbacks share galleryData, dots, isHavePic,
 * currentPage and moreUrl.
 */
package capinfo.mobile.yingxiao.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import capinfo.mobile.fuwu.adapter.ServiceGridViewAdapter;
import capinfo.mobile.yingxiao.view.product.TabProductActivity;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.renvevex.mobile.utils.GetScreen;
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
 * Listens for both pull directions, pager page changes and taps on the two entry tiles; every
 * listener is this activity.
 */
public class YingXiaoActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> , ViewPager.OnPageChangeListener, View.OnClickListener{
/** 上下文 */
    private Activity activity = this;
    private LoopViewPager mCustomViewPager;
    private LinearLayout mDotsLat;
    /**
     * Filled only by createDots, one view per pager item; selectDots indexes it by pager position.
     */
    private ImageView[] dots;
    private int currentPage = 0;
    /**
     * Stays false until createDots has run, so selectDots does nothing while no dots exist.
     */
    private boolean isHavePic = false;
    /**
     * Pager items: a fixed "guding" item first, then the first group's items from the latest
     * first-page load.
     */
    private List<TagItem> galleryData;
    
    private PullToRefreshScrollView mPullToRefreshScrollView;
    
    private ExpandGridView gridView;
    private ServiceGridViewAdapter homeGridViewAdapter;
    private LinearLayout homeListLayout;
    private List<Map<String,Object>> dataList;
    /**
     * Next-page address for pull-up; an empty string makes onPullUpToRefresh only end the refresh.
     */
    private String moreUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_news_main);
        initView();
        // Type 100 treats the first argument as a catalog id and clears existing rows; true asks
        // the client for a progress dialog on first load.
        loadDataAsy("cpjs",100,true);

    }
    
    /**
     * 初始化控件
     */
    private void initView() {
        mPullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pullToRefreshScrollView);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		// BOTH enables pull-up paging; loadDataAsy narrows it to PULL_FROM_START when a response
		// carries no menus.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		
		String pullLabel = getResources().getString(R.string.pull_to_refresh_up_begin);
	    String releaseLabel = getResources().getString(R.string.pull_to_refresh_up_top);
	    String refreshingLabel= getResources().getString(R.string.pull_to_refresh_up_release);
	    // The (false, true) proxy changes only the bottom (pull-up) loading layout's labels.
	    mPullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel(pullLabel);
	    mPullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(refreshingLabel);
	    mPullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(releaseLabel);
		
        mDotsLat = (LinearLayout) this.findViewById(R.id.lat_gallery_spot);
        mCustomViewPager = (LoopViewPager) findViewById(R.id.vp_gallery_content);
        gridView = (ExpandGridView)findViewById(R.id.home_gridView);
        homeListLayout = (LinearLayout) findViewById(R.id.home_listLayout);
        initItemsView();
    }

	private void initItemsView() {
    	LinearLayout mixTonjiLat = (LinearLayout) findViewById(R.id.item_tuiguang_grid);
		int mScreenWidth = GetScreen.getViewWidth(this) - GetScreen.dip2px(this, 0);
		// The tile strip's height is a sixth of the measured width: 1080 px gives 540 / 3 = 180
		// px, with 10 px top/bottom and 5 px side margins.
		int mLenth = (int) (((double) mScreenWidth / 2) * 1 / 3);
	    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mLenth);
	    layout.bottomMargin = 10;
	    layout.leftMargin = 5;
	    layout.topMargin = 10;
	    layout.rightMargin = 5;
	    mixTonjiLat.setLayoutParams(layout);
    }
    
    /**
     * Appends one inflated row per map to homeListLayout and never clears it; loadDataAsy clears
     * first for a full reload.
     */
    private void initListView(final List<Map<String, Object>> dataList) {
    	// Skips all rows when the first map's "id" is the string "1", as well as for a null or
    	// empty list.
    	if(dataList == null || dataList.isEmpty() || "1".equals(dataList.get(0).get("id"))) return;

        for(int i=0;i<dataList.size();i++){
        	final Map<String,Object> map = dataList.get(i);
        	LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = mInflater.inflate(R.layout.item_news_gov_list, null);
            
            ImageView topImage = (ImageView)itemView.findViewById(R.id.adapter_top_image);
            // The top image is hidden only on the first row of each call, so an appended page
            // shows it on its first row too.
            if(i==0){
            	topImage.setVisibility(View.GONE);
            }else{
            	topImage.setVisibility(View.VISIBLE);
            }
            homeListLayout.setBackgroundResource(R.drawable.listview_bg_white);
            TextView nameTextView = (TextView)itemView.findViewById(R.id.adapter_name_text);
            TextView desTextView = (TextView)itemView.findViewById(R.id.adapter_description_text);
            TextView adapterDate = (TextView)itemView.findViewById(R.id.adapter_date_text);
            ImageView img =(ImageView)itemView.findViewById(R.id.adapter_icon_image);
            //读取数据     
			String name =( map.get("name")!= null)?(String)map.get("name"):"";
			final String url =( map.get("weburl")!= null)?(String)map.get("weburl"):"";
			String des = ( map.get("subname")!= null)?(String)map.get("subname"):"";
			// Missing keys become empty strings, so the text setters and the click handler never
			// receive null.
			String date = ( map.get("date")!= null)?(String)map.get("date"):"";
			
			//转化为"MM-dd"格式
			 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			    // An empty or non-date string throws ParseException and leaves the date view's
			    // layout text unchanged; parse reads from the start, so trailing text after the
			    // day is tolerated.
			    try {
			        Date d =  df.parse(date);
			        if(d != null) {
			            SimpleDateFormat dfs = new SimpleDateFormat("MM-dd");
			            String times = dfs.format(d);
			            adapterDate.setText(times);
			        }
			    } catch (ParseException e) {
			        // 日期格式不符时不显示日期
			    }
			
			final String imgStr =( map.get("img")!=null )?(String)map.get("img"):"";
			// Every row opens the product tab with this fixed type label.
			final String type ="产品信息";
			
			nameTextView.setText(name);
			// trim runs before the mark removals, so "■ text" ends as " text" with the leading
			// space kept; ideographic spaces are removed anywhere.
			des = des.replace("·", "");
			des = des.trim() ;
			des = des.replace("■", "");
			des = des.replaceAll("\u3000", "");
			desTextView.setText(des);
			
			fillPic(img,imgStr);
            homeListLayout.addView(itemView);
            // The listener captures this row's url and name, so each row opens its own item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabProductActivity.launchActivity(activity,url,name,type);
                }
            });
        }
	}
    /**
     * A null or empty address hides the image view; otherwise ImageLoader fetches it with the
     * shared display options.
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
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Stores the page and repaints the dots; the guard stops repainting when the gallery list is
	 * empty.
	 */
	@Override
	public void onPageSelected(int positon) {
		if (galleryData.size() == 0) {
			return;
		}
		currentPage = positon;
		selectDots(positon);
	}
	
	/**
	 * Installs a fresh adapter for the gallery; dots are built only when there are two or more
	 * items.
	 */
	private void showData2(List<TagItem> galleryData,String type) {
		currentPage = 0;
        // An empty list hides the pager area; loadDataAsy always passes at least its fixed first
        // item.
        if(galleryData.size() == 0){
            findViewById(R.id.vp_layout).setVisibility(View.GONE);
        }else{
            findViewById(R.id.vp_layout).setVisibility(View.VISIBLE);
		ViewPagerTopAdapter viewPagerAdapter = new ViewPagerTopAdapter(getSupportFragmentManager(), galleryData,type);
		mCustomViewPager.setAdapter(viewPagerAdapter);
		viewPagerAdapter.notifyDataSetChanged();
		mCustomViewPager.setOnPageChangeListener(this);
		// A single item gets no dots and returns with currentPage at 0.
		if (galleryData.size()==1)return;

		createDots(galleryData.size());
		mCustomViewPager.setCurrentItem(currentPage);
		selectDots(currentPage);
		galleryData.get(currentPage).getName();
	}
	}
	
	/**
	 * 创建未选中图片,并显示出来
	 * 
	 * @param num
	 *            创建个数
	 */
	private void createDots(int num) {
		// Marks dots as present, which lets selectDots run from then on.
		isHavePic = true;
		dots = new ImageView[num];
		mDotsLat.removeAllViews();
		// Dots are 8 dp squares with 8 dp left, top and bottom margins and no right margin.
		int l = PhoneScreenUtil.dip2px(this, 8);
		for (int j = 0; j < num; j++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(l, l);
			layout.setMargins(l, l, 0, l);
			dot.setLayoutParams(layout);
			dots[j] = dot;
			mDotsLat.addView(dot, layout);
		}
	}

	/**
	 * 设定选中图
	 * 
	 * @param position
	 */
	private void selectDots(int position) {
		if (!isHavePic) {
			return;
		}
		for (ImageView v : dots) {
			v.setBackgroundResource(R.drawable.news_page_pot_black);
		}
		// All dots are first set to the black drawable so that only the selected one shows white.
		dots[position].setBackgroundResource(R.drawable.news_page_pot_white);
	}
	
    /***
     * 异步获取数据
     *  
     * @param isNeedDialog
     *     是否需要进度框
     ***/
    public void loadDataAsy(final String url, final int urlType, final boolean isNeedDialog) {
    	AsyHttpClient client = null;
    	// Type 100 builds the list address from a catalog id; any other type, such as 200 from
    	// pull-up, uses the argument as a full address.
    	if (urlType == 100) {
			client = AsyHttpClient.getInstance(this, "http://app.example/mobile/article/articleList.action?catalogId="+url+"&isIndex=1", false);
		} else {
			client = AsyHttpClient.getInstance(this, url, false);
		}
		// No request parameters are sent; success, finish and failure each end the pull-to-refresh
		// spinner.
		client.post(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				mPullToRefreshScrollView.onRefreshComplete();
                FormTag mFormTag = saxParseWebXml(responseString);
                if(mFormTag != null){
                	// Only non-paging loads rebuild the gallery; a type 200 page leaves the pager
                	// as it is.
                	if (urlType != 200) {
						List<TagGroup> tagGroups =  mFormTag.getGroups();

	                	galleryData = new ArrayList<TagItem>();
	                	// The fixed first item always leads the gallery, so a response with one
	                	// group of n items yields n + 1 pages.
	                	TagItem tagItem = new TagItem();
	                	tagItem.setName("guding");
	                	tagItem.setWeburl("tab_tuiguang");
	                	galleryData.add(tagItem);
	                	
	                	// With no groups the gallery list is replaced by the single fixed item but
	                	// the pager is not redrawn.
	                	if(tagGroups.size() == 0){
	                		
	                	}else{
	                		
	                		galleryData.addAll(tagGroups.get(0).getItemList());
	                		String type ="产品信息";
	                    	showData2(galleryData,type);
	                	}
	                	
					}
        			dataList = mFormTag.getAllItemsForListView();
        			// Type 100 replaces the rows, while a type 200 page appends below the existing
        			// ones.
        			if (urlType == 100) {
        				homeListLayout.removeAllViews();
					}
                    initListView(dataList);
                    findViewById(R.id.item_tuiguang_grid).setVisibility(View.VISIBLE);
                    itemClickFunction();
                    
                    List<MenuItem> menus = mFormTag.getAllMenuItems();
                    // No menus means no further page: pull-up is turned off and moreUrl cleared.
                    if (menus == null || menus.size() == 0) {
						mPullToRefreshScrollView.onRefreshComplete();
						mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						moreUrl = "";
					}else {
						// Menus present re-enable pull-up, and fillUrls picks the next address
						// from them.
						mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
						fillUrls(menus);
					}
                }
			}
			// super.finish() is the listener's own finish, not the activity's; it runs the base
			// behaviour before ending the refresh.
			@Override
			public void finish() {
				super.finish();
				mPullToRefreshScrollView.onRefreshComplete();
			}
		}, new FaillureListner() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
				mPullToRefreshScrollView.onRefreshComplete();
			}
		}, isNeedDialog);
    }
	/**
	 * Runs after every successful load and sets this activity again as the two tiles' click
	 * listener.
	 */
	private void itemClickFunction() {
		findViewById(R.id.item_tuiguang_youxiuqiye).setOnClickListener(this);
        findViewById(R.id.item_tuijian_youxiuchanpin).setOnClickListener(this);
		
	}

	
	/**
	 * SAX解析XML为FormTag
	 */
	private FormTag saxParseWebXml(String content) {
		// Returns null when no feed comes back; otherwise the first layout item is taken as the
		// form.
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
		FormTag mFormTag = null;
		if (mFormFeed != null) {
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}
	
	
    /**
     * 构建本地分类列表
     */
    private void saxParseLocalWebXml() {
    	// Builds the two fixed categories, "qyjs" companies and "cpjs" products, each with an icon
    	// and list address, shown in a two-column grid.
    	List<TypeModel> modelList = new ArrayList<TypeModel>();
		TypeModel model1 = new TypeModel();
		model1.setId("qyjs");
		model1.setName("优秀企业");
		model1.setRes(R.drawable.item_youxiuqiye_pic);
		model1.setWebUrl("http://app.example/mobile/article/articleList.action?catalogId=qyjs");
		modelList.add(model1);
		
		TypeModel model2 = new TypeModel();
		model2.setId("cpjs");
		model2.setName("优秀产品");
		model2.setRes(R.drawable.item_youxiuchanpin_pic);
		model2.setWebUrl("http://app.example/mobile/article/articleList.action?catalogId=cpjs");
		modelList.add(model2);
        
    homeGridViewAdapter = new ServiceGridViewAdapter(activity);
    homeGridViewAdapter.setList(modelList);
    gridView.setNumColumns(2);
    gridView.setAdapter(homeGridViewAdapter);
        
    }
    
	/**
	 * Called only with a non-empty menu list; with no "200" menu moreUrl ends empty and pull-up
	 * just ends the refresh.
	 */
	protected void fillUrls(List<MenuItem> menus) {
		for (MenuItem tempMenu : menus) {
			// The first menu whose id is "200" gives the next-page address and ends the scan.
			// Menus before it set an empty string, which stays only if no such menu follows.
			if ("200".equals(tempMenu.getmId())) {
				moreUrl = tempMenu.getmProxyUrl();
				break;
			} else {
				moreUrl = "";
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
		            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		// A pull-down always restarts at the "cpjs" first page, with no dialog, replacing rows and
		// gallery.
		loadDataAsy("cpjs",100,false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
		            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull-up pages use type 200, so rows are appended and the gallery is kept.
		if (StringUtils.isNotEmpty(moreUrl)) {
			// 加载更多
			loadDataAsy(moreUrl,200,false);
		} else {
			// Without a next address the spinner is stopped here, since no request will end it.
			mPullToRefreshScrollView.onRefreshComplete();
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_tuiguang_youxiuqiye:
            // Opens the company list for catalog "qyjs", passing its address, id and title as
            // extras.
            Intent i = new Intent(activity, TuiJianQiyeListActivity.class);
            i.putExtra("weburl", "http://app.example/mobile/article/articleList.action?catalogId="+"qyjs");
            i.putExtra("id", "qyjs");
            i.putExtra("name", "优秀企业");
            startActivity(i);
            break;
            
        case R.id.item_tuijian_youxiuchanpin:
        	// Opens the searchable product list for catalog "cpjs" with the same three extras.
        	Intent intent = new Intent(activity, NewsServiceTypeWithSearchListActivity.class);
            intent.putExtra("weburl", "http://app.example/mobile/article/articleList.action?catalogId="+"cpjs");
            intent.putExtra("id", "cpjs");
            intent.putExtra("name", "优秀产品");
            startActivity(intent);
            break;
            
        default:
            break;
    }
		
	}

}
