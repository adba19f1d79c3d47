package capinfo.mobile.zhengwu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import capinfo.mobile.fuwu.utils.ImageLoaderConfig;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvevex.mobile.shared.ArrayListAdapter;
import com.renvevex.mobile.shared.DateFormatUtils;

import gsp.zxqy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * News rows with an optional image, a title, a summary and a month-day date, drawn with
 * item_news_list2.
 */
public class PullToRefreshListViewAdapter2 extends ArrayListAdapter<Map<String,Object>>{
  
  public PullToRefreshListViewAdapter2(Context c) {
    super(c);
  }

  @Override
  protected void onReachBottom() {
    
  }

  @Override
  protected void onReachTop() {
    
  }
  
  
  @SuppressLint("SimpleDateFormat")
  @Override
  protected View getExView(int position, View convertView, ViewGroup parent) {
    
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.item_news_list2, parent, false);
    }
    final ImageView picImg  = ViewHolder.get(convertView, R.id.adapter_icon_image2);
    final TextView nameTv = ViewHolder.get(convertView, R.id.adapter_name_text2);
    final TextView descriptionText = ViewHolder.get(convertView, R.id.adapter_description_text2);
    final TextView dateText = ViewHolder.get(convertView, R.id.adapter_date_text2);
    Map<String,Object> m = list.get(position);
    String imgUrl = (String)m.get("img");
    String name = (String)m.get("name");
    // A missing date becomes an empty string before parsing.
    String dateStr = (String)(m.get("date")==null?"":m.get("date"));
    Date date = DateFormatUtils.strtoDate(dateStr);
    // When the date does not parse, the date text is left unchanged, so a recycled row can keep
    // the previous item's date.
    if(null != date){
      SimpleDateFormat df = new SimpleDateFormat("MM-dd");
      String formattedDate = df.format(date);
      dateText.setText(formattedDate);
    }
    String description =(String)m.get("subname");
    // Rows with no image URL hide the icon. A URL brings it back, since recycled rows may have
    // hidden it.
    if(StringUtils.isEmpty(imgUrl)){
      picImg.setVisibility(View.GONE);
    }else{
      picImg.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().displayImage(imgUrl,picImg,ImageLoaderConfig.getInstance());
    }
    nameTv.setText(name);
    descriptionText.setText(description);
    return convertView;
  }
}
