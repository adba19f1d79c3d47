/*
 * Binds child categories of service products, maps with "name" and "size" values, to rows of
 * item_list_servicerchildtypelist, reusing a recycled row when one is given.
 */
package capinfo.mobile.fuwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvevex.mobile.shared.ArrayListAdapter;

import gsp.zxqy.R;

import java.util.Map;

public class ServiceProductChildTypeListAdapter extends ArrayListAdapter<Map<String,Object>>{
  @Override
  protected void onReachBottom() {
    
  }

  @Override
  protected void onReachTop() {
    
  }

  public ServiceProductChildTypeListAdapter(Context c) {
    super(c);
  }



  @Override
  protected View getExView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(C).inflate(R.layout.item_list_servicerchildtypelist, parent, false);
    }
    TextView nameTv = ViewHolder.get(convertView, R.id.tv_list_servicerchildtypelist_name);
    TextView sumTv = ViewHolder.get(convertView, R.id.tv_list_servicerchildtypelist_sum);
    nameTv.setText((String)list.get(position).get("name"));
    // The size value is cast to String, wrapped in parentheses and followed by the counter
    // character 个, so a size of "5" shows as "(5)个".
    sumTv.setText("("+(String)list.get(position).get("size")+")个");
    return convertView;
  }

}
