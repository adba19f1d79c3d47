/*
 * Shows a list screen that loads XML from the "weburl" intent extra and renders its items in a
 * pull-to-refresh list, with an optional image gallery header and a drop-down type chooser in the
 * title bar. For three specific "name" values, loadTypeDate first fetches a type list, fills the
 * chooser and then loads the first type's list; for any other name the chooser is disabled and the
 * list loads at once. loadDataList serves the first load, pull-down (code 100, replace) and
 * pull-up (code 200, append from moreUrl). On a replace it rebuilds the gallery from the
 * response's first group. It then takes the next-page URL from the response menus, or turns
 * pull-up off when there is none. The fields weburl, moreUrl, data, typeData, galleryData and
 * currentPage are state shared between these asynchronous callbacks and the UI listeners.
 */
package com.renvevex.mobile.news.view;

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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import capinfo.mobile.xuqiu.view.TabXuQiuActivity;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.news.adapter.PullToRefreshListViewAdapter;
import com.renvevex.mobile.news.adapter.ViewPagerTopAdapter;
import com.renvevex.mobile.widget.LoopViewPager;
import com.renvevex.mobile.news.widget.TypeChoicePop;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.shared.TagGroup;
import com.renvevex.mobile.shared.TagItem;
import com.renvevex.mobile.utils.PhoneScreenUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * The activity is its own refresh listener, gallery page listener and list click listener.
 */
public class NewsServiceTypeListActivity extends FragmentActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    /**
     * Index of the gallery page on screen; resetTop sets it back to 0, and onPageSelected,
     * showData2 and selectDots use it to pick the title and the highlighted dot.
     */
    private int currentPage = 0;

    private PullToRefreshListViewAdapter prla;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Rows behind the adapter: a 100 load assigns the parsed list, a 200 load appends to it, and
     * setType starts it over.
     */
    private List<Map<String, Object>> data;// 列表数据

    private ViewPagerTopAdapter hcta;
    private LoopViewPager mCustomViewPager;
    private LinearLayout mDotsLat;// viewpager的圆点以及新闻标题文字图片;
    private ImageView[] dots;// 导航的点
    /**
     * Set true only by createDots, which runs for galleries of two or more images, and set false
     * for an empty gallery; selectDots does nothing while it is false.
     */
    private boolean isHavePic = false;// 是否有图片
    private List<TagItem> galleryData = null;// 图片


    private String weburl;
    private String name;
    /**
     * Next-page URL filled by fillUrls; an empty value means pull-up only stops the refresh
     * indicator.
     */
    private String moreUrl;

    private RelativeLayout viewpagerLayout;// 列表头部的viewpager布局
    private LinearLayout centerTitleLayout;

    private TextView viewpagerItemTitle;// 显示标题;
    private TextView titleText;
    private ImageView titleImage;
    private RelativeLayout titleLayout;
    private ImageView backImage;
    private TypeChoicePop popWindow;
    private String titleName;
    private int titlePositon;
    /**
     * Type entries, each read through its "name" and "weburl" keys; empty until loadTypeDate
     * succeeds, so the popup built in onCreate starts with no entries.
     */
    private List<Map<String,Object>> typeData = new ArrayList<Map<String,Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news_gov_type_main);
        weburl = getIntent().getStringExtra("weburl");
        name = getIntent().getStringExtra("name");
        initView();
        //这三类页面先加载分类列表
        if (name.equals("\u63a8\u8350\u670d\u52a1\u5546")||name.equals("\u63a8\u8350\u9879\u76ee")||name.equals("\u9700\u6c42\u4fe1\u606f") ) {
           // The type-list callback loads the first type's data itself, so no list load is started
           // here.
           loadTypeDate(weburl,true);
        }else{
            // Hiding the arrow and disabling the title layout means the chooser popup can't be
            // opened for these screens.
            titleImage.setVisibility(View.GONE);
            centerTitleLayout.setClickable(false);
            centerTitleLayout.setEnabled(false);
            loadDataList(weburl,100,true);
        }
    	/*页面加载*/
        titleName = getIntent().getStringExtra("name");
        titleText.setText(titleName);
        // loadTypeDate swaps in a new popup once types arrive; the title click listener reads the
        // popWindow field at click time, so it uses whichever instance is current.
        popWindow = new TypeChoicePop(NewsServiceTypeListActivity.this,typeData);
        centerTitleLayout.setOnClickListener(listener);
        popWindow.setOnDismissListener(pwListener);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The gallery header is inflated here once but not attached; createTopView adds it to the list
     * and resetTop removes it.
     */
    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_home_contentvp_content_list);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        String begin = getResources().getString(R.string.pull_to_refresh_up_begin);
        String top = getResources().getString(R.string.pull_to_refresh_up_top);
        String release = getResources().getString(R.string.pull_to_refresh_up_release);
        // getLoadingLayoutProxy(false, true) selects only the end loading layout, so these labels
        // apply to the pull-up gesture.
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(begin);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(release);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(top);
        prla = new PullToRefreshListViewAdapter(NewsServiceTypeListActivity.this);
        mPullToRefreshListView.setAdapter(prla);
        mPullToRefreshListView.setOnItemClickListener(this);// 列表点击事件
        viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fragment_news_top_viewpager, null);
        mDotsLat = (LinearLayout) viewpagerLayout.findViewById(R.id.lat_gallery_spot);
        mCustomViewPager = (LoopViewPager) viewpagerLayout.findViewById(R.id.vp_gallery_content);
        viewpagerItemTitle = (TextView) viewpagerLayout.findViewById(R.id.desc);
        titleText = (TextView) findViewById(R.id.tv_shareheader_title);
        titleImage = (ImageView) findViewById(R.id.tv_shareheader_fun);
        titleLayout = (RelativeLayout)findViewById(R.id.title_layout);
        centerTitleLayout = (LinearLayout)findViewById(R.id.center_title_layout);
        backImage = (ImageView)findViewById(R.id.tv_shareheader_callBack);
    }

    //请求分类列表，再加载第一个分类的数据
    private void loadTypeDate(String mAddress, boolean isNeedDialog) {
        // Posts with no parameters; a response that fails to parse or holds no entries ends the
        // callback silently, leaving the title chooser as onCreate set it.
        AsyHttpClient highQueryHttp = AsyHttpClient.getInstance(this, mAddress, false);
        highQueryHttp.post(null, new AfterWorkListner() {

            @Override
            public void finish() {
                super.finish();
            }

            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
                FormTag mFormTag = saxParseWebXml(responseString);
                if (mFormTag == null) {
                    return;
                }
                List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
                if(dataTemp==null||dataTemp.size()==0){
                    return;
                }
                // The arrow and title click are turned on only after a non-empty type list has
                // arrived.
                titleImage.setVisibility(View.VISIBLE);
                centerTitleLayout.setClickable(true);
                centerTitleLayout.setEnabled(true);
                typeData=dataTemp;
                popWindow = new TypeChoicePop(NewsServiceTypeListActivity.this,typeData);
                if(typeData.size()==0){
                    titleImage.setVisibility(View.GONE);
                    centerTitleLayout.setClickable(false);
                    centerTitleLayout.setEnabled(false);
                }
                //设置标题名称
                titleName = typeData.get(0).get("name").toString();
                // When the first type carries the same special name that setType checks, the title
                // falls back to the intent's "name" extra.
                if(titleName.equals("\u5168\u90e8")){
                    titleName = getIntent().getStringExtra("name");
                }
                titleText.setText(titleName);
                //设置请求链接
                weburl = typeData.get(0).get("weburl").toString();
                // weburl now holds the first type's URL, so later pull-down refreshes reload this
                // type rather than the type list.
                loadDataList(weburl,100,true);
            }

        }, new FaillureListner() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                // Only a toast is shown; typeData stays empty and no list load starts.
                Toast.makeText(NewsServiceTypeListActivity.this,"\u7f51\u7edc\u4e0d\u7ed9\u529b,\u8bf7\u91cd\u65b0\u52a0\u8f7d",Toast.LENGTH_SHORT).show();
            }
        }, isNeedDialog);
    }

    /*"100"替换列表数据，"200"追加列表数据*/
    private void loadDataList(String mAddress, final int urlType, boolean isNeedDialog) {
        // urlType 100 replaces the list and rebuilds the gallery, and 200 appends to the list and
        // keeps the gallery. For example, 10 rows followed by a pull-up returning 10 more gives 20
        // rows handed back to the adapter.
        AsyHttpClient highQueryHttp = AsyHttpClient.getInstance(this, mAddress, false);
        highQueryHttp.post(null, new AfterWorkListner() {

            @Override
            public void finish() {
                super.finish();
                // Stops the pull indicator when the request finishes.
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
                mPullToRefreshListView.onRefreshComplete();
                FormTag mFormTag = saxParseWebXml(responseString);
                if (mFormTag == null) {
                    return;
                }
                // Only the items of the first group become gallery images; with no groups the
                // gallery is empty and showData2 leaves the header detached.
                if (urlType != 200) {
                    List<TagGroup> tagGroups = mFormTag.getGroups();
                    galleryData = new ArrayList<TagItem>();
                    if (tagGroups.size() != 0) {
                        galleryData.addAll(tagGroups.get(0).getItemList());
                    }
                    showData2(galleryData, "\u670d\u52a1\u4ea7\u54c1");
                }
                // Each row map holds "name" and "weburl", which onItemClick reads back through the
                // adapter's list.
                List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
                // An empty first page clears the adapter, an empty appended page leaves it as is.
                // Both return before the refresh mode is touched, so the previous moreUrl is kept.
                if(dataTemp==null||dataTemp.size()==0){
                    if (urlType != 200) {
                        prla.setList(dataTemp);
                    }
                    return;
                }
                if (urlType == 100) {
                    data = dataTemp;
                } else if (urlType == 200) {
                    data.addAll(dataTemp);
                }
                showData1(data);
                // Menus drive paging: with none, the list is limited to pull-from-start and
                // moreUrl is cleared; with some, both directions are enabled and fillUrls may
                // narrow it again.
                List<MenuItem> menus = mFormTag.getAllMenuItems();
                if (menus == null || menus.size() == 0) {
                    // 说明下面没有加载的
                    mPullToRefreshListView.onRefreshComplete();
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    moreUrl = "";
                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    fillUrls(menus);
                }
            }

        }, new FaillureListner() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                // A failed request only stops the indicator; data and moreUrl are unchanged, so
                // pulling again retries the same URL.
                mPullToRefreshListView.onRefreshComplete();
            }
        }, isNeedDialog);
    }

    //解析XML
    private FormTag saxParseWebXml(String webUrl) {
        // Parses the given XML text with FormHandler and returns null when no feed results,
        // otherwise the first layout item cast to FormTag.
        FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(webUrl, new FormHandler());
        if (mFormFeed == null) {
            return null;
        }
        FormTag mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
        return mFormTag;
    }

    // viewpager左右滑动
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int currentPage) {
        // Stores the page so selectDots and the caption stay in step; a null item name keeps the
        // previous caption.
        this.currentPage = currentPage;
        selectDots(currentPage);
        String titleStr = galleryData.get(currentPage).getName();
        if (titleStr != null) {
            viewpagerItemTitle.setText(titleStr);
        }
    }

    // ////////////显示图片相对应的viewpager
    private void showData2(List<TagItem> data2, String type) {
        // Always detaches the header and resets currentPage to 0 first, so repeated loads never
        // stack a second header. An empty list leaves it detached.
        resetTop();
        int size = data2.size();
        if (size == 0) {
            isHavePic = false;
            return;
        }
        createTopView(data2, type);
        // One image shows the header and caption but creates no dots.
        if (size == 1) {
            String currentTitle = galleryData.get(currentPage).getName();
            if (currentTitle != null) {
                viewpagerItemTitle.setText(currentTitle);
            }
        }
        if (size > 1) {
            // Dots must exist before selectDots indexes them; for 3 images, createDots makes 3
            // dots and page 0's dot turns white.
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

    // 刷新viewpager
    private void createTopView(List<TagItem> data2, String type) {
        // The header is added as selectable with no data object; a new adapter is built on each
        // call from the given items.
        mPullToRefreshListView.getRefreshableView().addHeaderView(viewpagerLayout, null, true);
        mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        hcta = new ViewPagerTopAdapter(getSupportFragmentManager(), data2, type);
        mCustomViewPager.setAdapter(hcta);
        mCustomViewPager.setOnPageChangeListener(this);

    }

    // 重置viewpager
    private void resetTop() {
        // A null hcta tells onItemClick that no gallery header is present in the list.
        hcta = null;
        if (viewpagerLayout != null) {
            mPullToRefreshListView.getRefreshableView().removeHeaderView(viewpagerLayout);
        }
        currentPage = 0;
    }

    // 生成viewpager的点
    private void createDots(int size) {
        // Each dot is a 5dp square with 5dp margins on every side except the right, converted to
        // pixels for this screen.
        isHavePic = true;
        dots = new ImageView[size];
        mDotsLat.removeAllViews();
        int dip = PhoneScreenUtil.dip2px(NewsServiceTypeListActivity.this, 5);
        for (int j = 0; j < size; j++) {// 逐个生成点
            ImageView dot = new ImageView(NewsServiceTypeListActivity.this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip, dip);
            lp.setMargins(dip, dip, 0, dip);
            dot.setLayoutParams(lp);
            dots[j] = dot;
            mDotsLat.addView(dot, lp);
        }
    }

    // 选中当前页对应的点
    private void selectDots(int position) {
        // Every dot is set black, then the one at position is set white; position must be below
        // the number of dots.
        if (isHavePic) {
            for (ImageView dot : dots) {
                dot.setBackgroundResource(R.drawable.news_page_pot_black);
            }
            dots[position].setBackgroundResource(R.drawable.news_page_pot_white);
        }
    }

    // //////////显示列表相对应的ListView
    private void showData1(List<Map<String, Object>> data1) {
        prla.setList(data1);
    }

    /**
     * The last menu with id "200" wins. If none matches, moreUrl is cleared and pull-up is
     * turned off.
     */
    protected void fillUrls(List<MenuItem> menus) {
        moreUrl = "";
        for (MenuItem tempMenu : menus) {
            if ("200".equals(tempMenu.getmId())) {
                moreUrl = tempMenu.getmProxyUrl();
            }
        }
        if (StringUtils.isEmpty(moreUrl)) {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // The label shows the current date and time.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Reloads the current weburl, which is the selected type's URL once one is chosen,
        // replacing rows without a dialog.
        loadDataList(weburl, 100, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉加载更多
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // With no next-page URL, the gesture only ends the refresh.
        if (StringUtils.isNotEmpty(moreUrl)) {
            loadDataList(moreUrl, 200, false);
        } else {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // listview列表的点击
        int i;
        // 去掉列表头部所占的位置
        if (hcta != null) {
            // List positions include header rows: with a gallery, position 2 maps to row 0;
            // without one, position 1 maps to row 0. A negative result is a header tap and is
            // ignored.
            i = position - 2;
        } else {
            i = position - 1;
        }
        if (i < 0) {
            return;
        }
        String url = prla.getList().get(i).get("weburl").toString();
        String title = prla.getList().get(i).get("name").toString();
        String mTitleName = getIntent().getStringExtra("name");
        // Opens TabXuQiuActivity with the row's "weburl" and "name", plus the intent's "name"
        // extra.
        TabXuQiuActivity.launchActivity(this,url,title,mTitleName);
    }

    /**
     * 下拉框点击事件回调接口
     */
    TypeChoicePop.ResultCallBack callBack = new TypeChoicePop.ResultCallBack() {
        @Override
        public void setType(int position) {
            // Selections made while no types are loaded are ignored.
            if(typeData.size()<=0){
                return;
            }

            // Clearing moreUrl stops a pull-up from appending the previous type's next page before
            // the new load replaces it.
            moreUrl = "";
            //判断点击的是不是"全部"
            if (typeData.get(position).get("name").toString().equals("\u5168\u90e8")) {
                titleName = getIntent().getStringExtra("name");
            } else {
                titleName = typeData.get(position).get("name").toString();
            }
            titleText.setText(titleName);
            // Remembered so the popup marks this entry the next time it opens.
            titlePositon = position;
            titleImage.setImageResource(R.drawable.title_down_image);
            /*请求数据*/
            data = new ArrayList<Map<String, Object>>();
            data.clear();
            // An entry without a "weburl" changes only the title; no request is made, and the rows
            // stay as they were.
            if(typeData.get(position).get("weburl")!=null){
               weburl = typeData.get(position).get("weburl").toString();
               loadDataList(weburl,100,true);
            }

        }
    };

    /**
     * 下拉框监听器
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles the popup, shows the up arrow while it is open, and sets the callback each
            // time it opens.
            if (!popWindow.isShowing()) {
                titleImage.setImageResource(R.drawable.title_up_image);
                popWindow.setPosition(titlePositon);
                popWindow.showAsDropDown(titleLayout);
                popWindow.setCallBack(callBack);
            } else {
                titleImage.setImageResource(R.drawable.title_down_image);
                popWindow.dismiss();
            }
        }
    };

    /**
     * 下拉框关闭监听器
     */
    PopupWindow.OnDismissListener pwListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            // Puts the arrow back to down whenever the popup it is attached to closes.
            titleImage.setImageResource(R.drawable.title_down_image);
        }
    };
}
