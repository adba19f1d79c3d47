/*
 * Shows a detail screen with a header, a text block, an image and a WebView that renders HTML
 * taken from a server reply. LancherActivity starts it with "type" and "url" extras. onCreate
 * reads those extras, binds the views in findview, configures them in init, and then posts to the
 * url. loadDataAsy parses the XML reply through saxParseWebXml and passes the first item to
 * setdata, which fills the text, the image and the WebView. When type is 1, the image and the
 * right button are hidden.
 */
package capinfo.mobile.lianghuaronghe.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import capinfo.mobile.fuwu.utils.ImageLoaderConfig;

import com.renvevex.mobile.asyhttp.AsyHttpClient;
import com.renvevex.mobile.asyhttp.listner.AfterWorkListner;
import com.renvevex.mobile.asyhttp.listner.FaillureListner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.TagItem;
import com.renvevex.mobile.utils.ReadXMLUtil;

import gsp.zxqy.R;

import org.apache.http.Header;

public class LiangHuaDetailActivity extends Activity implements
		View.OnClickListener {
	private TextView tv_shareheader_title;
	private TextView tv_shareheader_callBack;
	private TextView tv_shareheader_fun;
	private ImageView iv_image;
	private TextView tv_content;
	private WebView wv_detail;
	private Button btn_left;
	private Button btn_right;
	private String url;
	private int type;// 为1时隐藏图片和右侧按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lianghua_detail);
		url = this.getIntent().getStringExtra("url");
		// The default is 2 when the extra is absent, so only a caller that explicitly passes 1
		// gets the reduced layout.
		type = getIntent().getIntExtra("type", 2);
		// findview must run before init, because init dereferences the view fields that findview
		// assigns.
		findview();
		init();
		// urlType 100 is not 200, so the parsed reply is shown; true asks for the loading dialog.
		loadDataAsy("ff8080810336d97d0103372e21f10033", 100, true);
	}

	public void findview() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		wv_detail = (WebView) findViewById(R.id.wv_detail);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		tv_shareheader_callBack = (TextView) findViewById(R.id.tv_shareheader_callBack);
		tv_shareheader_title = (TextView) findViewById(R.id.tv_shareheader_title);
		tv_shareheader_fun = (TextView) findViewById(R.id.tv_shareheader_fun);
		iv_image = (ImageView) findViewById(R.id.iv_image);

	}

	public void init() {
		tv_shareheader_callBack.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_shareheader_title.setText("微平台");
		// INVISIBLE hides the header's function view but keeps its space, so the title stays
		// centred.
		tv_shareheader_fun.setVisibility(View.INVISIBLE);
		if (type == 1) {
			iv_image.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the header's back view is matched here; clicks on btn_left and btn_right reach the
		// default branch, which does nothing.
		switch (id) {
		case R.id.tv_shareheader_callBack:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * The bundle keys "type" and "url" must match the keys onCreate reads back.
	 */
	public static void LancherActivity(Context context, int type, String url) {
		Intent tempItent = new Intent(context, LiangHuaDetailActivity.class);
		Bundle tempBundle = new Bundle();
		tempBundle.putInt("type", type);
		tempBundle.putString("url", url);
		tempItent.putExtras(tempBundle);
		context.startActivity(tempItent);
	}
	

	/***
	 * 请求详情数据
	 * @param cid
	 * @param urlType
	 * 					（urlType为200时不处理返回数据）
	 * @param isNeedDialog
	 */
	public void loadDataAsy(final String cid, final int urlType,
			boolean isNeedDialog) {
		// The request posts no parameters (null) to the url taken from the intent; the reply body
		// arrives as a string in doAfterWork.
		AsyHttpClient.getInstance(this, url, false).post(null,
				new AfterWorkListner() {
					@Override
					public void doAfterWork(Context mContext, int statusCode,
							Header[] headers, String responseString) {
						FormTag mFormTag = saxParseWebXml(responseString);
						// urlType 200 skips display; setdata receives the reply's first item.
						if (mFormTag != null && urlType != 200) {
							mFormTag.getGroups();
							TagItem tagItem = mFormTag.getItem(0);
							setdata(tagItem);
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

					}
				}, isNeedDialog);

	}

	/***
	 * 解析xml
	 * 
	 * @param content
	 * @return
	 */
	private FormTag saxParseWebXml(String content) {
		// This returns null when ReadXMLUtil yields no feed. If the feed's layout has no items,
		// get(0) throws IndexOutOfBoundsException.
		FormTag mFormTag = null;
		FormFeed mFormFeed = (FormFeed) ReadXMLUtil.readXMLByString(content,
				new FormHandler());
		if (mFormFeed != null) {
			// 从feed中获取Layout内容的第一个数据列表
			mFormTag = (FormTag) mFormFeed.getLayout().getItems().get(0);
		}
		return mFormTag;
	}

	public void setdata(TagItem tagItem) {
		tv_content.setText(tagItem.getText());
		ImageLoader.getInstance().displayImage(tagItem.getImg(), iv_image,
				ImageLoaderConfig.getInstance());
		// setLayerType exists only from API 11, hence the guard; software rendering is forced for
		// this WebView.
		if (Build.VERSION.SDK_INT >= 11) {
			wv_detail.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		}
		// 0 is a fully transparent ARGB colour, so the layout behind the WebView shows through.
		wv_detail.setBackgroundColor(0);
		WebSettings settings = wv_detail.getSettings();

		// On API 19 and up, the page fits through a wide viewport and overview mode; older
		// versions use the single-column layout algorithm instead.
		if (Build.VERSION.SDK_INT >= 19) {
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
		} else {
			settings.setSupportZoom(false);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
		// The item's url field is rendered as HTML markup, not loaded as an address; with a null
		// base URL, relative links have nothing to resolve against.
		wv_detail.loadDataWithBaseURL(null, tagItem.getUrl(), "text/html",
				"UTF-8", null);

	}

}
