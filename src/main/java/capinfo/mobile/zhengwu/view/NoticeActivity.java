/*
 * Shows a list of notices under a swipeable picture header, with both filled from one XML reply.
 * onCreate and pull-down call loadDataAsy with type 100, which posts a column id to a fixed
 * servlet. The reply is parsed through saxParseWebXml; the header pager is rebuilt from the first
 * tag group by showData2, and the list rows are replaced. Pull-up calls loadDataAsy with type 200
 * and the stored moreUrl, which appends rows instead. Each reply's menu items set moreUrl through
 * fillUrls, and that decides whether pull-up is enabled. Taps are mapped back to list rows by
 * subtracting the header rows, and the detail screen opens.
 */
package capinfo.mobile.zhengwu.view;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * Acts as its own refresh, page-change and item-click listener. galleryData, currentPage and dots
 * must stay in step, because onPageSelected and selectDots index them by page position.
 */
public class NoticeActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
    ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView mPullToRefreshListView;
    private NoticeHomeListAdapter prla;
    private LoopViewPager mCustomViewPager;
    private LinearLayout mDotsLat;
    /**
     * One indicator per gallery page. It is only built when there are two or more pictures.
     */
    private ImageView[] dots;
    /**
     * Reset to 0 by resetTop each time the header is rebuilt, so a fresh load starts on the first
     * picture.
     */
    private int currentPage = 0;
    /**
     * Null while no header is attached; onItemClick checks it to decide how many leading list
     * positions to skip.
     */
    private ViewPagerTopAdapter hcta;
    private RelativeLayout viewpagerLayout;
    private TextView viewpagerItemTitle;
    /**
     * Set once dots are created and never cleared. It decides whether selectDots paints.
     */
    private boolean isHavePic = false;

    /**
     * Rows shown in the list. Type 100 loads replace it, type 200 loads append to it, and
     * showData1 hands it to the adapter.
     */
    private List<Map<String, Object>> data;
    /**
     * Address for the next page, taken from the menu item with id "200". It is cleared when a
     * later response with menu items has no such item.
     */
    private String moreUrl;
    /**
     * Items of the first tag group from the latest type 100 reply, read by page position to set
     * the title under the pager.
     */
    private List<TagItem> galleryData = null;

    private String titleName;

    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notice_main);

        initView();

        // The first load replaces the list (type 100) and shows the dialog; the string is sent as
        // the cid parameter.
        String url = "ff8080810336d97d0103372fa3250037";
        loadDataAsy(url, 100, true);
    }


    /**
     * 初始化UI
     */
    private void initView() {

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        mPullToRefreshListView.setOnRefreshListener(this);
        // Pull-up stays off until a reply carries a next-page address.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        String pullLabel = getResources().getString(R.string.pull_to_refresh_up_begin);
        String releaseLabel = getResources().getString(R.string.pull_to_refresh_up_top);
        String refreshingLabel = getResources().getString(R.string.pull_to_refresh_up_release);

        // The proxy is asked for the end layout only (false, true), so these labels apply to the
        // pull-up indicator.
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(pullLabel);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(refreshingLabel);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(releaseLabel);

        //初始化listview适配器
        prla = new NoticeHomeListAdapter(this);
        mPullToRefreshListView.setAdapter(prla);
        mPullToRefreshListView.setOnItemClickListener(this);

        // Inflated once and reused: resetTop detaches it and createTopView attaches it again on
        // every type 100 reply.
        viewpagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fragment_news_top_viewpager2, null);
        mDotsLat = (LinearLayout) viewpagerLayout.findViewById(R.id.lat_gallery_spot);
        mCustomViewPager = (LoopViewPager) viewpagerLayout.findViewById(R.id.vp_gallery_content);
        viewpagerItemTitle = (TextView) viewpagerLayout.findViewById(R.id.desc);

    }



    /**
     * loadDataAsy(服务请求)
     */
    private void loadDataAsy(String cid, final int urlType, boolean isNeedDilog) {
        // urlType 100 replaces the rows and rebuilds the header; urlType 200 appends the page
        // fetched from moreUrl.
        RequestParams params = new RequestParams();

        // urlType 200 时 cid 本身就是“更多”的地址
        String url = cid;
        if(urlType != 200){
            // Every non-200 request goes to the same servlet with the column id and a page size of
            // 10.
            url = "http://news.portal.example/columnXmlServlet?method=getColumnList";
            params.put("cid", cid);
            params.put("pageSize", "10");
        }


        AsyHttpClient.getInstance(this, url, false).post(params, new AfterWorkListner() {

            @Override
            public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {

                // Stopping the refresh before parsing lets it end even when the reply holds no
                // rows.
                mPullToRefreshListView.onRefreshComplete();
                FormTag mFormTag = saxParseWebXml(responseString);
                if (mFormTag != null) {
                    // Only a fresh load rebuilds the header; appended pages keep the current
                    // pictures.
                    if (urlType != 200) {
                        List<TagGroup> tagGroups = mFormTag.getGroups();
                        String type = "通知";
                        // A new list each time, so the adapter made in createTopView does not
                        // share a list with the previous header.
                        galleryData = new ArrayList<TagItem>();
                        // With no groups the list stays empty, and showData2 only removes the
                        // header.
                        if (tagGroups.size() != 0) {
                            galleryData.addAll(tagGroups.get(0).getItemList());
                        }
                        showData2(galleryData, type);
                    }

                    List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();

                    // A missing or empty row list leaves data, moreUrl and the pull mode as they
                    // were.
                    if (dataTemp != null && dataTemp.size() != 0) {
                        // For type 200, data must already hold a list from an earlier type 100
                        // load.
                        if (urlType == 100)
                            data = dataTemp;
                        else if (urlType == 200)
                            data.addAll(dataTemp);
                        showData1(data);

                        // With no menu items pull-up is turned off. Otherwise fillUrls picks the
                        // "200" item, and both directions are enabled only if it gave a non-empty
                        // address. Example: items with ids "100" and "200" (address x) leave
                        // moreUrl as x and the mode BOTH.
                        List<MenuItem> menus = mFormTag.getAllMenuItems();
                        if (null == menus || 0 == menus.size()) {
                            mPullToRefreshListView.onRefreshComplete();
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            fillUrls(menus);
                            mPullToRefreshListView.setMode(StringUtils.isNotEmpty(moreUrl)
                                ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                }
            }

            @Override
            public void finish() {
                // Runs when the request completes and stops the refresh animation again, covering
                // replies that never reach the row branches.
                super.finish();
                mPullToRefreshListView.onRefreshComplete();
            }
        }, new FaillureListner() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        }, isNeedDilog);
    }


    /**
     * SAX解析WebXML
     *
     * @param searchData (WebXml)
     */
    private FormTag saxParseWebXml(String searchData) {

        // Takes the first item of the parsed feed's layout as a FormTag, or returns null when
        // parsing yields no feed.
        FormFeed mFormFeed = null;
        mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(searchData, new FormHandler());
        if (mFormFeed != null)
            return (FormTag) mFormFeed.getLayout().getItems().get(0);
        else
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
        // Keeps currentPage in step with the pager, so the dots and the title use the same index
        // as galleryData.
        currentPage = position;
        selectDots(position);

        String titleStr = null;
        titleStr = galleryData.get(position).getName();
        if (titleStr != null)
            viewpagerItemTitle.setText(titleStr);
    }


    /**
     * ListView上面的ViewPager
     *
     * @param type  (News or Notice)
     */
    private void showData2(List<TagItem> data2, String type) {
        resetTop();// 移除顶部的head view并重置页码

        // 数据为空的时候直接不显示viewPager
        int dataSize = data2.size();
        if (dataSize == 0)
            return;

        createTopView(data2, type);

        // A single picture gets no dots, so only the title is set. currentPage is 0 here because
        // resetTop just cleared it.
        if (1 == data2.size()) {
            // 只有一张图的时候不创建Dots
            String titleStr = null;
            titleStr = galleryData.get(currentPage).getName();
            if (titleStr != null)
                viewpagerItemTitle.setText(titleStr);
        } else {
            // Example: 3 items build 3 dots, select page 0, and paint dots[0] white and the other
            // two black.
            createDots(dataSize);
            // 滚动图片右下指示器
            mCustomViewPager.setCurrentItem(currentPage);
            hcta.notifyDataSetChanged();
            selectDots(currentPage);

            String titleStr = null;
            titleStr = galleryData.get(currentPage).getName();
            if (titleStr != null)
                viewpagerItemTitle.setText(titleStr);
        }
    }


    /**
     * 首页顶部图片列表
     */
    private void createTopView(List<TagItem> data2, String type) {
        // While this header is attached, list positions shift by one more row, which onItemClick
        // handles through hcta.
        mPullToRefreshListView.getRefreshableView().addHeaderView(viewpagerLayout, null, true);
        mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        hcta = new ViewPagerTopAdapter(getSupportFragmentManager(), data2, type);
        mCustomViewPager.setAdapter(hcta);

        // Page changes drive the dots and the title through onPageSelected.
        mCustomViewPager.setOnPageChangeListener(this);


    }


    /**
     * 重置ViewPage
     */
    private void resetTop() {
        // Clearing hcta marks the header as gone; it stays null if showData2 then returns early on
        // empty data.
        hcta = null;
        if (viewpagerLayout != null) {
            // ListView.removeHeaderView returns false for a view that is not attached, so the
            // first load passes through here without effect.
            mPullToRefreshListView.getRefreshableView().removeHeaderView(viewpagerLayout);
        }
        currentPage = 0;
    }


    /**
     * viewPager 滑动指示器
     *
     * @param size
     */
    private void createDots(int size) {
        // Lets selectDots paint from now on; the flag is never reset.
        isHavePic = true;
        dots = new ImageView[size];
        // Old indicators are removed, so the row holds exactly size dots.
        mDotsLat.removeAllViews();
        int i;
        // Each dot is 5dp square, with 5dp margins on the left, top and bottom and none on the
        // right.
        int dotWidth = PhoneScreenUtil.dip2px(this, 5);
        for (i = 0; i < size; i++) {
            ImageView dotImage = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotWidth);
            params.setMargins(dotWidth, dotWidth, 0, dotWidth);

            dotImage.setLayoutParams(params);
            dots[i] = dotImage;
            mDotsLat.addView(dotImage, params);
        }
    }


    private void selectDots(int position) {
        if (isHavePic) {
            // Paints every dot black, then the selected one white; position must be below
            // dots.length.
            for (ImageView dot : dots) {
                dot.setBackgroundResource(R.drawable.news_page_pot_black);// 全部设为黑
            }
            dots[position].setBackgroundResource(R.drawable.news_page_pot_white);
        }
    }


    /**
     * ListView1
     */
    private void showData1(List<Map<String, Object>> data1) {
        // The adapter receives the same list object that later type 200 loads append to.
        prla.setList(data1);
    }


    /**
     * The last menu item whose id is "200" wins; with no such item moreUrl is cleared.
     */
    protected void fillUrls(List<MenuItem> menuItems) {
        MenuItem tempMenu;
        moreUrl = null;
        for (Iterator<MenuItem> ito = menuItems.iterator(); ito.hasNext(); ) {
            tempMenu = ito.next();
            if ("200".equals(tempMenu.getmId())) {
                moreUrl = tempMenu.getmProxyUrl();
            }
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Shows the current date and time, abbreviated, as the last-updated text.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE
            | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        String url = "ff8080810336d97d0103372fa3250037";
        // A pull-down reloads the first page without a dialog, which replaces all rows and
        // rebuilds the header.
        loadDataAsy(url, 100, false);

    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE
            | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // With no next-page address no request is made, so the refresh is ended here.
        if (StringUtils.isNotEmpty(moreUrl)) {
            loadDataAsy(moreUrl, 200, false);
        } else {
            mPullToRefreshListView.onRefreshComplete();
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = 0;
        // With the pager header attached, the first row sits at position 2, otherwise at 1.
        // Example: with the header, position 2 maps to row 0, and a tap on the pager gives a
        // negative pos and is ignored.
        if (hcta != null) {
            pos = position - 2;
        } else {
            pos = position - 1;
        }
        if (pos < 0)
            return;
        // Each row map must hold "weburl" and "name".
        String url = ((Map) prla.getList().get(pos)).get("weburl").toString();
        String name = ((Map) prla.getList().get(pos)).get("name").toString();
        NewDetailActivity.launchActivity(NoticeActivity.this, url, name, "通知");
    }


}
