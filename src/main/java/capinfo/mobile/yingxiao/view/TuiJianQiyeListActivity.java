/*
 * Shows a list of companies or items loaded as XML from a server URL taken from the launching
 * Intent, with an optional image carousel as the list header, search by name, pull-down reload and
 * pull-up paging. For the names "推荐服务商", "推荐项目" and "需求信息", a list of categories is fetched first,
 * the first category's weburl gives the first list load, and a dropdown under the title switches
 * between categories. Every list load goes through loadDataList, which parses the reply with
 * saxParseWebXml, rebuilds the carousel through showData2 on fresh loads, and stores the next-page
 * URL in moreUrl. Fields such as weburl, moreUrl, data and hcta are shared between these
 * callbacks, and tapping a row opens TabCompanyActivity with that row's values.
 */
package capinfo.mobile.yingxiao.view;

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

import capinfo.mobile.yingxiao.view.company.TabCompanyActivity;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.news.adapter.PullToRefreshListViewAdapter;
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
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public class TuiJianQiyeListActivity extends FragmentActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>,
        ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView mPullToRefreshListView;
    private PullToRefreshListViewAdapter prla;
    /**
     * Rows shown in the list. A fresh load (urlType 100) replaces it, and a load-more (urlType
     * 200) appends to it.
     */
    private List<Map<String, Object>> data;
    private LinearLayout mDotsLat;
    private LoopViewPager mCustomViewPager;
    /**
     * Adapter of the carousel. It is null until createTopView runs and is set back to null by
     * resetTop, and onItemClick uses it to tell whether the carousel header is in the list.
     */
    private com.renvevex.mobile.news.adapter.ViewPagerTopAdapter hcta;
    private RelativeLayout viewpagerLayout;
    /**
     * Next-page URL, taken from the menu with id "200" in the last reply. An empty value makes
     * pull-up end at once without a request.
     */
    private String moreUrl;
    private TextView viewpagerItemTitle;
    private ImageView[] dots;
    /**
     * Index of the carousel page that is shown. resetTop sets it back to 0 on each carousel
     * rebuild.
     */
    private int currentPage = 0;
    private String weburl;
    /**
     * True once dots have been made for a carousel of two or more images. selectDots does nothing
     * while it is false.
     */
    private boolean isHavePic = false;
    private ImageView backImage;
    private List<TagItem> galleryData = null;
    /**
     * Categories for the title dropdown, each a map read by its "name" and "weburl" keys. It stays
     * empty when no category list is loaded.
     */
    private List<Map<String, Object>> typeData = new ArrayList<Map<String, Object>>();
    private TextView titleText;
    private ImageView titleImage;
    private RelativeLayout titleLayout;
    private LinearLayout centerTitleLayout;
    private TypeChoicePop popWindow;
    private String titleName;
    private String name;

    private static final String SEARCH_KEY = "title";
    private static final String HINT_SEARCH = "输入企业名称";
    private EditText searchEt;
    /**
     * Index of the category chosen last, passed to the popup so it can mark the current choice
     * when reopened.
     */
    private int titlePositon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news_gov_type_main);
        weburl = getIntent().getStringExtra("weburl");
        name = getIntent().getStringExtra("name");
        initView();
        // Only these three names load a category list first. Any other name hides the dropdown
        // arrow, makes the title not clickable and loads the list straight from weburl.
        if (name.equals("推荐服务商") || name.equals("推荐项目") || name.equals("需求信息")) {
            loadTypeDate(weburl,true);
        } else {
            titleImage.setVisibility(View.GONE);
            centerTitleLayout.setClickable(false);
            centerTitleLayout.setEnabled(false);
            loadDataList(weburl,100, true);
        }
        titleName = getIntent().getStringExtra("name");
        titleText.setText(titleName);

        // The popup is built here from the still-empty typeData. loadTypeDate replaces it with one
        // built from the loaded categories.
        popWindow = new TypeChoicePop(this, typeData);
        centerTitleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click toggles the dropdown. When it opens, the arrow turns up and the callback
                // for a chosen category is set again.
                if (!popWindow.isShowing()) { // 显示List
                    titleImage.setImageResource(R.drawable.title_up_image);
                    popWindow.setPosition(titlePositon);
                    popWindow.showAsDropDown(titleLayout);
                    popWindow.setCallBack(new TypeChoicePop.ResultCallBack() {
                        @Override
                        public void setType(int position) {

                            if (typeData.size() > 0) {
                                // Clearing moreUrl stops a pull-up from fetching a page of the
                                // previous category before the new load returns.
                                moreUrl = "";
                                // "全部" picks the whole list, so the title goes back to the name
                                // from the Intent rather than showing the category name.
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
                                // A category without a weburl changes the title but loads nothing,
                                // so the old rows stay on screen.
                                if (typeData.get(position).get("weburl") != null) {
                                    weburl = typeData.get(position).get("weburl").toString();
                                    loadDataList(weburl,100,true);
                                }
                            }
                        }
                    });
                } else { // 隐藏List
                    titleImage.setImageResource(R.drawable.title_down_image);
                    popWindow.dismiss();
                }
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Dismissing the popup by tapping outside it also needs the arrow turned back
                // down.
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


    private void initView() {
        //下拉列表头部  轮播图
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_home_contentvp_content_list);

        mPullToRefreshListView.setOnRefreshListener(this);
        // BOTH turns on pull-down reload and pull-up load-more. loadDataList later falls back to
        // PULL_FROM_START when a reply has no next-page menu.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        String pullUpLabel = getResources().getString(
                R.string.pull_to_refresh_up_begin);
        String releaseLabel = getResources().getString(
                R.string.pull_to_refresh_up_top);
        String refreshingLabel = getResources().getString(
                R.string.pull_to_refresh_up_release);

        // Only the pull-up loader at the end of the list gets these labels. The pull-down loader
        // keeps the library defaults.
        mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                .setPullLabel(pullUpLabel);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(refreshingLabel);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(releaseLabel);

        prla = new PullToRefreshListViewAdapter(this);
        mPullToRefreshListView.setAdapter(prla);

        mPullToRefreshListView.setOnItemClickListener(this);
        // The carousel layout is inflated once here and later added to or removed from the list as
        // a header by createTopView and resetTop.
        viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.fragment_news_top_viewpager, null);

        mDotsLat = (LinearLayout) viewpagerLayout
                .findViewById(R.id.lat_gallery_spot);

        mCustomViewPager = (LoopViewPager) viewpagerLayout
                .findViewById(R.id.vp_gallery_content);
        viewpagerItemTitle = (TextView) viewpagerLayout
                .findViewById(R.id.desc);
        titleText = (TextView) this.findViewById(R.id.tv_shareheader_title);
        titleImage = (ImageView) this.findViewById(R.id.tv_shareheader_fun);
        titleLayout = (RelativeLayout) this.findViewById(R.id.title_layout);
        centerTitleLayout = (LinearLayout) this.findViewById(R.id.center_title_layout);
        backImage = (ImageView) this.findViewById(R.id.tv_shareheader_callBack);
        initSearchBody();
    }

    /**
     * Description: 初始化搜索框
     */
    private void initSearchBody() {
        /** 搜索框 */
        searchEt = (EditText) findViewById(R.id.et_search_body_input);
        searchEt.setHint(HINT_SEARCH);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Both the keyboard search action and a hardware Enter key start a search. handled
                // is true for both even when the text is blank.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String searStr = searchEt.getText().toString();

                    if (StringUtils.isNotBlank(searStr)) {
                        // loadDataList reads the search text while it builds its request, so the
                        // text is cleared only after that call. Clearing it first would send the
                        // request without the title filter.
                        loadDataList(weburl, 100, true);
                        searchEt.setText("");
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 加载分类列表
     */
    private void loadTypeDate(String url, boolean isNeedDialog) {
        // Posts with no parameters. On success the reply is parsed with the same XML path as the
        // list, and its rows become the categories.
        AsyHttpClient.getInstance(TuiJianQiyeListActivity.this, url, false).post(null, new AfterWorkListner() {

            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
                FormTag mFormTag = saxParseWebXml(responseString);
                if (mFormTag != null) {
                    // 数据处理
                    List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
                    // An empty or missing category list leaves the title disabled and loads no
                    // list.
                    if (dataTemp != null && dataTemp.size() != 0) {
                        titleImage.setVisibility(View.VISIBLE);
                        centerTitleLayout.setClickable(true);
                        centerTitleLayout.setEnabled(true);
                        typeData = dataTemp;
                        popWindow = new TypeChoicePop(TuiJianQiyeListActivity.this, typeData);
                        if (typeData.size() == 0) {
                            titleImage.setVisibility(View.GONE);
                            centerTitleLayout.setClickable(false);
                            centerTitleLayout.setEnabled(false);
                        }
                        // The first category is the default, and its weburl, when present, gives
                        // the first list load.
                        titleName = typeData.get(0).get("name").toString();
                        if (titleName.equals("全部")) {
                            titleName = getIntent().getStringExtra("name");
                        }
                        titleText.setText(titleName);
                        if (typeData.get(0).get("weburl") != null) {
                            weburl = typeData.get(0).get("weburl").toString();
                            loadDataList(weburl,100, true);
                        }
                    }

                }
            }

            @Override
            public void finish() {
                // Only calls the base finish. Unlike loadDataList, there is no refresh view to
                // stop here.
                super.finish();
            }
        }, new FaillureListner() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, String content) {
                // Only a toast is shown on failure. The list stays empty until the activity is
                // opened again.
                Toast.makeText(TuiJianQiyeListActivity.this, "网络不给力,请重新加载", Toast.LENGTH_SHORT).show();
            }
        }, isNeedDialog);
    }

    /*
     * Description: 读取及显示数据
     */
    private void loadDataList(String url,final int urlType, boolean isNeedDialog) {
        RequestParams mRequestParams = new RequestParams();
        // A non-blank search box adds its text under the "title" key, so reloads and page loads
        // keep the filter while the text is still in the box.
        if (StringUtils.isNotBlank(searchEt.getText().toString())) {
            mRequestParams.put(SEARCH_KEY, searchEt.getText().toString());
        }

        AsyHttpClient.getInstance(TuiJianQiyeListActivity.this, url, false).post(mRequestParams, new AfterWorkListner() {

            @Override
            public void doAfterWork(Context mContext, int statusCode,
                                    Header[] headers, String responseString) {
                // The refresh animation is stopped before parsing, and again in finish and on
                // failure. This way every ending of the request clears it.
                mPullToRefreshListView.onRefreshComplete();

                FormTag mFormTag = saxParseWebXml(responseString);
                if (mFormTag != null) {
                    // 轮播图
                    if (urlType != 200) {
                        List<TagGroup> tagGroups = mFormTag.getGroups();
                        galleryData = new ArrayList<TagItem>();
                        if (tagGroups.size() != 0) {
                            galleryData.addAll(tagGroups.get(0).getItemList());
                        }

                        showData2(galleryData, "服务产品");
                    }
                    // 获取中间数据
                    List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
                    // An empty answer clears the list on a fresh load; on load-more the earlier
                    // rows stay.
                    if (dataTemp == null || dataTemp.size() == 0) {
                        if (urlType != 200) {
                            // On a fresh load the adapter gets the empty or null result, which
                            // empties the visible list.
                            prla.setList(dataTemp);
                        }
                        data = new ArrayList<Map<String, Object>>();
                        moreUrl = "";
                    } else {
                        // Example: a fresh load of 10 rows replaces data with those 10, and a
                        // later load-more of 10 appends them for 20 rows.
                        if (urlType == 100) {
                            data = dataTemp;
                        } else if (urlType == 200) {
                            data.addAll(dataTemp);
                        }
                        showData1(data);
                        // 获取加载更多的URL
                        List<MenuItem> menus = mFormTag.getAllMenuItems();
                        // A reply with menus keeps paging on and takes moreUrl from them. A reply
                        // without menus is treated as the last page, so pull-up is turned off and
                        // moreUrl cleared.
                        if (menus != null && menus.size() != 0) {
                            mPullToRefreshListView
                                    .setMode(PullToRefreshBase.Mode.BOTH);
                            fillUrls(menus);
                        } else {
                            mPullToRefreshListView.onRefreshComplete();
                            mPullToRefreshListView
                                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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
                mPullToRefreshListView.onRefreshComplete();
            }
        }, isNeedDialog);
    }

    /*
     * Description: 按照类 进行对象封装
     */
    private FormTag saxParseWebXml(String content) {
        // Returns null when the XML cannot be read. Otherwise it returns the first item of the
        // feed's layout, cast to FormTag, which both loaders treat as the whole reply.
        FormTag mFormTag = null;
        // 成功取得xml
        FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
                new FormHandler());
        if (mFormFeed != null) {
            // 取得xml中的layout标签数据
            mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);

        }
        return mFormTag;
    }

    /*
     * 矩阵页事件
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /*
     * Description: 翻动矩阵页布局
     */
    @Override
    public void onPageSelected(int position) {
        // The carousel page, its dot and its caption are kept in step. A null item name leaves the
        // caption from the page before.
        currentPage = position;
        selectDots(position);
        String titleStr =galleryData.get(position).getName();
        if (titleStr != null) {
            viewpagerItemTitle.setText(titleStr);
        }
    }

    /*
     * Description: 显示轮播图数据
     */
    private void showData2(List<TagItem> data2, String type) {
        // resetTop runs first, so each rebuild starts from page 0 with no header in the list, even
        // when the new list has no images.
        resetTop();
        int size = data2.size();
        if (size == 0) {
            isHavePic = false;
        } else {
            createTopView(data2, type);  //新的数据
            // A single image gets its caption but no dots. Two or more images also get one dot per
            // image, with page 0 selected.
            if (size == 1) {
                String currentTitle = galleryData.get(currentPage).getName();
                if (currentTitle != null) {
                    viewpagerItemTitle.setText(currentTitle);
                }
            } else {
                createDots(size); //新的点
                mCustomViewPager.setCurrentItem(currentPage);
                hcta.notifyDataSetChanged();
                selectDots(currentPage);//点的选中状态
                String currentTitle = galleryData.get(currentPage).getName();
                if (currentTitle != null) {
                    viewpagerItemTitle.setText(currentTitle);
                }
            }
        }
    }

    private void createTopView(List<TagItem> data2, String type) {
        // 在首位添加轮播图 viewpager
        mPullToRefreshListView.getRefreshableView().addHeaderView(viewpagerLayout, null, true);
        // 取消 首位细线
        mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        // A new adapter on each rebuild, so the pager shows the new TagItem list and its type
        // label.
        hcta = new com.renvevex.mobile.news.adapter.ViewPagerTopAdapter(getSupportFragmentManager(), data2, type);
        mCustomViewPager.setAdapter(hcta);        // viewpager
        mCustomViewPager.setOnPageChangeListener(this);
    }

    /*
     * Description: 重置轮播图布局
     */
    private void resetTop() {
        hcta = null;
        // Removing the header before createTopView adds it again keeps the list from holding the
        // carousel twice after repeated loads.
        if (viewpagerLayout != null)
            mPullToRefreshListView.getRefreshableView().removeHeaderView(viewpagerLayout);
        currentPage = 0;
    }

    /*
     * Description: 创建点
     */
    private void createDots(int size) {
        isHavePic = true;
        dots = new ImageView[size];
        mDotsLat.removeAllViews();
        // Each dot is 5 dp converted to pixels for the screen, and it uses the same value for its
        // margins on the left, top and bottom.
        int dip = PhoneScreenUtil.dip2px(this, 5);  // 默认点大小 5dip
        // 填充
        for (int j = 0; j < size; j++) {
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip, dip);
            lp.setMargins(dip, dip, 0, dip);
            dot.setLayoutParams(lp);
            dots[j] = dot;
            mDotsLat.addView(dot, lp);
        }
    }

    /*
     * Description: 选择点布局
     */
    private void selectDots(int position) {
        if (isHavePic) {
            // All dots are set to the black image first and then the one at position to white, so
            // exactly one dot shows as selected.
            for (ImageView view : dots) {
                view.setBackgroundResource(R.drawable.news_page_pot_black);  // 黑色点
            }
            dots[position].setBackgroundResource(R.drawable.news_page_pot_white);  // 白色点
        }
    }

    /*
     * 数据填充
     */
    private void showData1(List<Map<String, Object>> data1) {
        prla.setList(data1);
    }

    /*
     * URL获取
     */
    protected void fillUrls(List<MenuItem> menus) {
        // Only a menu whose id is "200" sets moreUrl. If several have that id, the last one wins.
        // If none do, moreUrl keeps its earlier value.
        for (MenuItem tempMenu : menus) {
            String mId = tempMenu.getmId();
            if ("200".equals(mId)) {
                moreUrl = tempMenu.getmProxyUrl();
            }
        }
    }

    /*
     * 重新加载数据
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The time of this pull is shown as the loader's last-updated label, with date and time in
        // short form.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Reloads the current category or list without a progress dialog, since the pull animation
        // already shows progress.
        loadDataList(weburl,100,false);    // 重新读取数据
    }

    /*
     * 下载更多数据
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // An empty moreUrl means there is no next page, so the pull-up only stops its animation.
        if (StringUtils.isNotEmpty(moreUrl)) {    //加载更多数据
            loadDataList(moreUrl, 200, false);
        } else {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows. One leading header is always subtracted, and a second
        // one when the carousel is present. Example: with the carousel, position 3 gives row 1,
        // and positions 0 and 1 give negative values, which are ignored.
        int i;
        if (hcta != null) {
            i = position - 2;
        } else {
            i = position - 1;
        }
        if (i < 0) {
            return;
        }
        // Each row map must hold "weburl", "name" and "servicelist". The Intent's name is passed
        // on as the section title.
        String url = prla.getList().get(i).get("weburl").toString();
        String title = prla.getList().get(i).get("name").toString();
        String mTitleName = getIntent().getStringExtra("name");
        String serviceList = prla.getList().get(i).get("servicelist").toString();
        TabCompanyActivity.launchActivity(this, url, title, mTitleName,serviceList);
    }
}
