/*
 * Shows the department-and-user tree as a flat list in which each row's parent path links it to
 * its ancestors. Checkbox clicks update row selection and expand departments by inserting child
 * rows from SelectUserDBActivity.getShowElements. They also mirror the choice into the static
 * SelectUserTabActivity.userList and departmentId. In single mode the static
 * SelectUserDBActivity.selectedElement holds the one chosen user.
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
import com.renvevex.mobile.selectuser.view.SelectUserDBActivity;
import com.renvevex.mobile.selectuser.view.SelectUserTabActivity;
import com.renvevex.mobile.selectuserpart.R;
import com.renvevex.mobile.shared.PDFOutlineElement;
import com.renvevex.mobile.shared.SelectUserInfo;
import com.renvevex.mobile.shared.UserItem;

import java.util.Collections;
import java.util.List;

/**
 * 组织机构树（部门与人员）的列表适配器，勾选结果写入 SelectUserTabActivity 的 userList / departmentId
 */
public class SelectUserInOrgDBAdapter extends ArrayAdapter {

	private int itemLayout;

	private LayoutInflater mInflater;

	/**
	 * The same list handed to the superclass; inserting child rows into it shifts the position of
	 * every later row.
	 */
	public List<PDFOutlineElement> elementList;

	private SelectuserDBHelper dbHelper;

	private String selectType;

	public SelectUserInOrgDBAdapter(Context context, int textViewResourceId, List objects, SelectuserDBHelper dbHelper,
			String selectType) {
		super(context, textViewResourceId, objects);
		itemLayout = textViewResourceId;
		mInflater = LayoutInflater.from(context);
		elementList = objects;
		this.dbHelper = dbHelper;
		this.selectType = selectType;
	}

	@Override
	public int getCount() {
		return elementList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so each listener
		// below is bound to the current position.
		View view = mInflater.inflate(itemLayout, null);
		ViewHolder holder = new ViewHolder();

		holder.text = (TextView) view.findViewById(R.id.text);
		holder.icon = (ImageView) view.findViewById(R.id.icon);
		holder.check = (CheckBox) view.findViewById(R.id.check);
		holder.check.setChecked(elementList.get(position).isSelected());

		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PDFOutlineElement selElement = elementList.get(position);
				boolean isSelected = ((CheckBox) v).isChecked();
				selElement.setSelected(isSelected);

				// 单选：只保留本次选中的人员
				if ("UserItem".equalsIgnoreCase(selElement.getType()) && "single".equals(selectType)) {
					// The previous single choice is unchecked and dropped, then userList is
					// emptied. The clear must come before insterUser further down, which re-adds
					// only the newly checked user.
					if (isSelected) {
						if (SelectUserDBActivity.selectedElement != null) {
							SelectUserDBActivity.selectedElement.setSelected(false);
							deleteUser(SelectUserDBActivity.selectedElement);
						}
						SelectUserDBActivity.selectedElement = selElement;
					} else {
						SelectUserDBActivity.selectedElement = null;
					}
					SelectUserTabActivity.userList.clear();
				}

				// 对于当前的节点的全选按钮处理
				if (!selElement.isExpanded() && isSelected && "OrgItem".equalsIgnoreCase(selElement.getType())) {
					// A collapsed department being checked is expanded, and its children are
					// inserted right after it, already selected because isSelected is passed.
					selElement.setExpanded(true);
					SelectUserTabActivity.departmentId.add(selElement.getId());
					elementList.addAll(position + 1, SelectUserDBActivity.getShowElements(selElement.getOrgItem(),
							selElement.getLevel(), dbHelper, isSelected, false));
				} else if (selElement.isExpanded() && isSelected) {
					// 父组织被选中时,子组织也需要被选中
					SelectUserTabActivity.departmentId.add(selElement.getId());
					// Walking from the end means rows inserted at i + 1 lie behind the cursor, and
					// the indices still to visit do not move.
					for (int i = elementList.size() - 1; i >= 0; i--) {
						PDFOutlineElement child = elementList.get(i);
						// A row counts as a descendant when its parent path contains the clicked
						// id, e.g. path "1,5," under clicked id "5".
						if (child.getId() != selElement.getId() && child.getParent().indexOf(selElement.getId()) != -1) {
							child.setSelected(isSelected);
							deleteUser(child);
							insterUser(child);
							if (!child.isExpanded() && "OrgItem".equalsIgnoreCase(child.getType())) {
								child.setExpanded(true);
								elementList.addAll(i + 1, SelectUserDBActivity.getShowElements(child.getOrgItem(),
										child.getLevel(), dbHelper, isSelected, false));
							}
						}
					}
				}

				// 对于当前的父节点权限设置
				if (!isSelected) {
					// Unchecking cascades to related rows and clears their entries. The else
					// branch records this row and then tries to check its ancestors.
					changeParentsStatus(selElement, elementList, isSelected);
				} else {
					insterUser(selElement);
					changeParentsStatus(selElement, elementList);
				}
				notifyDataSetChanged();
			}
		});

		view.setTag(holder);

		int level = elementList.get(position).getLevel();
		// Indent grows 10px per level: level 0 gets 10px, level 2 gets 30px.
		holder.icon.setPadding((level + 1) * 10, holder.icon.getPaddingTop(), 0, holder.icon.getPaddingBottom());
		holder.text.setText(elementList.get(position).getOutlineTitle());
		if ("OrgItem".equalsIgnoreCase(elementList.get(position).getType())) {
			holder.icon.setImageResource(elementList.get(position).isExpanded() ? R.drawable.selectuser_outline_list_expand
					: R.drawable.selectuser_outline_list_collapse);
		}
		return view;
	}

	class ViewHolder {
		TextView text;
		ImageView icon;
		CheckBox check;
	}

	/**
	 * 父组织全选功能：同级都已选中时，向上选中父组织
	 */
	public void changeParentsStatus(PDFOutlineElement element, List<PDFOutlineElement> elementList) {
		String parentId = element.getParent();
		int size = elementList.size() - 1;
		// Any unchecked row sharing this parent path stops the upward climb.
		for (int i = size; i >= 0; i--) {
			// 跟当前选中项相同级别的同级兄弟中是否有未全选的组织
			if (parentId.equalsIgnoreCase(elementList.get(i).getParent()) && !elementList.get(i).isSelected()) {
				return;
			}
		}
		for (int i = 0; i <= size; i++) {
			// The parent row is the one whose own path plus id plus comma equals this path: a row
			// with path "1," and id "5" matches "1,5,". It is only marked selected; departmentId
			// is left as it is. Recursion goes on upward until no row matches.
			if ((elementList.get(i).getParent() + elementList.get(i).getId() + ",").equalsIgnoreCase(parentId)) {
				elementList.get(i).setSelected(true);
				changeParentsStatus(elementList.get(i), elementList);
				return;
			}
		}
	}

	/**
	 * 取消选中时更新子组织和父组织的状态
	 */
	public void changeParentsStatus(PDFOutlineElement element, List<PDFOutlineElement> elementList, boolean isSelected) {
		// 删除当前节点
		if ("UserItem".equalsIgnoreCase(element.getType())) {
			deleteUser(element);
		}
		// removeAll with a singleton drops every copy, since the checking branches can add the
		// same id more than once.
		SelectUserTabActivity.departmentId.removeAll(Collections.singleton(element.getId()));

		for (int i = elementList.size() - 1; i >= 0; i--) {
			PDFOutlineElement other = elementList.get(i);
			// Rows whose path contains this id (descendants), or whose id appears in this row's
			// path (ancestors), take the new state and lose their user and department entries.
			// Unchecking a user under "1,5," thus also unchecks rows 1 and 5.
			if (other.getId() != element.getId()
					&& (other.getParent().indexOf(element.getId()) != -1 || element.getParent().indexOf(other.getId()) != -1)) {
				other.setSelected(isSelected);
				deleteUser(other);
				SelectUserTabActivity.departmentId.removeAll(Collections.singleton(other.getId()));
			}
		}

		if ("OrgItem".equalsIgnoreCase(element.getType())) {
			// For a department, users stored under it in the database are removed as well,
			// including users whose rows were never expanded.
			deleteUserByDid(element.getId());
		}
	}

	/**
	 * 插入用户
	 */
	public void insterUser(PDFOutlineElement element) {
		if ("UserItem".equalsIgnoreCase(element.getType())) {
			// Removing first keeps repeated checks from duplicating a user; a department id is
			// added only when absent.
			removeUser(element.getId());
			SelectUserTabActivity.userList.add(new SelectUserInfo(element.getId(), element.getUserItem().getUserName()));
		} else if ("OrgItem".equalsIgnoreCase(element.getType())) {
			if (!SelectUserTabActivity.departmentId.contains(element.getId())) {
				SelectUserTabActivity.departmentId.add(element.getId());
			}
		}
	}

	/**
	 * 删除用户
	 */
	public void deleteUser(PDFOutlineElement element) {
		if ("UserItem".equalsIgnoreCase(element.getType())) {
			removeUser(element.getId());
		}
	}

	private void removeUser(String userId) {
		// Runs backwards so that removing an entry does not skip the one after it.
		for (int i = SelectUserTabActivity.userList.size() - 1; i >= 0; i--) {
			if (userId.equals(SelectUserTabActivity.userList.get(i).getUserId())) {
				SelectUserTabActivity.userList.remove(i);
			}
		}
	}

	/**
	 * 根据部门id找到该部门的所有用户,然后删除
	 */
	private void deleteUserByDid(String did) {
		// The connection is closed before the list is walked; if connecting fails, nothing is
		// removed.
		if (dbHelper.dbConnection()) {
			List<UserItem> users = dbHelper.getChildUserItemByDid(did, "users");
			dbHelper.close();
			if (users != null) {
				for (UserItem user : users) {
					removeUser(user.getId());
				}
			}
		}
	}
}
