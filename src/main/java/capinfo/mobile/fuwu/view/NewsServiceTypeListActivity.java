/*
 * Shows a pull-to-refresh list of items fetched as XML from a server url, optionally topped by an
 * image carousel and filtered by a type drop-down and a search box. onCreate reads the url and
 * name from the intent, then either fetches a type list first (loadTypeDate) or goes straight to
 * loadDataList; both requests go through AsyHttpClient and their responses are parsed by
 * saxParseWebXml into a FormTag. Each fresh load (urlType 100) rebuilds the carousel header from
 * the first tag group and replaces the list, while a pull-up load (urlType 200) follows moreUrl,
 * taken from the menu item with id "200", and appends. weburl, moreUrl, data and the carousel
 * fields are shared state rewritten by each load, and list clicks open a detail screen chosen by
 * NewsServiceActivity.PAGENO.
 */
package capinfo.mobile.fuwu.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import capinfo.mobile.fuwu.adapter.PullToRefreshListViewAdapter;
import capinfo.mobile.fuwu.adapter.ViewPagerTopAdapter;
import capinfo.mobile.fuwu.view.serviceproductdetail.TabServiceProductActivity;
import capinfo.mobile.fuwu.view.serviceprovider.TabServiceProviderActivity;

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
import com.renvevex.mobile.widget.TypeChoicePop;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * Activity serving as its own refresh listener for the list, page listener for the carousel and
 * item-click listener for the list rows.
 */
public class NewsServiceTypeListActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView mPullToRefreshListView;
    private PullToRefreshListViewAdapter listAdapter;
    /**
     * Rows currently loaded; a fresh load replaces it and an append load adds to it before it is
     * handed to the adapter again.
     */
    private List<Map<String, Object>> data;
    /**
     * Carousel items from the first tag group of the last fresh load; onPageSelected indexes it by
     * page position.
     */
    private List<TagItem> galleryData = null;
    private ViewPagerTopAdapter topPagerAdapter;
    private LoopViewPager mCustomViewPager;
    private RelativeLayout viewpagerLayout; // 顶部广告栏的容器
    private LinearLayout mDotsLat; // 位置点
    private TextView viewpagerItemTitle; // 标题
    /**
     * Carousel page whose caption and dot are shown; resetTop puts it back to 0 before each
     * rebuild.
     */
    private int currentPage = 0; // 默认显示的第一张
    private ImageView[] dots;
    /**
     * Set to true when dots are created and to false when a load brings no images; selectDots
     * skips its work while it is false.
     */
    private boolean isHavePic = false;
    /**
     * Type entries from loadTypeDate, each map read for "name" and "weburl"; empty until that
     * request succeeds.
     */
    private List<Map<String, Object>> typeData = new ArrayList<Map<String, Object>>(); // 类型的数据
    private TypeChoicePop popWindow;
    private TextView titleText;
    private ImageView titleImage;
    private RelativeLayout titleLayout;
    private LinearLayout centerTitleLayout;
    private ImageView backImage;
    private String titleName;
    /**
     * Index of the last chosen type, passed to the popup with setPosition each time it opens.
     */
    private int titlePositon; // 类型的位置
    private EditText searchEt;
    /**
     * Request parameter name under which non-blank search text is posted.
     */
    private final static String SEARCH_KEY = "title";
    /**
     * Hint template; %s is filled with the screen name from the intent.
     */
    private final static String HINT_MESSAGE = "输入%s名称";
    /**
     * Read from the intent extra capinfo.intent.extra.SHOWITEM with a default of true; decides
     * whether the search bar is visible.
     */
    private boolean isShowSearch = true;
    /**
     * moreUrl holds the next-page url and is empty when there is none; weburl is the url of the
     * current fresh load and is reused by pull-down and search; name is the screen name from the
     * intent.
     */
    private String moreUrl, weburl, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, since Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news_gov_type_main);
        weburl = this.getIntent().getStringExtra("weburl");
        // name is read before initView because initSearchBody formats the search hint with it.
        name = this.getIntent().getStringExtra("name");
        isShowSearch = getIntent().getBooleanExtra("capinfo.intent.extra.SHOWITEM", true);
        initView();
        // Only the three listed screen names have sub-types: they fetch the type list first and
        // let it pick the first url, while any other name disables the title drop-down and loads
        // the list from weburl at once.
        if (!(name.equals("推荐服务商") || name.equals("服务产品") || name.equals("供求信息"))) {
            titleImage.setVisibility(View.GONE);
            centerTitleLayout.setClickable(false);
            centerTitleLayout.setEnabled(false);
            loadDataList(weburl, 100, true);
        } else {
            loadTypeDate(weburl, true);
        }
        titleName = this.getIntent().getStringExtra("name");
        titleText.setText(titleName);
        // The popup is built on the current typeData, which is still empty at this point;
        // loadTypeDate builds a fresh popup once types arrive.
        popWindow = new TypeChoicePop(this, typeData);
        centerTitleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the title toggles the type popup; the arrow image flips to up while it
                // is open and back to down when it closes.
                if (!popWindow.isShowing()) {
                    titleImage.setImageResource(R.drawable.title_up_image);
                    popWindow.setPosition(titlePositon);
                    popWindow.showAsDropDown(titleLayout);
                    // The callback is set again on every opening and receives the index the user
                    // picked.
                    popWindow.setCallBack(new TypeChoicePop.ResultCallBack() {

                        @Override
                        public void setType(int position) {
                            // Guards against a pick before any types have loaded, when there is
                            // nothing to index.
                            if (typeData.size() > 0) {
                                // Clears the next-page url so a pull-up cannot append pages of the
                                // previous type before the new load sets it again.
                                moreUrl = "";
                                // The "全部" entry shows the screen name from the intent instead of
                                // its own label.
                                if (typeData.get(position).get("name").toString().equals("全部")) {
                                    titleName = getIntent().getStringExtra("name");
                                } else {
                                    titleName = typeData.get(position).get("name").toString();
                                }
                                titleText.setText(titleName);
                                titlePositon = position;
                                titleImage.setImageResource(R.drawable.title_down_image);
                                data = new ArrayList<Map<String, Object>>();
                                data.clear();

                                // A type without a weburl only changes the title; the list keeps
                                // its old rows.
                                if (typeData.get(position).get("weburl") != null) {
                                    weburl = typeData.get(position).get("weburl").toString();
                                    loadDataList(weburl, 100, true);
                                }
                            }
                        }
                    });
                } else {
                    titleImage.setImageResource(R.drawable.title_down_image);
                    popWindow.dismiss();
                }
            }
        });
        // Resets the arrow image whenever the popup is dismissed.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                titleImage.setImageResource(R.drawable.title_down_image);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_home_contentvp_content_list);
        // Set a listener to be invoked when the list should be refreshed.
        mPullToRefreshListView.setOnRefreshListener(this);
        // Mode BOTH enables pull-down (reload) and pull-up (next page); loads later switch to
        // PULL_FROM_START when there is no next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        String pullLabel = getResources().getString(R.string.pull_to_refresh_up_begin);
        String refreshingLabel = getResources().getString(R.string.pull_to_refresh_up_top);
        String releaseLabel = getResources().getString(R.string.pull_to_refresh_up_release);
        // getLoadingLayoutProxy(false, true) targets only the bottom loading layout, so these
        // labels apply to the pull-up gesture.
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(pullLabel);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(releaseLabel);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(refreshingLabel);
        listAdapter = new PullToRefreshListViewAdapter(this);
        mPullToRefreshListView.setAdapter(listAdapter);
        mPullToRefreshListView.setOnItemClickListener(this);

        // The carousel header is inflated once with no parent and reused; showData2 removes and
        // re-adds it as a list header on every fresh load.
        viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fragment_news_top_viewpager2, null);
        mDotsLat = (LinearLayout) viewpagerLayout.findViewById(R.id.lat_gallery_spot);
        mCustomViewPager = (LoopViewPager) viewpagerLayout.findViewById(R.id.vp_gallery_content);
        viewpagerItemTitle = (TextView) viewpagerLayout.findViewById(R.id.desc);

        titleText = (TextView) findViewById(R.id.tv_shareheader_title);
        titleImage = (ImageView) findViewById(R.id.tv_shareheader_fun);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        centerTitleLayout = (LinearLayout) findViewById(R.id.center_title_layout);
        backImage = (ImageView) findViewById(R.id.tv_shareheader_callBack);
        // Needs the name field already set, since the search hint is formatted from it.
        initSearchBody();
    }

    /**
     * 加载类型数据
     */
    private void loadTypeDate(String url, final boolean isNeedDialog) {
        // Posts with no parameters; on success the response is parsed and, if it holds at least
        // one type, the first type becomes the current selection.
        AsyHttpClient.getInstance(this, url, false).post(null, new AfterWorkListner() {
            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
                FormTag mFormTag;
                mFormTag = saxParseWebXml(responseString);
                if (mFormTag != null) {
                    List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
                    // With no types the title area is left as it is and no list load happens.
                    if (dataTemp == null || dataTemp.size() == 0) {
                        return;
                    }
                    titleImage.setVisibility(View.VISIBLE);
                    centerTitleLayout.setClickable(true);
                    centerTitleLayout.setEnabled(true);
                    typeData = dataTemp;
                    popWindow = new TypeChoicePop(NewsServiceTypeListActivity.this, typeData);
                    if (typeData.size() == 0) {
                        titleImage.setVisibility(View.GONE);
                        centerTitleLayout.setClickable(false);
                        centerTitleLayout.setEnabled(false);
                    }
                    // The first type is the default choice: its name becomes the title, with "全部"
                    // replaced by the intent's name, and its weburl is loaded as a fresh list.
                    titleName = typeData.get(0).get("name").toString();
                    if (titleName.equals("全部")) {
                        titleName = NewsServiceTypeListActivity.this.getIntent().getStringExtra("name");
                    }
                    titleText.setText(titleName);
                    weburl = typeData.get(0).get("weburl").toString();
                    loadDataList(weburl, 100, true);
                }
            }

            @Override
            public void finish() {
                super.finish();
            }
        }, new FaillureListner() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                // A failed request only shows a toast, and no list load is started.
                Toast.makeText(NewsServiceTypeListActivity.this, "网络不给力,请重新加载", Toast.LENGTH_SHORT).show();
            }
        }, isNeedDialog);
    }

    /**
     * 搜索布局
     */
    private void initSearchBody() {
        LinearLayout searchLayoutLat = (LinearLayout) findViewById(R.id.lat_search_body);

        if (isShowSearch) {
            searchLayoutLat.setVisibility(View.VISIBLE);
        } else {
            searchLayoutLat.setVisibility(View.GONE);
        }
        final String hintMessage = String.format(HINT_MESSAGE, name);
        searchEt = (EditText) this.findViewById(R.id.et_search_body_input);
        searchEt.setHint(hintMessage);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Reacts to the keyboard's search action or to an Enter key event; event may be
                // null for editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // search pressed and perform your functionality.
                    String searStr = searchEt.getText().toString();
                    // loadDataList reads the box synchronously to build its parameters, so
                    // clearing the text right after does not drop the term from this request;
                    // later pull-down and pull-up loads go out without it.
                    if (StringUtils.isNotBlank(searStr)) {
                        loadDataList(weburl, 100, true);
                        searchEt.setText("");
                    } else {
                        Toast.makeText(NewsServiceTypeListActivity.this, hintMessage, Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the action in both branches, including a blank
                    // search that only shows the hint.
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 加载列表数据
     * @param url
     * @param urlType 100 刷新列表，200 追加下一页
     * @param isNeedDialog
     */
    private void loadDataList(String url, final int urlType, final boolean isNeedDialog) {
        // Any non-blank text in the search box is sent as the "title" parameter, so whatever is
        // typed when a load starts filters that load.
        RequestParams mRequestParams = new RequestParams();
        if (StringUtils.isNotBlank(searchEt.getText().toString())) {
            mRequestParams.put(SEARCH_KEY, searchEt.getText().toString());
        }
        AsyHttpClient.getInstance(this, url, false).post(mRequestParams, new AfterWorkListner() {

            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
                // The refresh indicator is stopped first, so it ends even when the response cannot
                // be parsed.
                mPullToRefreshListView.onRefreshComplete();

                List<Map<String, Object>> dataTemp;
                FormTag mFormTag;
                mFormTag = saxParseWebXml(responseString);
                if (mFormTag != null) {
                    // Only fresh loads rebuild the carousel, from the items of the first tag
                    // group; with no groups galleryData is empty and showData2 just removes the
                    // header.
                    if (urlType != 200) {
                        List<TagGroup> tagGroups = mFormTag.getGroups();
                        galleryData = new ArrayList<TagItem>();
                        if (tagGroups.size() != 0) {
                            galleryData.addAll(tagGroups.get(0).getItemList());
                        }
                        showData2(galleryData, "服务产品");
                    }

                    dataTemp = mFormTag.getAllItemsForListView();

                    // An empty or null page clears the adapter only on a non-append load. An empty
                    // later page keeps the list already shown.
                    if (dataTemp == null || dataTemp.size() == 0) {
                        if (urlType != 200) {
                            listAdapter.setList(dataTemp);
                        }
                        // Resets the row list and the next-page url, so a following pull-up has no
                        // link to follow.
                        data = new ArrayList<Map<String, Object>>();
                        moreUrl = "";
                        Toast.makeText(NewsServiceTypeListActivity.this, "无相关内容", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 100 replaces the rows and 200 appends to them; any other value leaves data
                    // unchanged but still shows it.
                    if (urlType == 100) {
                        data = dataTemp;
                    } else if (urlType == 200) {
                        data.addAll(dataTemp);
                    }
                    showData1(data);

                    // The menu items carry the paging links: none means no next page, so pull-up
                    // is switched off; otherwise both directions are enabled and fillUrls looks
                    // for the next-page link.
                    List<MenuItem> menus = mFormTag.getAllMenuItems();
                    if (menus == null || menus.size() == 0) {
                        mPullToRefreshListView.onRefreshComplete();
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        moreUrl = "";

                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        fillUrls(menus);
                    }
                }

            }

            @Override
            public void finish() {
                super.finish();
                // Also stops the indicator in the listener's finish callback.
                mPullToRefreshListView.onRefreshComplete();
            }
        }, new FaillureListner() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                // On failure only the indicator is stopped; the current rows and moreUrl are kept.
                mPullToRefreshListView.onRefreshComplete();
            }
        }, isNeedDialog);
    }

    /**
     * 解析xml
     * @param content
     * @return
     */
    private FormTag saxParseWebXml(String content) {
        // Parses the response with FormHandler and takes the first item of the feed's layout as
        // the FormTag; null is returned when the parse gives no feed.
        FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
        FormTag mFormTag = null;
        if (mFormFeed != null) {
            mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
        }
        return mFormTag;
    }

    /** viewpage的页面滑动触发*/
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    /** viewpage的页面滑动触发*/
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
    /** viewpage 的页面选择触发*/
    @Override
    public void onPageSelected(int position) {
        // Keeps currentPage in step with the swiped page, highlights its dot and shows its
        // caption; a null name leaves the previous caption.
        currentPage = position;
        selectDots(currentPage);
        String titleStr = galleryData.get(currentPage).getName();
        if (titleStr != null) {
            viewpagerItemTitle.setText(titleStr);
        }
    }

    /**
     * 展示顶部图片数据
     * @param data2
     */
    private void showData2(List<TagItem> data2, String type) {
        // 清除顶部轮播
        resetTop();
        // resetTop has already detached the old header, so an empty list just leaves the list
        // without a carousel.
        int size = data2.size();
        if (size == 0) {
            isHavePic = false;
            return;
        }
        createTopView(data2, type);

        // 当顶部数据为1的时候做特殊处理
        if (size == 1) {
            String currentTitle = galleryData.get(currentPage).getName();
            if (currentTitle != null) {
                viewpagerItemTitle.setText(currentTitle);
            }
        } else {
            // With two or more images, dots are built to match the count, the pager is moved to
            // currentPage (0 after resetTop) and that dot and caption are shown; for example three
            // items give three dots with the first one white.
            createDots(size); // 创建页面指示点
            mCustomViewPager.setCurrentItem(currentPage);
            topPagerAdapter.notifyDataSetChanged();
            selectDots(currentPage);
            String currentTitle = galleryData.get(currentPage).getName();
            if (currentTitle != null) {
                viewpagerItemTitle.setText(currentTitle);
            }
        }
    }

    /** 创建顶部banner */
    private void createTopView(List<TagItem> data2, String type) {
        // The header is added as selectable with no extra data; it takes a list position, which is
        // why onItemClick subtracts one more row while the banner exists.
        mPullToRefreshListView.getRefreshableView().addHeaderView(viewpagerLayout, null, true);
        mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        // A new adapter per load, built on this load's items and the type label passed in by
        // loadDataList.
        topPagerAdapter = new ViewPagerTopAdapter(getSupportFragmentManager(), data2, type);
        mCustomViewPager.setAdapter(topPagerAdapter);
        mCustomViewPager.setOnPageChangeListener(this);
    }

    /** 重置上次显示数据 */
    private void resetTop() {
        // Clearing the adapter also tells onItemClick that no banner header is attached, until
        // createTopView sets it again.
        topPagerAdapter = null;
        if (viewpagerLayout != null) {
            mPullToRefreshListView.getRefreshableView().removeHeaderView(viewpagerLayout);
        }
        currentPage = 0;
    }

    /** 创建顶部banner的指示点 */
    private void createDots(int size) {
        isHavePic = true;
        // Each dot is a square of 5dp converted to pixels by PhoneScreenUtil.dip2px, with that
        // same gap to its left, top and bottom; old dots are removed first so a rebuild does not
        // stack them.
        dots = new ImageView[size];
        mDotsLat.removeAllViews();
        int dip = PhoneScreenUtil.dip2px(this, 5.0F);
        for (int j = 0; j < size; j++) {
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip, dip);
            lp.setMargins(dip, dip, 0, dip);
            dot.setLayoutParams(lp);
            dots[j] = dot;
            mDotsLat.addView(dot, lp);
        }
    }

    /** 选择指示点 */
    private void selectDots(int position) {
        // Paints every dot black and then the given one white; position must be below dots.length.
        if (isHavePic) {
            for (ImageView view : dots) {
                view.setBackgroundResource(R.drawable.news_page_pot_black);
            }
            dots[position].setBackgroundResource(R.drawable.news_page_pot_white);
        }
    }

    /**
     * 展示列表数据
     * @param data1
     */
    private void showData1(List<Map<String, Object>> data1) {
        listAdapter.setList(data1);
    }

    /**
     * 填充按钮的分页链接
     * @param menus
     */
    protected void fillUrls(List<MenuItem> menus) {
        moreUrl = "";
        for (MenuItem tempMenu : menus) {
            // A menu with id "200" gives the next-page url. If several match, the last one wins.
            // With none, moreUrl is cleared and pull-up is turned off.
            if ("200".equals(tempMenu.getmId())) {
                moreUrl = tempMenu.getmProxyUrl();
            }
        }
        if (StringUtils.isEmpty(moreUrl)) {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /* 下拉刷新数据 */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Stamps the current date and time as the last-updated label, then reloads weburl as a
        // fresh list without the progress dialog.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadDataList(weburl, 100, false);
    }

    /* 上拉刷新更多数据 */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Without a next-page url there is nothing to fetch, so the indicator is stopped at once.
        if (StringUtils.isNotEmpty(moreUrl)) {
            loadDataList(moreUrl, 200, false);
        } else {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    /* 点击列表进行跳转 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = 0;
        if (topPagerAdapter != null) {
            // With the banner attached the list has two header rows (the pull-to-refresh header
            // plus viewpagerLayout), otherwise one, so the raw position is shifted back by that
            // many to index the adapter list.
            pos = position - 2;
        } else {
            pos = position - 1;
        }
        // A negative pos means a header row was tapped, which opens nothing; for example, with the
        // banner attached, position 2 gives pos 0, the first row.
        if (pos < 0) {
            return;
        }
        // Each row map must carry "weburl" and "name"; the provider branch also reads
        // "servicelist".
        String url = listAdapter.getList().get(pos).get("weburl").toString();
        String title = listAdapter.getList().get(pos).get("name").toString();
        String mTitleName = this.getIntent().getStringExtra("name");
        // NewsServiceActivity.PAGENO picks the target screen: 0 opens news detail, 1 the provider
        // tabs, 2 the product tabs, and any other value opens nothing.
        if (NewsServiceActivity.PAGENO == 0) { // 新闻跳转
            NewDetailActivity.launchActivity(this, url, title, mTitleName);
        } else if (NewsServiceActivity.PAGENO == 1) { // 服务商跳转
            String serviceList = listAdapter.getList().get(pos).get("servicelist").toString();
            TabServiceProviderActivity.launchActivity(this, url, title, mTitleName, serviceList);
        } else if (NewsServiceActivity.PAGENO == 2) {
            TabServiceProductActivity.launchActivity(this, url, title, mTitleName);
        }
    }

}
