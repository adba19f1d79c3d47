/*
 * Binds each consultation map to a list row: getExView inflates or reuses the row view, reads the
 * name, type, date, subname and follow entries of the map at the given position into five text
 * views, and shows the reply section only when there is a reply.
 */
package com.renvevex.mobile.consult.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvevex.mobile.shared.ArrayListAdapter;

import gsp.zxqy.R;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 在线咨询列表适配器
 */
public class ConsultListAdapter extends ArrayListAdapter<Map<String, Object>>
{
	public ConsultListAdapter(Context c, List<Map<String, Object>> list)
	{
		super(c);

	}

	@Override
	protected void onReachTop()
	{
	}

	@Override
	protected void onReachBottom()
	{
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent)
	{
		System.out.println("in get ExView");
		if (convertView == null)
		{
			// Inflating with the parent but attachToRoot false lets the row take the parent's
			// layout params without adding it twice.
			convertView = LayoutInflater.from(C).inflate(R.layout.item_consult_list, parent, false);
		}

		TextView titleTv = (TextView) ViewHolder.get(convertView, R.id.tv_consult_item_title);
		TextView typeTv = (TextView) ViewHolder.get(convertView, R.id.tv_consult_item_type);
		TextView dateTv = (TextView) ViewHolder.get(convertView, R.id.tv_consult_item_date);
		TextView contentTv = (TextView) ViewHolder.get(convertView, R.id.tv_consult_quest_content);
		TextView answerTv = (TextView) ViewHolder.get(convertView, R.id.tv_consult_answer_content);

		// Missing or null entries become ""; a non-String value under any of these keys fails the
		// cast.
		String titleStr = list.get(position).get("name") != null ? (String)list.get(position).get("name") : "";
		String typeStr = list.get(position).get("type") != null ? (String)list.get(position).get("type") : "";
		String dateStr = list.get(position).get("date") != null ? (String)list.get(position).get("date") : "";
		String contentStr = list.get(position).get("subname") != null ? (String)list.get(position).get("subname") : "";
		String answerStr = list.get(position).get("follow") != null ? (String)list.get(position).get("follow") : "";

		titleTv.setText(titleStr);

		/* 咨询类型 */
		if (StringUtils.isBlank(typeStr))
		{
			typeTv.setText("暂无类型");
		}
		else
		{
			typeTv.setText(typeStr);
		}

		/* 日期 */
		if (dateStr.contains(" "))
		{
			// Keeps the text before the first space, so "a b" shows "a"; a value starting with a
			// space shows nothing.
			dateTv.setText(dateStr.split(" ")[0]);
		}
		else
		{
			dateTv.setText(dateStr);
		}

		/* 问题内容 */
		contentTv.setText("内容：" + contentStr);

		/* 回复 */
		answerTv.setText(answerStr);

		// Both branches are needed because recycled rows would otherwise keep the previous row's
		// visibility.
		if (TextUtils.isEmpty(answerTv.getText()))
		{
			convertView.findViewById(R.id.consult_item_down).setVisibility(View.GONE);
		}
		else
		{
			convertView.findViewById(R.id.consult_item_down).setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public int getCount()
	{
		return super.getCount();
	}

}
