/*
 * Runs a two-tab consultation screen: a pull-to-refresh list of consultations, and an ask form
 * whose recipient and category come from pick dialogs. Three request helpers post through
 * AsyHttpClient, parse the XML reply with saxParseWebXml and feed separate state. loadDataAsy
 * fills mData and moreUrl for the list, loadDataAsyXML fills the category names in arrayList, and
 * loadDataAsyBack reads the submit reply into strBack. A request type of 100 replaces the held
 * rows and 200 appends to them. Tab clicks swap which layout is visible and recolor the tab
 * labels, and some tab clicks also start a load.
 */
package com.renvevex.mobile.consult.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gsp.zxqy.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

/**
 * Handles its own view clicks, list item clicks and both pull directions of the consultation list.
 */
public final class ConsultActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>
{
    /**
     * Rows of the consultation list; a 100 reply replaces it, a 200 reply appends to it, and the
     * adapter is then given it.
     */
    private List<Map<String, Object>> mData;
    /**
     * Rows of the last category reply; showDataXML reads their waititems values.
     */
    private List<Map<String, Object>> mXmlData;
    /**
     * Rows of the last submit reply; showDataBack takes its summary text from them.
     */
    private List<Map<String, Object>> mBackData;


    private PullToRefreshListView refreshListView;
    private PullToRefreshScrollView refreshListViewAsk;

    private TextView mTabConsultList;
    private TextView mTabConsultAsk;

    private RelativeLayout layoutConsultList;
    private RelativeLayout layoutConsultAsk;

    private EditText etTitle;
    private EditText etContent;
    private Button btnReturn;
    private Button btnSubmit;

    private TextView chooseType;
    private TextView chooseReceiveType;



    /**
     * Label of the last picked category, set by the type dialog.
     */
    private String searchTypeStr;
    private String searchReceiveTypeStr;
    /**
     * Next-page URL taken from the menu with id 200. It is null until a list reply carries menus,
     * and pull-up treats null and "" alike as no more pages.
     */
    private String moreUrl;

    private ConsultListAdapter adapter;

    private String title;
    private String content;
    private String type;
    private String receive;

    /**
     * Index of the picked recipient, 0 or 1; the save request sends it plus one.
     */
    private int typeNum;

    /**
     * Summary text of the last submit reply, shown as a toast.
     */
    private String strBack;

    /**
     * Category names shown by the type dialog. Every add.action response replaces them.
     */
    private List<String> arrayList=new ArrayList<String>();

    /**
     * Query keys of the save request; the subname key carries the question body and waititems
     * carries the category label.
     */
    private final String REQUEST_PARAM1 = "type";
    private final String REQUEST_PARAM2 = "title";
    private final String REQUEST_PARAM3 = "subname";
    private final String REQUEST_PARAM4 = "waititems";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.activity_consult_main);

        mTabConsultList = (TextView) findViewById(R.id.consult_tv_list);
        mTabConsultAsk = (TextView) findViewById(R.id.consult_tv_ask);

        mTabConsultList.setOnClickListener(this);
        mTabConsultAsk.setOnClickListener(this);

        layoutConsultList = (RelativeLayout) findViewById(R.id.relative_list_layout);
        layoutConsultAsk = (RelativeLayout) findViewById(R.id.relative_ask_layout);

        etTitle = (EditText) findViewById(R.id.consult_ask_title);
        etContent = (EditText) findViewById(R.id.consult_ask_content);

        btnReturn = (Button) findViewById(R.id.consult_ask_return);
        btnSubmit = (Button) findViewById(R.id.consult_ask_submit);

        chooseType = (TextView) findViewById(R.id.consult_ask_btn_type);
        chooseReceiveType = (TextView) findViewById(R.id.consult_ask_btn_receive);
        

        etTitle.setOnClickListener(this);
        etContent.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        chooseType.setOnClickListener(this);
        chooseReceiveType.setOnClickListener(this);

        // The second request moves focus off the title, so the content field ends up holding it.
        etTitle.requestFocus();
        etContent.requestFocus();

        // 设置 默认的界面状态，即咨询栏的状态
        setDefaultFragment();
    }

    /**
     * Shows the list layout and sets the list up; it is called only from onCreate.
     */
    private void setDefaultFragment()
    {
        layoutConsultList.setVisibility(View.VISIBLE);
        layoutConsultAsk.setVisibility(View.GONE);

        // 初始化要显示的Fragment（咨询列表界面）
        setConsultListFragment();
    }

    /**
     * Runs on every list-tab or return click. Each time it wraps mData in a new adapter and starts
     * a full reload from the first-page URL, so paging starts over.
     */
    public void setConsultListFragment()
    {
        layoutConsultList.setVisibility(View.VISIBLE);
        layoutConsultAsk.setVisibility(View.GONE);

        refreshListView = (PullToRefreshListView) findViewById(R.id.consult_list);
        adapter = new ConsultListAdapter(this, mData);
        refreshListView.setOnRefreshListener(this);
        // BOTH enables pull-up paging; loadDataAsy narrows this to PULL_FROM_START when a reply
        // has no menus.
        refreshListView.setMode(Mode.BOTH);
        refreshListView.setAdapter(adapter);
        // Shows the refreshing state (the served pull-to-refresh library calls no listener for
        // it), then loads the list.
        refreshListView.setRefreshing(false);
        onPullDownToRefresh(refreshListView);

        refreshListView.setOnItemClickListener(this);
    }

    /**
     * urlType 100 replaces mData and 200 appends to it; e.g. 10 rows held plus a 200 reply of 5
     * rows gives 15. needDialog is handed to the client unchanged.
     */
    private void loadDataAsy(String url, final int urlType, boolean needDialog)
    {
        AsyHttpClient
                .getInstance(this, url, true)
                .post(null, new AfterWorkListner()
                {

                    @Override
                    public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString)
                    {
                        // A null tag (no feed parsed) shows the no-more-data toast. A parsed reply
                        // with no rows changes nothing and shows no toast.
                        FormTag mFormTag = saxParseWebXml(responseString);
                        if (mFormTag != null)
                        {
                            List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();

                            if (dataTemp != null && dataTemp.size() != 0)
                            {
                                if (urlType == 100)
                                {
                                    mData = dataTemp;
                                }
                                else if (urlType == 200)
                                {
                                    // Relies on a 100 reply having set mData first; pull-up only
                                    // runs with a moreUrl, and that only comes from an earlier
                                    // reply.
                                    mData.addAll(dataTemp);
                                }

                                showData(mData);

                                // The reply's menus decide paging: with menus, fillUrls picks the
                                // next-page URL; without them, pull-up is switched off.
                                List<MenuItem> menus = mFormTag.getAllMenuItems();

                                if (menus != null && menus.size() != 0)
                                {
                                    // Turns pull-up back on in case an earlier reply without menus
                                    // had switched it off.
                                    refreshListView.setMode(Mode.BOTH);
                                    fillUrls(menus);
                                }
                                else
                                {
                                    // Ends the spinner before narrowing the list to pull-down
                                    // only.
                                    refreshListView.onRefreshComplete();
                                    refreshListView.setMode(Mode.PULL_FROM_START);
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(ConsultActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void finish()
                    {
                        super.finish();
                        // Stops the list spinner when the client calls finish on the request.
                        refreshListView.onRefreshComplete();
                    }

                }, new FaillureListner()
                {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String content)
                    {

                    }

                }, needDialog);
    }

    /**
     * The first menu whose id is "200" decides the result. If no menu matches, moreUrl becomes
     * "" and pull-up then reports no more data.
     */
    protected void fillUrls(List<MenuItem> menus)
    {
        for (MenuItem tempMenu : menus)
        {
            if ("200".equals(tempMenu.getmId()))
            {
                moreUrl = tempMenu.getmProxyUrl();
                break;
            }
            else
            {
                moreUrl = "";
            }
        }
    }

    /**
     * Returns the first layout item of the parsed feed as a FormTag, ignoring any further items,
     * or null when ReadXMLUtil gives no feed.
     */
    private FormTag saxParseWebXml(String content)
    {
        FormTag mFormTag = null;
        FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
        if (mFormFeed != null)
        {
            mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
        }
        return mFormTag;
    }

    /**
     * Shows the ask layout. Each call registers a new pull listener on the scroll view that clears
     * the categories and fetches them again.
     */
    public void setConsultAskFragment()
    {
        layoutConsultList.setVisibility(View.GONE);
        layoutConsultAsk.setVisibility(View.VISIBLE);
        etTitle.setCursorVisible(false);
        etContent.setCursorVisible(false);
        
        refreshListViewAsk = (PullToRefreshScrollView) findViewById(R.id.list_ask);
        refreshListViewAsk.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clearing first means a type-dialog tap made before the reply arrives starts a
				// fresh load instead of showing stale names.
				arrayList.clear();
				loadDataAsyXML( "http://consult.example/mobile/handsetConsultation/add.action", 100);
				
			}
		});

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.consult_tv_list:

            // set fragment
            setConsultListFragment();
            changeTabBarList();
            break;

        // The layout is set up before the tab colors because changeTabBarAsk starts a load whose
        // finish completes refreshListViewAsk, which is only assigned in setConsultAskFragment.
        case R.id.consult_tv_ask:

            // set fragment
            setConsultAskFragment();
            changeTabBarAsk();

            break;

        case R.id.consult_ask_btn_type:
            // 显示select dialog for 选择若干个咨询分类的item
            showSelectTypeDialog();

            break;
        case R.id.consult_ask_btn_receive:

            // 显示select dialog for 选择若干个咨询对象的item
            showSelectReceiveTypeDialog();

            break;
        case R.id.consult_ask_return:

            // set fragment
            setConsultListFragment();
            changeTabBarList();
            break;
        case R.id.consult_ask_submit:
            // click hit submit btn
            hitSubmitBtn();
        default:
            break;
        }
    }

    private void showSelectReceiveTypeDialog()
    {
        // Index order matters: which (0 or 1) becomes typeNum, and the save request sends typeNum
        // + 1, so picking the second entry sends type 2.
        final String[] listReceiveType = { "运营平台", "政府机构" };

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle("请选择咨询对象");

        dialog.setItems(listReceiveType, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                chooseReceiveType.setText("");
                chooseReceiveType.setText(listReceiveType[which]);

                //get 咨询对象 分类  0：运营平台，1：政府机构'
                receive = new StringBuilder().append(which).toString();
                searchReceiveTypeStr = listReceiveType[which];
                typeNum = which;
            }
        });
        dialog.setNegativeButton("取消", null);

        dialog.create();
        dialog.show();

    }

    /**
     * Shows the category dialog only when a cookie exists and categories are loaded. Otherwise it
     * starts the category load instead, and the user has to tap again once it finishes.
     */
    private void showSelectTypeDialog()
    {
    	String cookie = MSCUtil.getCookie();
    	String[] listReceiveType =arrayList.toArray(new String[0]);
    	
    	// StringUtils.isEmpty treats a null cookie the same as an empty one.
    	if(StringUtils.isEmpty(cookie)==true||listReceiveType.length==0)
    	{
    		
    		loadDataAsyXML("http://consult.example/mobile/handsetConsultation/add.action", 100);
    	}
    	
    	else{
    		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

            dialog.setTitle("请选择咨询分类");

            dialog.setItems(listReceiveType, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // arrayList was turned into the dialog items in the same order, so which
                    // indexes the same entry.
                    chooseType.setText(arrayList.get(which));

                    // Holds the index as text only until hitSubmitBtn replaces type with the
                    // label.
                    type = new StringBuilder().append(which).toString();

                    searchTypeStr = arrayList.get(which);

                    System.out.println("hit the "+which+"item");
                }
            });

            dialog.setNegativeButton("取消", null);

            dialog.create();
            dialog.show();
    	}
    }

  
	/**
	 * Reads the four values from the widgets and shows a toast for the first blank one, checking
	 * recipient, category, title, then content. It submits only when all four are filled, and
	 * isBlank counts whitespace-only input as empty.
	 */
	private void hitSubmitBtn()
    {

        receive = chooseReceiveType.getText().toString();
        type = chooseType.getText().toString();
        title = etTitle.getText().toString();
        content = etContent.getText().toString();

        if (StringUtils.isBlank(receive))
        {
            Toast.makeText(ConsultActivity.this, "咨询对象不能为空", Toast.LENGTH_SHORT).show();
        }
        else if (StringUtils.isBlank(type))
        {
            Toast.makeText(ConsultActivity.this, "咨询分类不能为空", Toast.LENGTH_SHORT).show();
        }
        else if (StringUtils.isBlank(title))
        {
            Toast.makeText(ConsultActivity.this, "咨询标题不能为空", Toast.LENGTH_SHORT).show();
        }
        else if (StringUtils.isBlank(content))
        {
            Toast.makeText(ConsultActivity.this, "咨询内容不能为空", Toast.LENGTH_SHORT).show();
        }

        else
        {
            if (!StringUtils.isBlank(type) && !StringUtils.isBlank(title) && !StringUtils.isBlank(content)
                    && !StringUtils.isBlank(receive))
            {
            	// The recipient index goes to the type key; the category label travels as the
            	// fourth argument into waititems.
            	toSubmitPager(typeNum+1,title,content,type);
            }
        }
    }

    /**
     * The form fields are cleared only once the submit reply is shown, so a failed submit keeps
     * them. Clearing the labels means both dialogs must be chosen again next time.
     */
    private void toSubmitPager(int type,String title,String content,String typeReceive)
    {
    	
    	/**
         * 初始化&拼接 URL
         */
        String targetUrl = "http://consult.example/mobile/handsetConsultation/save.action" + "?"+REQUEST_PARAM1+"=" +type+ "&"
        		+REQUEST_PARAM2+"=" +encodeParam(title) + "&"
        		+REQUEST_PARAM3+"=" +encodeParam(content) + "&"
        		+REQUEST_PARAM4+"=" +encodeParam(typeReceive);
        System.out.println(targetUrl);
        // Request type 100 makes the reply replace mBackData.
        loadDataAsyBack(targetUrl, 100);
    }

    // 对用户输入的参数值进行URL编码
    private static String encodeParam(String value)
    {
        // Encodes as form data: spaces become '+' and non-ASCII text is percent-escaped as UTF-8,
        // e.g. "a b" gives "a+b". Java always supports UTF-8, so the raw-value fallback is not
        // expected to run.
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return value;
        }
    }

    private void showData(List<Map<String, Object>> data)
    {
        adapter.setList(data);
    }
    /**
     * Rebuilds arrayList from each row's waititems value, skipping empty ones and keeping the
     * order and any duplicates.
     */
    private void showDataXML(List<Map<String, Object>> data)
    {
        arrayList.clear();
    	for (Map<String, Object> m : data)
        {
            System.out.println(m.get("waititems").toString());
            if (m.get("waititems").toString() != null&&!m.get("waititems").toString().isEmpty())
            {
                
                arrayList.add(m.get("waititems").toString());
            }
        }
    }
    /**
     * Overwrites strBack once per row, so with several rows only the last summary is kept.
     */
    private void showDataBack(List<Map<String, Object>> data)
    {
    	for (Map<String, Object> m : data)
        {
            System.out.println(m.get("summary").toString());
            strBack = m.get("summary").toString();
        }
    }
    /**
     * Marks the list tab active with the shaped background and white text, and paints the ask tab
     * plain white with black text.
     */
    private void changeTabBarList()
    {
        mTabConsultList.setBackgroundResource(R.drawable.edit_shape_normal);
        mTabConsultList.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
        mTabConsultAsk.setBackgroundColor(getResources().getColor(com.dorvotia.R.color.white));
        mTabConsultAsk.setTextColor(getResources().getColor(com.dorvotia.R.color.black));
    }

    /**
     * Mirror of changeTabBarList with the roles of the two tabs swapped.
     */
    private void changeTabBarAsk()
    {
        mTabConsultAsk.setBackgroundResource(R.drawable.edit_shape_normal);
        mTabConsultAsk.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
        mTabConsultList.setBackgroundColor(getResources().getColor(com.dorvotia.R.color.white));
        mTabConsultList.setTextColor(getResources().getColor(com.dorvotia.R.color.black));
        // Each switch to the ask tab fetches the categories again; showDataXML replaces them.
        loadDataAsyXML("http://consult.example/mobile/handsetConsultation/add.action", 100);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // needDialog is false, so the pull spinner is the only progress shown.
        loadDataAsy("http://consult.example/mobile/handsetConsultation/list.action", 100, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // moreUrl is null before any reply and "" when no id 200 menu came back; both cases show
        // the toast and end the spinner at once.
        if (!StringUtils.isEmpty(moreUrl))
        {
            loadDataAsy(moreUrl, 200, false);
        }
        else
        {
            Toast.makeText(ConsultActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }
    /**
     * Same flow as loadDataAsy but for category names: a 100 reply replaces mXmlData, showDataXML
     * then rebuilds arrayList, and this class only passes 100. finish ends the ask view's spinner,
     * so refreshListViewAsk must be set by then.
     */
    private void loadDataAsyXML(String url, final int urlType)
    {
        AsyHttpClient
                .getInstance(this, url, true)
                .post(null, new AfterWorkListner()
                {

                    @Override
                    public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString)
                    {
                        FormTag mFormTag = saxParseWebXml(responseString);
                        if (mFormTag != null)
                        {
                            List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();

                            if (dataTemp != null && dataTemp.size() != 0)
                            {
                                if (urlType == 100)
                                {
                                    mXmlData = dataTemp;
                                }
                                else if (urlType == 200)
                                {
                                    mXmlData.addAll(dataTemp);
                                }

                                showDataXML(mXmlData);
                                
                            }
                        }
                        else
                        {
                            Toast.makeText(ConsultActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void finish()
                    {
                        super.finish();
                        refreshListViewAsk.onRefreshComplete();
                    }

                }, new FaillureListner()
                {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String content)
                    {

                    }

                }, true);
    }
    /**
     * Posts the save URL. A reply with rows toasts the summary and clears the form, while a reply
     * with no rows leaves the form as typed.
     */
    private void loadDataAsyBack(String url, final int urlType)
    {
        AsyHttpClient
                .getInstance(this, url, true)
                .post(null, new AfterWorkListner()
                {

                    @Override
                    public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString)
                    {
                        FormTag mFormTag = saxParseWebXml(responseString);
                        if (mFormTag != null)
                        {
                            List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();

                            if (dataTemp != null && dataTemp.size() != 0)
                            {
                                if (urlType == 100)
                                {
                                    mBackData = dataTemp;
                                }
                                else if (urlType == 200)
                                {
                                    mBackData.addAll(dataTemp);
                                }

                                showDataBack(mBackData);
                                Toast.makeText(ConsultActivity.this, strBack, Toast.LENGTH_SHORT).show();
                                etTitle.setText("");
                                etContent.setText("");
                                chooseReceiveType.setText("");
                                chooseType.setText("");
                               
                            }
                        }
                        else
                        {
                            Toast.makeText(ConsultActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void finish()
                    {
                        super.finish();
                    }

                }, new FaillureListner()
                {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String content)
                    {

                    }

                }, true);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Result code 48585 shows the refreshing state and reloads the list. Any other result
    	// drops the cached category names so they are fetched again.
    	if(resultCode==48585)
    	{
    		System.out.println("有数据了");
    		refreshListView.setRefreshing(true);
    		onPullDownToRefresh(refreshListView);
    	}
    	else{
    		System.out.println("没数据了亲");
    		arrayList.clear();
    	}
    }
    @Override
    protected void onResume() {
    	super.onResume();
    }
}
