/*
 * Notice home screen: a pull-to-refresh list of notices, with an optional picture gallery added as
 * a list header. onCreate builds the views and requests the first page for a fixed column id. Each
 * response is parsed as XML: the first group's items feed the gallery, the list items replace or
 * extend the adapter data, and the menu entries supply the next-page URL that decides whether
 * pull-up is allowed. Pull-down repeats the first-page request and pull-up follows the stored URL.
 * Gallery page changes update the dots and caption, and a tapped row opens the detail screen.
 */
package com.renvevex.mobile.notice.view;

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

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.news.adapter.ViewPagerTopAdapter;
import com.renvevex.mobile.news.view.NewDetailActivity;
import com.renvevex.mobile.widget.LoopViewPager;
import com.renvevex.mobile.notice.adapter.NoticeHomeListAdapter;
import com.renvevex.mobile.notice.util.StaticVariable;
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

/**
 * 通知首页
 * 
 */
public class NoticeActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    /** ViewPager页数 */
    private int currentPage = 0;
    private PullToRefreshListView mPullToRefreshListView;
    private NoticeHomeListAdapter prla;
    /**
     * Rows currently shown; a first-page load replaces them and a next-page load appends to them,
     * so a next-page response needs a first page to have filled this list.
     */
    private List<Map<String, Object>> data;
    /**
     * Next-page URL taken from the menu with id "200"; null or empty means there is no further
     * page.
     */
    private String moreUrl;
    private LoopViewPager mCustomViewPager;
    private ImageView[] dots;
    private LinearLayout mDotsLat;
    /**
     * Becomes true once dots have been created and is never reset, so selectDots does nothing
     * until a gallery of two or more pictures has been shown.
     */
    private boolean isHavePic = false;
    private ViewPagerTopAdapter hcta;
    private TextView viewpagerItemTitle;
    private String id;
    private String titleName;
    /**
     * Items from the first group of the last first-page response; showData2 and onPageSelected
     * index into it.
     */
    private List<TagItem> galleryData = null;
    /**
     * Header holding the gallery pager, dots and caption; it is inflated once, then removed and
     * added again on every gallery rebuild.
     */
    private RelativeLayout viewpagerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notice_main);
        initView();
        // 通知ID固定为'ff8080810336d97d0103372fa3250037'
        loadDataAsy("ff8080810336d97d0103372fa3250037", 100, true);
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        mPullToRefreshListView.setOnRefreshListener(this);
        // Only pull-down is allowed until a response supplies a next-page URL.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        prla = new NoticeHomeListAdapter(this);
        mPullToRefreshListView.setAdapter(prla);
        mPullToRefreshListView.setOnItemClickListener(this);

        viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fragment_news_top_viewpager, null);
        mDotsLat = (LinearLayout) viewpagerLayout.findViewById(R.id.lat_gallery_spot);
        mCustomViewPager = (LoopViewPager) viewpagerLayout.findViewById(R.id.vp_gallery_content);
        viewpagerItemTitle = (TextView) viewpagerLayout.findViewById(R.id.desc);
    }

    /**
     * 请求类型 100加载第一页数据，200加载下一页数据
     */
    private void loadDataAsy(String cid, final int urlType, boolean isNeedDialog) {
        RequestParams params = new RequestParams();
        String url = null;
        // A next-page request posts to the stored URL as it is, with no parameters, while a
        // first-page request posts the column id and page size to the column list servlet.
        if (urlType == 200) {
            url = cid;
        }
        else {
            url = "http://zwapp.example/columnXmlServlet?method=getColumnList";
            params.put("cid", cid);
            params.put("pageSize", StaticVariable.PAGE_ITEM);
        }
        AsyHttpClient.getInstance(this, url, false).post(params, new AfterWorkListner() {

            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
                // The refresh indicator is stopped before parsing, so it ends even when the
                // handler returns early.
                mPullToRefreshListView.onRefreshComplete();
                FormTag mFormTag = saxParseWebXml(responseString);
                if (mFormTag != null) {
                    // Only first-page responses rebuild the gallery; appending a page keeps the
                    // current header.
                    if (urlType != 200) {
                        List<TagGroup> groups = mFormTag.getGroups();
                        String type = "通知";
                        galleryData = new ArrayList<TagItem>();
                        if (groups.size() != 0) {
                            galleryData.addAll(groups.get(0).getItemList());
                        }
                        showData2(galleryData, type);
                    }
                    List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
                    // An empty page returns before the list and the pull mode are touched, so the
                    // previous mode stays in force.
                    if (dataTemp == null || dataTemp.size() == 0) {
                        return;
                    }
                    // 100 replaces the rows and 200 appends to them: for example, a first page of
                    // ten rows followed by a next page of ten leaves twenty.
                    if (urlType == 100) {
                        data = dataTemp;
                    }
                    else if (urlType == 200) {
                        data.addAll(dataTemp);
                    }
                    showData1(data);

                    // Menus refresh moreUrl, and pull-up is enabled only when they carry one.
                    // Without them only pull-down remains.
                    List<MenuItem> menus = mFormTag.getAllMenuItems();
                    if (menus != null && menus.size() != 0) {
                        fillUrls(menus);
                        mPullToRefreshListView.setMode(StringUtils.isNotEmpty(moreUrl)
                            ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    else {
                        mPullToRefreshListView.onRefreshComplete();
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void finish() {
                // The refresh indicator is also stopped in the client's finish hook, in addition
                // to the stop at the start of doAfterWork.
                super.finish();
                mPullToRefreshListView.onRefreshComplete();
            }
        }, new FaillureListner() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        }, isNeedDialog);
    }

    /**
     * 解析XML数据
     */
    private FormTag saxParseWebXml(String content) {
        // Returns the first item of the parsed feed's layout as a FormTag, or null when the reader
        // returns no feed; the layout must hold at least one item of that type.
        FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
        if (mFormFeed != null) {
            FormTag mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
            return mFormTag;
        }
        return null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPage in step with the pager; galleryData must still match the pager's items
        // for this lookup.
        currentPage = position;
        selectDots(position);
        String titleStr = galleryData.get(position).getName();
        if (titleStr != null) {
            viewpagerItemTitle.setText(titleStr);
        }
    }

    private void showData2(List<TagItem> data2, String titleName2) {
        // resetTop removes the old header and sets currentPage to 0, so every rebuilt gallery
        // starts at its first item.
        resetTop();
        int size = data2.size();
        // With no items no header is added, so the list shows no gallery.
        if (size == 0) {
            // 无图
        }
        else {
            createTopView(data2, titleName2);
            // 只有一张图
            if (size == 1) {
                String currentTitle = galleryData.get(currentPage).getName();
                if (currentTitle != null) {
                    viewpagerItemTitle.setText(currentTitle);
                }
            }
            else {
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
    }

    private void createTopView(List<TagItem> data2, String titleName2) {
        // The header is added every time this runs, so callers must remove it first, as showData2
        // does through resetTop.
        mPullToRefreshListView.getRefreshableView().addHeaderView(viewpagerLayout, null, true);
        mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);

        hcta = new ViewPagerTopAdapter(getSupportFragmentManager(), data2, titleName2);
        mCustomViewPager.setAdapter(hcta);
        mCustomViewPager.setOnPageChangeListener(this);
    }

    private void resetTop() {
        hcta = null;
        if (viewpagerLayout != null) {
            mPullToRefreshListView.getRefreshableView().removeHeaderView(viewpagerLayout);
        }
        currentPage = 0;
    }

    private void createDots(int size) {
        isHavePic = true;
        dots = new ImageView[size];
        mDotsLat.removeAllViews();
        // Each dot is a 5 dp square converted to pixels, with a 5 dp margin on the left, top and
        // bottom and none on the right.
        int dip = PhoneScreenUtil.dip2px(this, 5);
        for (int j = 0; j < size; j++) {
            // 小圆点容器
            ImageView dot = new ImageView(this);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip, dip);
            lp.setMargins(dip, dip, 0, dip);
            dot.setLayoutParams(lp);

            dots[j] = dot;
            mDotsLat.addView(dot, lp);
        }
    }

    private void selectDots(int position) {
        if (!isHavePic) {
            return;
        }
        // Paints every dot with the unselected drawable, then marks the dot at position; position
        // must lie within the dots built for the current gallery.
        for (ImageView view : dots) {
            view.setBackgroundResource(R.drawable.news_page_pot_black);
        }
        dots[position].setBackgroundResource(R.drawable.news_page_pot_white);
    }

    private void showData1(List<Map<String, Object>> data1) {
        prla.setList(data1);
    }

    protected void fillUrls(List<MenuItem> menus) {
        moreUrl = null;
        for (MenuItem tempMenu : menus) {
            // Only a menu with id "200" supplies the next-page url. If several match, the last one
            // wins; with none, moreUrl stays cleared.
            if ("200".equals(tempMenu.getmId())) {
                moreUrl = tempMenu.getmProxyUrl();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Shows the refresh time in the pull header as an abbreviated date-and-time label, then
        // reloads the first page without a dialog.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadDataAsy("ff8080810336d97d0103372fa3250037", 100, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Without a next-page URL the pull-up ends at once instead of sending a request.
        if (StringUtils.isNotEmpty(moreUrl)) {
            loadDataAsy(moreUrl, 200, false);
        }
        else {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are shifted by the header rows: the pull header, and the gallery header
        // whenever a gallery is shown (a single picture has one too, but no dots).
        int i = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
        if (i < 0) {
            return;
        }
        // For example, with two header rows a tap at position 2 opens row 0; each row must have
        // "weburl" and "name" values, because toString is called on both.
        String detailUrl = prla.getList().get(i).get("weburl").toString();
        String title = prla.getList().get(i).get("name").toString();
        NewDetailActivity.launchActivity(this, detailUrl, title, "通知");
    }
}
