/*
 * Renders survey rows from maps with "name" and "date". The date is expected as "yyyy-MM-dd
 * HH:mm:ss" and is shown cut to "yyyy-MM-dd" after the 截止时间 prefix.
 */
package capinfo.mobile.zhengwu.adapter;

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

public class SurveyListViewAdapter extends ArrayListAdapter<Map<String, Object>>{

	public SurveyListViewAdapter(Context c, List<Map<String, Object>> list) {
		super(c);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.item_survey_list, parent, false);
		}
		TextView nameTv = (TextView) ViewHolder.get(convertView, R.id.survey_adapter_title_text);
		TextView dateTv = (TextView) ViewHolder.get(convertView, R.id.survey_adapter_date_text);
		Map<String,Object> m = list.get(position);
		String name = (String) m.get("name");
		String date = (String) m.get("date");
		nameTv.setText(name);
		// A value such as "yyyy-MM-dd 18:30:00" loses its time part before display.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dates = df.parse(date);
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
			String s=dfs.format(dates);
			dateTv.setText("截止时间:" + s);
		} catch (ParseException pe) {
			pe.printStackTrace();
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
