package com.gartatra.customcontrol;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.gartatra.activity.ActivityBase;
import com.gartatra.view.ListItemTag;

import java.util.List;

/**
 * 列表适配器：每行是一个新的 LinearLayout，由对应的 ListItemTag 画出。
 * 持有 ListTag 的列表本身，刷新和追加直接改动它。
 */
public class ScrollListAdapter extends BaseAdapter {

	private ActivityBase activity;

	private List<ListItemTag> items;

	public ScrollListAdapter(ActivityBase activity, List<ListItemTag> items) {
		this.activity = activity;
		this.items = items;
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
		LinearLayout row = new LinearLayout(activity);
		items.get(position).draw(activity, row, ActivityBase.WIDTH);
		return row;
	}
}
