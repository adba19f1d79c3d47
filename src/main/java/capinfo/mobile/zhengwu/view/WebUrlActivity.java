package capinfo.mobile.zhengwu.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvevex.mobile.base.ui.ShareHeader;

import gsp.zxqy.R;

import org.apache.commons.lang.StringUtils;

/**
 * 用WebView直接打开一个网址（标题栏显示名称）
 */
public class WebUrlActivity extends Activity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weburl);
		String url = getIntent().getStringExtra("capinfo.intent.extra.URL");
		String title = getIntent().getStringExtra("capinfo.intent.extra.NAME");
		ShareHeader.getInstance().notShowFunction(this, title,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		if (StringUtils.isNotEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	public static void launchActivity(Context context, String url, String title) {
		Intent intent = new Intent(context, WebUrlActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("capinfo.intent.extra.URL", url);
		bundle.putString("capinfo.intent.extra.NAME", title);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
