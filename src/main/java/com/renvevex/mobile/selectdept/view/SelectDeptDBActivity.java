/*
 * Lets the user pick departments from an organisation tree kept in a local SQLite file. The file
 * is downloaded from a URL built from the app's user XML address and the stored logname when it is
 * absent, or on pull-to-refresh. main reads selectType, viewId and any earlier selection from the
 * launch bundle, then initData fills the top-level rows. The handler (a field inherited from
 * BaseActivity) turns those rows into an adapter when it receives a message. Tapping an OrgItem
 * row expands or collapses its child departments. The confirm button returns departmentList and
 * viewId with result code 1. departmentList is static, shared with the adapter and
 * getShowElements.
 */
package com.renvevex.mobile.selectdept.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.application.GlobalContainerApp;
import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.exception.WEBException;
import com.renvevex.mobile.selectdept.adapter.SelectDeptDBAdapter;
import com.renvevex.mobile.selectuser.dbhelper.SelectuserDBHelper;
import com.renvevex.mobile.selectuserpart.R;
import com.renvevex.mobile.shared.BaseActivity;
import com.renvevex.mobile.shared.OrgItem;
import com.renvevex.mobile.shared.PDFOutlineElement;
import com.renvevex.mobile.utils.HeaderToolsUtil;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobilecore.utils.ActivityManager;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilecore.utils.exception.HttpException;
import com.renvevex.mobilenet.utils.network.NetworkDetector;
import com.renvevex.selectdept.model.SelectDeptInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 选择部门的Activity
 *
 */
public class SelectDeptDBActivity extends BaseActivity
	implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	public static ListView deptList;
	private SelectDeptDBAdapter deptAdapter;
	public PullToRefreshListView mPullList;
	private String selectType;
	private String viewId = null;
	private SelectuserDBHelper dbHelper = new SelectuserDBHelper();
	/** 系统当前正在使用的分割线 */
	private final int DIVIDERCOLOR = 0xFF555555;
	/**
	 * Current selection shared across classes: the adapter edits it on each tick, and
	 * getShowElements reads it to pre-tick rows. main replaces it from the bundle.
	 */
	public static ArrayList<SelectDeptInfo> departmentList;
	/**
	 * Stays true until the handler first runs; a pull-to-refresh before then just ends the refresh
	 * animation.
	 */
	private boolean initFlag = true;

	/**
	 * Becomes the adapter's own list, so expanding and collapsing rows edit it in place.
	 */
	protected ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();//一级目录list
	@Override
	protected void init() throws Exception {
		//不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置Activity的layout
		setContentView(R.layout.selectdept);
		// Paired with popActivity in the return button's listener.
		ActivityManager.getInstance().pushActivity(this);		
		
		// 重要：获取顶部标题布局
		LinearLayout mLayout = (LinearLayout) findViewById(R.id.dept_header);
		//创建title
		addTitleTools(mLayout);
		
		mPullList = (PullToRefreshListView)findViewById(R.id.dept_list);
		//设置事件监听回调
		mPullList.setOnRefreshListener(this);
		deptList = mPullList.getRefreshableView();
		deptList.setOnItemClickListener(this);
		// Three stops of the same colour give a solid line, drawn 1 px high by the next call.
		deptList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{DIVIDERCOLOR, DIVIDERCOLOR, DIVIDERCOLOR}));
		deptList.setDividerHeight(1);
		deptList.setCacheColorHint(R.color.from_background);
		
		handler = new Handler(){
			public void handleMessage(Message msg) {
				// isBusyNet is set in initData when the download fails with HttpException error
				// code 1.
				if (isBusyNet) {
					NetworkDetector.showNetErrorDialog(SelectDeptDBActivity.this);
				} else {
					// With rows, a new adapter replaces the old one. With none, the user gets a
					// toast and a dialog instead.
					if (mPdfOutlinesCount != null && mPdfOutlinesCount.size() != 0) {
						deptAdapter = new SelectDeptDBAdapter(SelectDeptDBActivity.this,
								R.layout.selectuser_outline, mPdfOutlinesCount, dbHelper, selectType);
						deptList.setAdapter(deptAdapter);
					}else{
						//读取xml文件失败或本单位下无用户时
						Toast.makeText(SelectDeptDBActivity.this, getString(R.string.select_msg_nothing), Toast.LENGTH_SHORT).show();
						MSCUtil.showDialog(SelectDeptDBActivity.this, null, getString(R.string.select_msg_nothing));
					}
				}
				end = System.currentTimeMillis();
				time = end - start;
				Log.d("CAPINFO_TIME", SelectDeptDBActivity.class.getName() + " --  use time : " + time);
				// Cleared after the first message so later pulls really reload.
				initFlag = false;
			}
			
		};
	}

   	private String url;

	@Override
	protected void main() throws Exception, WEBException {
        Intent getIntent = getIntent();
        Bundle getBundle = null;
		if(null!=getIntent){
			getBundle = getIntent.getBundleExtra("capinfo.intent.extra.data");
		}
		GlobalContainerApp ganpApp = (GlobalContainerApp) getApplication();
    	String hostUrl = ganpApp.getAppSerer().getUserXmlUrl();
    	// The logname is appended directly after the host URL: a host URL H and logname u1 give
    	// "Hlogname=u1", and an unset logname leaves the URL ending in "logname=".
    	url =  hostUrl + "logname=" + ganpApp.getApplicationPreferences().getString("logname", "");
        
		// Without a bundle, initData is not called and the static departmentList keeps whatever
		// value it held before.
		if (getBundle != null) {
			selectType = getBundle.getString("selectType");
			viewId = getBundle.getString("viewId");
			if (getBundle.getParcelableArrayList("departmentList") != null) {
				departmentList = getBundle.getParcelableArrayList("departmentList");
			} else {
				departmentList = new ArrayList<SelectDeptInfo>();
			}
			initData(false);
		}
	}

	/**
	 * Downloads the tree file when needed, then reads root departments and appends their visible
	 * children to mPdfOutlinesCount. The list is appended to, not cleared, so the refresh path
	 * replaces it first.
	 */
	private void initData(Boolean refreshFalg) {
		if (StringUtils.isNotEmpty(url)) {
			boolean isDbExist = FileUtil.havaFile(PathUtil.getInstance().getSystemPath() + "selectuser.sqlite");
			// Downloads when the file is missing or on refresh (true); otherwise the existing file
			// is read as is.
			if(!isDbExist || refreshFalg){
				isBusyNet = false;
				try{
					ReadXMLUtil.saveXMLByUrl(this, url, null , "UTF-8", null, false, PathUtil.getInstance().getSystemPath(), "selectuser.sqlite");
					
				} catch (HttpException e) {
					// Only error code 1 marks the network as busy. Other codes leave isBusyNet
					// false and go on to read the existing file.
					if (1 == e.getErrorCode()) {
						isBusyNet = true;
					}
				}
			}
			// Locks dbHelper because refresh runs this on a background thread. getShowElements
			// locks the same object, which is allowed because Java monitors are reentrant.
			synchronized (dbHelper) {
			if(dbHelper.dbConnection()){
				List<OrgItem> listRoot = dbHelper.getRootDepartments();
				//只有一个根结点---列表从根结点的下一级开始显示
				if(listRoot != null && listRoot.size() == 1){
					Log.i("111", listRoot.get(0).getOrgId());
					if(dbHelper.dbConnection()){
						List<OrgItem> listByLyxId = dbHelper.getAlldepartmentByKindId(listRoot.get(0).getOrgId());
						if(null != listByLyxId && listByLyxId.size() > 1){
							mPdfOutlinesCount.addAll(getShowElements(listRoot.
									get(0), 0, dbHelper, false, false));
						}else if (null != listByLyxId && listByLyxId.size() > 0) {
							for (OrgItem orgItem : listByLyxId) {
								PDFOutlineElement rootElement = new PDFOutlineElement(orgItem.getOrgCode(), orgItem, orgItem.getName(),
										true, false, orgItem.getOrgCode(), 0, true, null);
								orgItem.setLevel(-1);//根节点
								
								mPdfOutlinesCount.addAll(getShowElements(orgItem, 0, dbHelper, false, false));
							}
						}
					}
				//有多个根节点---列表显示各根结点的下级部门
				}else if(listRoot != null && listRoot.size() > 1){
					for (OrgItem orgItem : listRoot) {
						PDFOutlineElement rootElement = new PDFOutlineElement(orgItem.getOrgCode(), orgItem, orgItem.getName(),
								true, false, orgItem.getOrgCode(), 0, true, null); 
						mPdfOutlinesCount.addAll(getShowElements(orgItem, 0, dbHelper, false, false));
					}
				}
				dbHelper.close(); 
			}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox check = (CheckBox)view.findViewById(R.id.check);
		SelectDeptDBAdapter lAdapter = (SelectDeptDBAdapter) parent.getAdapter();
		List<PDFOutlineElement> outlineLevList = lAdapter.elementList;
		PDFOutlineElement selElement = outlineLevList.get(position);
		if("OrgItem".equalsIgnoreCase(selElement.getType())){
			List<PDFOutlineElement> newElements = null;
			// Collapsing removes every other row whose parent string contains this row's id.
			// Scanning backwards means removals never shift rows still to be checked.
			if (selElement.isExpanded()) {
				int size = outlineLevList.size();
				for (int i = size - 1; i >= 0; i--) {
					if(outlineLevList.get(i).getId() != selElement.getId()
							&& outlineLevList.get(i).getParent()
					.indexOf(selElement.getId()) != -1){
						outlineLevList.remove(i);
					}
				}
				selElement.setExpanded(false);
			}else{
				// Fetches only the direct child departments; each is pre-ticked when its id is
				// already in departmentList.
				newElements = getShowElements(selElement.getOrgItem(), selElement.getLevel(), dbHelper, check.isChecked(), false);
				if(null != newElements){
					
					// Entries typed UserItem are dropped so only department rows are inserted.
					for (int i = 0; i < newElements.size(); i++) {
						if("UserItem".equalsIgnoreCase(newElements.get(i).getType())){
							newElements.remove(i);
						}
					}
					// Children go right after the tapped row: tapping row 3 with two children puts
					// them at 4 and 5, and the old row 4 moves to 6.
					outlineLevList.addAll(position + 1, newElements);
					selElement.setExpanded(true);
				}
			}
			lAdapter.notifyDataSetChanged();
			// Scrolls so the tapped row stays in view after the list changes size.
			deptList.setSelection(position);
		}
	}
	
	/**
	 * Returns null for a null parent. Otherwise it returns one collapsed row per child department,
	 * ticked when its org id matches a department id in departmentList. That list must be non-null
	 * whenever a child exists, or the loop throws. A failed connection gives an empty list.
	 */
	public static List<PDFOutlineElement> getShowElements(OrgItem current, int parentLev, SelectuserDBHelper dbHelper, boolean isSelectCurrentOrg, boolean isSigle){
		List<PDFOutlineElement> eList = null;
		if(null == current){
			return eList;
		}
		eList = new ArrayList<PDFOutlineElement>();
		Log.i("CAPINFO_DEBUG", "add OrgItem begin");
		synchronized (dbHelper) {
		if(dbHelper.dbConnection()){
			List<OrgItem> orgLists = dbHelper.getChildOrgItemByLevel(current, "department");
			// The child list is already read, so the connection is closed before the rows are
			// built.
			dbHelper.close();
			for (OrgItem orgIt : orgLists) {
					Log.i("CAPINFO_DEBUG", orgIt.getName());
					PDFOutlineElement orgele = new PDFOutlineElement(orgIt.getOrgCode(), orgIt, orgIt.getName(),
							true, false, orgIt.getParents(), orgIt.getLevel(), false, null);
					orgele.setExpanded(false);
					for (SelectDeptInfo departmentIt : departmentList) {
						if(orgIt.getOrgId().equals(departmentIt.getDeptId())){
							orgele.setSelected(true);
						}
					}
					eList.add(orgele);
				
			}
		}
		}
		return eList;
	}
	/**
	 * 在顶部标题栏添加相关控件
	 * @param mLayout 顶部标题栏布局容器
	 */
	private void addTitleTools(LinearLayout mLayout) {
		//调用HeaderToolsUtil生成标题
		View mView = HeaderToolsUtil.getHeaderView(this);
		if (mView != null) {
			mLayout.addView(mView);
			//设置title名称
			TextView tView = (TextView) mView.findViewById(R.id.tview_title);
			tView.setText("选择部门");
			
			//创建返回按钮，并添加单击监听事件
			Button btnReturn = (Button) mView.findViewById(R.id.btn_return);
			btnReturn.setText(getString(R.string.btn_ret));
			btnReturn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Leaves without setting a result, so the caller receives no selection.
					ActivityManager.getInstance().popActivity(SelectDeptDBActivity.this);
				}
			});	
			
			//创建选定按钮，并添加单击监听事件
			Button btnFresh = (Button) mView.findViewById(R.id.btn_function);
			btnFresh.setVisibility(View.VISIBLE);
			btnFresh.setText("选定");
			btnFresh.setTextColor(Color.WHITE);
			btnFresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Sends back the static selection as it stands, then finishes with result code
					// 1.
					bundle.putParcelableArrayList("departmentList", departmentList);
					bundle.putString("viewId", viewId);
					intent.putExtra("capinfo.intent.extra.data", bundle);
					//回传给调用者数据
					SelectDeptDBActivity.this.setResult(1, intent);
					SelectDeptDBActivity.this.finish();
				}
			});	
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (initFlag) {
			mPullList.onRefreshComplete();
		} else {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						// Waits half a second before reloading.
						Thread.sleep(500L);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A fresh list is filled on the background thread; the shown adapter keeps the old one.
					mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
					//调用访问网络的方法
					initData(true);
					//有数据时通知刷新列表
					if (mPdfOutlinesCount != null && !mPdfOutlinesCount.isEmpty()) {
						// Posts only when rows were found; an empty reload leaves the old rows on
						// screen and skips the "nothing" message.
						handler.sendEmptyMessage(0);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					//通知刷新结束
					mPullList.onRefreshComplete();
				}
			}.execute();
		}
	}
	
}
