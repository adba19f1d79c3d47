/*
 * Runs a two-panel consultation screen whose panels are swapped by view visibility: a
 * pull-to-refresh message list and a form for asking a new question. The list is fetched by
 * loadDataAsy, where urlType 100 replaces mData and 200 appends to it. The menu items in each list
 * reply set moreUrl, which the pull-up handler uses to fetch the next page. Opening the ask panel
 * sets the consultation target from the intent's "type" extra and fetches categories into
 * arrayList for the category dialog. Submitting checks the fields, URL-encodes them into a query
 * string and posts it; the reply's summary is toasted and the form is cleared. All three loaders
 * parse their reply through saxParseWebXml.
 */
package capinfo.mobile.fuwu.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.consult.adapter.ConsultListAdapter;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.MenuItem;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gsp.zxqy.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * 留言板处理模块
 */
public final class ConsultActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Panel holding the message list; every panel switch in this class shows one of
     * layoutConsultList and layoutConsultAsk and hides the other.
     */
    private RelativeLayout layoutConsultList;
    private RelativeLayout layoutConsultAsk;

    private EditText etContent;
    private EditText etTitle;
    private Button btnSubmit;
    private Button btnReturn;

    private TextView mTabConsultList;
    private TextView mTabConsultAsk;
    private TextView chooseType;
    private TextView chooseReceiveType;
    private PullToRefreshListView refreshListView;

    private ConsultListAdapter adapter;

    /**
     * Rows shown in the list. A urlType 100 load replaces this list and a 200 load appends to it,
     * so a next-page load relies on an earlier 100 load having set it.
     */
    private List<Map<String, Object>> mData;
    // 存放咨询分类数据的list集合
    private List<Map<String, Object>> mXmlData;
    private List<Map<String, Object>> mBackData;

    private String title;
    private String content;
    /**
     * Not assigned in this class, so it stays 0 and hitSubmitBtn passes 1; toSubmitPager then
     * replaces that with 1 or 2 when the "type" extra is "1" or "2".
     */
    private int typeNum;
    /**
     * Set to the chosen category's index by the category dialog, then overwritten by hitSubmitBtn
     * with the label text shown in chooseType.
     */
    private String type;
    private String receive;

    /**
     * Category labels rebuilt by showDataXML from each category reply; the category dialog takes
     * its labels and item indexes from here.
     */
    private List<String> arrayList = new ArrayList<String>();
    private String searchTypeStr;
    /**
     * Summary of the last row of the submit reply, set by showDataBack and shown as a toast.
     */
    private String strBack;

    private String searchReceiveTypeStr;

    /**
     * Next-page address set by fillUrls. It is null before the first list reply and "" when a
     * reply names no next page; both make pull-up show the no-more toast instead of loading.
     */
    private String moreUrl;

    /*
     * 提交咨询时使用的请求参数名
     */
    private final String REQUEST_PARAM1 = "type";
    private final String REQUEST_PARAM2 = "title";
    private final String REQUEST_PARAM3 = "subname";
    private final String REQUEST_PARAM4 = "waititems";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 关掉这个模块本身的标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_consult_main2);
        /* 初始化选项卡控件，设置监听事件 */
        mTabConsultList = (TextView) findViewById(R.id.consult_tv_list);
        mTabConsultAsk = (TextView) findViewById(R.id.consult_tv_ask);
        mTabConsultList.setOnClickListener(this);
        mTabConsultAsk.setOnClickListener(this);

        /* 初始化界面切换控件，因为这里是以布局的隐藏、显示为切换 */
        layoutConsultList = (RelativeLayout) findViewById(R.id.relative_list_layout);
        layoutConsultAsk = (RelativeLayout) findViewById(R.id.relative_ask_layout);

        /* 为返回按钮设置监听事件 */
        findViewById(R.id.tv_reg_header_callBack).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        /* 初始化控件，第一个表示控件的绑定 */
        etTitle = (EditText) findViewById(R.id.consult_ask_title);
        etContent = (EditText) findViewById(R.id.consult_ask_content);

        btnReturn = (Button) findViewById(R.id.consult_ask_return);
        btnSubmit = (Button) findViewById(R.id.consult_ask_submit);
        chooseType = (TextView) findViewById(R.id.consult_ask_btn_type);
        chooseReceiveType = (TextView) findViewById(R.id.consult_ask_btn_receive);

        /* 控件逐个的设置监听事件 */
        etTitle.setOnClickListener(this);
        etContent.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        chooseType.setOnClickListener(this);
        chooseReceiveType.setOnClickListener(this);

        etTitle.requestFocus();
        etContent.requestFocus();

        etTitle.setCursorVisible(true);
        etContent.setCursorVisible(true);

        // Shows the list panel and starts the first list load.
        setDefaultFragment();
    }

    // 第一次打开该界面，默认是显示全部留言这个模块
    private void setDefaultFragment() {

        layoutConsultList.setVisibility(View.VISIBLE);
        layoutConsultAsk.setVisibility(View.GONE);

        setConsultListFragment();
    }

    /**
     * 第一个模块 全部留言
     */
    public void setConsultListFragment() {
        // Each call builds a fresh adapter over the current mData and reloads from the start, so
        // returning to this tab from the ask panel refetches the first page.
        layoutConsultList.setVisibility(View.VISIBLE);
        layoutConsultAsk.setVisibility(View.GONE);
        refreshListView = (PullToRefreshListView) findViewById(R.id.consult_list);
        adapter = new ConsultListAdapter(this, mData);
        refreshListView.setOnRefreshListener(this);
        /*
		 * 设置可拖动的模式,这里表示上下都可以拖动加载新的数据
		 */
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        /*
		 * 上拉时的提示文字
		 */
        String newStrokeDataStr = getResources().getString(
                R.string.pull_to_refresh_up_begin);
        /*
		 * 正在加载时的提示文字
		 */
        String refreshingConstStr = getResources().getString(
                R.string.pull_to_refresh_up_release);
        /*
		 * 松开时的提示文字
		 */
        String findNoData = getResources().getString(
                R.string.pull_to_refresh_up_top);

        // Labels are set only on the end (pull-up) loading layout, because
        // getLoadingLayoutProxy(false, true) selects the footer alone.
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
                newStrokeDataStr);
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                refreshingConstStr);
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                findNoData);
        refreshListView.setAdapter(adapter);
        // Shows the refreshing state (the served pull-to-refresh library calls no listener for
        // it), then loads the list.
        refreshListView.setRefreshing(false);
        onPullDownToRefresh(refreshListView);
        // Item clicks reach onItemClick, which does nothing.
        refreshListView.setOnItemClickListener(this);
    }

    /**
     * Posts to url with no parameters and feeds the reply into mData: urlType 100 replaces the
     * rows, 200 appends them, and any other value leaves mData as it is but still redraws.
     * needDialog is forwarded to the client.
     */
    private void loadDataAsy(String url, final int urlType,
                             final boolean needDialog) {
        AsyHttpClient.getInstance(this, url, true).post(null,
                new AfterWorkListner() {
                    @Override
                    public void doAfterWork(Context mContext, int statusCode,
                                            Header[] headers, String responseString) {
                        FormTag mFormTag = saxParseWebXml(responseString);
                        if (mFormTag != null) {
                            List<Map<String, Object>> dataTemp = mFormTag
                                    .getAllItemsForListView();
                            // An empty or missing row list only shows a toast; the rows, paging
                            // mode and moreUrl stay as they were.
                            if (dataTemp == null || dataTemp.size() == 0) {
                                Toast.makeText(ConsultActivity.this,
                                        "无相关内容", Toast.LENGTH_SHORT).show();
                            } else {

                                if (urlType == 100) {// 点击刷新的按钮类型
                                    mData = dataTemp;
                                } else if (urlType == 200) {// 加载更多类型
                                    mData.addAll(dataTemp);
                                }
                                showData(mData);
                                List<MenuItem> menus = mFormTag
                                        .getAllMenuItems();
                                // No menu items means no next page, so pull-up is switched off by
                                // dropping to PULL_FROM_START and the spinner is stopped here.
                                // Otherwise both directions stay enabled and fillUrls picks the
                                // next-page address; for example, a menu item with id "200" keeps
                                // Mode.BOTH and sets moreUrl to that item's proxy url.
                                if (menus == null || menus.size() == 0) {
                                    refreshListView.onRefreshComplete();
                                    refreshListView
                                            .setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    refreshListView
                                            .setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                                    fillUrls(menus);
                                }
                            }
                        } else {
                            Toast.makeText(ConsultActivity.this, "无相关内容",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void finish() {
                        super.finish();
                        // Stops the pull-to-refresh spinner whenever the client calls this hook,
                        // which also covers the replies that only showed a toast.
                        refreshListView.onRefreshComplete();
                    }
                }, new FaillureListner() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, String content) {

                    }
                }, needDialog);
    }

    /**
     * The first item with id "200" decides moreUrl; with no such item moreUrl is "".
     */
    protected void fillUrls(List<MenuItem> menus) {
        // Example: menus [id "100", id "200" with proxy url U] set moreUrl to "" on the first
        // item, then to U on the second and stop; menus [id "100"] leave "". An empty list skips
        // the loop and keeps the old value.
        for (MenuItem tempMenu : menus) {
            if ("200".equals(tempMenu.getmId())) {
                moreUrl = tempMenu.getmProxyUrl();
                break;
            } else {
                moreUrl = "";
            }

        }
    }

    /**
     * Reads the reply with FormHandler and returns the first item of the feed's layout as a
     * FormTag, or null when no feed was read; the layout is expected to hold at least one item.
     */
    private FormTag saxParseWebXml(String content) {
        FormTag mFormTag = null;
        FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
                new FormHandler());
        if (mFormFeed != null) {
            mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
        }
        return mFormTag;
    }

    /**
     * 第二个模块 我要留言
     */
    public void setConsultAskFragment() {
        // Sets the target label before swapping panels; the category fetch for this panel runs in
        // changeTabBarAsk, which onClick calls right after.
        showSelectReceiveTypeDialog();
        layoutConsultList.setVisibility(View.GONE);
        layoutConsultAsk.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The list tab and the form's return button both lead to the same list reload and tab
        // styling. Clicks on the title and content fields fall to default and do nothing, and the
        // target label has a listener but no case here, so it does nothing either.
        switch (v.getId()) {
            case R.id.consult_tv_list:
                setConsultListFragment();
                changeTabBarList();
                break;
            case R.id.consult_tv_ask:
                setConsultAskFragment();
                changeTabBarAsk();
                break;
            case R.id.consult_ask_btn_type:
                showSelectTypeDialog();
                break;
            case R.id.consult_ask_return:
                setConsultListFragment();
                changeTabBarList();
                break;
            case R.id.consult_ask_submit:
				/*
				 * 提交验证，哪里有空没填则不让提交，给出相应的Toast提示。
				 */
                hitSubmitBtn();
                break;
            default:
                break;
        }
    }

    /**
     * 对于“我要留言”里面的“咨询对象”
     */
    private void showSelectReceiveTypeDialog() {

        // 根据登录之前传过来的type 1运营 2政府，进行判断

        String typeNUM = getIntent().getStringExtra("type");

        // An empty or absent extra only logs, so the label keeps its previous text; values other
        // than "1" and "2" are ignored the same way. A blank label makes hitSubmitBtn reject the
        // form.
        if (StringUtils.isEmpty(typeNUM)) {
            System.out.println("暂未获取资讯对象 政府 或者是 运营");
        } else if (typeNUM.equals("2")) {
            chooseReceiveType.setText("");
            chooseReceiveType.setText("政府机构");
        } else if (typeNUM.equals("1")) {
            chooseReceiveType.setText("");
            chooseReceiveType.setText("运营平台");
        }
    }

    /**
     * 对于“我要留言”里面的“咨询分类”
     */
    private void showSelectTypeDialog() {
        // 加载从服务器取得的“咨询分类”
        final String[] listReceiveType = arrayList.toArray(new String[0]);

        // listReceiveType was copied from arrayList above, so labels that arrive later appear only
        // the next time the dialog opens. With an empty cookie the categories are fetched instead
        // of showing the dialog.
        String strUrl = MSCUtil.getCookie();
        if (StringUtils.isEmpty(strUrl)) {// 这里判断是否有登录了，登录了就是不为空，就可以执行登录后的操作
            loadDataAsyXML(
                    "http://consult.service.example/mobile/handsetConsultation/add.action",
                    100);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("请选择咨询分类");
            System.out.println("length=" + arrayList.size());
            // Picking an item shows its label in chooseType; that label, not the index kept in
            // type, is what hitSubmitBtn later submits.
            dialog.setItems(listReceiveType,
                    new DialogInterface.OnClickListener() {
                        /*
						 * dialogInterface是一个可点击对象的接口，可以将它的对象传过去。
						 */
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int which) {
							/*
							 * 第二个参数时索引，索引是相对于点击而言的。
							 */
                            chooseType.setText(arrayList.get(which));
                            type = which + "";
                            searchTypeStr = arrayList.get(which);
                            System.out.println("hit the " + which + "item");
                        }
                    });
            dialog.setNegativeButton("取消", null);// 不做任何操作 取消
            dialog.create();
            dialog.show();
        }
    }

    /**
     * 验证留言或投诉内容，可以提交就提交内容
     */
    private void hitSubmitBtn() {
        // Checks run in the order target, category, title, content, and only the first blank one
        // is reported. Blank checks use the raw text, while the title and content sent have ASCII
        // spaces removed: " a b " passes and is sent as "ab"; tabs and line breaks are kept.
        receive = chooseReceiveType.getText().toString();
        type = chooseType.getText().toString();
        title = etTitle.getText().toString();
        content = etContent.getText().toString();

		/*
		 * 去除空格
		 */
        String mTitle = title.replaceAll(" ", "");
        String mContent = content.replaceAll(" ", "");
        System.out.println("title=" + mTitle);
        System.out.println("content=" + mContent);
        if (StringUtils.isBlank(receive)) {
            Toast.makeText(this, "咨询对象不能为空", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isBlank(type)) {
            Toast.makeText(this, "咨询分类不能为空", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isBlank(title)) {
            Toast.makeText(this, "咨询标题不能为空", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isBlank(content)) {
            Toast.makeText(this, "咨询内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isBlank(type) || StringUtils.isBlank(title)
                || StringUtils.isBlank(content) || StringUtils.isBlank(receive)) {
        } else {
            // Passes typeNum + 1, the space-stripped text and the category label that was read
            // from chooseType.
            toSubmitPager(typeNum + 1, mTitle, mContent, type);
        }
    }

    /**
     * The type argument is replaced by 2 or 1 when the "type" extra is "2" or "1"; the extra must
     * be non-null here, since equals is called on it.
     */
    private void toSubmitPager(int type, String title, String content,
                               String typeReceive) {
        // 这里根据type类型而进行的是在政府界面提出的还是在推送界面提出的
        String typeNUM = getIntent().getStringExtra("type");
        if (typeNUM.equals("2")) {
            type = 2;
        } else if (typeNUM.equals("1")) {
            type = 1;
        }
        // Title, content and category are URL-encoded into the query string.
        String targetUrl = "http://consult.service.example/mobile/handsetConsultation/save.action?"
                + REQUEST_PARAM1
                + "="
                + type
                + "&"
                + REQUEST_PARAM2
                + "="
                + encodeParam(title)
                + "&"
                + REQUEST_PARAM3
                + "="
                + encodeParam(content) + "&" + REQUEST_PARAM4 + "=" + encodeParam(typeReceive);

        // Example: type 2, title "a&b", content "hi" and category "C" give the query
        // type=2&title=a%26b&subname=hi&waititems=C. The address is logged, then posted with
        // urlType 100.
        System.out.println(targetUrl);
        loadDataAsyBack(targetUrl, 100);
    }

    // 对用户输入的参数值进行URL编码
    private static String encodeParam(String value) {
        // UTF-8 is a charset every Java platform supports, so the fallback to the raw value is not
        // expected to run. value must be non-null, which holds for the widget text passed in from
        // hitSubmitBtn.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void showData(List<Map<String, Object>> data1) {
        // Receives the whole accumulated row list after each load, not only the newest page.
        adapter.setList(data1);
    }

    private void showDataXML(List<Map<String, Object>> data) {

		/*
		 * 将咨询分类存入列表，供分类对话框使用
		 */
        arrayList.clear();
        // Clearing first makes each reply replace the labels rather than add to them. Every map
        // must hold a "waititems" value, since toString is called on it. Example: rows with "A",
        // "" and "B" give ["A", "B"].
        for (Map<String, Object> m : data) {
            System.out.println(m.get("waititems").toString());
            /*
             * 判断这个map是否有数据，做第二次判断
			 */
            if (m.get("waititems").toString() != null
                    && !m.get("waititems").toString().isEmpty()) {
                arrayList.add(m.get("waititems").toString());
            }
        }
    }

    private void showDataBack(List<Map<String, Object>> data) {

        // Only the last row's "summary" is kept: rows with "ok" then "done" leave strBack as
        // "done". Every row must have that key, and an empty list leaves strBack as it was.
        for (Map<String, Object> m : data) {
            System.out.println(m.get("summary").toString());
            strBack = m.get("summary").toString();
        }
    }

    /**
     * 点击“全部留言” 变换选项卡
     */
    private void changeTabBarList() {
        mTabConsultList.setBackgroundResource(R.drawable.edit_shape_normal);
        mTabConsultList.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
        mTabConsultAsk.setBackgroundColor(getResources().getColor(com.dorvotia.R.color.white));
        mTabConsultAsk.setTextColor(getResources().getColor(com.dorvotia.R.color.black));

    }

    /**
     * 点击“我要留言” 变换选项卡
     */
    private void changeTabBarAsk() {
        mTabConsultAsk.setBackgroundResource(R.drawable.edit_shape_normal);
        mTabConsultAsk.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
        mTabConsultList.setBackgroundColor(getResources().getColor(com.dorvotia.R.color.white));
        mTabConsultList.setTextColor(getResources().getColor(com.dorvotia.R.color.black));

        // Each switch to the ask tab refetches the categories with urlType 100, which rebuilds
        // arrayList.
        loadDataAsyXML(
                "http://consult.service.example/mobile/handsetConsultation/add.action",
                100);
    }

	/* 在第一个模块列表对于刷新和加载更多的监听器实现 */

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Stamps the current date and time, abbreviated, as the last-updated label, then reloads
        // page one with urlType 100 and no dialog, which replaces mData.
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // 更新显示的label
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // 开始加载数据
        loadDataAsy("http://consult.service.example/mobile/handsetConsultation/list.action", 100, false);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // 更新显示的label
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // moreUrl is set by fillUrls from the list loader only.
        if (!StringUtils.isEmpty(moreUrl)) {
            // urlType 200 appends the next page to mData, and that reply's menu sets moreUrl for
            // the page after.
            loadDataAsy(moreUrl, 200, false);
        } else {
            // No request runs on this path, so the client's finish hook never fires and the
            // spinner has to be stopped here.
            Toast.makeText(this, "无更多数据", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        }
    }

    /**
     * 列表项点击，暂无处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * 加载“我要留言”里面对于“咨询分类”的数据
     */
    private void loadDataAsyXML(String url, final int urlType) {
        // Same parse and 100/200 handling as loadDataAsy, but into mXmlData, with the labels
        // rebuilt by showDataXML. An empty row list is ignored without a message, and the client
        // is asked to show its dialog.
        AsyHttpClient.getInstance(this, url, true).post(null,
                new AfterWorkListner() {
                    @Override
                    public void doAfterWork(Context mContext, int statusCode,
                                            Header[] headers, String responseString) {
                        FormTag mFormTag = saxParseWebXml(responseString);
                        if (mFormTag != null) {
                            List<Map<String, Object>> dataTemp = mFormTag
                                    .getAllItemsForListView();
                            if (dataTemp == null || dataTemp.size() == 0) {
                            } else {
                                if (urlType == 100) {// 点击刷新的按钮类型
                                    mXmlData = dataTemp;
                                } else if (urlType == 200) {// 加载更多类型
                                    mXmlData.addAll(dataTemp);
                                }
                                showDataXML(mXmlData);
                            }
                        } else {
                            // Shown only when saxParseWebXml returns null.
                            Toast.makeText(ConsultActivity.this, "无更多数据",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void finish() {
                        super.finish();
                    }
                }, new FaillureListner() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, String content) {

                    }
                }, true);
    }

    /**
     * 提交咨询后加载服务器返回的结果并提示
     */
    private void loadDataAsyBack(String url, final int urlType) {
        // Posts the submit address built by toSubmitPager. A non-empty reply sets mBackData,
        // toasts the last row's summary and clears the title, content and category, leaving the
        // target label as it is.
        AsyHttpClient.getInstance(this, url, true).post(null,
                new AfterWorkListner() {
                    @Override
                    public void doAfterWork(Context mContext, int statusCode,
                                            Header[] headers, String responseString) {
                        FormTag mFormTag = saxParseWebXml(responseString);
                        if (mFormTag != null) {
                            List<Map<String, Object>> dataTemp = mFormTag
                                    .getAllItemsForListView();
                            if (dataTemp == null || dataTemp.size() == 0) {
                            } else {
                                if (urlType == 100) {// 点击刷新的按钮类型
                                    mBackData = dataTemp;
                                } else if (urlType == 200) {// 加载更多类型
                                    mBackData.addAll(dataTemp);
                                }
                                showDataBack(mBackData);
								/*
								 * Toast直接显示从服务器返回信息。
								 */
                                Toast.makeText(ConsultActivity.this,
                                        strBack, Toast.LENGTH_SHORT).show();
								/*
								 * 清空Edit里面的东西
								 */
                                etTitle.setText("");
                                etContent.setText("");
                                chooseType.setText("");
                            }
                        } else {
                            Toast.makeText(ConsultActivity.this, "无更多数据",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void finish() {
                        super.finish();
                    }
                }, new FaillureListner() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, String content) {

                    }
                }, true);
    }

    /**
     * resultCode为48585时刷新列表并重新加载咨询分类
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this result code triggers a reload: the list is shown as refreshing and reloaded
        // from page one, and the categories are fetched again. Any other code only logs.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 48585) {
            System.out.println("有数据了");

            // Shows the refreshing state and reloads the list from the start.
            refreshListView.setRefreshing(true);
            onPullDownToRefresh(refreshListView);

            loadDataAsyXML(
                    "http://consult.service.example/mobile/handsetConsultation/add.action",
                    100);

        } else {
            System.out.println("没数据了亲");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
