/*
 * Binds service provider categories to grid cells of item_grid_servicertypelist showing a name and
 * a count followed by 家. Each cell's size is set once, when the cell is first inflated, and
 * recycled cells keep that size.
 */
package capinfo.mobile.fuwu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.renvevex.mobile.shared.ArrayListAdapter;
import com.renvevex.mobile.utils.GetScreen;

import gsp.zxqy.R;

import java.util.Map;

public class ServicerTypeListAdapter extends ArrayListAdapter<Map<String,Object>>{
  @Override
  protected void onReachBottom() {
    
  }

  @Override
  protected void onReachTop() {
    
  }

  public ServicerTypeListAdapter(Context c) {
    super(c);
  }
  @Override
  protected View getExView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(C).inflate(R.layout.item_grid_servicertypelist, parent, false);
      // Width is half of the view width after 20 dp is taken off. A 720 px width with a 40 px
      // margin gives (720 - 40) / 2.0 = 340. The cast in (int)width/2 happens before the integer
      // division, so the cell is 340 by 170.
      double width=(GetScreen.getViewWidth((Activity) C)-GetScreen.dip2px(C, 20))/2.0;
      AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int)width, (int)width/2);
      convertView.setLayoutParams(lp);
    }
    TextView nameTv = ViewHolder.get(convertView, R.id.tv_grid_servicertypelist_name);
    TextView sumTv = ViewHolder.get(convertView, R.id.tv_grid_servicertypelist_sum);
    nameTv.setText((String)list.get(position).get("name"));
    sumTv.setText((String)list.get(position).get("size")+"家");
    return convertView;
  }

}
