package com.renvevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevex.model.FileItem;
import com.renvevex.selectfile.R;

import java.util.ArrayList;

/**
 * 文件选择列表：图标 + 文件名，多选("multiple")时每行带复选框
 */
public class SelectFileAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<FileItem> items;
	private String listType;

	public SelectFileAdapter(Context context, ArrayList<FileItem> items, String listType) {
		this.mInflater = LayoutInflater.from(context);
		this.items = items;
		this.listType = listType;
	}

	public ArrayList<FileItem> getItems() {
		return items;
	}

	/** 换成新的列表并刷新 */
	public void dataChanged(ArrayList<FileItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.selectfile_listview_item, null);
		}
		final FileItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.fileicon_imageView)).setImageResource(item.getFileIcon());
		((TextView) convertView.findViewById(R.id.filename_textView)).setText(item.getFileName());
		CheckBox check = (CheckBox) convertView.findViewById(R.id.selectfile_checkbox);
		check.setOnCheckedChangeListener(null);
		if ("multiple".equals(listType)) {
			check.setVisibility(View.VISIBLE);
			check.setChecked(item.getIsChecked());
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					item.setIsChecked(isChecked);
				}
			});
		} else {
			check.setVisibility(View.GONE);
		}
		return convertView;
	}
}
