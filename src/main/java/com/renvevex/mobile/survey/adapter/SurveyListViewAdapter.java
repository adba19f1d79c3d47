/*
 * Renders survey list rows, each a map with "name" and "date" Strings, as a title line and a
 * date-only deadline line.
 */
package com.renvevex.mobile.survey.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvevex.mobile.shared.ArrayListAdapter;

import gsp.zxqy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SurveyListViewAdapter extends ArrayListAdapter<Map<String, Object>> {

	public SurveyListViewAdapter(Context c, List<Map<String, Object>> list) {
		super(c);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// Inflates item_survey_list only when no recycled view is offered; a recycled view keeps
		// its previous row's text until it is overwritten below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_survey_list, parent,
					false);
		}	
		TextView nameTv = ViewHolder.get(convertView, R.id.survey_adapter_title_text);
		TextView dateTv = ViewHolder.get(convertView, R.id.survey_adapter_date_text);
		
		Map<String,Object> m = list.get(position);
		String name = (String)m.get("name");
		String date = (String)m.get("date");
		
		nameTv.setText(name);
		
		// Parses the full "yyyy-MM-dd HH:mm:ss" value and shows only its date part after the 截止时间
		// label. On ParseException the stack trace is printed and dateTv keeps whatever text it
		// already had.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 try {
			Date dates = df.parse(date);
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
			String s = dfs.format(dates);
			dateTv.setText("截止时间:"+s);
		} catch (ParseException pe) {
			pe.printStackTrace();
		} 
		
		return convertView;
	}

	/**
	 * Left empty, so reaching either end of the list triggers nothing.
	 */
	@Override
	protected void onReachTop() {
	}

	@Override
	protected void onReachBottom() {
	}
}
