/*
 * Shows a pull-to-refresh list of entries fetched as XML from the intent's weburl, with an
 * optional image gallery above the list and a search box. For three listed names, onCreate first
 * calls loadTypeDate, which fills the title drop-down with categories and then loads the first
 * category. For other names, onCreate calls loadDataList on weburl directly. Every fetch goes
 * through loadDataList: urlType 100 replaces the rows and rebuilds the gallery header, and urlType
 * 200 appends the page at moreUrl, which fillUrls takes from the response's menu items. Pull-down
 * reloads weburl, pull-up follows moreUrl, and tapping a row opens TabProductActivity.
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

import capinfo.mobile.fuwu.adapter.PullToRefreshListViewAdapter;
import capinfo.mobile.yingxiao.view.product.TabProductActivity;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.widget.LoopViewPager;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.shared.TagGroup;
import com.renvevex.mobile.shared.TagItem;
import com.renvevex.mobile.utils.PhoneScreenUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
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

public class NewsServiceTypeWithSearchListActivity extends FragmentActivity
        implements PullToRefreshBase.OnRefreshListener2<ListView>,
        ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    /**
     * Hint format for the search box; initSearchBody fills %s with the name from the intent.
     */
    private static final String HINT_MESSAGE = "输入%s名称";
    /**
     * Request parameter under which loadDataList sends non-blank search text.
     */
    private static final String SEARCH_KEY = "title";

    /**
     * Index of the gallery page on screen. resetTop sets it to 0 and onPageSelected updates it; it
     * indexes both galleryData and dots.
     */
    private int currentPage = 0;
    /**
     * Set true by createDots for galleries of two or more images. While it is false, selectDots
     * does nothing, so dots is not touched before it is built.
     */
    private boolean isHavePic = false;
    private ImageView[] dots;
    /**
     * Gallery items from the first group of the latest fresh response; captions are read from it
     * by currentPage.
     */
    private List<TagItem> galleryData = null;
    private LoopViewPager mCustomViewPager;
    /**
     * Non-null only while a gallery header is attached; onItemClick uses this to decide how many
     * header rows come before the data.
     */
    private capinfo.mobile.fuwu.adapter.ViewPagerTopAdapter viewPagerAdapter;
    private LinearLayout mDotsLat;
    private PullToRefreshListView mPullToRefreshListView;
    private PullToRefreshListViewAdapter listAdapter;
    /**
     * Inflated once in initView and reused. showData2 always calls resetTop, which removes it,
     * before createTopView adds it again, so it is never attached twice at once.
     */
    private RelativeLayout viewpagerLayout;
    private TextView viewpagerItemTitle;
    // 顶部title
    private TextView titleText;
    private RelativeLayout titleLayout;
    // 顶部下拉标记图片
    private ImageView titleImage;
    private LinearLayout centerTitleLayout;
    // 顶部分类列表
    private TypeChoicePop popWindow;
    /**
     * Category entries from loadTypeDate, each read for "name" and "weburl". It stays empty for
     * names that skip the category request.
     */
    private List<Map<String, Object>> typeData = new ArrayList<Map<String, Object>>();
    private String titleName;
    /**
     * Index of the last category picked; it is handed back to the popup each time the popup opens.
     */
    private int titlePositon;
    /**
     * Rows behind the list. A 100 load replaces it and a 200 load appends to it.
     */
    private List<Map<String, Object>> data;
    /**
     * URL of the next page. An empty value means there is no next page, so onPullUpToRefresh only
     * ends the refresh.
     */
    private String moreUrl;
    /**
     * Later replaced by the chosen category's URL, so pull-down and search then reload that
     * category.
     */
    private String weburl; // 上个页面传过来
    private String name;  // 上个页面传过来
    private ImageView backImage;

    private EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news_gov_type_main2);
        // 上个界面传来的数据
        weburl = getIntent().getStringExtra("weburl");
        name = getIntent().getStringExtra("name");
        // 初始化数据、控件等
        initView();

        // 这几类先下载分类列表，其余直接下载内容
        if (name.equals("推荐服务商") || name.equals("服务产品") || name.equals("供求信息")) {
            // The category response then sets the title and URL, and loadTypeDate starts the list
            // load itself.
            loadTypeDate(weburl, true);

        } else {
            // 直接显示内容，不提供分类选择
            titleImage.setVisibility(View.GONE);
            centerTitleLayout.setClickable(false);
            centerTitleLayout.setEnabled(false);
            // 下载数据
            loadDataList(weburl, 100, true);

        }
        titleName = getIntent().getStringExtra("name");
        titleText.setText(titleName);
        // 创建popWindow
        popWindow = new TypeChoicePop(this, typeData);
        // 标题改变
        centerTitleLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A click toggles the popup: it opens with the up arrow and the last picked
                // position, or it closes.
                if (!popWindow.isShowing()) {
                    titleImage.setImageResource(R.drawable.title_up_image);
                    popWindow.setPosition(titlePositon);
                    popWindow.showAsDropDown(titleLayout);
                    popWindow.setCallBack(new TypeChoicePop.ResultCallBack() {
                        public void setType(int position) {
                            // A pick clears moreUrl and shows the category name, using the
                            // intent's name for the "全部" entry. It then reloads from that entry's
                            // weburl when the entry has one.
                            if (typeData.size() > 0) {
                                moreUrl = "";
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

        // Whenever the popup closes, the arrow is set back to point down.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                titleImage.setImageResource(R.drawable.title_down_image);
            }
        });

        // 返回上一页面
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSearchBody() {
        // The hint is built from the intent's name, e.g. the name "服务产品" gives "输入服务产品名称".
        final String hintMessage = String.format(HINT_MESSAGE, name);

        searchEt = (EditText) findViewById(R.id.et_search_body_input);
        searchEt.setHint(hintMessage);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // Fires on the keyboard's search action or on an Enter key event; event is null
                // for plain IME actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String searStr = searchEt.getText().toString();
                    if (StringUtils.isNotBlank(searStr)) {
                        // loadDataList copies the text into its request parameters before it
                        // returns, so clearing the field next does not drop the term. It does mean
                        // later pulls fetch without it.
                        loadDataList(weburl, 100, true);
                        searchEt.setText("");
                    }
                    // The action is consumed even when the text is blank, but then no request is
                    // made.
                    handled = true;
                }
                return handled;
            }
        });

    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_home_contentvp_content_list);
        mPullToRefreshListView.setOnRefreshListener(this);
        // BOTH allows pull-up; loadDataList and fillUrls drop back to PULL_FROM_START when the
        // response gives no next-page URL.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        String pullUpLabel = getResources().getString(R.string.pull_to_refresh_up_begin);
        String releaseLabel = getResources().getString(R.string.pull_to_refresh_up_top);
        String refreshingLabel = getResources().getString(R.string.pull_to_refresh_up_release);
        // The (false, true) proxy covers only the end, i.e. pull-up, loading layout, so these
        // labels apply to load-more alone.
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(pullUpLabel);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(refreshingLabel);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(releaseLabel);
        listAdapter = new PullToRefreshListViewAdapter(this);
        mPullToRefreshListView.setAdapter(listAdapter);
        mPullToRefreshListView.setOnItemClickListener(this);

        // Inflated here but attached to the list only by createTopView, when a response carries
        // gallery items.
        viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fragment_news_top_viewpager, null);
        mDotsLat = (LinearLayout) viewpagerLayout.findViewById(R.id.lat_gallery_spot);
        mCustomViewPager = (LoopViewPager) viewpagerLayout.findViewById(R.id.vp_gallery_content);
        viewpagerItemTitle = (TextView) viewpagerLayout.findViewById(R.id.desc);
        titleText = (TextView) findViewById(R.id.tv_shareheader_title);
        titleImage = (ImageView) findViewById(R.id.tv_shareheader_fun);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        centerTitleLayout = (LinearLayout) findViewById(R.id.center_title_layout);
        backImage = (ImageView) findViewById(R.id.tv_shareheader_callBack);

        // This assigns searchEt, which loadDataList dereferences on every call.
        initSearchBody();
    }

    /**
     * 下载分类数据
     */
    private void loadTypeDate(String url, final boolean isNeedDialog) {

        // Posts with no parameters. Only a non-empty category list changes the screen. An
        // unparseable or empty reply returns early, so the title stays as set and no list is
        // loaded.
        AsyHttpClient mClient = AsyHttpClient.getInstance(this, url, false);

        mClient.post(null, new AfterWorkListner() {

            @Override
            public void finish() {
                super.finish();
            }

            @Override
            public void doAfterWork(Context mContext, int statusCode,
                                    Header[] headers, String responseString) {
                FormTag mFormTag = saxParseWebXml(responseString);
                if (null != mFormTag) {
                    List<Map<String, Object>> dataTemp = mFormTag
                            .getAllItemsForListView();
                    if (null == dataTemp || dataTemp.size() == 0) {
                        return;
                    }

                    // Enables the title drop-down that onCreate disabled for the other names.
                    titleImage.setVisibility(View.VISIBLE);
                    centerTitleLayout.setClickable(true);
                    centerTitleLayout.setEnabled(true);
                    typeData = dataTemp;
                    popWindow = new TypeChoicePop(NewsServiceTypeWithSearchListActivity.this, typeData);
                    if (typeData.size() == 0) {
                        titleImage.setVisibility(View.GONE);
                        centerTitleLayout.setClickable(false);
                        centerTitleLayout.setEnabled(false);
                    }
                    // The first entry is the default category. Its name becomes the title, with
                    // "全部" mapped back to the intent's name, and its weburl is loaded next.
                    titleName = typeData.get(0).get("name").toString();
                    if (titleName.equals("全部")) {
                        titleName = getIntent().getStringExtra("name");
                    }
                    titleText.setText(titleName);
                    weburl = typeData.get(0).get("weburl").toString();
                    loadDataList(weburl, 100, true);
                }

            }
        }, new FaillureListner() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, String content) {
                // On failure the only effect is a toast; the list stays empty until the user acts.
                Toast.makeText(NewsServiceTypeWithSearchListActivity.this,
                        "网络不给力,请重新加载", Toast.LENGTH_SHORT).show();
            }
        }, isNeedDialog);
    }

    /**
     * 下载服务产品类表数据
     */
    private void loadDataList(String url, final int urlType, final boolean boo) {
        RequestParams mRequestParams = new RequestParams();
        // The search box is read when the request is built, so any term typed but not yet
        // submitted is also sent with pulls.
        if (StringUtils.isNotBlank(searchEt.getText().toString())) {
            mRequestParams.put(SEARCH_KEY, searchEt.getText().toString());
        }

        AsyHttpClient mClient = AsyHttpClient.getInstance(this, url, false);

        mClient.post(mRequestParams, new AfterWorkListner() {

            @Override
            public void finish() {
                super.finish();
                // Ends the pull-to-refresh animation once the request ends.
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void doAfterWork(Context mContext, int statusCode,
                                    Header[] headers, String responseString) {
                mPullToRefreshListView.onRefreshComplete();
                FormTag mFormTag = saxParseWebXml(responseString);
                if (null != mFormTag) {
                    // 200: 加载更多，不刷新顶部图片
                    if (urlType != 200) {
                        // On a fresh load, the gallery is rebuilt from the first group's items, or
                        // emptied when the response has no groups.
                        List<TagGroup> tagGroups = mFormTag.getGroups();
                        galleryData = new ArrayList<TagItem>();
                        if (tagGroups.size() != 0) {
                            galleryData.addAll(tagGroups.get(0).getItemList());
                        }
                        // The same fixed type string is passed for every gallery page and reaches
                        // each page fragment as its type argument.
                        showData2(galleryData, "服务产品");
                    }
                    List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
                    // On a fresh load an empty or null result still goes to the adapter, so the list
                    // is cleared, not left showing stale rows.
                    if (null == dataTemp || dataTemp.size() == 0) {
                        if (urlType != 200) {
                            listAdapter.setList(dataTemp);
                        }
                        data = new ArrayList<Map<String, Object>>();
                        // Clearing moreUrl makes the next pull-up end at once without a fetch.
                        moreUrl = "";
                        Toast.makeText(NewsServiceTypeWithSearchListActivity.this, "无相关信息", Toast.LENGTH_SHORT).show();
                    } else {
                        // For example, page one brings 10 rows (100, so data holds 10), and a
                        // pull-up brings 10 more (200, so data holds 20). The adapter always gets
                        // the whole list.
                        switch (urlType) {
                            case 100:
                                data = dataTemp;
                                break;
                            case 200:
                                data.addAll(dataTemp);
                                break;
                        }
                        showData1(data);

                        List<MenuItem> menus = mFormTag.getAllMenuItems();
                        // 更新数据，更新跟多的url
                        if (menus == null || menus.size() == 0) {
                            // With no menus there is no next page, so pull-up is switched off.
                            mPullToRefreshListView.onRefreshComplete();
                            mPullToRefreshListView
                                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            moreUrl = "";
                        } else {
                            // BOTH is restored here; fillUrls turns it off again if no menu has id
                            // "200".
                            mPullToRefreshListView
                                    .setMode(PullToRefreshBase.Mode.BOTH);
                            fillUrls(menus);
                        }
                    }
                }
            }
        }, new FaillureListner() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, String content) {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, boo);
    }

    /**
     * Parses the reply with FormHandler and returns the first item of the feed's layout, cast to
     * FormTag. It returns null when no feed comes back, and both callers then leave the screen
     * unchanged.
     */
    private FormTag saxParseWebXml(String content) {
        FormTag mFormTag = null;
        FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
                new FormHandler());
        if (null !=  mFormFeed) {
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
    public void onPageSelected(int currentPage) {
        // The page index, dot highlight and caption are kept in step with the gallery's current
        // page.
        this.currentPage = currentPage;
        selectDots(currentPage);
        String titleStr = galleryData.get(currentPage).getName();
        if (null != titleStr) {
            viewpagerItemTitle.setText(titleStr);
        }
    }

    /**
     * Always detaches the old header first. With 0 items no header is shown. With 1 item the
     * header shows its caption without dots. With 2 or more items, one dot is made per item and
     * page 0 is selected, since resetTop just set currentPage to 0.
     */
    private void showData2(List<TagItem> data2, String type) {
        resetTop();
        int size = data2.size();
        if (size == 0) {
            isHavePic = false;
        } else {
            createTopView(data2, type);
            if (size == 1) {
                String currentTitle = galleryData.get(currentPage).getName();
                if (null != currentTitle) {
                    viewpagerItemTitle.setText(currentTitle);
                }
            } else {
                createDots(size);
                mCustomViewPager.setCurrentItem(currentPage);
                viewPagerAdapter.notifyDataSetChanged();
                selectDots(currentPage);
                String currentTitle = galleryData.get(currentPage).getName();
                if (null != currentTitle) {
                    viewpagerItemTitle.setText(currentTitle);
                }
            }
        }
    }

    private void createTopView(List<TagItem> data2, String type) {
        // The header is added as selectable with no data object, which shifts every list position
        // by one while it is attached.
        mPullToRefreshListView.getRefreshableView().addHeaderView(viewpagerLayout, null, true);
        mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        // A new adapter is built for each new item list, and this activity receives its page
        // changes.
        viewPagerAdapter = new capinfo.mobile.fuwu.adapter.ViewPagerTopAdapter(
                getSupportFragmentManager(), data2, type);
        mCustomViewPager.setAdapter(viewPagerAdapter);
        mCustomViewPager.setOnPageChangeListener(this);
    }

    private void resetTop() {
        // Clearing the adapter tells onItemClick that no gallery header is present until
        // createTopView runs again.
        viewPagerAdapter = null;
        if (null != viewpagerLayout) {
            mPullToRefreshListView.getRefreshableView().removeHeaderView(viewpagerLayout);
        }
        currentPage = 0;
    }

    /**
     * One dot per gallery item, each a square of 5dp converted to pixels, with that same gap at
     * the left, top and bottom.
     */
    private void createDots(int size) {
        isHavePic = true;
        dots = new ImageView[size];
        mDotsLat.removeAllViews();
        int dip = PhoneScreenUtil.dip2px(this, 5.0F);
        for (int j = 0; j < dots.length; j++) {
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip, dip); //选中和未选中的图片尺寸一样
            lp.setMargins(dip, dip, 0, dip);
            dot.setLayoutParams(lp);
            dots[j] = dot;
            mDotsLat.addView(dot, lp);
        }
    }

    /**
     * All dots are painted dark, then the one at curPos is painted white; curPos must be below
     * dots.length.
     */
    private void selectDots(int curPos) {
        if (isHavePic) {
            for (ImageView dot : dots) {
                dot.setBackgroundResource(R.drawable.news_page_pot_black);
            }
            dots[curPos]
                    .setBackgroundResource(R.drawable.news_page_pot_white);
        }
    }

    private void showData1(List<Map<String, Object>> data1) {
        listAdapter.setList(data1);
    }

    /**
     * 遍历所有的更多的url
     */
    protected void fillUrls(List<MenuItem> menus) {
        // Only a menu with id "200" gives the "more" URL. If several match, the last one wins.
        // With none, moreUrl is cleared and pull-up is switched off.
        moreUrl = "";
        for (MenuItem tempMenu : menus) {
            if ("200".equals(tempMenu.getmId())) {
                moreUrl = tempMenu.getmProxyUrl();
            }
        }
        if (StringUtils.isEmpty(moreUrl)) {
            mPullToRefreshListView
                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The current time becomes the "last updated" label before page one is reloaded from
        // weburl without a dialog.
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadDataList(weburl, 100, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Only a known next-page URL triggers a fetch; otherwise the pull-up gesture is closed at
        // once.
        if (StringUtils.isNotEmpty(moreUrl)) {
            loadDataList(moreUrl, 200, false);
        } else {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @SuppressWarnings({"rawtypes", "unused", "unchecked"})
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position counts header rows: the code takes one before the data without the gallery
        // and two with it. For example, with the gallery shown, position 2 maps to row 0, and
        // positions 0 and 1 return early.
        int i;
        if (viewPagerAdapter != null) {
            i = position - 2;
        } else {
            i = position - 1;
        }
        if (i < 0) {
            return;
        }
        Map<String, Object> map = listAdapter.getList()
                .get(i);
        String url = map.get("weburl").toString();
        String title = map.get("name").toString();
        // The category passed on is the intent's original name, not the title currently shown.
        String mTitleName = getIntent().getStringExtra("name");
        TabProductActivity.launchActivity(this, url, title, mTitleName);
    }

}
