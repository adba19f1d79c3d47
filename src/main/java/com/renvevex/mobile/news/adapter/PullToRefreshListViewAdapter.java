/*
 * Binds each row of a list of string-keyed maps to the news item layout, reusing a recycled row
 * view when one is given. Child views are looked up through ViewHolder.get. The map values "img",
 * "name", "date" and "subname" fill the icon, title, date and description. The top and bottom
 * hooks do nothing here.
 */
package com.renvevex.mobile.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import capinfo.mobile.fuwu.utils.ImageLoaderConfig;
import com.renvevex.mobile.shared.ArrayListAdapter;
import com.renvevex.mobile.shared.DateFormatUtils;

import gsp.zxqy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PullToRefreshListViewAdapter extends
		ArrayListAdapter<Map<String, Object>> {

	public PullToRefreshListViewAdapter(Context c) {
		super(c);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_news_list, parent,
					false);
		ImageView picImg = ViewHolder.get(convertView, R.id.adapter_icon_image);
		TextView nameTv = ViewHolder.get(convertView, R.id.adapter_name_text);
		TextView descriptionText = ViewHolder.get(convertView,
				R.id.adapter_description_text);
		TextView dateText = ViewHolder.get(convertView, R.id.adapter_date_text);

		Map<String, Object> m = list.get(position);
		String imgUrl = (String) m.get("img");
		String name = (String) m.get("name");
		// A null date becomes "" before parsing; when strtoDate returns null, dateText is not set
		// at all.
		String date = m.get("date") == null ? "" : (String) m.get("date");
		Date td = DateFormatUtils.strtoDate(date);
		if (td != null) {
			// Only month and day are shown, so a date parsed as 5 March prints "03-05".
			SimpleDateFormat df = new SimpleDateFormat("MM-dd");// 设置日期格式
			String s = df.format(td);
			dateText.setText(s);
		}
		String description = (String) m.get("subname");
		// isEmpty treats null and "" alike, so both hide the icon with GONE and free its layout
		// space. VISIBLE is set explicitly because a recycled row may have been hidden before.
		if (StringUtils.isEmpty(imgUrl)) {
			picImg.setVisibility(View.GONE);
		} else {
			picImg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgUrl, picImg,
					ImageLoaderConfig.getInstance());
		}
		nameTv.setText(name);
		descriptionText.setText(description);
		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}

	@Override
	protected void onReachTop() {
	}
}
