/*
 * Shows one survey question and sends the user's single choice back to the server. It starts by
 * POSTing to the URL in the "webUrl" intent extra, parsing the XML reply and filling the header
 * text. From the first parsed item's "type" string it builds one radio button per option. Each
 * button's view id is its position in idStrs, which lets the send button map the checked id back
 * to an option id. The item's id, "upurl" and "downurl" values are kept in fields for submit.
 * initView must run before loading and before the listeners are attached, since both use the view
 * fields.
 */
package capinfo.mobile.zhengwu.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.base.ui.ShareHeader;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.utils.PhoneScreenUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.loopj.android.http.RequestParams;

import gsp.zxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 功能介绍：调查详情
 */
public class SurveyDetailActivity extends Activity{
	private TextView titleText,dateText,descriptionText;
	private Button cancelBtn,sendBtn;
	private ProgressDialog progressDialog;
	private RadioGroup radioGroup;
	/**
	 * Becomes true on the first radio check and is never reset; the send button uses it to refuse
	 * sending until an option is picked.
	 */
	private boolean isCheckedFlag;
	/**
	 * The checked button's view id, which is also its index into idStrs.
	 */
	private int checkId;
	private LinearLayout loadingLaout;
	private ScrollView scrollView;
	/**
	 * Option ids in the order their buttons were added, so entry i belongs to the button with view
	 * id i.
	 */
	private List<String> idStrs;
	/**
	 * All three stay null until the load reply arrives, and become "" when the reply lacks the
	 * key; submit sends whatever they hold at that time.
	 */
	private String questionId,siteId,id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_survey_detail);
		String url=getIntent().getStringExtra("webUrl");
		//添加头部标题
		addTitleTools();
		initView();
		// Created before the request starts so the reply callback always has a list to append to.
		idStrs=new ArrayList<String>();
		loadDataAsy(url);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isCheckedFlag){
					// Indexing by checkId works only because addRadioButton gives buttons the ids
					// 0..n-1.
					String choiceId=idStrs.get(checkId).toString();
					submit(id,choiceId);
				}else{
					Toast.makeText(SurveyDetailActivity.this, "请选择", Toast.LENGTH_SHORT).show();
				}
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				checkId=checkedId;
				Log.i("checkId", "="+checkId);
				isCheckedFlag=true;
			}
		});
	}
	private void initView() {
		titleText=(TextView)findViewById(R.id.survey_detail_title_text);
		dateText=(TextView)findViewById(R.id.survey_detail_date_text);
		descriptionText=(TextView)findViewById(R.id.survey_detail_description_text);
		cancelBtn=(Button)findViewById(R.id.survey_detail_cancel_btn);
		sendBtn=(Button)findViewById(R.id.survey_detail_send_btn);
		radioGroup=(RadioGroup)findViewById(R.id.searchRadioGroup);
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		loadingLaout=(LinearLayout)findViewById(R.id.loading_layout);
	}
	
	/**
	 * Android访问server(post)
	 * @param urlStr
	 */
	private void loadDataAsy(String urlStr){
		AsyHttpClient client = AsyHttpClient.getInstance(this, urlStr, true);
		client.post(null, new AfterWorkListner() {

			@Override
			public void doAfterWork(Context mContext, int statusCode,
					Header[] headers, String responseString) {
				// The content is revealed and the title and date are set from intent extras even
				// when the reply cannot be parsed.
				scrollView.setVisibility(View.VISIBLE);
				loadingLaout.setVisibility(View.GONE);
				String name=getIntent().getStringExtra("name");
				String date=getIntent().getStringExtra("date");
				titleText.setText(name);
				dateText.setText("截止日期:"+date);
				FormTag mFormTag=saxParseWebXml(responseString);
				if(mFormTag!=null){
					List<Map<String, Object>> dataTemp=  mFormTag.getAllItemsForListView();
					if(dataTemp!=null&&dataTemp.size()!=0){
						Map<String, Object> map=dataTemp.get(0);
						// Only the first item of the list is read; a missing key gives an empty
						// string rather than null.
						String description=map.get("summary")!=null?(String) dataTemp.get(0).get("summary"):"";
						descriptionText.setText(description);
						id=map.get("id")!=null?(String) dataTemp.get(0).get("id"):"";
						questionId=map.get("upurl")!=null?(String) dataTemp.get(0).get("upurl"):"";
						siteId=map.get("downurl")!=null?(String) dataTemp.get(0).get("downurl"):"";
						String type=(String) map.get("type");
						if(type!=null){
							// For example, "a=Yes;b=No" adds ids a and b to idStrs and creates
							// button 0 "Yes" and button 1 "No". A segment such as "c" or "c="
							// splits into fewer than two parts and is skipped.
							String[] types=type.split(";");
							for(int i=0;i<types.length;i++){
								String[] strs=types[i].split("=");
								if(strs.length>1){
									String lat=(String) map.get("lat");
									idStrs.add(strs[0]);
									// Passing the new list size minus one keeps the button id and
									// the idStrs index in step.
									addRadioButton(idStrs.size()-1,strs[1],lat);
								}
							}
						}
						
					}
				}
			}
			@Override
			public void finish() {
				super.finish();
			}
		}, new FaillureListner() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String responseString) {
				// On failure only the spinner is hidden; id, questionId and siteId stay null.
				loadingLaout.setVisibility(View.GONE);
			}
		}, true);
	}
	
	/**
     * 解析服务器返回的XML信息
     * @param strToParse
     */
    private FormTag saxParseWebXml(String strToParse){
    	FormTag mFormTag=null;
    	// Returns null when parsing gives no feed; otherwise the first item of the layout is taken
    	// as the form.
    	FormFeed mFormFeed=(FormFeed)ReadXMLUtil.readXMLByString(strToParse, new FormHandler());
    	if(mFormFeed!=null){
    		mFormTag=(FormTag)mFormFeed.getLayout().getItems().get(0);
    	}
    	return mFormTag;
    }
    private void addRadioButton(int id,String content,String lat){
    	RadioButton rb  = new RadioButton(this);
        RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // Converts 15dp to pixels so the spacing between options matches across screen densities.
        int top =PhoneScreenUtil.dip2px(SurveyDetailActivity.this, 15);//在代码中把dp配置为像素单位
        params.topMargin=top;//与上一项保留top个像素的间隔
        rb.setLayoutParams(params);
        // The caller passes the index into idStrs, and the change listener reports it back as
        // checkedId.
        rb.setId(id);
        rb.setText(content);
        rb.setPadding(30, 5, 50, 10);//注意！！！默认填充大小是按照像素来写的。
        rb.setCompoundDrawablePadding(10);
        rb.setButtonDrawable(R.drawable.search_radio_1);
        rb.setTextColor(getResources().getColor(com.dorvotia.R.color.black));
        rb.setTextSize(16);
        radioGroup.addView(rb); 
    }
    private void addTitleTools() {
 		//设置标题栏（不显示功能按钮），点击返回关闭页面
 		ShareHeader.getInstance().notShowFunction(this, "调查详情",
 				new View.OnClickListener() {
 					@Override
 					public void onClick(View v) {
 						finish();
 					}
 				});
 	}

    /**
     * Posts id=questionId, siteId, and one answer field named "q" plus the question id. For
     * example, qId "12" and choiceId "a" send q12=a.
     */
    private void submit(String qId,String choiceId){
    	RequestParams params=new RequestParams();
    	params.add("id",questionId);
    	params.add("siteId",siteId);
    	params.add("q"+qId,choiceId);
    	String urlStr="http://fwapp.survey.example/handsetSurvey/voteView.action";
    	AsyHttpClient client = AsyHttpClient.getInstance(this, urlStr, true);
    	client.post(params,new AfterWorkListner() {

			@Override
			public void doAfterWork(Context mContext, int statusCode,
					Header[] headers, String responseString) {
				FormTag mFormTag=saxParseWebXml(responseString);
				if(mFormTag!=null){
					List<Map<String, Object>> dataTemp=  mFormTag.getAllItemsForListView();
					if(dataTemp!=null&&dataTemp.size()!=0){
						Map<String, Object> map=dataTemp.get(0);
						String description=map.get("summary")!=null?(String) dataTemp.get(0).get("summary"):"";
						String state=map.get("id")!=null?(String) dataTemp.get(0).get("id"):"";
						// A reply whose first item has id "0" counts as success; any other id
						// shows the server's summary text instead.
						if(state.equals("0")){
							Toast.makeText(SurveyDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(SurveyDetailActivity.this, description+"", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			@Override
			public void finish() {
				super.finish();
			}
		}, new FaillureListner() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String responseString) {
			}
		}, true);
    }
}
