/*
 * List adapter for a check-box tree of orgs and users, stored as one flat list of
 * PDFOutlineElement rows. Each row has an indent level and, in getParent(), a comma-terminated
 * path of ancestor ids. Checking a row expands unexpanded orgs by inserting children from
 * SelectUserGroupActivity.getShowElements, selects descendants and, once all siblings are checked,
 * ancestors. Choices are recorded in the static SelectUserTabActivity.userList and departmentId.
 * Unchecking clears descendants and ancestors and, for an org, removes the users the database
 * lists under it. Every click ends with notifyDataSetChanged.
 */
package com.renvevex.mobile.selectuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevex.mobile.selectuser.dbhelper.SelectuserDBHelper;
import com.renvevex.mobile.selectuser.view.SelectUserGroupActivity;
import com.renvevex.mobile.selectuser.view.SelectUserTabActivity;
import com.renvevex.mobile.selectuserpart.R;
import com.renvevex.mobile.shared.PDFOutlineElement;
import com.renvevex.mobile.shared.SelectUserInfo;

import java.util.List;

public class SelectUserGroupDBAdapter extends ArrayAdapter {
	
	private int itemLayout;
	
	private LayoutInflater mInflater;
	
	/**
	 * The same list object the superclass received; rows inserted here change what the adapter
	 * shows.
	 */
	public List<PDFOutlineElement> mfilelist;
	
	private SelectuserDBHelper dbHelper;
	
	public SelectUserGroupDBAdapter(Context context, int textViewResourceId, List objects,SelectuserDBHelper dbHelper) {
		super(context, textViewResourceId, objects);
		itemLayout = textViewResourceId;
		mInflater = LayoutInflater.from(context);
		mfilelist = objects;
		this.dbHelper = dbHelper;
	}

	@Override
	public int getCount() {
		return mfilelist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call; convertView is not reused.
		View view = mInflater.inflate(itemLayout, null);
		ViewHolder holder = new ViewHolder();

		holder.text = (TextView) view.findViewById(R.id.text);
		holder.icon = (ImageView) view.findViewById(R.id.icon);
		holder.check = (CheckBox) view.findViewById(R.id.check);
		holder.check.setChecked(mfilelist.get(position).isSelected());

		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PDFOutlineElement selElement = mfilelist.get(position);
				boolean isSelected = ((CheckBox) v.findViewById(R.id.check)).isChecked();
				// The row's state is taken from the check box before the expand and propagation
				// steps run.
				mfilelist.get(position).setSelected(isSelected);

				// 对于当前的节点的全选按钮处理
				if (selElement.isExpanded() == Boolean.FALSE && isSelected == Boolean.TRUE) {
					// The first check of a collapsed org inserts its children right after it,
					// created with the same selected state.
					selElement.setExpanded(true);
					if ("OrgItem".equalsIgnoreCase(selElement.getType())) {
						SelectUserTabActivity.departmentId.add(selElement.getId());// 部门被选中时,也需要将部门id添加到列表
						mfilelist.addAll(position + 1, SelectUserGroupActivity
								.getShowElements(selElement
										.getOrgItem(), selElement.getOrgItem().getLevel(), dbHelper, isSelected));
					}
				} else if (selElement.isExpanded() == Boolean.TRUE && isSelected == Boolean.TRUE) {
					// 父组织被选中时,子组织也需要被选中
					SelectUserTabActivity.departmentId.add(selElement.getId());
					
					// Walking backwards keeps indices valid: rows inserted after i only shift
					// positions not yet visited.
					int size = mfilelist.size() - 1;
					for(int i = size ; i >= 0 ; i--) {
						// getParent() holds the ancestor id path, so a whole-segment match finds
						// every descendant, not only direct children. Ids are compared by reference
						// here.
						if (mfilelist.get(i).getId() != selElement.getId()
								&& pathContainsId(mfilelist.get(i).getParent(), selElement.getId())) {
							mfilelist.get(i).setSelected(isSelected);
							insterUser(mfilelist.get(i));
							if (mfilelist.get(i).isExpanded() == Boolean.FALSE && "OrgItem".equalsIgnoreCase(mfilelist.get(i).getType())) {
								mfilelist.addAll(i + 1,SelectUserGroupActivity.getShowElements(mfilelist.get(i).getOrgItem(), mfilelist.get(i).getOrgItem().getLevel(), dbHelper, isSelected));
							}
						}
					}
				}

				// 对于当前的父节点权限设置
				if (isSelected == Boolean.FALSE) {
					// Unchecking clears relatives; checking records the row and then tries to
					// check its parents.
					changeParentsStatus(selElement, mfilelist, isSelected);
				} else {
					insterUser(selElement);
					changeParentsStatus(selElement, mfilelist);
				}

				SelectUserGroupDBAdapter.this.notifyDataSetChanged();
			}
		});

		view.setTag(holder);

		int level = mfilelist.get(position).getLevel();
		// The icon is indented 10 px per level plus 10, so level 2 gives 30 px.
		holder.icon.setPadding((level + 1) * 10, holder.icon.getPaddingTop(),
				0, holder.icon.getPaddingBottom());

		holder.text.setText(mfilelist.get(position).getOutlineTitle());

		if (mfilelist.get(position).isExpanded()
				&& "OrgItem".equalsIgnoreCase(mfilelist.get(position).getType())) {
			// Only org rows get an expand or collapse icon; user rows keep the layout's icon.
			holder.icon.setImageResource(R.drawable.selectuser_outline_list_expand);
		} else if (mfilelist.get(position).isExpanded() == Boolean.FALSE
				&& "OrgItem".equalsIgnoreCase(mfilelist.get(position).getType())) {
			holder.icon.setImageResource(R.drawable.selectuser_outline_list_collapse);
		}

		return view;
	}

	class ViewHolder {
		TextView text;
		TextView text1;
		ImageView icon;
		CheckBox check;
	}

	/**
	 * 修改父节点的选中状态
	 * 
	 * @param element
	 * @param data
	 */
	public void changeParentSelectedStatus(PDFOutlineElement element,
			int position, boolean isSelected,
			List<PDFOutlineElement> data) {
		// Scans back to the parent row, matched by reference equality of ids. The parent is set
		// when all its children are selected, or always when deselecting, and the step then
		// recurses upward while that row has a parent.
		for (int i = position; i >= 0; i--) {
			if (data.get(i).getId() == element.getParent()) {
				if (allChildrenSelectedStatus(data.get(i), i, data)
						|| isSelected == Boolean.FALSE) {
					data.get(i).setSelected(isSelected);

					if (data.get(i).isMhasParent()) {
						changeParentSelectedStatus(data.get(i), i, isSelected, data);
					}
				}
			}
		}
	}

	/**
	 * 判断element的子节点是否都被选中
	 * 
	 * @param element
	 * @param data
	 * @return
	 */
	private boolean allChildrenSelectedStatus(PDFOutlineElement element, int position, List<PDFOutlineElement> data) {
		// No child rows after position leaves the result true.
		boolean result = true;
		for (int i = position + 1; i < data.size(); i++) {
			if (data.get(i).getParent() == element.getId()) {
				if (data.get(i).isSelected() == false) {
					result = false;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * 父组织全选功能
	 * @param element
	 * @param mfilelist
	 */
	public void changeParentsStatus(PDFOutlineElement element, List<PDFOutlineElement> mfilelist) {
		// Siblings are rows with the same parent path; any unchecked sibling stops the upward
		// walk.
		String parentId = element.getParent();
		
		int size = mfilelist.size() - 1;
		
		boolean isHave = Boolean.FALSE;
		for (int i = size; i >= 0; i--) {
			// 跟当前选中项相同级别的同级兄弟中是否有未全选的组织
			if ((parentId.equalsIgnoreCase(mfilelist.get(i).getParent()))&&
					(Boolean.FALSE == mfilelist.get(i).isSelected())) {
				isHave = Boolean.TRUE;
				break;
			}
		}
		// 如果所有组织均被全选,继续向上查找父级组织的全选
		if (isHave == Boolean.FALSE) {
			for (int i = 0; i <= size; i++) {
				// The parent row is the one whose own path plus id plus "," equals this path:
				// parent path "r," and id "a" give "r,a,".
				if ((mfilelist.get(i).getParent()+(mfilelist.get(i).getId())+",").equalsIgnoreCase(parentId)) {
					mfilelist.get(i).setSelected(Boolean.TRUE);
					changeParentsStatus(mfilelist.get(i), mfilelist);
					return;
				}
			}
		}
		
	}
	
	/**
	 * 取消选中时更新子组织和父组织的状态
	 * @param element
	 * @param mfilelist
	 * @param isSelected
	 */
	public void changeParentsStatus(PDFOutlineElement element, List<PDFOutlineElement> mfilelist, boolean isSelected) {
		// 删除当前节点
		if ("UserItem".equalsIgnoreCase(element.getType())) {
			// Removes this row's user and department, then deselects descendants, whose paths hold
			// its id, and ancestors, whose ids are in its path.
			deleteUser(element);
		}
		// 当前部门的节点
		if (SelectUserTabActivity.departmentId.contains(element.getId())) {
			SelectUserTabActivity.departmentId.remove(element.getId());
		}
		
		int size = mfilelist.size() - 1;
		for(int i = size ; i >= 0 ; i--) {
			if (mfilelist.get(i).getId() != element.getId()
					&& pathContainsId(mfilelist.get(i).getParent(), element.getId())) {
				mfilelist.get(i).setSelected(isSelected);
				deleteUser(mfilelist.get(i));
			}else if (mfilelist.get(i).getId() != element.getId()
					&& pathContainsId(element.getParent(), mfilelist.get(i).getId())){
				mfilelist.get(i).setSelected(isSelected);
				deleteUser(mfilelist.get(i));
			}
		}
		
		if ("OrgItem".equalsIgnoreCase(element.getType())) {
			// Users picked by hand from a child org still leave when the database lists them under
			// this org.
			deleteUserByDid(dbHelper, element.getId());
		}


	}
	
	/**
	 * 插入用户
	 * @param element
	 */
	public void insterUser(PDFOutlineElement element){
		if ("UserItem".equalsIgnoreCase(element.getType())) {
			// A user already in userList by id is not added twice.
			for (int i = 0; i < SelectUserTabActivity.userList.size(); i++) {
				if (element.getId().equals(SelectUserTabActivity.userList.get(i).getUserId())) {
					return;
				}
			}
			SelectUserTabActivity.userList.add(new SelectUserInfo(element.getId(), element.getUserItem().getUserName()));
		} else if ("OrgItem".equalsIgnoreCase(element.getType())) {
			if (!SelectUserTabActivity.departmentId.contains(element.getId())) {
				SelectUserTabActivity.departmentId.add(element.getId());
			}
		}
	}
	
	/**
	 * 删除用户
	 * @param element
	 */
	public void deleteUser(PDFOutlineElement element){
		if ("UserItem".equalsIgnoreCase(element.getType())) {
			// Only the first entry with the matching id is removed.
			int index = -1;
			for (int i = 0; i < SelectUserTabActivity.userList.size(); i++) {
				SelectUserInfo userInfo = SelectUserTabActivity.userList.get(i);
				if (element.getId().equals(userInfo.getUserId())) {
					index = i;
					break;
				}
			}
			if (index > -1) {
				SelectUserTabActivity.userList.remove(index);
			}
		} 
	}
	
	/**
	 * 根据部门id找到所有用户,然后删除
	 * @param did
	 */
	public void deleteUserByDid(SelectuserDBHelper dbHelper, String did){
		// Nothing is removed when the database connection check fails; the stored members come
		// back as one comma-separated id string.
		if (dbHelper.dbConnection() == true) {
			String[] users = dbHelper.getChildUserMemberInDefineById(did).split(",");
			// Every matching user is removed; the list is walked backwards so removals keep indices valid.
			for (int i = SelectUserTabActivity.userList.size() - 1; i >= 0; i--) {
				SelectUserInfo userInfo = SelectUserTabActivity.userList.get(i);
				for (int j = 0; j < users.length; j++) {
					if (users[j].equals(userInfo.getUserId())) {
						SelectUserTabActivity.userList.remove(i);
						break;
					}
				}
			}
		} 
	}

	private boolean pathContainsId(String path, String id) {
		// Wrapping both sides in commas matches whole ids only: path "r,ab," does not contain id
		// "a", while "r,a," does.
		return ("," + path).indexOf("," + id + ",") != -1;
	}
	
	
}
