/*
 * Builds a service home screen with an image carousel, a row of four category tiles and a list of
 * article rows, all filled from one XML feed fetched over HTTP. onCreate inflates the layout,
 * sizes the tile row and requests the index feed. Each response is parsed into a FormTag: its
 * first group feeds the carousel, its items become list rows, and its menu entries decide whether
 * a further page can be loaded. Pull-down repeats the index request and replaces the rows, while
 * pull-up posts to the stored next-page address and appends rows. The network callback and the
 * gesture handlers share state through the fields galleryData, dots, currentPage and moreUrl.
 */
package capinfo.mobile.fuwu.view;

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
import capinfo.mobile.fuwu.adapter.ViewPagerTopAdapter;
import capinfo.mobile.fuwu.model.TypeModel;
import capinfo.mobile.fuwu.utils.ImageLoaderConfig;
import capinfo.mobile.fuwu.view.serviceproduct.ServiceProductTypeListActivity;
import capinfo.mobile.fuwu.view.servicer.ServicerTypeListActivity;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvevex.mobile.utils.GetScreen;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.shared.TagGroup;
import com.renvevex.mobile.shared.TagItem;
import com.renvevex.mobile.utils.PhoneScreenUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobile.widget.ExpandGridView;
import com.renvevex.mobile.widget.LoopViewPager;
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

public class NewsServiceActivity extends FragmentActivity implements
        PullToRefreshBase.OnRefreshListener2<ScrollView>,
        ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Records the last tile opened from onClick: 0, 1 or 2 for the first three tiles, and -1 until
     * one of them has been opened. The consult tile leaves it unchanged, and being static it is
     * shared by every instance.
     */
    public static int PAGENO = -1;
    private ServiceGridViewAdapter homeGridViewAdapter;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * Holds the rows of the latest parsed response only, including load-more pages, not everything
     * currently on screen.
     */
    private List<Map<String, Object>> dataList;
    /**
     * Carousel page index, reset to 0 whenever showData2 rebuilds the carousel and updated by
     * onPageSelected.
     */
    private int currentPage = 0;
    private LinearLayout mDotsLat;
    /**
     * Holds one indicator per carousel page, created by createDots only when there are two or more
     * pages.
     */
    private ImageView[] dots;
    private ViewPagerTopAdapter hcta;

    /**
     * Carousel entries: a fixed first item built in the index callback, followed by the first
     * group's items. Rebuilt only on index responses, so load-more pages leave it as it was.
     */
    private List<TagItem> galleryData;
    /**
     * Becomes true once dots exist and is never reset to false; until then selectDots does
     * nothing.
     */
    private boolean isHavePic = false;
    /**
     * Next-page address taken from the menu whose id is "200". Emptied when a response has no
     * menus, which makes pull-up end without a request.
     */
    private String moreUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_news_main2_1);
        initView();
        // Runs after initView because the response callback uses the refresh view, list layout and
        // pager found there. Type 100 turns the catalog id into the index address, and true shows
        // the progress dialog on this first load.
        loadDataAsy("hyzx", 100, true);

    }

    private LoopViewPager mCustomViewPager;
    private ExpandGridView gridView;
    private LinearLayout homeListLayout;

    private void initView() {
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        // 设置下拉刷新
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        String begin = getResources().getString(R.string.pull_to_refresh_up_begin);
        String top = getResources().getString(R.string.pull_to_refresh_up_top);
        String release = getResources().getString(R.string.pull_to_refresh_up_release);
        // The (false, true) proxy addresses only the footer, so these labels change the pull-up
        // indicator while the header keeps its defaults. The refreshing state gets the string
        // named release, and the release state gets the one named top.
        mPullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel(begin);//上拉刷新提示
        mPullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(release);
        mPullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(top);//上来过度提示
        mDotsLat = (LinearLayout) findViewById(R.id.lat_gallery_spot);
        mCustomViewPager = (LoopViewPager) findViewById(R.id.vp_gallery_content);
        gridView = (ExpandGridView) findViewById(R.id.home_gridView);
        homeListLayout = (LinearLayout) findViewById(R.id.home_listLayout);
        initItemsView();
    }

    private void initItemsView() {
        LinearLayout itemsLat = (LinearLayout) findViewById(R.id.item_fuwu_grid);
        // Tile row height is a quarter of the width left after 10dp, using integer division.
        // Example: 1080 px and 10dp = 30 px give (1080 - 30) / 4 = 262 px, with the half dropped.
        int width = (GetScreen.getViewWidth(this) - GetScreen.dip2px(this, 10)) / 4;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, width);
        // These margins are raw pixels, not dp, so they look smaller on dense screens.
        lp.bottomMargin = 10;
        lp.topMargin = 5;
        itemsLat.setLayoutParams(lp);
    }

    /**
     * listview显示的数据
     */
    @SuppressWarnings("unchecked")
    private void initListView(List<Map<String, Object>> data) {
        // The list is skipped when the first row's id is "1". A first row with no "id" entry is
        // shown.
        if (data == null || data.isEmpty() || "1".equals(data.get(0).get("id"))) {
            return;
        }
        // Each row inflates its own view with no parent and is appended to homeListLayout. The
        // caller decides whether earlier rows are cleared first, so on a load-more page the new
        // rows follow the existing ones.
        for (int i = 0; i < data.size(); i++) {
            Map<String, Object> map = data.get(i);
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = mInflater.inflate(
                    R.layout.item_news_gov_list, null);
            ImageView top = (ImageView) convertView
                    .findViewById(R.id.adapter_top_image);
            // The top image is hidden on the first row of each call, so the first row of an
            // appended page also hides it.
            if (i == 0) {
                top.setVisibility(View.GONE);
            } else {
                top.setVisibility(View.VISIBLE);
            }
            // Runs every iteration with the same resource, so the list gets its white background
            // only when at least one row is built.
            homeListLayout
                    .setBackgroundResource(R.drawable.listview_bg_white);
            TextView nameTextView = (TextView) convertView
                    .findViewById(R.id.adapter_name_text);
            TextView desTextView = (TextView) convertView
                    .findViewById(R.id.adapter_description_text);
            TextView dateTv = (TextView) convertView
                    .findViewById(R.id.adapter_date_text);

            ImageView img = (ImageView) convertView
                    .findViewById(R.id.adapter_icon_image);
            // Missing name, weburl, subname, date and img entries become empty strings, so later
            // calls never see null. A non-String value would fail these casts with
            // ClassCastException.
            String name;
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
            // Only a leading yyyy-MM-dd is parsed and then shown as month-day; DateFormat.parse
            // ignores trailing text, so a value with a time part still works. An empty or
            // malformed date throws ParseException, which is swallowed, leaving the date view with
            // its layout text.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = df.parse(dateStr);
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
            // Strips middle dots, trims, then removes black squares and ideographic spaces
            // (U+3000). Because trim runs before the last two removals, "■ text" ends as " text"
            // with the space still in front.
            String m1 = desc.replace("·", "");
            String m2 = m1.trim();
            String m3 = m2.replace("■", "");
            String m4 = m3.replaceAll("\u3000", "");
            desTextView.setText(m4);

            // An empty img hides the icon view instead of loading anything.
            fillPic(img, s);
            homeListLayout.addView(convertView);
            // Copies into final locals so the anonymous listener can capture them. A click opens
            // the detail screen with the row's web address and title, and an empty address is
            // passed on as it is.
            final String name2 = name;
            final String s1 = url;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NewDetailActivity.launchActivity(NewsServiceActivity.this, s1, name2, "服务");
                }
            });
        }
    }

    /**
     * StringUtils.isEmpty covers both null and "", hiding the view in either case. Otherwise the
     * view is shown and Universal Image Loader fetches the picture asynchronously with the shared
     * display options.
     */
    private void fillPic(ImageView img, String s) {
        if (StringUtils.isEmpty(s)) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .displayImage(
                            s, img,
                            ImageLoaderConfig.getInstance());
        }

    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Ignores selections while galleryData is empty; otherwise remembers the page and moves the
     * highlighted dot to it.
     */
    public void onPageSelected(int position) {
        if (galleryData.size() != 0) {
            currentPage = position;
            selectDots(position);
        }
    }

    /**
     * 图片轮滑
     *
     * @param data2
     * @param type
     */
    private void showData2(List<TagItem> data2, String type) {
        // Clears the old adapter reference and the page before deciding what to show, so a rebuild
        // always restarts at the first page.
        hcta = null;
        currentPage = 0;
        if (data2.size() == 0) {
            findViewById(R.id.vp_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.vp_layout).setVisibility(View.VISIBLE);
            // The fragment adapter is built on the support FragmentManager with the entry list and
            // the type string.
            hcta = new ViewPagerTopAdapter(getSupportFragmentManager(), data2, type);
            mCustomViewPager.setAdapter(hcta);
            mCustomViewPager.setOnPageChangeListener(this);
            // A single page gets no dots. With two or more, the dots are built and the first is
            // selected; for example, the fixed item plus three group items gives four dots, with
            // dot 0 white.
            if (data2.size() != 1) {
                createDots(data2.size());
                mCustomViewPager.setCurrentItem(currentPage);
                selectDots(currentPage);
                galleryData.get(currentPage).getName();
            }
        }
    }

    /**
     * Marks that dots exist, removes indicators left from any earlier carousel, and adds length
     * views of 8dp square with 8dp left, top and bottom margins. Their look is left to selectDots.
     */
    private void createDots(int length) {
        isHavePic = true;
        dots = new ImageView[length];
        mDotsLat.removeAllViews();
        int dipSize = PhoneScreenUtil.dip2px(this, 8);
        for (int i = 0; i < length; i++) {
            ImageView mDot = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    dipSize, dipSize);
            lp.setMargins(dipSize, dipSize, 0, dipSize);
            mDot.setLayoutParams(lp);
            dots[i] = mDot;
            mDotsLat.addView(mDot, lp);
        }
    }

    /**
     * Paints every dot with the black drawable, then paints the chosen one white. position must
     * lie within the dots array built by createDots.
     */
    private void selectDots(int position) {
        if (isHavePic) {
            for (ImageView i : dots) {
                i.setBackgroundResource(R.drawable.news_page_pot_black);
            }
            dots[position].setBackgroundResource(R.drawable.news_page_pot_white);
        }

    }

    public void loadDataAsy(String src, int urlType,
                            boolean isNeedDialog) {
        // Kept final for the callback. With 100, src is a catalog id turned into the index
        // address; with 200, src is already a full next-page address.
        final int iUrlType = urlType;
        if (urlType == 100) {
            src = "http://service.example/mobile/article/articleList.action?catalogId=" + src + "&isIndex=1";
        }
        // Posts with no parameters. The success, finish and failure listeners all complete the
        // refresh indicator, so a gesture never leaves it spinning.
        AsyHttpClient.getInstance(NewsServiceActivity.this, src, false).post(null,
                new AfterWorkListner() {

                    public void doAfterWork(Context mContext, int statusCode,
                            Header[] headers, String responseString) {
                        // Completed first, so the indicator stops even when parsing yields null
                        // and everything else is skipped.
                        mPullToRefreshScrollView.onRefreshComplete();
                        FormTag mFormTag = saxParseWebXml(responseString);
                        if (mFormTag != null) {
                            // Any type other than 200 rebuilds the carousel, starting with a fixed
                            // entry named guding with weburl tab_service. Load-more responses skip
                            // this step and keep the current carousel.
                            if (iUrlType !=200){
                                List<TagGroup> tagGroups = mFormTag.getGroups();
                                galleryData = new ArrayList<TagItem>();
                                TagItem tagItem = new TagItem();
                                tagItem.setName("guding");
                                tagItem.setWeburl("tab_service");
                                galleryData.add(tagItem);

                                // With no groups, the new galleryData holds only the fixed entry
                                // and showData2 is not called, so the pager keeps its previous
                                // adapter.
                                if (tagGroups.size() != 0) {
                                    galleryData.addAll(tagGroups.get(0).getItemList());
                                    String type = "服务";
                                    showData2(galleryData, type);
                                }
                            }
                            dataList = mFormTag.getAllItemsForListView();
                            // Only index responses clear the list, so pull-down replaces the rows
                            // while pull-up appends them below.
                            if (iUrlType == 100) {
                                homeListLayout.removeAllViews();
                            }
                            initListView(dataList);
                            List<MenuItem> menus = mFormTag.getAllMenuItems();
                            // The tile row is shown and its listeners attached on every successful
                            // parse; attaching again replaces the same listener.
                            findViewById(R.id.item_fuwu_grid).setVisibility(View.VISIBLE);
                            itemClickFunction();
                            // No menus means no next page, so pull-up is turned off and moreUrl
                            // emptied. Otherwise both directions are allowed and fillUrls looks
                            // for the next-page entry; if no menu has id 200, moreUrl keeps its
                            // earlier value.
                            if (menus == null || menus.size() == 0) {
                                mPullToRefreshScrollView.onRefreshComplete();
                                mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                moreUrl = "";
                            } else {
                                mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                                fillUrls(menus);
                            }
                        }

                    }

                    // Calls the listener's own finish, then stops the indicator again.
                    public void finish() {
                        super.finish();
                        mPullToRefreshScrollView.onRefreshComplete();
                    }
                }, new FaillureListner() {

                    // On failure only the indicator stops; the list, the carousel and moreUrl stay
                    // as they were.
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable error, String content) {
                        mPullToRefreshScrollView.onRefreshComplete();
                    }
                }, isNeedDialog);
    }

    /**
     * Parses with FormHandler and returns the first layout item cast to FormTag. Returns null when
     * ReadXMLUtil yields no feed, which makes the callback skip all updates.
     */
    private FormTag saxParseWebXml(String xml) {
        FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(xml,
                new FormHandler());
        if (mFormFeed != null) {
            return (FormTag) mFormFeed.getLayout().getItems()
                    .get(0);
        }
        return null;
    }

    /**
     * Routes all four tiles to onClick, whose switch tells them apart by view id.
     */
    private void itemClickFunction() {
        findViewById(R.id.item_fuwu_hangyezixun).setOnClickListener(this);
        findViewById(R.id.item_fuwu_fuwushang).setOnClickListener(this);
        findViewById(R.id.item_fuwu_fuwuchanpin).setOnClickListener(this);
        findViewById(R.id.item_fuwu_zixun).setOnClickListener(this);
    }

    /**
     * Builds four grid entries in tile order, then shows them in four columns through
     * ServiceGridViewAdapter. Three entries have an id, name, icon and catalog address; the
     * consult entry has only a name and an icon.
     */
    private void saxParseLocalWebXml() {
        List<TypeModel> modelList = new ArrayList<TypeModel>();
        TypeModel typeModel = new TypeModel();
        typeModel.setId("hyzx");
        typeModel.setName("行业资讯");
        typeModel.setRes(R.drawable.item_hangyezixun_pic);
        typeModel.setWebUrl("http://service.example/mobile/article/articleList.action?catalogId=hyzx");
        modelList.add(typeModel);
        TypeModel typeModel1 = new TypeModel();
        typeModel1.setId("fwjglb");
        typeModel1.setName("推荐服务商");
        typeModel1.setRes(R.drawable.item_fuwushang_pic);
        typeModel1.setWebUrl("http://service.example/mobile/article/catalogList.action?catalogId=fwjglb");
        modelList.add(typeModel1);
        TypeModel typeModel2 = new TypeModel();
        typeModel2.setId("fwlb");
        typeModel2.setName("服务产品");
        typeModel2.setRes(R.drawable.item_fuwuchanpin_pic);
        typeModel2.setWebUrl("http://service.example/mobile/article/catalogList.action?catalogId=fwlb");
        modelList.add(typeModel2);
        TypeModel typeModel3 = new TypeModel();
        typeModel3.setName("咨询");
        typeModel3.setRes(R.drawable.item_zixun_pic);
        modelList.add(typeModel3);

        homeGridViewAdapter = new ServiceGridViewAdapter(this);
        homeGridViewAdapter.setList(modelList);
        // 设置显示列数
        gridView.setNumColumns(4);
        // 为gridView加载适配器
        gridView.setAdapter(homeGridViewAdapter);
    }

    /**
     * Scans every menu, so the last one whose id equals "200" wins. Calling equals on the literal
     * means a null id simply fails to match.
     */
    protected void fillUrls(List<MenuItem> menus) {
        for (MenuItem tempMenu : menus) {
            if("200".equals(tempMenu.getmId())){
                moreUrl = tempMenu.getmProxyUrl();
            }
        }
    }

    public void onPullDownToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        // Stamps the header with the current date and time in abbreviated form, then reloads the
        // index without a dialog; the callback clears and refills the list.
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // 下拉刷新操作
        loadDataAsy("hyzx",100, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#
     * onPullUpToRefresh
     * (com.handmark.pulltorefresh.library.PullToRefreshBase)
     */
    public void onPullUpToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // With no next-page address the indicator is completed at once, since no request will end
        // it.
        if (StringUtils.isNotEmpty(moreUrl)) {
            loadDataAsy(moreUrl, 200, false);
        } else {
            mPullToRefreshScrollView.onRefreshComplete();
        }
    }


    @Override
    public void onClick(View v) {
        // Each of the first three tiles opens its list screen, then records its index in PAGENO.
        // The consult tile opens ConsultActivity with type "1" and leaves PAGENO alone.
        switch (v.getId()) {
            case R.id.item_fuwu_hangyezixun: {
                Intent intent0 = new Intent(this, NewsServiceTypeListActivity.class);
                intent0.putExtra("weburl", "http://service.example/mobile/article/articleList.action?catalogId=hyzx");
                intent0.putExtra("id", "hyzx");
                intent0.putExtra("name", "行业资讯");
                intent0.putExtra("capinfo.intent.extra.SHOWITEM", false);
                startActivity(intent0);
                PAGENO = 0;
            }
            break;
            case R.id.item_fuwu_fuwushang: {
                ServicerTypeListActivity.launchActity(this, "http://service.example/mobile/article/catalogList.action?catalogId=fwjglb");
                PAGENO = 1;
            }
            break;
            case R.id.item_fuwu_fuwuchanpin: {
                ServiceProductTypeListActivity.launchActity(this, "http://service.example/mobile/article/catalogList.action?catalogId=fwlb");
                PAGENO = 2;
            }
            break;
            case R.id.item_fuwu_zixun: {
                Intent in = new Intent(this,ConsultActivity.class);
                in.putExtra("type","1");
                startActivity(in);
               }
            break;
        }
    }
}
