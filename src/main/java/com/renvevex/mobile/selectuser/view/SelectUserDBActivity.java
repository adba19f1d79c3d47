/*
 * Shows an organisation tree of departments and users, read from an SQLite file downloaded from a
 * URL, and lets the user tick users. main takes selectType and url from the intent bundle and
 * calls initData, which fills mPdfOutlinesCount with the top rows. The Handler built in init then
 * either shows an error or a message, or binds an adapter to those rows. Clicks toggle a user
 * through the adapter, or expand and collapse a department by inserting or removing rows.
 * Selections live in static state: selectedElement here, and userList and departmentId in
 * SelectUserTabActivity, so they outlive any one instance.
 */
package com.renvevex.mobile.selectuser.view;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.renvevex.mobile.dir.PathUtil;
import com.renvevex.mobile.selectuser.adapter.SelectUserInOrgDBAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class SelectUserDBActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Receives each row that exPandedChild inserts, at the same index as in the list it expands.
	 */
	protected ArrayList<PDFOutlineElement> initData = new ArrayList<PDFOutlineElement>();
	
	protected ArrayList<PDFOutlineElement> mSearchPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	
	/**
	 * Rows handed to the adapter; initData only appends to it, so a reload must start from a new
	 * list.
	 */
	protected ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	
	/**
	 * Pool that exPandedChild searches for children by parent id.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	
	private final int DIVIDERCOLOR = 0xFF555555;
	
	protected OrgItem showUsers = new OrgItem();
	
	protected List<SearchItem> searchUserOrOrg = new ArrayList<SearchItem>();
	
	/**
	 * The most recently selected user row; in "single" mode it is the row that is unticked when
	 * another user is ticked.
	 */
	public static PDFOutlineElement selectedElement;
	public static ListView list;
	private String selectType;
	private SelectUserInOrgDBAdapter adapter;

	private List<Map<String, Object>> sumbitMenuMap;
	private String url;
	public PullToRefreshListView mPullList;
	private SelectuserDBHelper dbHelper = new SelectuserDBHelper();
	private List<OrgItem> rootOrgItem = new ArrayList<OrgItem>();
	boolean isHave = false;
	
	/**
	 * Stays true until the handler has run once; pull-to-refresh before that ends at once.
	 */
	private boolean initFlag = true;

	@Override
	protected void init() throws Exception {
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.selectuser);

		// The field is static, so a selection left by an earlier instance must be cleared here.
		selectedElement = null;

		if (sumbitMenuMap == null) {
			sumbitMenuMap = new ArrayList<Map<String, Object>>();
		}
		// One menu entry, titled with the selected-items string, is appended on each init call.
		Map<String, Object> submitM = new HashMap<String, Object>();
		submitM.put("title", getString(R.string.select_m_selected));
		sumbitMenuMap.add(submitM);

		mPullList = (PullToRefreshListView) findViewById(R.id.list);
		mPullList.setOnRefreshListener(this);
		list = mPullList.getRefreshableView();
		
		list.setOnItemClickListener(this);
		// Using the same colour at all three stops gives a flat divider, one pixel high as set
		// below.
		list.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
				new int[] { DIVIDERCOLOR, DIVIDERCOLOR, DIVIDERCOLOR }));
		list.setDividerHeight(1);
		list.setCacheColorHint(R.color.from_background);
		
		// Runs on the main thread. A network error flagged by initData wins; otherwise an empty
		// row list gives a toast, and any rows get a new adapter in single or multi mode per
		// selectType.
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if(isBusyNet){
	            	NetworkDetector.showNetErrorDialog(SelectUserDBActivity.this);
	            }else{
					if (mPdfOutlinesCount == null || mPdfOutlinesCount.size() == 0) {
						Toast.makeText(SelectUserDBActivity.this, getString(R.string.select_msg_nothing),
								Toast.LENGTH_SHORT).show();
					} else {
						adapter = new SelectUserInOrgDBAdapter(
								SelectUserDBActivity.this,
								R.layout.selectuser_outline,
								mPdfOutlinesCount,dbHelper,selectType);
						list.setAdapter(adapter);
					}
	            }
				// start, end and time are inherited fields; the log reports end minus start in
				// milliseconds.
				end = System.currentTimeMillis();
				time = end - start;
	            Log.d("CAPINFO_TIME",new StringBuilder().append(SelectUserDBActivity.class.getName()).append(" -- ").append(" use time : ").append(time).toString());
	            initFlag = false;
			}
		};

	}

	@Override
	protected void main() {
		Bundle bundle = null;
		Intent intent = getIntent();
		if (intent != null) {
			// Without this bundle, selectType and url stay unset and no data is loaded.
			bundle = intent.getBundleExtra("capinfo.intent.extra.ORGS");
		}
		if (bundle != null) {
			this.selectType = bundle.getString("selectType");
			this.url = bundle.getString("url");
			initData(false);
		}
		
	}

	/*
	 * Downloads the user database when it is missing or a refresh is requested,
	 * then fills mPdfOutlinesCount with the top level of the organisation tree.
	 */
	private void initData(Boolean refreshFlag){
		if (StringUtils.isNotEmpty(this.url)) {
			// The file is downloaded only when it is absent from the system path or a refresh is
			// forced.
			if(!FileUtil.havaFile(new StringBuilder(String.valueOf(PathUtil.getInstance().getSystemPath())).append("selectuser.sqlite").toString()) || refreshFlag){
				try {
					isBusyNet = false;
					ReadXMLUtil.saveXMLByUrl(this, this.url, null, "UTF-8", null, false, PathUtil.getInstance().getSystemPath(), "selectuser.sqlite");
				} catch (HttpException e) {
					// Error code 1 sets isBusyNet so the handler shows the network dialog; other
					// codes are ignored and any existing file is read.
					if(1 == e.getErrorCode()){
						isBusyNet = true;
					}
				}
			}
			if (dbHelper.dbConnection()){
				List<OrgItem> rootItems = dbHelper.getRootDepartments();
				// With a single root, its own users and departments are shown if it has more than
				// one child department; with exactly one child, that child's contents are shown
				// instead, after its level is set to -1. No roots add no rows, so the handler
				// shows the nothing-found toast.
				if (rootItems != null && rootItems.size() ==1) {
					Log.i("111", rootItems.get(0).getOrgId());
					if (dbHelper.dbConnection()){
						List<OrgItem> childOrgItem = dbHelper.getAlldepartmentByKindId(rootItems.get(0).getOrgId());
						if (childOrgItem != null && childOrgItem.size() > 1) {
							mPdfOutlinesCount.addAll(getShowElements(rootItems.get(0), 0, dbHelper, false, false));
						}else if (childOrgItem != null && childOrgItem.size() > 0) {
							for(OrgItem ch : childOrgItem){
								new PDFOutlineElement(ch.getOrgCode(), ch, ch.getName(), true, false,ch.getOrgCode(), 0, true, null);
								ch.setLevel(-1);
								mPdfOutlinesCount.addAll(getShowElements(ch, 0, dbHelper, false, false));
							}
						}
					}
				}else if (rootItems != null && rootItems.size() > 1) {
					// With several roots, each root's contents are appended in turn.
					for(OrgItem oi : rootItems){
						new PDFOutlineElement(oi.getOrgCode(), oi, oi.getName(), true, false,oi.getOrgCode(), 0, true, null);
						mPdfOutlinesCount.addAll(getShowElements(oi, 0, dbHelper, false, false));
					}
				}
				dbHelper.close();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Builds the flat rows for one department: its users at levelTemp + 1, then its child
	 * departments at their own level. When isSelected is true, every row is ticked and each user
	 * and department id is added to the shared lists if absent. When it is false, ticks are
	 * restored from those lists. When ifcehck is true, each child's rows are inserted right after
	 * it and it is marked expanded. For a department with two users and one subdepartment, without
	 * ifcehck, the result is user, user, department. It returns null only for a null orgItem.
	 */
	public static List<PDFOutlineElement> getShowElements(OrgItem orgItemTemp,int levelTemp,SelectuserDBHelper dbTemp,boolean isSelected,boolean ifcehck){
		List<PDFOutlineElement> showList = null;
		if(orgItemTemp == null) {
			return null;
		}
		
		showList = new ArrayList<PDFOutlineElement>();
		List<UserItem> userItem = null;
		// Each query opens and closes its own connection; if a connection fails, that part is left
		// out.
		if (dbTemp.dbConnection()) {
			userItem = dbTemp.getChildUserItemByDid(orgItemTemp, "users");
			dbTemp.close();
			for (UserItem ui : userItem) {
				Log.e("11", ui.getUserName());
				PDFOutlineElement pdfOutlineElementTemp = new PDFOutlineElement(ui.getId(), ui, ui.getUserName(), true, false,ui.getParents(), levelTemp + 1, false, ui.getMobile());
				if (!isSelected) {
					Log.e("SelectUserDBActivity", "isSelected: " + isSelected);
					for (SelectUserInfo sui : SelectUserTabActivity.userList) {
						if (pdfOutlineElementTemp.getId().equals(sui.getUserId())) {
							pdfOutlineElementTemp.setSelected(true);
							// When several users match, selectedElement ends as the last one.
							SelectUserDBActivity.selectedElement = pdfOutlineElementTemp;
							break;
						}
					}
				} else {
					Log.e("SelectUserDBActivity", "isSelected: " + isSelected);
					pdfOutlineElementTemp.setSelected(isSelected);
					boolean exists = false;
					for (SelectUserInfo sui : SelectUserTabActivity.userList) {
						if (pdfOutlineElementTemp.getId().equals(sui.getUserId())) {
							exists = true;
							break;
						}
					}
					if (!exists) {
						SelectUserTabActivity.userList.add(new SelectUserInfo(pdfOutlineElementTemp.getId(), pdfOutlineElementTemp.getUserItem().getUserName()));
					}
					SelectUserDBActivity.selectedElement = pdfOutlineElementTemp;
				}
				showList.add(pdfOutlineElementTemp);
			}
		}
		Log.i("CAPINFO_DEBUG", "add OrgItem begin");
		if (dbTemp.dbConnection()) {
			List<OrgItem> orgItem = dbTemp.getChildOrgItemByLevel(orgItemTemp, "department");
			dbTemp.close();
			for (OrgItem oi : orgItem) {
				Log.i("CAPINFO_DEBUG", oi.getName());
				PDFOutlineElement pdfOutlineElementTemp = new PDFOutlineElement(oi.getOrgCode(), oi, oi.getName(), true, false,
						oi.getParents(), oi.getLevel(), false, null);
				pdfOutlineElementTemp.setExpanded(false);
				if(isSelected){
					if(!SelectUserTabActivity.departmentId.contains(oi.getOrgCode())){
						SelectUserTabActivity.departmentId.add(oi.getOrgCode());
					}
					pdfOutlineElementTemp.setSelected(isSelected);
				} else if(SelectUserTabActivity.departmentId.contains(oi.getOrgCode())) {
					pdfOutlineElementTemp.setSelected(true);
				}
				showList.add(pdfOutlineElementTemp);
				if (ifcehck) {
					List<PDFOutlineElement> childList = getShowElements(oi, oi.getLevel() + 1, dbTemp, isSelected, ifcehck);
					if (childList != null) {
						pdfOutlineElementTemp.setExpanded(true);
						showList.addAll(childList);
					}
				}
			}
		} 
		
		return showList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The new state is the reverse of the row's checkbox, not of the element's own flag.
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
		SelectUserInOrgDBAdapter selectAdapter = (SelectUserInOrgDBAdapter)parent.getAdapter();
		List<PDFOutlineElement> dList = selectAdapter.elementList;
		PDFOutlineElement selectElement = dList.get(position);
		if ("UserItem".equalsIgnoreCase(selectElement.getType())) {
			Log.e("SelectUserInOrgDBAdapter", "selectType: " + this.selectType);
			boolean tempCheck = !checkBox.isChecked();
			selectElement.setSelected(tempCheck);
			if(tempCheck){
				// In "single" mode the previous choice is unticked and removed and userList is
				// emptied before the new user is inserted.
				if ("single".equals(this.selectType)) {
					if(SelectUserDBActivity.selectedElement != null){
						SelectUserDBActivity.selectedElement.setSelected(false);
						selectAdapter.deleteUser(SelectUserDBActivity.selectedElement);
					}
					SelectUserDBActivity.selectedElement = selectElement;
					SelectUserTabActivity.userList.clear();
				}
				selectAdapter.insterUser(selectElement);
				
				selectAdapter.changeParentsStatus(selectElement,dList);
			} else {
				if ("single".equals(this.selectType)) {
					SelectUserDBActivity.selectedElement = null;
					SelectUserTabActivity.userList.clear();
				}
				selectAdapter.deleteUser(selectElement);
				
				selectAdapter.changeParentsStatus(selectElement, dList, tempCheck);
			}
			selectAdapter.notifyDataSetChanged();
		} else if("OrgItem".equalsIgnoreCase(selectElement.getType())){
			// Collapse walks backward so removals do not shift indexes still to be visited; it
			// removes every row whose parent string contains this id.
			if(selectElement.isExpanded()){
				int length = dList.size();
				for (int i = length-1; i >= 0; i--) {
					if (dList.get(i).getId() != selectElement.getId() && dList.get(i).getParent().indexOf(selectElement.getId()) != -1) {
						dList.remove(i);
					}
				}
				selectElement.setExpanded(false);
			} else {
				// The department's checkbox state is passed on: a ticked department loads its
				// children ticked and records them in the shared lists.
				List<PDFOutlineElement> childList = getShowElements(selectElement.getOrgItem(), selectElement.getLevel(), dbHelper,checkBox.isChecked(),false);
				if(childList != null){
					dList.addAll(position+1, childList);
					selectElement.setExpanded(true);
				}
			}
			selectAdapter.notifyDataSetChanged();
			// Scrolls the list back to the clicked row after the rows change.
			list.setSelection(position);
		}
		
	}
	
	/**
	 * Inserts each pooled element whose parent is the row at index right after it, one level
	 * deeper and collapsed, mirroring the insert in initData. With flag set, selected children
	 * that have children are expanded recursively.
	 */
	private void exPandedChild(int index, List<PDFOutlineElement> list,boolean flag){
		list.get(index).setExpanded(true);
		int curLevel = list.get(index).getLevel();
		int addLevel = curLevel + 1;
		ArrayList<PDFOutlineElement> addList = new ArrayList<PDFOutlineElement>();
		int tempIndex = index;
		for(PDFOutlineElement pdfOutline : this.mPdfOutlines){
			if(pdfOutline.getParent() == list.get(index).getId()){
				pdfOutline.setLevel(addLevel);
				pdfOutline.setExpanded(false);
				addList.add(pdfOutline);
				tempIndex += 1;
				list.add(tempIndex, pdfOutline);
				this.initData.add(tempIndex,pdfOutline);
				if(pdfOutline.isMhasChild() && pdfOutline.isSelected() && flag){
					exPandedChild(tempIndex,list,flag);
				}
			}
		}
	}

	/**
	 * Searches backward from index for the parent row by id, ignoring case, and expands it in
	 * mPdfOutlinesCount if it is collapsed. An untick always spreads to each ancestor. A tick sets
	 * a parent only when all its children are ticked: ticking one of two siblings leaves the
	 * parent unticked, and ticking the second ticks it.
	 */
	public void changeParentSelectedStatus(PDFOutlineElement element, int index, boolean status,List<PDFOutlineElement> dataList) {
		
		for (int i = index; i >= 0; i--) {
			if (dataList.get(i).getId().equalsIgnoreCase(element.getParent())) {
				if (!dataList.get(i).isExpanded()) {
					int dataIndex = mPdfOutlinesCount.indexOf(dataList.get(i));
					if (dataIndex != -1) {
						exPandedChild(dataIndex, mPdfOutlinesCount,true);
					}
				}
				if(allChildrenSelectedStatus(dataList.get(i), i,dataList) || !status) {
					dataList.get(i).setSelected(status);
					if (dataList.get(i).isMhasParent()) {
						changeParentSelectedStatus(dataList.get(i), i,status, dataList);
					}
				}
			}
		}
	}
	
	private boolean allChildrenSelectedStatus(PDFOutlineElement parentElement, int parentIndex,List<PDFOutlineElement> dataList) {
        // Scans to the end of the list, not just the parent's block; returns true when no direct
        // child is unticked, including when no child rows are present.
        for (int i = parentIndex + 1; i < dataList.size(); i++) {
            if (parentElement.getId().equals(dataList.get(i).getParent()) && !dataList.get(i).isSelected()) {
                return false;
            }
        }
        return true;
    }

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Before the first load has been shown, the refresh indicator is simply stopped.
		if (initFlag) {
			mPullList.onRefreshComplete();
		} else{
			new AsyncTask<Void, Void, Void>() {
				
				@Override
				protected Void doInBackground(Void... params) {
					try {
						// Runs off the main thread, so the forced download and database reads do
						// not block the UI.
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A fresh list for the reload, because initData only appends; the shown adapter keeps the old one.
					mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
					initData(true);
					// If the reload finds no rows, no message is sent and the old adapter stays in
					// place.
					if (mPdfOutlinesCount != null && !mPdfOutlinesCount.isEmpty()) {
						handler.sendEmptyMessage(0);
					}
					
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					// onPostExecute runs on the main thread, where the refresh indicator must be
					// stopped.
					mPullList.onRefreshComplete();
				}
			}.execute();
		}
		
	}
}
