/*
 * Shows the user's custom groups as a pull-to-refresh list whose group rows expand into member
 * rows that can be ticked. main reads the address and selection mode from the intent bundle and
 * calls initData. initData downloads selectuser.sqlite when it is missing or a refresh asks for
 * it, then reads the groups from that database into mPdfOutlinesCount as collapsed rows. The
 * handler turns that list into a new adapter on the main thread, or shows a toast when it is
 * empty. Taps change selection through the adapter, the static SelectUserTabActivity.userList and
 * SelectUserDBActivity.selectedElement, which are shared with the other selection tab.
 */
package com.renvevex.mobile.selectuser.view;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.selectuser.adapter.SelectUserGroupDBAdapter;
import com.renvevex.mobile.selectuser.dbhelper.SelectuserDBHelper;
import com.renvevex.mobile.selectuserpart.R;
import com.renvevex.mobile.shared.BaseActivity;
import com.renvevex.mobile.shared.OrgItem;
import com.renvevex.mobile.shared.PDFOutlineElement;
import com.renvevex.mobile.shared.SearchItem;
import com.renvevex.mobile.shared.SelectUserInfo;
import com.renvevex.mobile.shared.UserItem;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilecore.utils.exception.HttpException;
import com.renvevex.mobilenet.utils.network.NetworkDetector;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 类描述：自定义群组
 */
public final class SelectUserGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    
    /**
     * The ListView inside mPullList, obtained in init; click and touch handling are attached to it
     * rather than to the wrapper.
     */
    private ListView list = null;
    
    //ListView颜色的样式
    private final int DIVIDERCOLOR = 0xFF555555;
    
    private LinearLayout layout_2 = null;
    
    private Button button = null;

    /**
     * When null or empty, initData does nothing, so no rows are ever built.
     */
    private String url = null;
    
    /**
     * Only the value "single" changes behaviour: onItemClick then replaces the previous pick
     * instead of adding to it.
     */
    private String selectType;
    
    /**
     * Rows built by initData, which only appends. The handler hands whichever list object this
     * field holds at that moment to a new adapter.
     */
    private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
    
    //查询用户
    private List<SearchItem> searchUserOrOrg = new ArrayList<SearchItem>();
    
    /**
     * One helper for group reads, the adapter and getShowElements; each query first opens it with
     * dbConnection.
     */
    private SelectuserDBHelper dbHelper = new SelectuserDBHelper();

    //全部的人
    private List<OrgItem>  rootOrgItem = new ArrayList<OrgItem>();
    
    /**
     * Replaced by a new instance on every non-empty handler message.
     */
    private SelectUserGroupDBAdapter adapter;
    public PullToRefreshListView mPullList;
    
    @Override
    protected void init() throws Exception {
	this.setContentView(R.layout.selectuser_groupdb);
	mPullList = (PullToRefreshListView) findViewById(R.id.list);
	mPullList.setOnRefreshListener(this);
        list = mPullList.getRefreshableView();
        //树图的styles
        GradientDrawable gb = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[] { DIVIDERCOLOR, DIVIDERCOLOR, DIVIDERCOLOR });
        //设置分隔图标
        list.setDivider(gb);
        //设置分隔高度
        list.setDividerHeight(1);
        // Records activity time on each touch; returning false leaves the event unconsumed, so
        // scrolling and item clicks still work.
        list.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                application.setLastOperate(new Date());
                return false;
            }
        });
        list.setOnItemClickListener(this);
        
        // A Handler built without a Looper binds to the creating thread, so onRefresh can post
        // here from its background thread and the adapter is still set on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //网络异常消息提示
                if(isBusyNet) {
                    //检查网络连接是否可用
                    NetworkDetector.showNetErrorDialog(SelectUserGroupActivity.this);
                } else {
                      // On an empty result only a toast appears and the current adapter is left in
                      // place.
                      if(mPdfOutlinesCount==null||mPdfOutlinesCount.size()==0){
                            Toast.makeText(SelectUserGroupActivity.this, getString(R.string.select_msg_nothing), Toast.LENGTH_SHORT).show();
                      }else{
                        // A fresh adapter is built so that it wraps the current mPdfOutlinesCount,
                        // which onRefresh swaps for a new list.
                        adapter = new SelectUserGroupDBAdapter(SelectUserGroupActivity.this, R.layout.select_group_outline, mPdfOutlinesCount,dbHelper);
                        list.setAdapter(adapter);
                        list.setSelection(0);
                      }
                }
                
                // start and time are not declared here, so they come from the base class; the log
                // gives the elapsed milliseconds up to the point the list is shown.
                end = System.currentTimeMillis();
                time = end - start;
                Log.d("CAPINFO_TIME", new StringBuilder().append(SelectUserGroupActivity.class.getName()).append(" --  use time : ").append(time).toString());
            }
        };
        
        //底部查询区域
        layout_2 = (LinearLayout) this.findViewById(R.id.contactsll);
        layout_2.setVisibility(View.VISIBLE);
        button = (Button) this.findViewById(R.id.button);
        // The bottom area stays visible but its button is hidden.
        button.setVisibility(View.GONE);
    }
    
    @Override
    protected void main() throws Exception {
        Bundle bundle = null;
        Intent intent = getIntent();
        // Without the "capinfo.intent.extra.ORGS" bundle, url stays null and the list stays empty.
        if (intent != null) {
            bundle = intent.getBundleExtra("capinfo.intent.extra.ORGS");
         }
        
        if(bundle!=null){
            //传过来的连接已拼接logname
            url = bundle.getString("url");//生成xml地址
            // Stored for onItemClick; the tab activity puts "multiple" or "single" here.
            selectType = bundle.getString("selectType");
           //解析请求
            initData(false);
        }
    }
    
    /**
     * 请求数据:
     * 本地数据库不存在或需要刷新时从网络下载，
     * 再从本地数据库读取自定义群组。
     */
    private void initData(Boolean refreshFlag){
        // Example: on first launch with no database file, it downloads and then reads. A
        // pull-to-refresh (refreshFlag true) always downloads. Otherwise it only reads the
        // existing file.
        if(StringUtils.isNotEmpty(url)){
          //网络请求
            isBusyNet = false;
            try {
                //赋值网络请求后的数据源
                if(!FileUtil.havaFile(PathUtil.getInstance().getSystemPath()+"selectuser.sqlite")||refreshFlag)
                {
                    ReadXMLUtil.saveXMLByUrl(SelectUserGroupActivity.this, url, null, "UTF-8", null,false,PathUtil.getInstance().getSystemPath(),"selectuser.sqlite");
                }
            }
            catch (HttpException e) {
               // Only error code 1 marks the network as busy. Other HttpException codes leave the
               // flag false and processing continues.
               if (1 == e.getErrorCode()) {
                   //网络异常
                   isBusyNet = true;
               }
            }
              // The database is read even after a failed download, so an earlier file still
              // supplies groups.
              if (dbHelper.dbConnection()) {
                rootOrgItem = dbHelper.getAllSelfDefineGroup();
                dbHelper.close();
                // When the read returns null, mPdfOutlinesCount keeps whatever it held.
                if(null==rootOrgItem){
                    return;
                }
                for(OrgItem orgItem:rootOrgItem){
                    // Each group row is keyed by org code and takes its parents path and level
                    // from the OrgItem. It carries no mobile number.
                    PDFOutlineElement outline = new PDFOutlineElement(orgItem.getOrgCode(), orgItem,
                            orgItem.getName(), true,
                            false,
                            orgItem.getParents(), orgItem.getLevel(), false, null);
                    // Starts collapsed, so the first tap takes the expand branch in onItemClick.
                    outline.setExpanded(false);
                    mPdfOutlinesCount.add(outline);
                }
              }
        }
    }

    /**
     * Returns a group's members as user rows one level below the group. When isSelected is true
     * (the group's box is ticked), every member is ticked and added to userList if its id is not
     * already there; otherwise only members already in userList are ticked. Null org returns null;
     * a failed connection returns an empty list.
     */
    public static List<PDFOutlineElement> getShowElements(OrgItem org, int level, SelectuserDBHelper dbHelper,boolean isSelected) {
      //根据root获取子目录下的人员 
        if (null == org) {
            return null;
        }

        List<PDFOutlineElement> userOultineElement = new ArrayList<PDFOutlineElement>();
        if (dbHelper.dbConnection()) {
        List<UserItem> users = dbHelper.getChildUserItemInDefineGroupByDid(org);
        for (UserItem user : users) {
            // 新建
            PDFOutlineElement element = new PDFOutlineElement(user.getId(), user, user.getUserName(),
                    true, false, user.getParents(), level + 1, false, user.getMobile());
            if(!isSelected){
                for (SelectUserInfo selectUserInfo : SelectUserTabActivity.userList) {
                    if (element.getId().equals(selectUserInfo.getUserId())) {
                        element.setSelected(true);
                        break;
                    }
                }
            }else{
                element.setSelected(true);
                // Prevents duplicate ids in userList when a ticked group is expanded again.
                boolean exists = false;
                for (SelectUserInfo selectUserInfo : SelectUserTabActivity.userList) {
                    if (element.getId().equals(selectUserInfo.getUserId())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    SelectUserTabActivity.userList.add(new SelectUserInfo(element.getId(), element.getUserItem().getUserName()));
                }
            }
            userOultineElement.add(element);
        }
      }
        return userOultineElement;
    }
    
 
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectUserGroupDBAdapter listAdapter = (SelectUserGroupDBAdapter) parent.getAdapter();
        // The adapter's own row list, edited in place here so that expand and collapse need no new
        // adapter.
        List<PDFOutlineElement> data = listAdapter.mfilelist;
        PDFOutlineElement selElements = data.get(position);
        if ("UserItem".equalsIgnoreCase(selElements.getType())) {
            // 是否选中
            boolean selected = ((CheckBox) view.findViewById(R.id.check)).isChecked() ? false : true;
            selElements.setSelected(selected);

            if (selected)
            {
              // In single mode the previously picked row is unticked and userList is emptied
              // before the insert, so one user remains.
              if ("single".equals(selectType)) { // 单选：替换之前选中的人员
                  if (SelectUserDBActivity.selectedElement != null) {
                      SelectUserDBActivity.selectedElement.setSelected(false);
                  }
                  SelectUserDBActivity.selectedElement = selElements;
                  SelectUserTabActivity.userList.clear();
              }
              listAdapter.insterUser(selElements);
              // Lets the adapter update the ancestor rows of the changed user inside the same data
              // list.
              listAdapter.changeParentsStatus(selElements, data);
            } else
            {
              listAdapter.deleteUser(selElements);
              listAdapter.changeParentsStatus(selElements, data, selected);
            }
          listAdapter.notifyDataSetChanged();
        }
        else if ("OrgItem".equalsIgnoreCase(selElements.getType())) {
            if (selElements.isExpanded()) {
                int cnt = data.size();
                // Walks backwards so that removing row i does not shift rows not yet visited.
                // Example: a group at 1 with children at 2 and 3 in a 5-row list is checked from 4
                // down to 0, and 3 and then 2 are removed.
                for (int i = cnt - 1;i >= 0; --i) {
                        // Any row whose parent path contains this group's id is removed, so deeper
                        // descendants go as well.
                        if ((data.get(i).getId() != selElements.getId())
                            && (data.get(i).getParent().indexOf(selElements.getId()) != -1)) {
                        data.remove(i);
                    }
                }

                // 收起
                selElements.setExpanded(false);
            } else {
                // 展开子单位
                CheckBox selBox = (CheckBox) view.findViewById(R.id.check);
                // The group's own checkbox decides whether the members arrive ticked and are added
                // to userList.
                final List<PDFOutlineElement> groups = getShowElements(selElements.getOrgItem(), selElements.getLevel(), dbHelper,selBox.isChecked());
                if (groups != null) {
                    // Members are inserted directly after the group row. A null result (no
                    // OrgItem) leaves the group collapsed.
                    data.addAll(position + 1, groups);
                    // 展开
                    selElements.setExpanded(true);
                }
            }

            listAdapter.notifyDataSetChanged();
            // Keeps the tapped group row in view after rows are added or removed.
            list.setSelection(position);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try
                  {
                    // Waits half a second before reloading.
                    Thread.sleep(500);
                  }
                  catch (Exception e) {
                    e.printStackTrace();
                  }
                // A fresh list for initData(true), because initData only appends rows; this runs
                // off the UI thread, so the shown adapter keeps the old list.
                mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
                initData(true);
                // An empty result posts no message, so the rows already shown stay on screen.
                if ((mPdfOutlinesCount == null) || (mPdfOutlinesCount.isEmpty()))
                {
                }else{
                    handler.sendEmptyMessage(0);
                }
            return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the UI thread and ends the refresh indicator whether or
                // not new rows arrived.
                mPullList.onRefreshComplete();
            }
        }
        .execute(new Void[0]);
    }
}
