/*
 * Shows a flat list of folder outline elements as rows indented by level, each with an expand or
 * collapse icon, a title and a checkbox. Checking a row clears the row recorded in the static
 * StorageActivity.lastSelectIndex, a position that this adapter and that activity share. The list
 * given to the constructor is the one read and changed here, so selection changes reach whoever
 * owns it. The selection helpers treat the list as a tree laid out in order, finding children by
 * scanning forward from a row and parents by scanning back.
 */
package com.renvevex.mobile.selectfolder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevex.mobile.selectfolder.R;
import com.renvevex.mobile.selectfolder.activity.StorageActivity;
import com.renvevex.mobile.selectfolder.model.SelectFolderOutlineElement;

import java.util.List;

public class SelectFolderAdapter extends ArrayAdapter {
	private LayoutInflater mFactory;
	private int itemLayout;
	private List<SelectFolderOutlineElement> mfilelist;
	private Bitmap mIconCollapse;
	private Bitmap mIconExpand;

	class ViewHolder {
		TextView text;
		ImageView icon;
		CheckBox check;
	}

	public SelectFolderAdapter(Context context, int textViewResourceId,
			List objects, List data) {
		super(context, textViewResourceId, objects);
		itemLayout = textViewResourceId;
		mFactory = LayoutInflater.from(context);
		this.mfilelist = objects;
		mIconCollapse = BitmapFactory
				.decodeResource(context.getResources(),
						R.drawable.selectfolder_outline_list_collapse);
		mIconExpand = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.selectfolder_outline_list_expand);
	}

	@Override
	public int getCount() {
		return mfilelist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the element stored there.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call instead of reusing convertView.
		convertView = mFactory.inflate(itemLayout, null);
		ViewHolder holder = new ViewHolder();
		holder.text = (TextView) convertView.findViewById(R.id.text);
		holder.icon = (ImageView) convertView.findViewById(R.id.icon);
		holder.check = (CheckBox) convertView.findViewById(R.id.check);
		holder.check.setChecked(mfilelist.get(position).isSelected());
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean selectstatus = ((CheckBox) v.findViewById(R.id.check))
						.isChecked();
				// only one folder may be selected at a time
				if (selectstatus == true) {
					// StorageActivity.lastSelectIndex is shared static state; -1 means nothing has
					// been selected yet, and StorageActivity moves it when rows are expanded or
					// collapsed.
					if (StorageActivity.lastSelectIndex != -1) {
						mfilelist.get(StorageActivity.lastSelectIndex).setSelected(false);
					}
				}
				// Stored even when the box is being unchecked, so the index keeps naming this row
				// until another row is checked.
				StorageActivity.lastSelectIndex = position;
				mfilelist.get(position).setSelected(selectstatus);
				notifyDataSetChanged();
			}
		});
		convertView.setTag(holder);

		int level = mfilelist.get(position).getLevel();
		// The indent is 20 pixels per level plus one, so level 0 gives 20 and level 2 gives 60;
		// top and bottom padding are kept.
		holder.icon.setPadding((level + 1) * 20, holder.icon.getPaddingTop(), 0,
				holder.icon.getPaddingBottom());
		holder.text.setText(mfilelist.get(position).getOutlineTitle());
		if (mfilelist.get(position).isMhasChild()
				&& !mfilelist.get(position).isExpanded()) {
			holder.icon.setImageBitmap(mIconCollapse);
		} else if (mfilelist.get(position).isMhasChild()
				&& mfilelist.get(position).isExpanded()) {
			holder.icon.setImageBitmap(mIconExpand);
		} else if (!mfilelist.get(position).isMhasChild()) {
			// INVISIBLE keeps the icon's space, so childless rows line up with rows that show an
			// icon.
			holder.icon.setImageBitmap(mIconCollapse);
			holder.icon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Sets every descendant of e by scanning forward from position for direct children and
	 * recursing into those that have children, so descendants must come after their ancestor in
	 * the list.
	 */
	private void changeChildSelectedStatus(SelectFolderOutlineElement e,
			int position, boolean selectstatus,
			List<SelectFolderOutlineElement> mfilelist) {
		for (int i = position + 1; i < mfilelist.size(); i++) {
			if (mfilelist.get(i).getParent() == e.getId()) {
				mfilelist.get(i).setSelected(selectstatus);
				if(mfilelist.get(i).isMhasChild()){
					changeChildSelectedStatus(mfilelist.get(i),i,selectstatus,mfilelist);
				}
			}
		}
	}

	/**
	 * Scans back from position for e's parent and sets it when deselecting, or when all of that
	 * parent's children are selected, then repeats upward. With P over A and B, selecting A while
	 * B is unchecked leaves P alone, and selecting B afterwards selects P.
	 */
	public void changeParentSelectedStatus(SelectFolderOutlineElement e,
			int position, boolean selectstatus,
			List<SelectFolderOutlineElement> mfilelist) {
		for (int i = position; i >= 0; i--) {
			if (mfilelist.get(i).getId() == e.getParent()) {
				if (allChildrenSelectedStatus(mfilelist.get(i), i, mfilelist)
						|| selectstatus == false) {
					mfilelist.get(i).setSelected(selectstatus);
					if(mfilelist.get(i).isMhasParent()){
						changeParentSelectedStatus(mfilelist.get(i),i,selectstatus,mfilelist);
					}
				}
			}
		}
	}

	/**
	 * Returns false at the first unselected direct child found after position, and true otherwise,
	 * including when no child is found.
	 */
	private boolean allChildrenSelectedStatus(SelectFolderOutlineElement p,
			int position, List<SelectFolderOutlineElement> mfilelist) {
		for (int i = position + 1; i < mfilelist.size(); i++) {
			if (mfilelist.get(i).getParent() == p.getId()) {
				if (mfilelist.get(i).isSelected() == false) {
					return false;
				}
			}
		}
		return true;
	}

}
