/*
 * Shows an organisation folder tree as a collapsible list and submits the chosen folder to a
 * second URL. The tree is read as XML from a URL passed in the starting intent. main fills
 * mPdfOutlines with every node in depth-first order, and fills mPdfOutlinesCount and initData with
 * the rows shown at first. When the handler built in init gets a message, it gives both lists to
 * the adapter, or reports a network error or an empty tree. onItemClick inserts or removes child
 * rows in mPdfOutlinesCount and keeps lastSelectIndex on the checked row, which submit reads when
 * the function button is pressed.
 */
package com.renvevex.mobile.selectfolder.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.exception.MSCException;
import com.renvevex.mobile.selectfolder.R;
import com.renvevex.mobile.selectfolder.adapter.SelectFolderAdapter;
import com.renvevex.mobile.selectfolder.feed.SelectFolderOrgUserFeed;
import com.renvevex.mobile.selectfolder.handler.SelectFolderHandler;
import com.renvevex.mobile.selectfolder.handler.SelectFolderOrgUserHandler;
import com.renvevex.mobile.selectfolder.model.SelectFolderOutlineElement;
import com.renvevex.mobile.shared.BaseActivity;
import com.renvevex.mobile.shared.BaseFormItem;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormLayout;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.OrgItem;
import com.renvevex.mobile.utils.HeaderToolsUtil;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobilecore.utils.ActivityManager;
import com.renvevex.mobilecore.utils.FormUtil;
import com.renvevex.mobilenet.utils.network.NetworkDetector;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * <p> 描     述: 知识入库目录选择界面 </p>
 */
public class StorageActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener{
    /**
     * url is where the folder tree is read from; submitUrl is the prefix to which the chosen org
     * id is appended on submit.
     */
    private String url, submitUrl, defUser, viewId, type;
	private TextView centerTitle = null;
    /**
     * Mirrors every insert into and removal from mPdfOutlinesCount.
     */
    protected ArrayList<SelectFolderOutlineElement> initData = new ArrayList<SelectFolderOutlineElement>();
    /**
     * The visible rows in on-screen order; the adapter draws these.
     */
    protected ArrayList<SelectFolderOutlineElement> mPdfOutlinesCount = new ArrayList<SelectFolderOutlineElement>();
    /**
     * Every node of the tree, shown or not; expanding a row looks its children up here.
     */
    private ArrayList<SelectFolderOutlineElement> mPdfOutlines = new ArrayList<SelectFolderOutlineElement>();
	private ListView list;
	private SelectFolderAdapter adapter;
	/**
	 * Index into mPdfOutlinesCount of the checked row, or -1 for none; being static it is shared
	 * by all instances, and onItemClick keeps it current as rows shift.
	 */
	public static int lastSelectIndex = -1;
	private SelectFolderOrgUserFeed root;
	private OrgItem org_2;
	/** 主题内容 */
    private static String themeType;
    private final int DIVIDERCOLOR = 0xFF555555;
    /**
     * Set by getUsers at the first node with more than one child; until then each node on the way
     * down is shown and expanded.
     */
    private boolean isExpendToFirstNode = false;
    
	protected void init() throws Exception {
		// Must come before setContentView, since a window feature cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		lastSelectIndex = -1; // 每次进入都从未选中开始（静态字段）
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setFocusableInTouchMode(true);
		//重写Touch事件，添加操作时间记录
		layout.setOnTouchListener(new View.OnTouchListener() {
			// Returning false does not consume the event, so the layout's normal touch handling
			// still runs.
			public boolean onTouch(View arg0, MotionEvent arg1) {
				application.setLastOperate(new Date());
				return false;
			}
		});
		//---------------------工具栏-----------------------------
		addTitleTools(layout);
		
		//-----------------目录树-------------------------------
		list = new ListView(this);
		list.setOnItemClickListener(this);
		// Three stops of one colour make the gradient a solid line, one pixel high per
		// setDividerHeight.
		int[] colors = { DIVIDERCOLOR, DIVIDERCOLOR, DIVIDERCOLOR };
		list.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
		list.setDividerHeight(1);
		list.setCacheColorHint(com.renvevex.mobile.selectfolder.R.color.from_background);
		layout.addView(list, FormUtil.LP_FF);
		setContentView(layout);
		
		// 处理其他消息
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Checked in order: a busy network wins over an empty tree, and only a non-empty
				// tree gets an adapter, built with the visible rows and the full node list.
				if (isBusyNet) 
					NetworkDetector.showNetErrorDialog(StorageActivity.this);
				else if (mPdfOutlines == null||mPdfOutlines.size()==0){
				    MSCUtil.showDialog(StorageActivity.this, null, getString(com.renvevex.mobile.selectfolder.R.string.selectfolder_msg_nothing));
				}
				else {
					adapter = new SelectFolderAdapter(StorageActivity.this, com.renvevex.mobile.selectfolder.R.layout.selectfolder_outline,
							mPdfOutlinesCount,mPdfOutlines);
					list.setAdapter(adapter);
				}
				// end and time record the elapsed time against start.
				end=System.currentTimeMillis();
	            time=end-start;
			}
		};
	}
	
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
	    // Rows hold the tree in flat order. A node's visible subtree is every row after it with a
	    // deeper level, up to the first row whose level is the same or shallower. The checked row
	    // is looked up again afterwards, as rows above it may come or go; one collapsed away is
	    // unchecked.
	    SelectFolderOutlineElement checked = lastSelectIndex != -1 ? mPdfOutlinesCount.get(lastSelectIndex) : null;
	    // Collapse: e.g. rows at levels [0,1,2,2,1], tapping row 1 gathers rows 2 and 3 and stops
	    // at row 4, whose level 1 is not deeper.
	    if (mPdfOutlinesCount.get(position).isExpanded()) {
            mPdfOutlinesCount.get(position).setExpanded(false);
            SelectFolderOutlineElement pdfOutlineElement = mPdfOutlinesCount.get(position);
            
            ArrayList<SelectFolderOutlineElement> temp = new ArrayList<SelectFolderOutlineElement>();
            int level = pdfOutlineElement.getLevel();
            for (int i = position+1; i < mPdfOutlinesCount.size(); i++) {
                if (level < mPdfOutlinesCount.get(i).getLevel()) {
                    temp.add(mPdfOutlinesCount.get(i));
                } else {
                    break;
                }
            }
            // Removed by element, so initData loses the same nodes; they stay in mPdfOutlines, so
            // a later expand finds them again.
            mPdfOutlinesCount.removeAll(temp);
            initData.removeAll(temp);
            adapter.notifyDataSetChanged();
        } else {
            // Expand: only direct children are inserted, each collapsed and one level deeper, so
            // grandchildren stay hidden until their own parent is tapped.
            mPdfOutlinesCount.get(position).setExpanded(true);
            int level = mPdfOutlinesCount.get(position).getLevel();
            int nextLevel = level + 1;
            ArrayList<SelectFolderOutlineElement> list = new ArrayList<SelectFolderOutlineElement>();
            // Children are found by matching each node's parent against the tapped node's org id,
            // the value getUsers stored as parent, and go in mPdfOutlines order right after the
            // tapped row.
            for (SelectFolderOutlineElement pdfOutlineElement : mPdfOutlines) {
                if (pdfOutlineElement.getParent() == mPdfOutlinesCount.get(position).getOrgItem().getOrgId()) {
                    pdfOutlineElement.setLevel(nextLevel);
                    pdfOutlineElement.setExpanded(false);
                    list.add(pdfOutlineElement);
                }
            }
            initData.addAll(position + 1, list);
            mPdfOutlinesCount.addAll(position + 1, list);
            adapter.notifyDataSetChanged();
        }
	    // E.g. a checked row at 5 moves to 3 when a collapse above it removes two rows; if it was
	    // inside the removed subtree, indexOf gives -1, which also clears lastSelectIndex.
	    if (checked != null && (lastSelectIndex = mPdfOutlinesCount.indexOf(checked)) == -1) {
	        checked.setSelected(false);
	    }
	}

	@Override
	protected void main() throws Exception {
		// Nothing is loaded unless the intent carries this bundle with a non-empty folder URL; a
		// failed read is swallowed, leaving root null and the lists empty.
		Bundle bs = null;
		Intent intent = this.getIntent();
		if (intent != null) {
			bs = intent.getBundleExtra("capinfo.intent.extra.TYPE");
		}
		if (bs != null) {
			defUser = bs.getString("defUser");
			viewId = bs.getString("viewId");
			url = bs.getString("personalFloderUrl");
			submitUrl = bs.getString("inComingSubmitUrl");
			type = bs.getString("type");
			if (StringUtils.isNotEmpty(url)) {
				try {
					root = (SelectFolderOrgUserFeed) ReadXMLUtil.readXMLByUrl(this, new SelectFolderOrgUserHandler(), url, null, null, true);
				} catch (Exception e) {}
				if (root != null) {
				    org_2 = root.getOrg();
			        // Starts at level 0 for the root's direct children; the root itself gets no
			        // row.
			        getUsers(org_2, 0, true);
			        // For each node already marked selected, pushes the selection up through
			        // ancestors whose children are now all selected, scanning back from the end of
			        // the full list.
			        for (SelectFolderOutlineElement element : mPdfOutlines) {
			            if (element.isSelected())
			                changeParentSelectedStatus(element, mPdfOutlines.size() - 1, true, mPdfOutlines);
			        }
				}
			}
		}
	}
	
    /**
     * Walks orgItem's child orgs depth-first, adding one element per org to mPdfOutlines at level
     * row with orgItem's id as parent. E.g. A has one child B, and B has children C and D: A and B
     * are shown expanded, and the flag is set at B. C and D are shown collapsed, and their
     * descendants go into mPdfOutlines only, since isAddChildren is false below them.
     */
    private void getUsers(OrgItem orgItem, int row, boolean isAddChildren) {
        if (orgItem == null) { return; }
        orgItem.getUsers(false);
        List<OrgItem> orgs = orgItem.getOrgs(false);
        if (orgs == null || orgs.isEmpty()) { return; }
        for (Iterator<OrgItem> it = orgs.iterator(); it.hasNext();) {
            OrgItem org = it.next();
            boolean mhasParent = false;
            // A node counts as having a parent whenever the org it was read under has a non-empty
            // id; hasChild counts both child orgs and users.
            if (StringUtils.isNotEmpty(orgItem.getOrgId())) {
                mhasParent = true;
            }
            boolean mHasChild = false;
            int len = org.getOrgs(false).size();
            if ((len > 0) || (org.getUsers(false).size() > 0)) {
                mHasChild = true;
            }
            SelectFolderOutlineElement pdfOutlineElement = new SelectFolderOutlineElement(org.getOrgCode(), org, org.getName(), mhasParent, mHasChild, orgItem.getOrgId(), row, false, null);
            mPdfOutlines.add(pdfOutlineElement);
            if (!isExpendToFirstNode && (org.getOrgs(false).size() + org.getUsers(false).size()) == 1) {
                pdfOutlineElement.setExpanded(true);
                mPdfOutlinesCount.add(pdfOutlineElement);
                initData.add(pdfOutlineElement);
                row++;
                getUsers(org, row, true);
            } else if (!isExpendToFirstNode && (org.getOrgs(false).size() + org.getUsers(false).size()) > 1) {
                isExpendToFirstNode = true;
                pdfOutlineElement.setExpanded(true);
                mPdfOutlinesCount.add(pdfOutlineElement);
                initData.add(pdfOutlineElement);
                row++;
                getUsers(org, row, true);
            } else if (isAddChildren) {
                pdfOutlineElement.setExpanded(false);
                mPdfOutlinesCount.add(pdfOutlineElement);
                initData.add(pdfOutlineElement);
                row++;
                getUsers(org, row, false);
            } else {
                row++;
                getUsers(org, row, false);
            }
            // Undoes the increment, so the next sibling gets the same level.
            row--;
        }
    }
	
    private String user2str(String userName, String userId){
        return "{name:'" + userName + "',id:'" + userId + "'}";
    }

	View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Both header buttons share this listener and are told apart by id.
            Button btn = (Button) arg0;
            if (btn.getId() == R.id.btn_return) {
                ActivityManager.getInstance().popActivity(StorageActivity.this);
            } else if (btn.getId() == R.id.btn_function){
                synchronized (this) {
                    submit();
                }
            }
        }
    };

    
	
	/**
	 * Looks backward from position for element's parent. The parent is set to isSelected either
	 * when deselecting, or when selecting and allChildrenSelectedStatus finds all of its children
	 * selected. Then the same is tried one level up from the parent's own index. Parents come
	 * before their children in the depth-first list, so the backward scan reaches them.
	 */
	public void changeParentSelectedStatus(SelectFolderOutlineElement element, int position, boolean isSelected, List<SelectFolderOutlineElement> data) {
        // 由内到外，递归向上传递
        for (int i = position; i >= 0; i--) {
            if (data.get(i).getId() == element.getParent()) {
                if ((allChildrenSelectedStatus(data.get(i), i, data) == true) || !isSelected) {
                    data.get(i).setSelected(isSelected);
                    if (data.get(i).isMhasParent()) {
                        changeParentSelectedStatus(data.get(i), i, isSelected, data);
                    }
                }
            }
        }
    }
	
	/**
	 * When the header view is missing, the method returns early, so the title is not set and
	 * neither button gets the listener.
	 */
	private void addTitleTools(LinearLayout mLayout){
        View view = HeaderToolsUtil.getHeaderView(this);
        if(view != null){
            mLayout.addView(view);
        } else {
            return;
        }
        centerTitle = (TextView)view.findViewById(R.id.tview_title);
		centerTitle.setText("知识入库");

		//添加返回按钮
		Button back = (Button)view.findViewById(R.id.btn_return);
		back.setVisibility(View.VISIBLE);
		back.setText(this.getString(R.string.btn_ret));
		back.setOnClickListener(listener);
		
		Button btnFresh = (Button)view.findViewById(R.id.btn_function);
		btnFresh.setVisibility(View.VISIBLE);
		btnFresh.setText("入库");
		btnFresh.setOnClickListener(listener);
    }
	
	/**
     * static 根据当前主题去获取相应的资源ID
     * 
     * @param type
     *            当期的主题色
     * @param blackTheme
     *            黑色主题
     * @param whiteTeme
     *            白色主题
     */
    private static int getResouseForTheme(String type, int blackTheme, int whiteTeme) {
        if ("white".equalsIgnoreCase(type)) {
            return whiteTeme;
        } else {
            return blackTheme;
        }
    }
    
	private void submit() {
        // 本次点击的时候是选中操作的话，需要发起请求
        if (lastSelectIndex != -1 && mPdfOutlinesCount.get(lastSelectIndex).isSelected()) {
            final SelectFolderOutlineElement selected = mPdfOutlinesCount.get(lastSelectIndex);
            // The request runs on its own thread and its reply is shown on the UI thread.
            new Thread() {
                public void run() {
                    try {
                        // 拼接提交入库的地址
                        String storageUrl = submitUrl + selected.getOrgItem().getOrgId();
                        Log.i("提交地址", storageUrl);
                        Log.e("menusize", "提交地址:" + storageUrl);
                        // 选中的文件夹
                        Log.i("选中的文件夹", "receiver : " + selected.getOrgItem().getName());

                        Log.e("menusize", "选中的文件夹:" + selected.getOrgItem().getName());
                        // A null feed leaves the screen as it is; an exception from the read or
                        // parse is reported through MSCException instead.
                        final FormFeed tempFeed = (FormFeed) ReadXMLUtil.readXMLByUrl(StorageActivity.this, new SelectFolderHandler(), storageUrl, null, "UTF-8", null, false);
                        if (tempFeed != null) {
                            // submitSelectFolder shows toasts and may close the activity, so it is
                            // posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    submitSelectFolder(tempFeed);
                                }
                            });
                        }
                    } catch (Exception e) {
                        MSCException.show("Download File From Url error ! ", e);
                    }
                }
            }.start();
        } else {
            Toast.makeText(this, this.getString(com.renvevex.mobile.selectfolder.R.string.selectfolder_error_delBeforeSelect), Toast.LENGTH_SHORT).show();
        }
    }
	
	/**
     * 提交完成分发后根据FORMFEED中的标签项进行相应操作
     * 
     * @param tempFeed
     */
    private void submitSelectFolder(FormFeed tempFeed) {
        // Only the first form item is inspected, and only if it is a FormTag; "error" is matched
        // exactly and "success" ignoring case, while any other type does nothing.
        FormLayout formLayout = tempFeed.getLayout();
        if (formLayout != null) {
            List<BaseFormItem> itemList = formLayout.getItems();
            if ((itemList == null) || (itemList.size() < 1)) { return; }

            Object obj = itemList.get(0);
            if (obj instanceof FormTag) {
                FormTag tag = (FormTag) obj;
                if ("error".equals(tag.getType())) {
                    Toast.makeText(this, "入库失败", Toast.LENGTH_SHORT).show();
                } else if (("success").equalsIgnoreCase(tag.getType())) {
                    Toast.makeText(this, "入库成功", Toast.LENGTH_SHORT).show();
                    // 入库成功后，装配数据，返回到前一个界面
                    Intent i = new Intent();
                    Bundle b = new Bundle();
                    // The caller gets result code 3 with closeView true before this activity is
                    // popped.
                    b.putBoolean("closeView", true);
                    i.putExtras(b);
                    setResult(3, i);
                    ActivityManager.getInstance().popActivity(this);
                }
            }
        }
    }

    /**
     * Scans every later row for direct children, returning false at the first unselected one and
     * true when all are selected or there are none, as for a leaf.
     */
    private boolean allChildrenSelectedStatus (SelectFolderOutlineElement element, int position, List<SelectFolderOutlineElement> data) {
        // 遍历列表，如果当前元素的父节点和传入值相同，并且他的状态是没有选中，调用Method直接返回
        for (int i = position+1; i < data.size(); i++) {
            if(data.get(i).getParent() == element.getId()) {
                if (!data.get(i).isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }
}
