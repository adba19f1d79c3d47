/*
 * Shows the child categories under one servicer category, loaded as XML from a URL given to
 * launchActity. launchActity packs the URL and the category name into a nested Bundle; onCreate
 * reads them back, binds the adapter to the list, then starts the async request. If the response
 * holds only the "全部" entry, the activity forwards straight to NewsServiceTypeListActivity and
 * finishes. Otherwise the "全部" entry becomes the search box's target and the other entries fill
 * the list. Tapping a child opens its list unless its size is 0.
 */
package capinfo.mobile.fuwu.view.servicer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import capinfo.mobile.fuwu.adapter.ServicerChildTypeListAdapter;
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
 * 服务商子信息列表
 */
public class ServicerChildTypeListActivity extends Activity {
	/**
	 * Adapter shared by the list view and the response callback; setList in the callback replaces
	 * its rows.
	 */
	private ServicerChildTypeListAdapter	sta;
	private String			url;
	private String			name;
	
	/**
	 * Name of the entry that stands for the whole category; it is matched case-insensitively and
	 * never shown as a row.
	 */
	private static final String	NAME_KEY					= "全部";

	/**
	 * 启动该Activity 
	 * @param mContext 调用者Context
	 * @param url 子分类数据地址
	 * @param name 分类名称
	 */
	public static void launchActity(Context mContext, String url, String name) {
		Intent intent = new Intent(mContext, ServicerChildTypeListActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("capinfo.intent.extra.URL", url);
		mBundle.putString("capinfo.intent.extra.NAME", name);
		// Both extras sit inside one Bundle under this key, which onCreate reads with
		// getBundleExtra, so a caller that starts this activity without launchActity finds no
		// Bundle there.
		intent.putExtra("capinfo.intent.extra.data", mBundle);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicerchildtypelist);
		url = getIntent().getBundleExtra("capinfo.intent.extra.data").getString("capinfo.intent.extra.URL");
		name = getIntent().getBundleExtra("capinfo.intent.extra.data").getString("capinfo.intent.extra.NAME");
		// Created before initContentView so the list can be bound to it; the network callback
		// fills it later.
		sta = new ServicerChildTypeListAdapter(this);
		initContentView();
		// Called last, after setContentView, because the callback may call initSearchView, which
		// looks up the search field in this layout.
		getData();
	}

	/**
	 * 初始化控件
	 */
	private void initContentView() {
		ListView bodyGv = (ListView) findViewById(R.id.lv_servicerchildtypelist_body);
		bodyGv.setAdapter(sta);
		//子分类数据点击事件处理
		bodyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> item = sta.getList().get(position);
				// "size" is stored as a String: "0" parses to 0 and shows a toast instead of
				// opening an empty list, while a missing or non-numeric value throws.
				if(Integer.parseInt((String) item.get("size"))==0){
					Toast.makeText(ServicerChildTypeListActivity.this, "该分类下无服务商", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(ServicerChildTypeListActivity.this, NewsServiceTypeListActivity.class);
					// Uses the same "name" and "weburl" extra keys as the direct forward in
					// getData and the search view.
					intent.putExtra("name", (String) item.get("name"));
					intent.putExtra("weburl", (String) item.get("weburl"));
					startActivity(intent);
				}
			}
		});
		((TextView)findViewById(R.id.tv_login_header_title)).setText(name);
		findViewById(R.id.tv_reg_header_callBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 从网络加载子分类数据；只有“全部”一项时直接进入其列表
	 */
	@SuppressWarnings("unchecked")
	private void getData() {
		AsyHttpClient.getInstance(this, url, false).get(null, new AfterWorkListner() {
			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString) {
				FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(responseString, new FormHandler());
				if (mFormFeed != null) {
					// Only the first layout item is read, cast to FormTag; its items become one
					// map per row.
					FormTag formTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
					List<Map<String, Object>> data = formTag.getAllItemsForListView();
					// Example: a response with one row named "全部" skips this screen. The next list
					// opens under this category's name, and finish removes this activity so Back
					// returns to the parent grid.
					if(data.size()==1&&NAME_KEY.equalsIgnoreCase((String)data.get(0).get("name"))){
						Intent intent=new Intent(ServicerChildTypeListActivity.this,NewsServiceTypeListActivity.class);
						intent.putExtra("name", name);
						intent.putExtra("weburl", (String)data.get(0).get("weburl"));
						startActivity(intent);
						ServicerChildTypeListActivity.this.finish();
					}else{
						// "全部" rows are filtered out here: each one configures the singleton
						// search box with its weburl and a hint built from the category name. Only
						// the other rows go to the adapter, and if several rows match, the last
						// one wins.
						List<Map<String, Object>> data1=new ArrayList<Map<String,Object>>();
						for(Map<String, Object> item:data){
							if(NAME_KEY.equalsIgnoreCase((String)item.get("name"))){
								ServicerSearchView.getInstance().initSearchUrl((String) item.get("weburl"), NewsServiceTypeListActivity.class,  "输入"+name+"名称");
								ServicerSearchView.getInstance().initSearchView(ServicerChildTypeListActivity.this);
							}else{
								data1.add(item);
							}
						}
						sta.setList(data1);
					}
					
					
				}
			}
		}, null, true);
	}

}
