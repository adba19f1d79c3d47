/*
 * Shows one consultation's detail: title, date, question text and reply, all read from the intent
 * extras, with the reply in a read-only EditText that reads "暂无回复" when blank. onCreate takes the
 * "url" extra, builds the header and views, then posts to that address. The success and failure
 * callbacks both fill the same fields from the extras, so the display does not depend on the
 * reply. The submit button starts hidden, and its click only logs.
 */
package capinfo.mobile.fuwu.view;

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

/**
 * 资讯模块的详情界面
 *
 */
public class ConsultZXQYDetailActivity extends Activity implements
		View.OnClickListener {
	private TextView tv_title;
	private TextView tv_date;
	private TextView tv_content;
	private EditText et;
	private Button btn_submit;

	/**
	 * Defaults for the detail fields; the request callbacks use locals or direct extra reads
	 * instead, so these keep "".
	 */
	private String title = "";
	private String url = "";
	private String date = "";
	private String content = "";
	private String answer = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_consult_detail);

		// Taken as given from the extra and passed on to the request.
		url = getIntent().getStringExtra("url");

		addTitle();
		initView();

		// The views must be found before the request starts, because both callbacks write to them.
		loadDataAsy(url);
	}

	private void addTitle() {
		ShareHeader.getInstance().notShowFunction(this, "咨询详情",
				new View.OnClickListener() {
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

		// Hidden from the start; onClick still handles its id but only logs.
		btn_submit.setVisibility(View.GONE);

		btn_submit.setOnClickListener(this);
	}

	/**
	 * The screen fills itself after the request succeeds; on failure the fields are filled from
	 * the intent and a message is shown.
	 */
	private void loadDataAsy(String url) {
		AsyHttpClient.getInstance(this, url, true).post(null,
				new AfterWorkListner() {
					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {

						// 从上个界面获得的从服务器传过来的数据
						String title = getIntent().getStringExtra("title");
						String date = getIntent().getStringExtra("date");
						String content = getIntent().getStringExtra("content");
						String answer = getIntent().getStringExtra("answer");

						tv_title.setText(title);
						tv_date.setText(date);
						tv_content.setText(content);

						// 先消除光标
						et.setCursorVisible(false);
						// isBlank treats null, "" and whitespace-only text as no reply. Both
						// branches make the field non-focusable, so it cannot be edited.
						if (StringUtils.isBlank(answer)) {
							// 设置EditText不可以编辑
							et.setFocusable(false);
							et.setText("暂无回复");
						} else {
							// EditText不可以点击编辑
							et.setFocusable(false);
							et.setText(answer);
						}

						// The parsed response is not used for display; a feed with no layout items
						// gives null from saxParseWebXml.
						FormTag mFormTag = saxParseWebXml(responseString);
						if (mFormTag != null) {
							List<Map<String, Object>> dataTemp = mFormTag
									.getAllItemsForListView();

							if (dataTemp != null && dataTemp.size() == 0) {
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
							Throwable error, String content) {
						tv_title.setText(getIntent().getStringExtra("title"));
						tv_date.setText(getIntent().getStringExtra("date"));
						tv_content.setText(getIntent().getStringExtra("content"));
						String answer = getIntent().getStringExtra("answer");
						et.setCursorVisible(false);
						et.setFocusable(false);
						// Same fallback as the success path, so the screen looks the same whether
						// or not the request succeeds.
						et.setText(StringUtils.isBlank(answer) ? "暂无回复" : answer);
					}
				}, true);
	}

	/**
	 * Same parsing as in ConsultActivity: null when no feed is read or when the feed has no
	 * items.
	 */
	private FormTag saxParseWebXml(String content) {
		FormTag mFormTag = null;
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
				new FormHandler());
		// Checking isEmpty first keeps get(0) from running on an empty item list.
		if (mFormFeed != null && !mFormFeed.getLayout().getItems().isEmpty()) {
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.consult_detail_submit:
			System.out.println("hit detail submitZXQYZXQYZXQY");
			break;
		default:
			break;
		}
	}

}
