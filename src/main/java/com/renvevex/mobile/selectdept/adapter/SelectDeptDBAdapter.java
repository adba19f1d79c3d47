/*
 * Shows department outline elements as a flat list. Each row has an icon indented by depth, a
 * title and a checkbox. Ticking or clearing a box sets the element's selected flag and adds or
 * removes a SelectDeptInfo entry in the activity's static departmentList. In "single" mode,
 * ticking first clears that list and every row's flag. OrgItem rows show an expand or collapse
 * icon from their expanded state. The element list is the activity's own list, which it edits in
 * place when rows are expanded or collapsed.
 */
package com.renvevex.mobile.selectdept.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevex.mobile.selectdept.view.SelectDeptDBActivity;
import com.renvevex.mobile.selectuser.dbhelper.SelectuserDBHelper;
import com.renvevex.mobile.selectuserpart.R;
import com.renvevex.mobile.shared.PDFOutlineElement;
import com.renvevex.selectdept.model.SelectDeptInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectDeptDBAdapter extends ArrayAdapter{
	private LayoutInflater mInflater;
	private int itemLayout;
    /**
     * Public because the activity's item-click handler inserts and removes rows in this same list
     * and then calls notifyDataSetChanged.
     */
    public List<PDFOutlineElement> elementList;
    private SelectuserDBHelper dbHelper ;
    /**
     * "single" makes a new tick replace all earlier selections; any other value lets ticks
     * accumulate.
     */
    private String selectType;
	
	public SelectDeptDBAdapter(Context context, int textViewResourceId,
			ArrayList<PDFOutlineElement> mPdfOutlinesCounts,
			SelectuserDBHelper dbHelper, String selectType) {
		super(context, textViewResourceId, mPdfOutlinesCounts);
		this.itemLayout = textViewResourceId;
		mInflater = LayoutInflater.from(context);
		this.elementList = mPdfOutlinesCounts;
		this.dbHelper = dbHelper;
		this.selectType = selectType;
	}
	
	@Override
	public int getCount() {
		return elementList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index as an Integer rather than the element; callers use elementList to
		// reach the element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = mInflater.inflate(itemLayout, null);
		ViewHolder holder = new ViewHolder();
		holder.text = (TextView) convertView.findViewById(R.id.text);
		holder.icon = (ImageView) convertView.findViewById(R.id.icon);
		holder.check = (CheckBox) convertView.findViewById(R.id.check);
		boolean isChecked = elementList.get(position).isSelected();
		holder.check.setChecked(isChecked);
		// The listener keeps the index this row was bound at, so a click acts on the element at
		// that index.
		holder.check.setOnClickListener(new OnClickListenerImpl(position));
		convertView.setTag(holder);
		//按层级缩进图标
		int level = elementList.get(position).getLevel();
		// Left padding grows 10 px per level while top and bottom padding stay: level 0 gives 10
		// px, level 2 gives 30 px.
		holder.icon.setPadding((level + 1) * 10, holder.icon.getPaddingTop(), 
				0, holder.icon.getPaddingBottom());
		holder.text.setText(elementList.get(position).getOutlineTitle());
		// Only OrgItem rows switch icons; other types keep whatever image the row layout sets.
		if("OrgItem".equalsIgnoreCase(elementList.get(position).getType())){
			if(elementList.get(position).isExpanded()){
				holder.icon.setImageResource(R.drawable.selectuser_outline_list_expand);
			}else{
				holder.icon.setImageResource(R.drawable.selectuser_outline_list_collapse);
			}
		}
		return convertView;
	}
	class ViewHolder {
        TextView text;
        TextView text1;
        ImageView icon;
        CheckBox check;
    }
	
	private class OnClickListenerImpl implements View.OnClickListener {
        private int position;

        public OnClickListenerImpl(int pos) {
            position = pos;
        }
        public void onClick(View v) {
        	checkedClick(v, position);
        }

    }
	
	/**
	 * Runs after the CheckBox has toggled itself, so isChecked() is the new state the user just
	 * chose.
	 */
	private void checkedClick(View v, int position) {
		PDFOutlineElement selElement = elementList.get(position);
        boolean isSelected = ((CheckBox) v).isChecked();
        if(isSelected){
        	// In single mode the shared list and every flag are cleared before the insert, so
        	// departmentList holds at most the one new entry.
        	if("single".equals(selectType)){
        		SelectDeptDBActivity.departmentList.clear();
            	for (PDFOutlineElement sel : elementList) {
            		sel.setSelected(false);
            	}
            }
        	insterDept(selElement);
        }else{
    		deleteDept(selElement);
        }

    	// Set after the single-mode loop so the clicked row keeps its tick even though the loop
    	// cleared it.
    	selElement.setSelected(isSelected);
    	
        // Redraws every row so ticks cleared on other rows disappear as well.
        notifyDataSetChanged();
    }

	/**
	 * Records only OrgItem elements, using the element id as the department id; no check for an
	 * existing entry is made, so the same id can be added twice.
	 */
	public void insterDept(PDFOutlineElement selElement) {
		if("OrgItem".equalsIgnoreCase(selElement.getType())){
			SelectDeptInfo info = new SelectDeptInfo(selElement.getId(),
					selElement.getOrgItem().getName());
			SelectDeptDBActivity.departmentList.add(info);
		}
	}
	
	/**
	 * Removes only the first entry whose department id equals the element id; when none matches,
	 * the list is left unchanged.
	 */
	public void deleteDept(PDFOutlineElement selElement) {
		if("OrgItem".equalsIgnoreCase(selElement.getType())){
			int index = -1;
			for (int i = 0; i < SelectDeptDBActivity.departmentList.size(); i++) {
				SelectDeptInfo info = SelectDeptDBActivity.departmentList.get(i);
				if(selElement.getId().equals(info.getDeptId())){
					index = i;
					break;
				}
			}
			if(index > -1){
				SelectDeptDBActivity.departmentList.remove(index);
			}
		}
	}
}
