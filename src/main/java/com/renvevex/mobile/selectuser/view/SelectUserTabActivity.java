/*
 * Hosts the two user-selection tabs, the organisation tree (SelectUserDBActivity) and custom
 * groups (SelectUserGroupActivity), together with a search list that replaces them while text is
 * typed. Both tabs receive the same bundle, containing the selection mode and a download address
 * built from the selectuser base address plus the stored logname. The static userList holds the
 * selection that the tabs, their adapters and this search list all edit; it starts from the
 * caller's "userList" extra or empty. The confirm button returns it with viewId under result code
 * 1, and the radio group switches between the tabs.
 */
package com.renvevex.mobile.selectuser.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.renvevex.httpurl.HttpConstant;
import com.renvevex.mobile.application.GlobalContainerApp;
import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.selectuser.adapter.SelectUserInOrgDBAdapter;
import com.renvevex.mobile.selectuser.dbhelper.SelectuserDBHelper;
import com.renvevex.mobile.selectuserpart.R;
import com.renvevex.mobile.shared.PDFOutlineElement;
import com.renvevex.mobile.shared.SelectUserInfo;
import com.renvevex.mobile.shared.UserItem;
import com.renvevex.mobile.utils.HeaderToolsUtil;
import com.renvevex.mobile.utils.MobileDecryptUtil;
import com.renvevex.mobile.utils.SLog;
import com.renvevex.mobilecore.utils.ActivityManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectUserTabActivity extends TabActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    
    private RadioGroup radioderGroup;
    /**
     * Replaced by a new empty list in each onCreate.
     */
    public static List<String> departmentId;
    private StringBuffer selectUser = new StringBuffer();
    private StringBuffer selectMobile = new StringBuffer();
    //用于带回用户,刚开始长度为0
    public static ArrayList<SelectUserInfo> userList;
    private TabHost tabHost;
    private TabWidget tabWidget;
    private Button btnFresh;
    /**
     * Taken from the caller's bundle and returned unchanged with the result.
     */
    private String viewId=null;
    public static final String ID_PREFIX= "id:";
    public static final String NAME_PREFIX= "name:"; 
    private String selectType="multiple"; //选择人员的类型 multiple:多选（默认）;single:单选
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.selectuser_tab_content);
        
        final File selectUserFile=new File(PathUtil.getInstance().getSystemPath()+"selectuser.sqlite");
        
        //存放每次选择的人员
        departmentId = new ArrayList<String>();
        LinearLayout  layout_1 = (LinearLayout) this.findViewById(R.id.title);
        this.addTitleTools(layout_1);
        // selectedElement is static, so a pick left over from an earlier screen is cleared before
        // the tabs start.
        SelectUserDBActivity.selectedElement=null;
        
        searchEdit=(SearchEditText)findViewById(R.id.search_src_text);
        // Each edit re-runs the search through searchWatcher.
        searchEdit.addTextChangedListener(searchWatcher);
        list_search= (ListView)findViewById(R.id.list);
        list_search.setOnItemClickListener(this);
        radioderGroup = (RadioGroup) findViewById(R.id.radiogroup);
        
        radioderGroup.setOnCheckedChangeListener(this);
        
        //创建TabHost 
        tabHost = (TabHost) findViewById(android.R.id.tabhost);  

        tabWidget = tabHost.getTabWidget();
        
        Intent intent = getIntent();        
        // Every value below is optional; missing keys keep their defaults (null title, "multiple"
        // mode).
        Bundle extraBundle=intent.getBundleExtra("capinfo.intent.extra.data");
        String vnames = null;
        if(extraBundle!=null){
            if(extraBundle.getString("title")!=null){
                vnames=extraBundle.getString("title");
            }
            viewId=extraBundle.getString("viewId");
            if(extraBundle.getString("selectType")!=null){
                selectType=extraBundle.getString("selectType");
            }
        }
        
        // The assignment sits inside the condition: if the caller passed a "userList", that list
        // becomes the shared selection; otherwise a new empty one is used.
        if (extraBundle != null && (userList = extraBundle.getParcelableArrayList("userList")) != null) {
        }else {
            userList = new ArrayList<SelectUserInfo>();
        }

        GlobalContainerApp application = (GlobalContainerApp) getApplication();
        // These early returns leave the screen without tabs.
        if(application==null)
        {
            SLog.Console("=====SelectUserTabActivity application null=====");
            return;
        }
        if(application.getApplicationPreferences()==null)
        {
            SLog.Console("=====SelectUserTabActivity application.getApplicationPreferences is null=====");
            return;
        }
        HttpConstant hc=HttpConstant.getInstance(SelectUserTabActivity.this, "");        
        // Example: a stored logname of "abc" gives the selectuser base address followed by
        // "logname=abc". A missing preference gives an empty name.
        String selectuserUrl=hc.getSelectuser()+"logname="+application.getApplicationPreferences().getString("logname", ""); 
        // One bundle is shared by both tabs, so both use the same mode and download address.
        Bundle bundle=new Bundle();
        bundle.putString("selectType", selectType);
        bundle.putString("url", selectuserUrl); //带上组装的连接
        bundle.putString("capinfo.intent.extra.SHOWITEM_TITLE",vnames);
        //创建Intent  
        Intent i1 = new Intent(this, SelectUserDBActivity.class);
        i1.putExtra("capinfo.intent.extra.ORGS", bundle); //存在bundle
        i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //创建新的TabSpec，并设置标题和内容
        TabHost.TabSpec tab1 = tabHost.newTabSpec("select").setIndicator("选人").setContent(i1);  
        //添加到tabhost中去 
        tabHost.addTab(tab1);  
        
        //再来一次 
        Intent i2 = new Intent(this, SelectUserGroupActivity.class); 
        i2.putExtra("capinfo.intent.extra.ORGS", bundle); //存在bundle
        i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TabHost.TabSpec tab2 = tabHost.newTabSpec("group").setIndicator("自定义群组").setContent(i2);  
        tabHost.addTab(tab2);  
        
        // Fixes each tab indicator's layout height to 40 pixels.
        for(int i=0;i<tabWidget.getChildCount();i++)
        {
            tabWidget.getChildAt(i).getLayoutParams().height=40;
        }
        //默认显示第一个页卡  
        tabHost.setCurrentTab(0);      
    }
    /**
     * Adds the shared header with back and confirm buttons. When HeaderToolsUtil returns no view,
     * neither button exists.
     */
    private void addTitleTools(LinearLayout mLayout) {

        View view = HeaderToolsUtil.getHeaderView(this);
        if(view!=null){
            mLayout.addView(view);
            TextView centerTitle = (TextView) view.findViewById(R.id.tview_title);
            centerTitle.setText(getString(R.string.select_user));
            Button back = (Button) view.findViewById(R.id.btn_return);
             back.setText(getString(R.string.btn_ret));
              back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves without calling setResult, so the caller gets no user list.
                    ActivityManager.getInstance().popActivity(SelectUserTabActivity.this);
                    
                }
            });
            btnFresh = (Button) view.findViewById(R.id.btn_function);
            btnFresh.setVisibility(View.VISIBLE);
            btnFresh.setText("选定");
            // Confirm returns result code 1, with userList and viewId under the same
            // "capinfo.intent.extra.data" key that the caller used on entry.
            btnFresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();//创建Intent
                    Bundle bundle=new Bundle();
                    bundle.putParcelableArrayList("userList",userList);
                    bundle.putString("viewId", viewId);
                    intent.putExtra("capinfo.intent.extra.data",bundle);
                    setResult(1,intent);
                    finish();
                }
            });
        }
    }
    /**
     * Example: "White" or "white" gives dayRes; any other value, null included, gives nightRes.
     */
    private int getResouseForTheme(String theme, int nightRes, int dayRes) {
        if ("white".equalsIgnoreCase(theme)) {
            return dayRes;
        }
        return nightRes; 
    }
    /**
     * Rows for the search list. The same list object backs adapterSearch, so it is cleared and
     * refilled rather than replaced.
     */
    protected ArrayList<PDFOutlineElement> mSearchPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
    
    private TextWatcher searchWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
            Log.d("TAG", "[TextWatcher][onTextChanged]" + s);
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // Old results are cleared and redrawn first, so a failed or empty search shows an
            // empty list rather than stale rows.
            mSearchPdfOutlinesCount.clear();
            if (adapterSearch != null) {
                adapterSearch.notifyDataSetChanged();
            }
            // An emptied box brings the tabs back and hides the search list.
            if (s.length() == 0) {
                mSearchPdfOutlinesCount.clear();
                tabHost.setVisibility(View.VISIBLE);
                list_search.setVisibility(View.GONE);
            } else {
                tabHost.setVisibility(View.GONE);
                list_search.setVisibility(View.VISIBLE);
                if (dbHelper.dbConnection()) {
                  // searchUserFromUser receives the converted text, not the raw input.
                  String search = MobileDecryptUtil.incryptMobile(s.toString());
                  List<UserItem> list_user = dbHelper.searchUserFromUser(search);
                  if (list_user != null)
                    for (UserItem user : list_user) {
                      Log.i("search user ", user.getUserName());
                      PDFOutlineElement userElement = new PDFOutlineElement(
                          user.getId(), user, user.getUserName(), true, false,
                          "", 0, false, user.getMobile());
                      // Rows for users already in userList start ticked.
                      for (SelectUserInfo selectUserInfo : userList) {
                        if (user.getId().equals(selectUserInfo.getUserId())) {
                          userElement.setSelected(true);
                          break;
                        }
                      }
                      mSearchPdfOutlinesCount.add(userElement);
                    }
                  dbHelper.close();
                }
                // With no matches nothing more happens, and the list stays as cleared above.
                if (mSearchPdfOutlinesCount == null
                    || mSearchPdfOutlinesCount.isEmpty()) {
                } else {
                  // The adapter is created once on the first non-empty search; later searches only
                  // notify it.
                  if (adapterSearch == null) {
                    adapterSearch = new SelectUserInOrgDBAdapter(
                        SelectUserTabActivity.this,
                        R.layout.selectuser_outline, mSearchPdfOutlinesCount,
                        dbHelper, selectType);
                    list_search.setAdapter(adapterSearch);
                  }
                  adapterSearch.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * A helper separate from the ones the tabs use, opened and closed around each search.
     */
    private SelectuserDBHelper dbHelper=new SelectuserDBHelper();
    private SearchEditText searchEdit = null;
    private ListView list_search = null;
    private SelectUserInOrgDBAdapter adapterSearch;
    /**
     * Handles taps in the search list only; the tabs handle their own rows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        SelectUserInOrgDBAdapter listAdapter = (SelectUserInOrgDBAdapter) parent.getAdapter();
        List<PDFOutlineElement> data = listAdapter.elementList;
        //修改选择状态
        PDFOutlineElement selectUser = data.get(position);
        
        // Only user rows react; the type is compared with the UserItem class name, ignoring case.
        if (UserItem.class.getSimpleName().equalsIgnoreCase(selectUser.getType())) {
            // 是否选中
            boolean selected = ((CheckBox) view.findViewById(R.id.check)).isChecked() ? false : true;
            selectUser.setSelected(selected);
            if (selected)// 选中（增加总选中人数）
            {
                // In single mode the earlier pick is unticked and removed through the adapter, and
                // userList is emptied, before the new user is inserted.
                if("single".equals(selectType)){//单选
                    if(SelectUserDBActivity.selectedElement!=null){
                        SelectUserDBActivity.selectedElement.setSelected(false);
                        listAdapter.deleteUser(SelectUserDBActivity.selectedElement);
                    }
                    SelectUserDBActivity.selectedElement=selectUser;
                    SelectUserTabActivity.userList.clear();
                }
                
                listAdapter.insterUser(selectUser);
                listAdapter.changeParentsStatus(selectUser, data);
            } else// 取消（减少总选中人数）
            {
                // Unticking in single mode clears the remembered pick and the whole selection.
                if("single".equals(selectType)){//单选
                    SelectUserDBActivity.selectedElement=null;
                    SelectUserTabActivity.userList.clear();
                }
                listAdapter.deleteUser(selectUser);
              listAdapter.changeParentsStatus(selectUser, data, selected);
            }
        }

        // Called even for non-user rows, where nothing has changed.
        listAdapter.notifyDataSetChanged();
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
      // The radio buttons map to the "select" and "group" tab tags set in onCreate; other ids are
      // ignored.
      if (checkedId == R.id.radio_usually) {
        tabHost.setCurrentTabByTag("select");
      }else if(checkedId == R.id.radio_group){
        tabHost.setCurrentTabByTag("group");
      }
    }
}
