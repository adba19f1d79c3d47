/*
 * Base adapter that keeps rows in a replaceable list and leaves row building to subclasses.
 * getView fires the top and bottom hooks before delegating to getExView. A null list counts as
 * empty, and ViewHolder caches child views in each row's tag.
 */
package com.renvevex.mobile.shared;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表 Adapter 的基类：数据放在 list 中，子类在 getExView 中生成每一行；
 * 显示第一行时调用 onReachTop，显示最后一行时调用 onReachBottom
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
	protected List<T> list;
	protected Context C;
	protected LayoutInflater mInflater;

	public ArrayListAdapter(Context context) {
		this.C = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 换上新数据并刷新列表
	 */
	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			onReachTop();
		}
		// With a single row, position 0 is also the last, so both onReachTop and onReachBottom
		// fire for it.
		if (position == getCount() - 1) {
			onReachBottom();
		}
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent);

	protected abstract void onReachTop();

	protected abstract void onReachBottom();

	/**
	 * 行内子控件的缓存，保存在行 View 的 tag 中
	 */
	public static class ViewHolder {
		@SuppressWarnings("unchecked")
		public static <V extends View> V get(View convertView, int id) {
			// The row's tag must be unset or already this SparseArray, since any other tag object
			// makes the cast fail. Each id is found with findViewById once per row view and later
			// served from the array.
			SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new SparseArray<View>();
				convertView.setTag(viewHolder);
			}
			View childView = viewHolder.get(id);
			if (childView == null) {
				childView = convertView.findViewById(id);
				viewHolder.put(id, childView);
			}
			return (V) childView;
		}
	}
}
