/*
 * Binds service products, maps with "name", "subname" and "submit" values, to rows with an order
 * button. Tapping the button sends a POST to the row's "submit" URL through AsyHttpClient. When
 * the response text is not empty, it is put into a Bundle under "capinfo.intent.extra.XML". That
 * Bundle is added to an Intent under "capinfo.intent.extra.data", and DynamicActivity is started
 * with it.
 */
package capinfo.mobile.fuwu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.shared.ArrayListAdapter;
import com.gartatra.activity.DynamicActivity;

import gsp.zxqy.R;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public class ServiceProductAdapter extends ArrayListAdapter<Map<String,Object>>{
  
  public ServiceProductAdapter(Context c) {
    super(c);
  }

  @Override
  protected void onReachBottom() {
    
  }

  @Override
  protected void onReachTop() {
    
  }
  
  
  @Override
  protected View getExView(int position, View convertView, ViewGroup parent) {
    
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.item_serviceprovider_product_list, parent, false);
    }
    TextView orderTv  = ViewHolder.get(convertView, R.id.product_adapter_order);
    TextView nameTv = ViewHolder.get(convertView, R.id.product_adapter_title_text);
    TextView descriptionText = ViewHolder.get(convertView, R.id.product_adapter_desction_text);
    Map<String,Object> m = list.get(position);
    String name = (String)m.get("name");
    String description =(String)m.get("subname");
    final String submit = (String)m.get("submit");
      // The listener is replaced on every bind and captures this row's submit URL, so a recycled
      // row orders the product it now shows.
      orderTv.setOnClickListener(new View.OnClickListener() {
       
        @Override
        public void onClick(View v) {
          orderOperation(submit);
        }
      });
    nameTv.setText(name);
    descriptionText.setText(description);
    return convertView;
  }

  
  // posts the order and shows the returned XML form in a DynamicActivity
  private void orderOperation(String orderUrl){
    AsyHttpClient.getInstance(
        C, orderUrl,true)
        .post(null, new AfterWorkListner() {
          
          @Override
          public void doAfterWork(Context mContext, int statusCode, Header[] headers,
              String responseString) {
            // A null or empty response starts nothing, so the tap then has no visible effect.
            if(StringUtils.isNotEmpty(responseString)){
              Intent intent = new Intent(C, DynamicActivity.class);
              Bundle mBundle = new Bundle();
              mBundle.putString("capinfo.intent.extra.XML", responseString);
              intent.putExtra("capinfo.intent.extra.data", mBundle);
              C.startActivity(intent);
            }
          }
        }, null, true);
  }
}
