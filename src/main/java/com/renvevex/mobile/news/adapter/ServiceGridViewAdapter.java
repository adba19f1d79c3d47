/*
 * Reuses the superclass's grid cell and changes only its click. Tapping a cell opens
 * NewsServiceTypeListActivity for that position's TypeModel, passing its web url, id and name as
 * extras.
 */
package com.renvevex.mobile.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import capinfo.mobile.fuwu.model.TypeModel;

import com.renvevex.mobile.news.view.NewsServiceTypeListActivity;

/**
 * 服务首页的六格栏目：图标同新版格子，每格打开本栏目的列表（推荐服务商、推荐项目、需求信息带分类下拉）。
 */
public class ServiceGridViewAdapter extends capinfo.mobile.fuwu.adapter.ServiceGridViewAdapter {
	public ServiceGridViewAdapter(Context c) {
		super(c);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		View view = super.getExView(position, convertView, parent);
		// The model is captured when the cell is bound, so a tap opens the item that position held
		// then. setOnClickListener replaces any listener the superclass set on this view.
		final TypeModel model = list.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(C, NewsServiceTypeListActivity.class);
				intent.putExtra("weburl", model.getWebUrl());
				intent.putExtra("id", model.getId());
				intent.putExtra("name", model.getName());
				C.startActivity(intent);
			}
		});
		return view;
	}
}
