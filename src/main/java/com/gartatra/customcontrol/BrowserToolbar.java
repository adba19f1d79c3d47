/*
 * Provides a two-layer bottom toolbar for a browser page: a reply bar with reply, up and down
 * controls, and a hidden bar for typing a reply. Tapping the reply text swaps to the typing bar
 * and forces the keyboard open; when the edit box loses focus the reply bar returns. Each button
 * builds a GET URL from a URL set beforehand plus an encoded suffix, and sends it with an sid
 * header through HttpManager. Reply responses and any failure come back through a handler that
 * toasts their text.
 */
package com.gartatra.customcontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.shared.HttpManager;
import com.renvevex.mobile.utils.MSCUtil;
import com.gartatra.view.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 工具栏<br>
 * 
 */
public class BrowserToolbar extends FrameLayout {
	private static final String TAG = "BrowserToolbar";
	/**
	 * These type strings pick both the URL a click builds and how its response is handled.
	 */
	private static final String TYPE_REPLY = "reply";
	private static final String TYPE_UP = "up";
	private static final String TYPE_DOWN = "down";
	private Context context;

	private RelativeLayout replyLayout;
	private TextView replyText;
	private LinearLayout upLayout;
	private LinearLayout downLayout;

	private RelativeLayout releaseLayout;
	private EditText releaseEdit;
	private Button releaseButton;

	/**
	 * Created during construction, so it is bound to the constructing thread's looper and the HTTP
	 * callbacks toast there.
	 */
	private Handler handler;

	// 请求地址集合
	private String replyUrl;
	/**
	 * Read only on click, so each must be set before its button is used; each serves as a prefix
	 * with an encoded suffix added.
	 */
	private String upUrl;
	private String downUrl;

	public BrowserToolbar(Context context) {
		super(context);
		this.init(context);
	}

	public BrowserToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	private void init(Context context) {
		this.context = context;

		// 初始化handler
		handler = new HandlerExt(context);

		// 初始化回复层
		this.replyLayout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.browser_toolbar_reply, null);
		this.replyText = (TextView) replyLayout.findViewById(R.id.toolbar_reply);
		replyText.setOnClickListener(new ReplyClickListenerImpl(context));
		this.upLayout = (LinearLayout) replyLayout.findViewById(R.id.toolbar_up);
		upLayout.setOnClickListener(new ButtonClickListenerImpl(context, TYPE_UP));
		this.downLayout = (LinearLayout) replyLayout.findViewById(R.id.toolbar_down);
		downLayout.setOnClickListener(new ButtonClickListenerImpl(context, TYPE_DOWN));

		// Added first and visible, so the reply bar shows until the reply text is tapped.
		this.addView(replyLayout);

		// 初始化发表回复层
		this.releaseLayout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.browser_toolbar_release, null);
		this.releaseEdit = (EditText) releaseLayout.findViewById(R.id.toolbar_release_edit);
		releaseEdit.setOnFocusChangeListener(new ReleaseFocusChangeListenerImpl());
		this.releaseButton = (Button) releaseLayout.findViewById(R.id.toolbar_release_button);
		releaseButton.setOnClickListener(new ButtonClickListenerImpl(context, TYPE_REPLY));

		// Starts hidden; the reply click and the edit box's focus loss swap the two layers.
		releaseLayout.setVisibility(View.GONE);

		this.addView(releaseLayout);

	}

	/**
	 * 设置回复按钮事件接口<br>
	 * 
	 */
	public void setReplyClickListener() {
	}

	public String getReplyUrl() {
		return replyUrl;
	}

	public void setReplyUrl(String replyUrl) {
		this.replyUrl = replyUrl;
	}

	public String getUpUrl() {
		return upUrl;
	}

	public void setUpUrl(String upUrl) {
		this.upUrl = upUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	/**
	 * 监听器：回复按钮<br>
	 * 
	 */
	private class ReplyClickListenerImpl implements OnClickListener {
		private Context context;

		public ReplyClickListenerImpl(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			replyLayout.setVisibility(View.GONE);
			releaseLayout.setVisibility(View.VISIBLE);

			releaseEdit.requestFocus();
			// 获取InputMethodManager，并显示软键盘
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED opens the keyboard right after focus moves into the edit box.
			imm.showSoftInput(releaseEdit, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * 监听器：按钮<br>
	 * 
	 */
	private class ButtonClickListenerImpl implements OnClickListener {
		private Context context;
		private String type;

		public ButtonClickListenerImpl(Context context, String type) {
			this.context = context;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			String url = null;
			List<NameValuePair> headers = new ArrayList<NameValuePair>();
			// Every request carries the sid header; the parameter list stays empty, so all values
			// travel in the URL.
			headers.add(new BasicNameValuePair("sid", MSCUtil.getSid(context)));
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();

			if (TYPE_REPLY.equals(type)) {
				String str = releaseEdit.getText().toString().trim();
				// Text is trimmed first, so input of spaces alone is also refused and nothing is
				// sent.
				if (StringUtils.isEmpty(str)) {
					Toast.makeText(context, "回复内容不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				// The suffix is already percent-encoded ("&content=" as %26content%3D), which
				// suggests the reply URL carries its target as an encoded parameter; the text
				// typed by the user is encoded once to match.
				try {
					// For example, typing "hi there" gives replyUrl + "%26content%3Dhi+there",
					// since URLEncoder turns spaces into plus signs.
					url = getReplyUrl() + "%26content%3D" + URLEncoder.encode(str, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, "encode failed", e);
					return;
				}

				releaseEdit.setText("");
				// Clearing focus fires the focus listener, which hides the typing bar and shows
				// the reply bar again.
				releaseEdit.clearFocus();

				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(releaseEdit.getWindowToken(), 0);
			}

			if (TYPE_UP.equals(type)) {
				// For example, an up URL "P" becomes "P%26submit%3D1"; the down button builds the
				// same suffix on its own URL.
				url = getUpUrl() + "%26submit%3D1";
				Log.e(TAG, "url: " + url);
			}

			if (TYPE_DOWN.equals(type)) {
				url = getDownUrl() + "%26submit%3D1";
				Log.e(TAG, "url: " + url);
			}
			// Only a type other than the three constants leaves url null, in which case nothing is
			// sent.
			if (StringUtils.isEmpty(url)) {
				return;
			}

			// 提交请求
			HttpManager.getInstance().execute("GET", url, headers, parameters, null,
					new HttpManagerListenerImpl(type));
		}
	}

	/**
	 * 监听器：请求结果回调<br>
	 */
	private class HttpManagerListenerImpl implements HttpManager.HttpManagerListener {

		private String type;

		public HttpManagerListenerImpl(String type) {
			this.type = type;
		}

		@Override
		public void success(HttpResponse response) throws Exception {
			// Any status other than 200 becomes an exception carrying the code, and the body is
			// not read.
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new Exception("响应码" + response.getStatusLine().getStatusCode());
			}
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			String content = IOUtils.toString(is);
			Log.e(TAG, "content: " + content);

			// Only reply responses are toasted; up and down responses are read and logged only.
			if (TYPE_REPLY.equals(type)) {
				Message msg = new Message();
				msg.getData().putString("content", content);
				handler.sendMessage(msg);
			}
			if (TYPE_UP.equals(type)) {

			}
			if (TYPE_DOWN.equals(type)) {

			}
		}

		@Override
		public void failure(String url, String error) {
			// Fires for every type, so a failed up or down request also shows "请求失败".
			Message msg = new Message();
			msg.getData().putString("content", "请求失败");
			handler.sendMessage(msg);
		}
	}

	/**
	 * 监听器：发表评论输入框焦点改变<br>
	 * 
	 */
	private class ReleaseFocusChangeListenerImpl implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				releaseLayout.setVisibility(View.GONE);
				replyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/* handler：以Toast显示返回的内容 */
	private class HandlerExt extends Handler {
		private Context context;

		public HandlerExt(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			// A message without content, or with empty content, shows nothing.
			String content = msg.getData().getString("content");
			if(StringUtils.isNotEmpty(content)){
				Toast.makeText(context, content, Toast.LENGTH_LONG).show();
			}
		}
	}
}
