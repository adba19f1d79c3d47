/*
 * Binds consultation entries, each a map of string values, to rows of item_consult_list showing
 * title, type, day, question text and answer. getExView reuses a recycled row when one is given
 * and reads five keys from the entry at the position. Each missing key becomes an empty string
 * before the text views are filled. A blank type shows a fixed placeholder, and the lower answer
 * area is hidden whenever the answer is empty.
 */
package capinfo.mobile.fuwu.adapter;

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

public class ConsultListAdapter extends ArrayListAdapter<Map<String,Object>>{
  @Override
  public int getCount() {
    return super.getCount();
  }

  public ConsultListAdapter(Context c,List<Map<String, Object>> list) {
    super(c);
  }

  @Override
  protected void onReachBottom() {
    
  }

  @Override
  protected void onReachTop() {
    
  }


  @Override
  protected View getExView(final int position, View convertView, ViewGroup parent) {
    System.out.println("in get ExView");
    if (convertView == null) {
      convertView = LayoutInflater.from(C).inflate(
          R.layout.item_consult_list, parent, false);
    }
    TextView titleTv = ViewHolder.get(convertView, R.id.tv_consult_item_title);
    TextView typeTv = ViewHolder.get(convertView, R.id.tv_consult_item_type);
    TextView dateTv = ViewHolder.get(convertView,R.id.tv_consult_item_date);
    TextView contentTv = ViewHolder.get(convertView, R.id.tv_consult_quest_content);
    TextView answerTv = ViewHolder.get(convertView, R.id.tv_consult_answer_content);
    String titleStr,typeStr,dateStr,contentStr,answerStr;
    // Each present value is cast to String, so a non-string value under any of these keys throws
    // ClassCastException.
    if(list.get(position).get("name")!=null){
      titleStr = (String)list.get(position).get("name");
    }else{
      titleStr ="";
    }
    if(list.get(position).get("type")!=null){
      typeStr = (String)list.get(position).get("type");
    }else{
      typeStr ="";
    }
    if(list.get(position).get("date")!=null){
      dateStr = (String)list.get(position).get("date");
    }else{
      dateStr ="";
    }
    if(list.get(position).get("subname")!=null){
      contentStr = (String)list.get(position).get("subname");
    }else{
      contentStr ="";
    }
    if(list.get(position).get("follow")!=null){
      answerStr = (String)list.get(position).get("follow");
    }else{
      answerStr ="";
    }
    
    
    
    titleTv.setText(titleStr);
    if(StringUtils.isBlank(typeStr)){
      typeTv.setText("暂无类型");
    }else{
      typeTv.setText(typeStr);
    }
    // A value such as "A B" shows only "A"; a value without a space is shown whole, and an empty
    // value stays empty.
    if(dateStr.contains(" ")){
      dateTv.setText(dateStr.split(" ")[0]);
    }else{
      dateTv.setText(dateStr);
    }
    
    contentTv.setText("内容："+contentStr);
    answerTv.setText(answerStr);
    
    // Both branches are needed because rows are recycled: a row hidden for an earlier entry must
    // be shown again when the new entry has an answer.
    if(TextUtils.isEmpty(answerTv.getText())){
      convertView.findViewById(R.id.consult_item_down).setVisibility(View.GONE);
    }else{
      convertView.findViewById(R.id.consult_item_down).setVisibility(View.VISIBLE);
    }
    return convertView;
  }
}
