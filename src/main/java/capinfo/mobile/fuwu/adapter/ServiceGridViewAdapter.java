/*
 * Shows a grid of icon-only service categories from TypeModel entries and opens a screen when a
 * cell is tapped. Position 3 opens ConsultActivity with type "1". Positions 2 and 1 hand the
 * model's web URL to the launchActity methods of ServiceProductTypeListActivity and
 * ServicerTypeListActivity. Any other position opens NewsServiceTypeListActivity with the web URL,
 * id and name.
 */
package capinfo.mobile.fuwu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import capinfo.mobile.fuwu.model.TypeModel;
import capinfo.mobile.fuwu.view.ConsultActivity;
import capinfo.mobile.fuwu.view.NewsServiceTypeListActivity;
import capinfo.mobile.fuwu.view.serviceproduct.ServiceProductTypeListActivity;
import capinfo.mobile.fuwu.view.servicer.ServicerTypeListActivity;

import com.renvevex.mobile.shared.ArrayListAdapter;

import gsp.zxqy.R;

public class ServiceGridViewAdapter extends ArrayListAdapter<TypeModel>{
  public  ServiceGridViewAdapter(Context c){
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
    if(convertView == null){
      LayoutInflater inflater = mInflater;  
      convertView = inflater.inflate(R.layout.item_news_type_grid2, null);
    }
    final TypeModel model = list.get(position);
    ImageView image =  (ImageView) convertView.findViewById(R.id.column_imageView);
    image.setImageResource(model.getRes());
    
    // the target screen is chosen by the grid cell's position
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(position == 3){
          Intent intent = new Intent(C, ConsultActivity.class);
          intent.putExtra("type", "1");
          C.startActivity(intent);
        }else if(position == 2 ){
          ServiceProductTypeListActivity.launchActity(C, model.getWebUrl());
        }else if(position == 1){
          ServicerTypeListActivity.launchActity(C, model.getWebUrl());
        }else{
          Intent intent = new Intent(C, NewsServiceTypeListActivity.class);
          intent.putExtra("weburl", model.getWebUrl());
          intent.putExtra("id", model.getId());
          intent.putExtra("name", model.getName());
          C.startActivity(intent);
        }
      }
    });
    return convertView;
  }
}
