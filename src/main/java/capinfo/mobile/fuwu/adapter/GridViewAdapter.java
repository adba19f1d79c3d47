/*
 * Shows a grid of categories, each cell an icon and a name taken from a TypeModel, and opens a
 * screen when a cell is tapped. The click listener picks the target by cell position: 6 opens
 * ConsultActivity with type "2", and 7 opens SurveyActivity. Positions 0, 3, 4 and 5 open
 * NewsGovTypeListActivity2, and every other position opens NewsGovTypeListActivity. Both list
 * screens get the model's id and name, plus the position under "pic".
 */
package capinfo.mobile.fuwu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import capinfo.mobile.fuwu.model.TypeModel;
import capinfo.mobile.fuwu.view.ConsultActivity;
import capinfo.mobile.zhengwu.view.NewsGovTypeListActivity;
import capinfo.mobile.zhengwu.view.NewsGovTypeListActivity2;
import capinfo.mobile.zhengwu.view.SurveyActivity;

import com.renvevex.mobile.shared.ArrayListAdapter;

import gsp.zxqy.R;

public class GridViewAdapter extends ArrayListAdapter<TypeModel>{
  public  GridViewAdapter(Context c){
    super(c);
  }

  public void setViewImage(ImageView v, int value) {   
    v.setImageResource(value);   
  }   
  
  @Override
  protected void onReachBottom() {
    
  }

  @Override
  protected void onReachTop() {
    
  }
  
  
  /**
   * Every item reports id 0, so ids cannot tell cells apart.
   */
  @Override
  public long getItemId(int position) {  
    return 0;   
  }

  @Override
  protected View getExView(final int position, View convertView, ViewGroup parent) {
    if(convertView == null){
      LayoutInflater inflater = mInflater;  
      convertView = inflater.inflate(R.layout.item_news_type_grid, null);
    }
    final TypeModel model = list.get(position);
    ImageView image =  (ImageView) convertView.findViewById(R.id.column_imageView);
    image.setImageResource(model.getRes());
    TextView textView = (TextView) convertView.findViewById(R.id.column_textView);
    textView.setText(model.getName());
    
    // the target screen is chosen by the grid cell's position
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(position == 6){
          Intent intent = new Intent(C, ConsultActivity.class);
          intent.putExtra("type", "2");
          C.startActivity(intent);
        }else if(position == 7){
          Intent intent = new Intent(C, SurveyActivity.class);
          C.startActivity(intent);
        }else if(position == 0 || position == 3 || position == 4 ||position == 5){
          
          Intent intent = new Intent(C, NewsGovTypeListActivity2.class);
          intent.putExtra("id", model.getId());
          intent.putExtra("name", model.getName());
          intent.putExtra("pic", position);
          C.startActivity(intent);
        }else{
          
          Intent intent = new Intent(C, NewsGovTypeListActivity.class);
          intent.putExtra("id", model.getId());
          intent.putExtra("name", model.getName());
          intent.putExtra("pic",position);
          C.startActivity(intent);
        }
      }
    });
    return convertView;
  }
}
