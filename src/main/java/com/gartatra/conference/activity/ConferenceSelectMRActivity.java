/*
 * Shows a screen built from parsed XML, lets the user pick a value and hands that choice back to
 * the screen that opened it. init sets up the window, screen width, back-key listener and a
 * handler, and main relies on that handler when it loads XML from the launching intent, or fetches
 * it from a URL, and parses it into the shared context. The handler's what-0 message runs show,
 * which draws the parsed root items and may submit at once. The confirm button collects the radio
 * table's value and title plus the page bar's value as the result. The back button and the back
 * key share one rule: ask first only when backable is "1" and some tag reports a change.
 */
package com.gartatra.conference.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.utils.HeaderToolsUtil;
import com.renvevex.mobilecore.utils.ActivityManager;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilenet.utils.network.NetworkDetector;
import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.parser.Parser;
import com.gartatra.parser.XMLSaxParser;
import com.gartatra.view.AutoSubmitTag;
import com.gartatra.view.Item;
import com.gartatra.view.ListTag;
import com.gartatra.view.PagebarTag;
import com.gartatra.view.R;
import com.gartatra.view.RadioTableTag;
import com.gartatra.view.SubmitTag;
import com.gartatra.view.Tag;

import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class ConferenceSelectMRActivity extends ActivityBase {
	public static final String TAG = "ConferenceSelectMRActivity";
	/**
	 * Message code the handler turns into the network error dialog; main sends it when the URL
	 * fetch throws.
	 */
	public static final int ERROR_NETWORK = 400;

	/**
	 * Becomes true only when main gets past the fetch step; onResume checks it so the list thread
	 * is not started before data was loaded.
	 */
	private boolean isStartThread = false;

	@Override
	protected void init() throws Exception {
		theme = "white";
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registered with the activity manager, which every exit path here goes through via
		// popActivity.
		ActivityManager.getInstance().pushActivity(this);
		getScreenWidth();
		context.addBackKeyDownListener(new BackKeyDownListenerImpl());
		// 设置抽象handler
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					show();
					break;
				case ERROR_NETWORK:
					// 网络异常，提示用户
					NetworkDetector
							.showNetErrorDialog(ConferenceSelectMRActivity.this);
					break;
				}
			}
		};
		// 保存handler到容器
		context.putObject("handler", handler);
	}

	/**
	 * 展示界面内容
	 * 
	 */
	private void show() {
		setTheme(R.style.Theme_dynamic);
		// The layout must be set before the three containers below can be looked up.
		setContentView(R.layout.dynamic_conference_selectmr);

		LinearLayout header = (LinearLayout) this.findViewById(R.id.header_selectmr);
		LinearLayout pageBar = (LinearLayout) this.findViewById(R.id.pagebar_selectmr);
		LinearLayout container = (LinearLayout) this.findViewById(R.id.mainLayout_selectmr);

		// Both containers are stored in the context, so code that holds only the context can reach
		// them.
		context.putObject("pagebarLayout", pageBar);
		context.putObject("bodyLayout", container);

		// 生成标题等
		addTitleTools(header);

		// Keeps the last AutoSubmitTag drawn; only whether one exists matters, since that decides
		// if a submit follows the drawing.
		AutoSubmitTag tempTag = null;
		// An exception from one item is printed and skips the remaining roots, but the auto-submit
		// step below still runs.
		try {
			while (context.hasRootObjects()) {
				Item item = context.nextRoot();
				if (item instanceof PagebarTag) {
					item.draw(this, pageBar, -1);
				} else {
					item.draw(this, container, -1);
				}
				if (item instanceof AutoSubmitTag) {
					tempTag = (AutoSubmitTag) item;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Submits the first SubmitTag met in the context's key order with false as its flag, then
		// returns, so at most one submit happens per show.
		if (tempTag != null) {
			Set<String> keySet = context.keySet();
			for (String tempKey : keySet) {
				if (StringUtils.isNotEmpty(tempKey)) {
					Object tempObject = context.getObject(tempKey);
					if (tempObject instanceof SubmitTag) {
						((SubmitTag) tempObject).submit(this, false);
						return;
					}
				}
			}
		}
	}

	@Override
	protected void main() throws Exception {
		String xml = null;
		String url = null;
		Bundle bundle = this.getIntent().getBundleExtra(
				"capinfo.intent.extra.data");
		// 将xml、url赋值上
		if (bundle != null
				&& bundle.containsKey("capinfo.intent.extra.XML")) {
			// When the bundle holds both XML and a URL, the inline XML wins and the URL is never
			// fetched.
			xml = (String) bundle.get("capinfo.intent.extra.XML");
		}
		if (bundle != null
				&& bundle.containsKey("capinfo.intent.extra.URL")) {
			url = (String) bundle.get("capinfo.intent.extra.URL");
		}
		// 如果xml为空，url不为空，那么通过url获取xml
		if (StringUtils.isEmpty(xml) && StringUtils.isNotEmpty(url)) {
			try {
				// Stored before the request so the URL stays in the context even when the fetch
				// fails.
				context.putObject("requestUrl", url);
				xml = IOUtils.toString(HttpRequest.request(url, this));
			} catch (Exception e) {
				// On a failed fetch main returns early, leaving isStartThread false so onResume
				// will not start the thread.
				Message message = handler.obtainMessage();
				message.what = ERROR_NETWORK;
				message.sendToTarget();
				return;
			}
		}
		// 根据xml生成本地数据
		if (StringUtils.isNotEmpty(xml)) {
			try {
				System.out.println(xml);
				Parser temp = new XMLSaxParser();
				temp.parse(xml, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			FileUtil.saveLog("ConferenceDynamicActivity/main/无数据");
		}
		// Reached whether parsing worked, threw, or there was no XML at all.
		isStartThread = true;
	}

	/**
	 * 获取屏幕的宽度
	 */
	private void getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a display 1080 pixels wide sets WIDTH to 1080 and the property "WIDTH" to
		// "1080".
		WIDTH = dm.widthPixels;
		context.putProperty("WIDTH", String.valueOf(WIDTH));
	}

	/**
	 * 添加表头
	 * 
	 * @param layout
	 */
	private void addTitleTools(LinearLayout layout) {
		View view = HeaderToolsUtil.getHeaderView(this);
		// Without a header view no title, back button or confirm button is set up, leaving only
		// the back key to close the screen.
		if (view != null) {
			layout.addView(view);

			TextView centerTitle = (TextView) view.findViewById(R.id.tview_title);
			String title = context.getProperty("title");
			// An empty title property leaves the layout's default text and colour in place.
			if (StringUtils.isNotEmpty(title)) {
				centerTitle.setText(title);
				centerTitle.setTextColor(Color.WHITE);
			}
			// 设置返回按钮
			Button back = (Button) view.findViewById(R.id.btn_return);
			back.setText(this.getString(R.string.btn_ret));
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String backable = context.getProperty("backable");
					if ("1".equals(backable)) {
						if (compareValueForBack()) {
							showAlertDialog();
						} else {
							ActivityManager.getInstance().popActivity(
									ConferenceSelectMRActivity.this);
						}
					} else {
						ActivityManager.getInstance().popActivity(
								ConferenceSelectMRActivity.this);
					}

				}
			});

			Button rightButton = (Button) view.findViewById(R.id.btn_function);
			rightButton.setText("确定");
			rightButton.setVisibility(View.VISIBLE);

			rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intentMR = new Intent();
					Bundle bundleMR = new Bundle();
					// Every key is visited; if several RadioTableTags or PagebarTags exist, the
					// last one in iteration order supplies the values.
					for (String key : context.keySet()) {
						Object object = context.getObject(key);
						if (object instanceof RadioTableTag) {
							bundleMR.putString("paramValue_mr", ((RadioTableTag) object).getValue());
							bundleMR.putString("paramTitle_mr", ((RadioTableTag) object).getTitle());
							Log.e("RadioTableTag key = ", " " + key);
							Log.e("RadioTableTag paramValue_mr = ", " "	+ ((RadioTableTag) object).getValue());
						}
						if (object instanceof PagebarTag) {
							bundleMR.putString("paramDate_mr", ((PagebarTag) object).getValue());
						}
					}
					// Blank covers both no RadioTableTag at all and one whose value is blank; only
					// a non-blank value closes the screen.
					if (StringUtils.isBlank(bundleMR.getString("paramValue_mr"))) {
						Toast.makeText(ConferenceSelectMRActivity.this,
								"没有可操作的数据", Toast.LENGTH_SHORT).show();
					} else {
						intentMR.putExtras(bundleMR);
						// Result code 2 carries paramValue_mr, paramTitle_mr and, when a page bar
						// exists, paramDate_mr.
						setResult(2, intentMR);
						ActivityManager.getInstance().popActivity(
								ConferenceSelectMRActivity.this);
					}

				}
			});
		}
	}

	/**
	 * 点击返回是否判断输入框与选择框
	 * 
	 * @return
	 */
	private boolean compareValueForBack() {
		// Returns true at the first Tag under a non-empty key whose compareValue is true; an empty
		// context or no such tag gives false, so back closes at once.
		Set<String> keySet = context.keySet();
		for (String tempKey : keySet) {
			if (!StringUtils.isNotEmpty(tempKey)) {
				continue;
			}
			Object tempObj = context.getObject(tempKey);
			if (tempObj instanceof Tag) {
				Tag tag = (Tag) tempObj;
				if (tag.compareValue()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 弹出用户确认对话框
	 */
	private void showAlertDialog() {
		String title = context.getProperty("dialogTitle");
		String message = context.getProperty("dialogContent");
		// Cancel only dismisses the dialog; confirm closes the activity without setting a result.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.dynamic_dialog_question).setTitle((title))
				.setMessage(message).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								ActivityManager.getInstance().popActivity(
										ConferenceSelectMRActivity.this);
							}
						}).show();
	}

	/**
	 * 实现返回键按下时的回调事件
	 */
	private class BackKeyDownListenerImpl implements ActivityContext.BackKeyDownListener {
		@Override
		public void onBackKeyDown(int keyCode, KeyEvent event) {
			// Same decision as the header back button, so both ways out behave alike.
			String backable = context.getProperty("backable");
			if ("1".equals(backable)) {
				if (compareValueForBack()) {
					showAlertDialog();
				} else {
					ActivityManager.getInstance().popActivity(
							ConferenceSelectMRActivity.this);
				}
			} else {
				ActivityManager.getInstance().popActivity(
						ConferenceSelectMRActivity.this);
			}
		}
	}

	@Override
	protected void onResume() {
		// Skipped until main has run past its fetch; the thread starts only if the first parsed
		// root is a ListTag.
		if (isStartThread) {
			Log.e(TAG, "onResume");
			Object object = context.getFirstRoot();
			if (object instanceof ListTag) {
				startThread();
			}
		}
		super.onResume();
	}

}
