/*
 * Shows one consultation's details passed in by the launching Intent. It posts to the Intent's url
 * extra and, in both the success and failure callbacks, fills the title, date and content views
 * and a read-only reply field from the title, date, content and answer extras. The reply XML is
 * parsed, but its rows do not change the screen. The submit button is hidden and its click only
 * logs.
 */
package com.renvevex.mobile.consult.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.renvevex.mobile.base.ui.ShareHeader;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.utils.ReadXMLUtil;

import gsp.zxqy.R;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

public class ConsultZXQYDetailActivity extends Activity implements View.OnClickListener {

	private TextView tv_title;
	private TextView tv_date;
	private TextView tv_content;
	private EditText et;
	private Button btn_submit;

	/**
	 * Only url is ever set, in onCreate; the other fields keep their empty defaults.
	 */
	private String title = "";
	private String url = "";
	private String date = "";
	private String content = "";
	private String answer = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_consult_detail);

		// Null if the extra is missing; the value goes straight to the request.
		url = getIntent().getStringExtra("url");

		// init title
		addTitle();

		// init view
		initView();


		/**
		 * handler data
		 */
		// get URL to load data
		loadDataAsy(url);
		
	}

	private void addTitle() {

		// Header with the detail title; its click listener closes this screen.
		ShareHeader.getInstance().notShowFunction(this, "咨询详情", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.consult_detail_title);
		tv_date = (TextView) findViewById(R.id.consult_detail_date);
		tv_content = (TextView) findViewById(R.id.consult_detail_content);

		btn_submit = (Button) findViewById(R.id.consult_detail_submit);
		et = (EditText) findViewById(R.id.consult_detail_request);
		
		// Hidden, so the click handler below can only run if the button is shown again.
		btn_submit.setVisibility(View.GONE);
		
		btn_submit.setOnClickListener(this);
	}

	
	
	private void loadDataAsy(String url) {
		AsyHttpClient
		.getInstance(this, url, true)
		.post(null, new AfterWorkListner()
		{

			@Override
			public void doAfterWork(Context mContext, int statusCode, Header[] headers, String responseString)
			{
				// These values shadow the fields and are taken from the Intent. The failure
				// listener shows the same local data when the request does not succeed.
				String title = getIntent().getStringExtra("title");
				String date = getIntent().getStringExtra("date");
				String content = getIntent().getStringExtra("content");
				String answer = getIntent().getStringExtra("answer");

				tv_title.setText(title);
				tv_date.setText(date);
				tv_content.setText(content);
				
				//隐藏光标
				et.setCursorVisible( false);
				// A blank answer (null, empty or whitespace) shows the no-reply placeholder.
				// Either way the field loses focusability, so it acts as a read-only display.
				if(StringUtils.isBlank(answer)){
					
					et.setFocusable(false);
					et.setText("暂无回复");
				}
				else 
				{
					et.setFocusable(false);
					et.setText(answer);
				}
				// The parsed rows are only checked for presence; neither branch acts on them.
				FormTag mFormTag = saxParseWebXml(responseString);
				if (mFormTag != null)
				{
					List<Map<String, Object>> dataTemp = mFormTag.getAllItemsForListView();

					if (dataTemp != null && dataTemp.size() != 0)
					{
						// do Nothing
					}
					else {
						
						
					}
				}

			}

			@Override
			public void finish()
			{
				super.finish();
			}

		}, new FaillureListner()
		{

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content)
			{
				String answer = ConsultZXQYDetailActivity.this.getIntent().getStringExtra("answer");
				tv_title.setText(ConsultZXQYDetailActivity.this.getIntent().getStringExtra("title"));
				tv_date.setText(ConsultZXQYDetailActivity.this.getIntent().getStringExtra("date"));
				tv_content.setText(ConsultZXQYDetailActivity.this.getIntent().getStringExtra("content"));
				et.setCursorVisible(false);
				et.setFocusable(false);
				// Uses the same placeholder rule as the success path.
				et.setText(StringUtils.isBlank(answer) ? "暂无回复" : answer);
			}

		}, true);
}
	private FormTag saxParseWebXml(String content)
	{
		FormTag mFormTag = null;
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content, new FormHandler());
		// The empty check keeps get(0) from throwing IndexOutOfBoundsException on a feed with no
		// items; such a feed yields null.
		if (mFormFeed != null && !mFormFeed.getLayout().getItems().isEmpty())
		{
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.consult_detail_submit:
			// Only logs to standard output.
			System.out.println("hit detail submitZXQYZXQYZXQY");
			break;
		}
	}
}
