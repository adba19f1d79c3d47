/*
 * Binds each row map of the order list to a list item: the name and date strings fill two text
 * views, and the type string picks a status icon. Rows come from the list held by the superclass,
 * which MyOrderListActivity passes in through setList after each load.
 */
package com.renvevex.mobile.order.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevex.mobile.shared.ArrayListAdapter;

import gsp.zxqy.R;

import java.util.List;
import java.util.Map;

/**
 * 我的订单Adapter
 * 
 * 
 */
public class MyOrderListViewAdapter extends ArrayListAdapter<Map<String, Object>> {

	public MyOrderListViewAdapter(Context context,List<Map<String, Object>> list) {
		super(context);

	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when ListView offers no recycled row to reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_my_order_list, parent, false);
		}
		TextView nameTv = ViewHolder.get(convertView, R.id.item_title_text); 	//名称
		TextView dateTv = ViewHolder.get(convertView, R.id.item_date_text); 	//日期
		ImageView dealImg = ViewHolder.get(convertView, R.id.deal_type_img);    //处理状态图标
		
		// The three values are cast to String, so each map must hold strings under these keys.
		Map<String, Object> item = list.get(position);
		String name = (String) item.get("name");
		String date = (String) item.get("date");
		String dealType = (String) item.get("type");
		
		nameTv.setText(name);
		dateTv.setText(date);
		
		
		Resources res = convertView.getResources();
		// Only the four exact type strings below choose an icon; any other value sets no
		// background.
		if(dealType.equals("处理中"))
		{
			dealImg.setBackground(res.getDrawable(R.drawable.icon_chulizhong));
		}
		else if(dealType.equals("失败"))
		{
			dealImg.setBackground(res.getDrawable(R.drawable.icon_shibai));
		}
		else if(dealType.equals("未处理"))
		{
			dealImg.setBackground(res.getDrawable(R.drawable.icon_weichuli));
		}
		else if(dealType.equals("处理完成"))
		{
			dealImg.setBackground(res.getDrawable(R.drawable.icon_yichuli));
		}
		return convertView;

	}

	@Override
	protected void onReachBottom() {
	}

	@Override
	protected void onReachTop() {
	}

}
