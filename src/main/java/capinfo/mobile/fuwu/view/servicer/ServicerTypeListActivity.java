/*
 * Shows the top-level servicer categories in a grid, loaded as XML from a URL given to
 * launchActity. onCreate reads the URL from the nested Bundle, binds the adapter, then requests
 * the data. The callback removes the "全部" entry, uses its weburl as the search target for all
 * servicers, and puts the remaining entries in the grid. Tapping a cell opens
 * ServicerChildTypeListActivity with that entry's weburl and name, which repeats the same pattern
 * one level down.
 */
package capinfo.mobile.fuwu.view.servicer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import capinfo.mobile.fuwu.adapter.ServicerTypeListAdapter;
import capinfo.mobile.fuwu.view.NewsServiceTypeListActivity;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.utils.ReadXMLUtil;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 服务商分类列表
 */
public class ServicerTypeListActivity extends Activity {
	/**
	 * Filled only by the network callback, so the grid stays empty until the response arrives.
	 */
	private ServicerTypeListAdapter	sta;
	
	private String url;
	
	
	/**
	 * Same marker name as in the child list; the matching entry becomes the search target instead
	 * of a grid cell.
	 */
	private static final String	NAME_KEY					= "全部";

	public static void launchActity(Context mContext,String url) {
		Intent intent = new Intent(mContext, ServicerTypeListActivity.class);
		Bundle mBundle=new Bundle();
		mBundle.putString("capinfo.intent.extra.URL", url);
		// The URL is nested in a Bundle under the key that onCreate reads back with
		// getBundleExtra.
		intent.putExtra("capinfo.intent.extra.data", mBundle);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicertypelist);
		url=getIntent().getBundleExtra("capinfo.intent.extra.data").getString("capinfo.intent.extra.URL");
		sta = new ServicerTypeListAdapter(this);
		initContentView();
		// Runs after initContentView so the grid and search field exist when the callback runs.
		getData();
	}

	/**
	 * 初始化控件
	 */
	private void initContentView() {
		GridView bodyGv = (GridView) findViewById(R.id.gv_servicertypelist_body);
		bodyGv.setAdapter(sta);
		//父分类数据点击事件处理
		bodyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Raw Map casts; toString throws if "weburl" or "name" is missing. The two values
				// become the child list's data URL and header title.
				ServicerChildTypeListActivity.launchActity(ServicerTypeListActivity.this,((Map)sta.getList().get(position)).get("weburl").toString(),((Map)sta.getList().get(position)).get("name").toString());
			}
		});
		
		findViewById(R.id.tv_reg_header_callBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 从网络加载父分类数据
	 */
	private void getData() {
		AsyHttpClient.getInstance(this, url, false).get(null, new AfterWorkListner() {
			@SuppressWarnings("unchecked")
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(responseString, new FormHandler());
				// When the parser yields no feed, nothing changes and the grid keeps its previous
				// contents.
				if (mFormFeed != null) {
					List<Map<String, Object>> data1=new ArrayList<Map<String,Object>>();
					// Only the first layout item is read, and the cast requires it to be a
					// FormTag.
					FormTag formTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
					List<Map<String, Object>> data = formTag.getAllItemsForListView();
					// Example: entries "全部", A and B give a two-cell grid (A, B) and a search box
					// asking for a servicer name, whose results use the "全部" weburl.
					for(Map<String, Object> item:data){
						if(NAME_KEY.equalsIgnoreCase((String)item.get("name"))){
							ServicerSearchView.getInstance().initSearchUrl((String) item.get("weburl"), NewsServiceTypeListActivity.class, "输入服务商名称");
							ServicerSearchView.getInstance().initSearchView(ServicerTypeListActivity.this);
						}else{
							data1.add(item);
						}
					}
					sta.setList(data1);
				}
			}
		}, null, true);
	}
}
