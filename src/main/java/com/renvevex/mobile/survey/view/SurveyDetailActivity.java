/*
 * Shows one survey question fetched from the "webUrl" extra and posts the chosen answer. The load
 * callback sets the title and deadline from the "name" and "date" extras. It then reads the first
 * returned row for the description, the ids used on submit, and a "type" string of choices, adding
 * one radio button per choice. Each button's view id is its index in idStrs, so the checked id
 * selects the choice key that submit sends. Submit posts that key to the vote endpoint and reports
 * the reply in a toast.
 */
package com.renvevex.mobile.survey.view;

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

public class SurveyDetailActivity extends Activity{
	
	private TextView titleText;//主文本
	private ScrollView scrollView;
	private LinearLayout loadingLaout;//加载中
	private TextView dateText;//截止日期
	private TextView descriptionText;//任务描述
	private RadioGroup radioGroup; //选项组
	private Button sendBtn;
	private Button cancelBtn;
	/**
	 * View id of the checked radio button, which equals that choice's index in idStrs; it is
	 * meaningful only once isCheckedFlag is true.
	 */
	private int checkId;
	private boolean isCheckedFlag;
	private ProgressDialog progressDialog;
	private TextView centerTitle;
	/**
	 * Taken from the row's "id"; submit uses it to name the answer parameter, so id "7" sends q7.
	 */
	private String id;
	/**
	 * Taken from the row's "upurl" and sent as the "id" parameter on submit.
	 */
	private String questionId;
	/**
	 * Taken from the row's "downurl" and sent as "siteId" on submit.
	 */
	private String siteId;
	/**
	 * Choice keys in the order their radio buttons were added; the list is created before the load
	 * starts so the callback can append to it.
	 */
	private List<String> idStrs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_survey_detail);
		String url = getIntent().getStringExtra("webUrl");
		addTitleTools();
		initView();
		idStrs = new ArrayList<String>();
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
					// checkId doubles as the index into idStrs: with choices "a=Yes;b=No", picking
					// No gives checkId 1 and choiceId "b".
					String choiceId = idStrs.get(checkId).toString();
					
					submit(id,choiceId);
					
				}else{
					Toast.makeText(SurveyDetailActivity.this, "请选择", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//记录选中项
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {				
				SurveyDetailActivity.this.checkId = checkedId;
				Log.i("checkId", "=" + SurveyDetailActivity.this.checkId);
				// Once any button is checked the flag stays true, so the send button submits
				// instead of asking the user to choose.
				isCheckedFlag=true;
			}
		});
	}
	
	private void initView() {
		
		titleText = (TextView) findViewById(R.id.survey_detail_title_text);
		dateText = (TextView) findViewById(R.id.survey_detail_date_text);
		descriptionText = (TextView) findViewById(R.id.survey_detail_description_text);
		cancelBtn = (Button) findViewById(R.id.survey_detail_cancel_btn);
		sendBtn = (Button) findViewById(R.id.survey_detail_send_btn);
		radioGroup = (RadioGroup) findViewById(R.id.searchRadioGroup);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		loadingLaout = (LinearLayout) findViewById(R.id.loading_layout);
	
	}
	
	/**
	 * 功能说明：根据url异步加载数据
	 * @param url
	 */
	private void loadDataAsy(String url) {
		
		AsyHttpClient.getInstance(this, url, true).post(null, new AfterWorkListner(){

			@Override
			public void doAfterWork(Context mContext, int statusCode,Header[] headers, String responseString) {
				
				//请求结果返回显示内容
				scrollView.setVisibility(View.VISIBLE);
				// The content view is shown and the loading view hidden before parsing, so an
				// empty or unparsable reply still shows the name and date header.
				loadingLaout.setVisibility(View.GONE);
				String name = getIntent().getStringExtra("name");
				String date = getIntent().getStringExtra("date");
				titleText.setText(name);
				dateText.setText("截止日期:"+date);
				
				FormTag mFormTag = saxParseWebXml(responseString);
				
				if(mFormTag != null){
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					if (dataTemp == null || dataTemp.size()==0) {
						return;
					}
					Map<String,Object> map = dataTemp.get(0);
					String description;
					if(map.get("summary")!=null) {
						description = (String) dataTemp.get(0).get("summary");
					} else {
						description = "";
					}
					
					descriptionText.setText(description);
					
					// A missing "id", "upurl" or "downurl" becomes "" rather than null.
					id = map.get("id") != null ? (String) dataTemp.get(0).get("id") : "";
					questionId = map.get("upurl") != null ? (String) dataTemp.get(0).get("upurl") : "";
					siteId = map.get("downurl") != null ? (String) dataTemp.get(0).get("downurl") : "";
					
					String type = (String)map.get("type");
					
					if(type!=null){
						
						// Choices arrive as key=label pairs separated by ";", so "a=Yes;b=No"
						// gives keys a and b with labels Yes and No. A segment without a label,
						// such as "c" or "c=", splits into one part and is skipped.
						String[] types = type.split(";");
						for(int i=0;i<types.length;i++){
							String[] strs = types[i].split("=");
							if(strs.length>1){
								String lat = (String) map.get("lat");
								// 把选项内容解析显示
								idStrs.add(strs[0]);
								// The new key's index becomes the button's view id, which keeps
								// button ids and idStrs positions in step.
								addRadioButton( idStrs.size()-1, strs[1], lat);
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
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				// On failure only the loading view is hidden; the content view is left as it was.
				loadingLaout.setVisibility(View.GONE);
			}
		}, true);
	}

	private FormTag saxParseWebXml(String content) {

		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,new FormHandler());

		if (mFormFeed != null) {

			// As in the list screen, only the first layout item is used and a null feed gives
			// null.
			return (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return null;
	}
	
	
	/**
	 * 功能说明：添加选项（单选按钮）
	 * @param id
	 * @param content
	 * @param lat
	 */
	private void addRadioButton(int id,String content,String lat) {
		RadioButton radioButton = new RadioButton(this);

		RadioGroup.LayoutParams rbParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

		// The 15dp top margin is converted to pixels for this screen, while the padding values
		// below are raw pixels.
		int top = PhoneScreenUtil.dip2px(this, 15);
		rbParams.topMargin = top;

		radioButton.setLayoutParams(rbParams);
		// The choice index becomes the view id, which is read back through checkId when sending.
		radioButton.setId(id);
		radioButton.setText(content);
		radioButton.setPadding(30, 5, 50, 10);
		radioButton.setCompoundDrawablePadding(10);
		
		radioButton.setButtonDrawable(R.drawable.search_radio_1);
		radioButton.setTextColor(getResources().getColor(com.dorvotia.R.color.black));
		radioButton.setTextSize(16);
		radioGroup.addView(radioButton);
	}
	
	private void addTitleTools() {

		ShareHeader.getInstance().notShowFunction(this, "调查详情", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void submit(String qId,String choiceId){
		
		RequestParams params = new RequestParams();
		// The question key comes from upurl and the site from downurl, and the answer goes under
		// "q" plus the row id, e.g. q7=b.
		params.add("id", questionId);
		params.add("siteId", siteId);
		params.add("q"+qId, choiceId);
		
		AsyHttpClient.getInstance(this, "http://survey.example/handsetSurvey/voteView.action",true).post(params, new AfterWorkListner(){

			@Override
			public void doAfterWork(Context mContext, int statusCode,Header[] headers, String responseString) {
				
				FormTag mFormTag = saxParseWebXml(responseString);
				
				if(mFormTag != null){
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();
					if (dataTemp == null || dataTemp.size()==0) {
						return;
					}
					Map<String,Object> map = dataTemp.get(0);
					String description;
					if(map.get("summary")!=null) {
						description = (String) dataTemp.get(0).get("summary");
					} else {
						description = "";
					}
					
					String id = map.get("id")!=null ? (String) dataTemp.get(0).get("id") : "";
					
					
					// A returned id of "0" counts as success; any other value, including "" when
					// id is missing, shows the reply's summary text instead.
					if(id.equals("0")){
						Toast.makeText(SurveyDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(SurveyDetailActivity.this, new StringBuilder(description).toString(), Toast.LENGTH_SHORT).show();
					}
					
				}
			}
			
			@Override
			public void finish() {
				super.finish();
				
			}
			
		}, new FaillureListner() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				
			}
		}, true);
	}
}
