/*
 * Renders notice rows from maps with "name", "date" and "img" keys. Each row shows title and date
 * text, and hides or loads an image depending on whether "img" is empty. A "new" marker is shown
 * when the day count between the parsed date and now is below 3. Missing keys become empty
 * strings.
 */
package capinfo.mobile.zhengwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import capinfo.mobile.fuwu.utils.ImageLoaderConfig;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvevex.mobile.shared.ArrayListAdapter;
import com.renvevex.mobile.shared.DateFormatUtils;

import gsp.zxqy.R;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

//主页公告类目
public class NoticeHomeListAdapter extends ArrayListAdapter<Map<String, Object>>{

	public NoticeHomeListAdapter(Context c) {
		super(c);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; otherwise the old row's views are reused.
		if(convertView==null){
			convertView=LayoutInflater.from(C).inflate(R.layout.item_notice_home_list, parent, false);
		}
		TextView titleTv = (TextView) ViewHolder.get(convertView, R.id.tv_notice_item_home_title);
		TextView dateTv = (TextView) ViewHolder.get(convertView, R.id.tv_notice_item_home_date);
		ImageView newIv = (ImageView) ViewHolder.get(convertView, R.id.iv_notice_item_home_new);
		ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.notice_image);
		String title = "" ;
		if(list.get(position).get("name") != null){
			title = list.get(position).get("name").toString();
		}
		String date = "" ;
		if(list.get(position).get("date") != null){
			date = list.get(position).get("date").toString() ;
		}
        String image = "" ;
		if(list.get(position).get("img") != null){
			image = list.get(position).get("img").toString() ;
		}
		titleTv.setText(title);
		dateTv.setText(date);
		// Visibility is set on both branches so a recycled row never keeps the previous row's
		// image area.
		if(StringUtils.isEmpty(image)) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(image, imageView, ImageLoaderConfig.getInstance());
		}
		// When the helper returns 2 the marker shows, and 3 or more hides it. A blank date skips
		// this step, so a recycled row keeps whatever marker state it had before.
		if(StringUtils.isNotBlank(date)){
			Date da = DateFormatUtils.strtoDate(date);
			Date currentDate = new Date() ;
			long days = DateFormatUtils.getDaysBetweenTwoDates(da, currentDate) ;
			if(days < 3){
				newIv.setVisibility(View.VISIBLE) ;
			}else{
				newIv.setVisibility(View.GONE) ;
			}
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
