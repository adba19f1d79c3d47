/*
 * Turns a form's submit action into a header button, or into an extra button in a shared submit
 * layout when the page has several submit tags. A tap either shows a confirm dialog or goes
 * straight to submit, which gathers and checks the values of every tag registered in the shared
 * ActivityContext, adds fixed parameters and posts them to the form URL on a worker thread.
 * myHander then handles the reply on the main thread: a success root shows a toast and either
 * refreshes in place or closes the page, an error root shows a toast, and any other reply opens a
 * new screen built from the XML. Share and forward titles instead open a user picker, and the
 * chosen receivers are posted when ActivityResultListenerImpl gets the result. The context field
 * is set only in draw, so every submit path needs draw to have run first.
 */
package com.gartatra.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvevex.mobile.intent.IntentFactory;
import com.renvevex.mobile.reflex.RuleUtils;
import com.renvevex.mobile.selectfolder.activity.StorageActivity;
import com.renvevex.mobile.shared.BaseFormItem;
import com.renvevex.mobile.shared.FormFeed;
import com.renvevex.mobile.shared.FormHandler;
import com.renvevex.mobile.shared.FormLayout;
import com.renvevex.mobile.shared.FormTag;
import com.renvevex.mobile.shared.SelectUserInfo;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobile.utils.ReadXMLUtil;
import com.renvevex.mobilecore.utils.ActivityManager;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.renvevex.mobile.utils.Constants;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.parser.Parser;
import com.gartatra.parser.XMLSaxParser;
import com.gartatra.script.VisiableAware;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能：发送指定的URL，提交信息
 * <submit order="2" title="提交"/>
 */
public class  SubmitTag extends Tag implements VisiableAware {
    private static final String TAG = "SubmitTag";
	public static final String ID_PREFIX = "id:";
	public static final String NAME_PREFIX = "name:";
	/**
	 * Request code for the user picker opened by a share or forward button;
	 * ActivityResultListenerImpl only acts on results carrying this code.
	 */
	private static final int REQUEST_CODE_SHARE = 9001;
	/**
	 * Message code sent to the Handler stored under the "handler" key, before a multi-submit
	 * button acts.
	 */
	private int DISMISS_POPUPWINDOW = 1008 ;
	/**
	 * Message code sent to the same "handler" Handler after a success reply when insiturefresh is
	 * "1".
	 */
	private int REFRESH = 1009;
	private String order; //顺序号
	private String alert; //如果不为空，就进行提示
	private String form; //提交的连接
	private String parames; //可以在提交时进行添加参数
	/**
	 * Written by the worker thread in submitThread and read by myHander after SHOW_RESULT arrives,
	 * so it holds only the latest reply.
	 */
	private String result = null; //用来接收返回结果
	/**
	 * submitValidator skips a context key when this string contains that key followed by ";", e.g.
	 * "memo;draft;" skips "memo" and "draft".
	 */
	private String exclude; //用来接收不需要发送到服务端的数据。
	/**
	 * Parsed with Boolean.valueOf, so only "true" in any letter case adds the back-key listener in
	 * draw.
	 */
	private String quitAlert; //监控是否退回的标记
	/**
	 * "2" adds values without calling field validators, "1" validates and also needs at least one
	 * non-blank value, and any other value validates but accepts an all-empty form.
	 */
	private String validate; //是否需要验证数据
	/**
	 * "1" refreshes in place after a success reply; "2" keeps the current page open after a reply
	 * that is neither success nor error.
	 */
	private String insiturefresh;//进行保存或暂存后是否更新
	private String personalFloderUrl; //个人文件夹URL
	private String inComingSubmitUrl; //入库的 URL

	/**
	 * Set by submit from the validator's list and read by the worker thread in submitThread.
	 */
	private List<NameValuePair> paramList = null;

	private ProgressDialog progressDialog;

	/**
	 * Assigned in draw; the dialogs, showResult and the share callback all use it.
	 */
	private ActivityBase context;

	private ActivityContext activityContext;

	private final int SHOW_RESULT = 1010;

	@SuppressLint("HandlerLeak")
	Handler myHander = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_RESULT:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				showResult(context, result);
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener onClickListenerImp = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Adds one result listener per instance, so the share picker's result reaches this tag through
	 * ActivityResultListenerImpl.
	 */
	public SubmitTag(ActivityContext activityContext) {
		super(activityContext);
		this.activityContext = activityContext;
		activityContext.addActivityResultListener(new ActivityResultListenerImpl());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void draw(final ActivityBase context, ViewGroup root, int width) {
		// Kept for later use by the click handlers, showResult and the back-key listener.
		this.context = context;
		Log.e("SubmitTag","quitAlert: "+quitAlert+"|"+Boolean.valueOf(quitAlert));
		if(Boolean.valueOf(quitAlert)) {
			activityContext.addBackKeyDownListener(new BackKeyDownListenerImpl());
		}
		// The auto-feedback title gets no button and no confirm dialog, so nothing here triggers a
		// submit for it.
		if (!"自动反馈".equalsIgnoreCase(title)) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
			localBuilder.setTitle("提示");
			localBuilder.setMessage(alert);
			localBuilder.setIcon(R.drawable.dynamic_dialog_question);
			localBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The archive title opens the storage screen instead of posting; every other
					// title goes to submit.
					if("入库".equalsIgnoreCase(title)) {
						inComingSubmit();
					}else {
						submit(context, false);
						dialog.dismiss();
					}
				}
			});
			localBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// Created once per draw; the button handlers show this dialog only when alert is not
			// empty.
			final Dialog submitDialog = localBuilder.create();
			// NumberUtils.toInt gives 0 for a missing or non-numeric value, so e.g. null becomes 0
			// and takes the single-button branch, while "3" takes the multi-button branch.
			String submitNum = activityContext.getProperty("submitNum");
			final Button rightButton = (Button) activityContext.getObject("rightButton");
			// Without a registered rightButton no button is wired and this tag cannot be submitted
			// from the header.
			if (rightButton != null) {
				rightButton.setVisibility(View.VISIBLE);
				//判断是需要显示“操作：还是显示原有的按钮”
				if (1 < NumberUtils.toInt(submitNum)) {
					rightButton.setText("操作");
					// In the multi-submit case the shared right button only shows a generic label,
					// and each submit tag adds its own full-width button under it.
					final Button submitButton = new Button(context);
					submitButton.setTextSize(30);
					submitButton.setText(title); // 把自己的tag标签作为该按钮的title
					context.getResources().getDrawable(R.drawable.dynamic_tools_submit);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 10, 0, 0);
					submitButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The popup that holds these buttons is hidden through the registered
							// Handler before confirming or submitting; any other object under that
							// key is ignored.
							Object obj = activityContext
									.getObject("handler");
							if (obj != null && obj instanceof Handler) {
								// 将detailpopupwindow弹出框隐藏
								((Handler) obj)
										.sendEmptyMessage(DISMISS_POPUPWINDOW);
							}
							if (StringUtils.isNotEmpty(alert)) {
								submitDialog.show();
							} else {
								submit(context, false);
							}
						}
					});
					// Expects a LinearLayout registered under "submitLayout" whenever submitNum is
					// greater than 1.
					LinearLayout linearLayout = (LinearLayout) activityContext
							.getObject("submitLayout");
					linearLayout.setHorizontalGravity(Gravity.RIGHT);
					linearLayout.addView(submitButton, layoutParams);
				} else {
					rightButton.setText(title);
					rightButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Share and forward titles skip the alert and the submit; they open a
							// multi-select user picker using id_2, and its result arrives in
							// ActivityResultListenerImpl.
							if ("分享".equalsIgnoreCase(title)||"转发".equalsIgnoreCase(title)) {
									try {
										Intent intent = IntentFactory
												.getInstance().getSelectUserDeptIntent(
														context, "selectuser", null,id_2,
														"multiple", null);
										context.startActivityForResult(intent, REQUEST_CODE_SHARE);
									} catch (Exception e) {
										e.printStackTrace();
										// A failure to build or start the picker intent is written
										// to the log file, and no picker appears.
										FileUtil.saveLog(e.getMessage());
									}
							}else {
								if (StringUtils.isNotEmpty(alert)) {
									submitDialog.show();
								} else {
									submit(context, false);
								}
							}

						}
					});
				}
			}
		}
	}

	/**
	 * A submit tag holds no field value of its own, so it reports no change and prints nothing;
	 * show and hide do nothing either.
	 */
	@Override
	public boolean compareValue() {
		return false;
	}

	@Override
	public void scriptSet(Object obj) {

	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	// 提交数据
	public void submit(Context context, boolean ignor) {
		// submitValidator returns either a list of name/value pairs or Boolean false, and false
		// stops the submit before any request; the "no data" toast appears only in validate mode
		// "1".
		Object obj = submitValidator(context);
		// 根据返回的结果进行分析
		if (obj instanceof Boolean) {
			if ("1".equals(validate)) {
				Toast.makeText(context, "没有可操作的数据", Toast.LENGTH_SHORT).show();
			}
		} else {
			if(obj instanceof List) {
				// Stored in the field because the worker thread started below reads paramList
				// instead of taking an argument.
				paramList = (List<NameValuePair>) obj;
			}
			// 进行参数添加
			if (StringUtils.isNotEmpty(parames)) {
				addParams(paramList, parames);
			}
			// Records the target URL in the shared context before the request starts.
			activityContext.putProperty("url", this.form);
			// The dialog stays visible until myHander handles SHOW_RESULT, which happens whether
			// the request succeeds or throws.
			progressDialog = MSCUtil.getProgressDialog(context, null, null);
			progressDialog.show();
			submitThread();
		}
	}

	// 通过Http方式提交数据
	private void submitThread() {
		// Only one request should be in flight, since each run overwrites the shared result field.
		Thread localThread = new Thread() {
			public void run() {
				try {
					// Runs on a worker thread, so the result is only stored in the field here and
					// handed to the main thread through SHOW_RESULT. If the request throws, result
					// stays null and the message is still sent, so the progress dialog is always
					// dismissed.
					result = null;
					result = IOUtils.toString(HttpRequest.request(form, paramList, "UTF-8", context));
				} catch (Exception e) {
					e.printStackTrace();
				}
				myHander.sendEmptyMessage(SHOW_RESULT);
			}
		};
		localThread.start();
	}

	// 在进行提交时，会有需要根据结果进行弹出提成来判断是否操作成功
	private void showResult(Context context, String result) {
		// The reply is parsed into a fresh ActivityContext so its tags do not mix with the form's
		// own tags; a null result, from a failed request, leaves the screen as it is.
		ActivityContext actcon = new ActivityContext();
		// 进行结果判断
		if (result != null) {
			// 如果是XML就进行解析
			System.out.println(result);
			Parser parser = new XMLSaxParser();
			parser.parse(result, actcon);
			if (actcon.hasRootObjects()) {
				// Only the first root item of the reply is checked.
				Item item = actcon.nextRoot();
				if (item instanceof SuccessTag) {
					Toast.makeText(context,((SuccessTag) item).getValue(), Toast.LENGTH_SHORT).show();
					// 进行是否刷新的判断
					if ("1".equals(insiturefresh)) {
						// 原地刷新数据
						Object obj = activityContext.getObject("handler");
						if (obj != null && obj instanceof Handler) {
							// 将refresh刷新布局
							((Handler) obj).sendEmptyMessage(REFRESH);
						}
					} else {
						// Sets DYNAMIC_RESULTCODE for the caller and then closes the current page
						// through ActivityManager.
						this.context.setResult(Constants.DYNAMIC_RESULTCODE);
						ActivityManager.getInstance().popActivity((Activity) context);
					}
				}else if (item instanceof ErrorTag) {
					// 通知用户，操作失败
					Toast.makeText(context,((ErrorTag) item).getValue(), Toast.LENGTH_SHORT).show();
				}else {
					//获取当前Activity的类
					Class<?> curActivityClass = context.getClass();
					//获取分析后的（发起查询一级制度类 ）类名
					String searchmr = RuleUtils.parse("searchmr");
					try {
						if (curActivityClass.getName().equals(searchmr)) { //判断两个类是否相同
							Intent intent = new Intent(context, Class.forName(RuleUtils.parse("selectmr")));
							Bundle bundle = new Bundle();
							bundle.putString("capinfo.intent.extra.XML", result);
							intent.putExtra("capinfo.intent.extra.data", bundle);
							// Uses the stored ActivityBase, since startActivityForResult is not
							// available on a plain Context.
							this.context.startActivityForResult(intent, 1);
						}else {
							Intent intent = new Intent(context,context.getClass());
							Bundle bundle = new Bundle();
							bundle.putString("capinfo.intent.extra.XML", result);
							intent.putExtra("capinfo.intent.extra.data", bundle);
							context.startActivity(intent);
							// The intent has already been sent, so removing the extra here does
							// not affect the started activity.
							intent.removeExtra("capinfo.intent.extra.data");
							// 进行是否刷新的判断
							if ("2".equals(insiturefresh)) {
								// 无需进行其他的操作
							} else {
								// Unless insiturefresh is "2", the current page closes after
								// opening the reply page, so the reply page replaces it.
								this.context.setResult(Constants.DYNAMIC_RESULTCODE);
								ActivityManager.getInstance().popActivity((Activity) context);
							}
						}
					} catch (ClassNotFoundException e) {
						// A class name that cannot be loaded is written to the log file, and no
						// navigation happens.
						e.printStackTrace();
						FileUtil.saveLog("SubmitTag : "+e.getMessage());
					}
				}
			}
		}
	}

	// 进行参数的添加
	private void addParams(List<NameValuePair> params, String parames) {
		// Splits on ";" and then "="; empty segments and segments without "=" are skipped, and
		// text after a second "=" is dropped, e.g. "a=1;;b=2=3;c" adds a=1 and b=2.
		if (params == null) {// 如果为null 就生成一个新的
			params = new ArrayList<NameValuePair>();
		}
		String[] val = parames.split(";");
		String str;
		for (int j = 0; j < val.length; j++) {
			str = val[j];
			if (StringUtils.isNotEmpty(str)) {
				String[] s = str.split("=");
				if (s != null && s.length >= 2) {
					params.add(new BasicNameValuePair(s[0], s[1]));
				}
			}
		}
	}

	// 验证数据的合法性
	private Object submitValidator(Context context) {
		// Walks every key in the shared context and dispatches on the tag type; the first
		// validator failure clears the list and returns false, and isJudge records whether any
		// checked field held a non-blank value. Objects that are not one of these tag types, such
		// as the registered handler or buttons, match no branch and add nothing.
		boolean isJudge = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		Object tag;
		for (String key : activityContext.keySet()) {
			if (StringUtils.isNotEmpty(exclude) && exclude.indexOf(key + ";") != -1) {
				continue;
			}
			tag = activityContext.getObject(key);
			if (tag != null) {
				String tagValue = null;
				// Non-Tag objects and tags with a null value leave tagValue null; other values are
				// trimmed before being sent.
				if( tag instanceof Tag) {
					if(((Tag) tag).getValue() != null) {
						tagValue = ((Tag) tag).getValue().trim();
					}
				}

				//文本
				if(tag instanceof  TextTag) {
					// The same pattern repeats for each field type below: mode "2" adds the value
					// without a check, otherwise the tag's validator must pass, and a non-blank
					// value sets isJudge.
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((TextTag) tag).getName(), tagValue));
					} else {
						if (((TextTag) tag).validator(context)) {
							Log.e("","==" + ((TextTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((TextTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//密码
				else if(tag instanceof PasswordTag ) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((PasswordTag) tag).getName(), tagValue));
					} else {
						if (((PasswordTag) tag).validator(context)) {
							Log.e("","==" + ((PasswordTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((PasswordTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//多行文本
				else if(tag instanceof TextareaTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((TextareaTag) tag).getName(), tagValue));
					} else {
						if (((TextareaTag) tag).validator(context)) {
							Log.e("","==" + ((TextareaTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((TextareaTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//日期(年月)
				else if(tag instanceof DateTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((DateTag) tag).getName(), tagValue));
					} else {
						if (((DateTag) tag).validator(context)) {
							Log.e("","==" + ((DateTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((DateTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//日期时间
				else if(tag instanceof DatetimeTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((DatetimeTag) tag).getName(), tagValue));
					} else {
						if (((DatetimeTag) tag).validator(context)) {
							Log.e("","==" + ((DatetimeTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((DatetimeTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//时间
				else if(tag instanceof  TimeTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((TimeTag) tag).getName(), tagValue));
					} else {
						if (((TimeTag) tag).validator(context)) {
							Log.e("","==" + ((TimeTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((TimeTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//复选框
				else if(tag instanceof CheckboxTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((CheckboxTag) tag).getName(), tagValue));
					} else {
						if (((CheckboxTag) tag).validator(context)) {
							Log.e("","==" + ((CheckboxTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((CheckboxTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}

				//用户复选框
				else if(tag instanceof  CheckboxUserTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						// Comma-separated selections become one pair each under the same name,
						// e.g. "u1,u2" adds two pairs, so the server receives a repeated
						// parameter.
						int count = tagValue.split(",").length;
						for(int i=0;i<count;i++){
							//这里的 i 表示的是下标。
							params.add(new BasicNameValuePair(((CheckboxUserTag) tag).getName(), tagValue.split(",")[i]));
							Log.e("","多选值"+((CheckboxUserTag) tag).getValue().split(",")[i]);
						}
					} else {
						if (((CheckboxUserTag) tag).validator(context)) {
							Log.e("","==" + ((CheckboxUserTag) tag).getName() + "==" + tagValue);
							// The blank check uses the untrimmed value, while the pairs are built
							// from the trimmed tagValue; a blank selection adds no pairs and
							// leaves isJudge unchanged.
							if (StringUtils.isNotBlank(((CheckboxUserTag) tag).getValue())) {
								int count = ((CheckboxUserTag) tag).getValue().split(",").length;
								for(int i=0;i<count;i++){
									//这里的 i 表示的是下标。
									params.add(new BasicNameValuePair(((CheckboxUserTag) tag).getName(), tagValue.split(",")[i]));
									Log.e("","多选值"+tagValue.split(",")[i]);
								}
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//用户选择
				else if(tag instanceof UserTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((UserTag) tag).getName(), tagValue));
					} else {
						if (((UserTag) tag).validator(context)) {
							Log.e("","==" + ((UserTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((UserTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//单选框、隐藏框
				else if(tag instanceof HiddenTag || tag instanceof RadioTag) {
					// Hidden and radio tags are added in every mode without calling a validator
					// and with the untrimmed value; only a non-blank radio value counts toward
					// isJudge.
					Item item = (Item)tag;
					Log.e("","==" + item.getName() + "==" + item.getValue());
					params.add(new BasicNameValuePair(item.getName(), item.getValue()));
					if(tag instanceof RadioTag) {
						if (StringUtils.isNotBlank(tagValue)) {
							isJudge = true;
						}
					}
				}
				//选择单选
				else if(tag instanceof SelectRadioTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((SelectRadioTag) tag).getName(), tagValue));
					} else {
						if (((SelectRadioTag) tag).validator(context)) {
							Log.e("","==" + ((SelectRadioTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((SelectRadioTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//选择部门
				else if(tag instanceof SelectDeptTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((SelectDeptTag) tag).getName(), tagValue));
					} else {
						if (((SelectDeptTag) tag).validator(context)) {
							Log.e("","==" + ((SelectDeptTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((SelectDeptTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//选择制度地区
				else if(tag instanceof SelectMRTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((SelectMRTag) tag).getName(), tagValue));
					} else {
						if (((SelectMRTag) tag).validator(context)) {
							Log.e("","==" + ((SelectMRTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((SelectMRTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//选择用户
				else if(tag instanceof SelectUserTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((SelectUserTag) tag).getName(), tagValue));
					} else {
						if (((SelectUserTag) tag).validator(context)) {
							Log.e("", "==" + ((SelectUserTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((SelectUserTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//分级单选
				else if(tag instanceof LinkageradioTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((LinkageradioTag) tag).getName(), tagValue));
					} else {
						if (((LinkageradioTag) tag).validator(context)) {
							Log.e("","==" + ((LinkageradioTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((LinkageradioTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//附带的用户框
				else if(tag instanceof ButtonUserTextTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((ButtonUserTextTag) tag).getName(), tagValue));
					} else {
						if (((ButtonUserTextTag) tag).validator(context)) {
							Log.e("","==" + ((ButtonUserTextTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((ButtonUserTextTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//邮件选择用户
				else if(tag instanceof MailUserTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((MailUserTag) tag).getName(), tagValue));
					} else {
						if (((MailUserTag) tag).validator(context)) {
							Log.e("","==" + ((MailUserTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((MailUserTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
				//上传文件
				else if(tag instanceof UpLoadFileTag) {
					UpLoadFileTag fileTag = (UpLoadFileTag)tag;
					// This validator returns an int code: -566 adds the tag's name with its
					// resultCode, 4555 aborts the whole submit, and any other code adds nothing
					// for this field.
					switch (fileTag.validator(context)) {
						case -566:
							String name = fileTag.getName();
							String resultCode = fileTag.getResultCode();
							Log.d(TAG,"UpLoadFileTag submit name is "+name+" resultCode is "+resultCode);
							params.add(new BasicNameValuePair(name,resultCode));
							break;
						case 4555:
							return Boolean.valueOf(false);
						default:
							break;
					}
				}
				//人员计划
				else if(tag instanceof ScheduleUserTag) {
					if ("2".equals(validate)) { // 表示不需要合法性验证
						params.add(new BasicNameValuePair(((ScheduleUserTag) tag).getName(), tagValue));
					} else {
						if (((ScheduleUserTag) tag).validator(context)) {
							Log.e("","==" + ((ScheduleUserTag) tag).getName() + "==" + tagValue);
							params.add(new BasicNameValuePair(((ScheduleUserTag) tag).getName(), tagValue));
							if (StringUtils.isNotBlank(tagValue)) {
								isJudge = true;
							}
						} else {
							params.clear();
							return Boolean.valueOf(false);
						}
					}
				}
			}
		}
		// In mode "1" a form whose checked fields are all blank returns false even though every
		// validator passed, and submit then shows the "no data" toast.
		if("1".equals(validate)){//必须判断是否有值     强制验证
			if(isJudge){// 有值
				return params;
			}else{
				return Boolean.valueOf(false);
			}
		}
		// In other modes the list is returned even when it is empty, so a request is still sent.
		return params;
	}

	/**
	 * Plain accessors for the string attributes that drive the behaviour above; validate,
	 * insiturefresh and quitAlert are compared as strings, not parsed.
	 */
	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getParames() {
		return parames;
	}

	public void setParames(String parames) {
		this.parames = parames;
	}

	public String getExclude() {
		return exclude;
	}

	public void setExclude(String exclude) {
		this.exclude = exclude;
	}

	public String getQuitAlert() {
		return quitAlert;
	}

	public void setQuitAlert(String quitAlert) {
		this.quitAlert = quitAlert;
	}
	public String getValidate() {
		return validate;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

	public String getInsiturefresh() {
		return insiturefresh;
	}

	public void setInsiturefresh(String insiturefresh) {
		this.insiturefresh = insiturefresh;
	}
	public String getPersonalFloderUrl() {
		return personalFloderUrl;
	}

	public void setPersonalFloderUrl(String personalFloderUrl) {
		this.personalFloderUrl = personalFloderUrl;
	}

	public String getInComingSubmitUrl() {
		return inComingSubmitUrl;
	}

	public void setInComingSubmitUrl(String inComingSubmitUrl) {
		this.inComingSubmitUrl = inComingSubmitUrl;
	}

	/***
	 * 入库 （个人文件柜，入库）
	 */
	private void inComingSubmit() {
    	// Passes both URLs in a bundle under the TYPE extra and starts StorageActivity with
    	// request code 3; ActivityResultListenerImpl does not handle that code.
    	Log.e("menusize","personalFloderUrl=="+getPersonalFloderUrl());
		Log.e("menusize","inComingSubmitUrl=="+getInComingSubmitUrl());
		Bundle bundle = new Bundle();
		bundle.putString("personalFloderUrl", getPersonalFloderUrl());
		bundle.putString("inComingSubmitUrl", getInComingSubmitUrl());
		Intent intent = new Intent(context,StorageActivity.class);
		intent.putExtra("capinfo.intent.extra.TYPE",bundle);
		context.startActivityForResult(intent,3);
		intent.removeExtra("capinfo.intent.extra.TYPE");
	}

	/**
	 * Registered in draw only when quitAlert is true; the back key shows the alert message,
	 * confirming submits, and cancelling closes the page without submitting.
	 */
	private class BackKeyDownListenerImpl implements ActivityContext.BackKeyDownListener {
		@Override
		public void onBackKeyDown(int keyCode, KeyEvent event) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
			localBuilder.setTitle("提示");
			localBuilder.setMessage(alert);
			localBuilder.setIcon(R.drawable.dynamic_dialog_question);
			localBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					submit(context, false);
					dialog.dismiss();
				}
			});
			localBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					ActivityManager.getInstance().popActivity(context);
				}
			});
			Dialog submitDialog = localBuilder.create();
			submitDialog.show();
		}
	}

	/**
	* @Title: submitStatusShare 
	* @Description: (分享状态TAGTITILE为分享布局。) 
	* @param tempFeed 分享请求返回的结果
	*/
	private void submitStatusShare(FormFeed tempFeed){
		// Only the first item of the parsed layout is checked: an "error" FormTag shows a failure
		// toast, a "success" FormTag (any letter case) shows a success toast and closes the page,
		// and any other item does nothing.
		FormLayout layout = tempFeed.getLayout();
		if(layout != null){
			List<BaseFormItem> tagList = layout.getItems();
			if (tagList != null && tagList.size() >= 1) {
				Object frombaseObj = tagList.get(0);
				//自定义TAG标签
				if(frombaseObj instanceof FormTag ){
					FormTag tag = (FormTag) frombaseObj;
					String type = tag.getType();
					if("error".equals(type)){
						Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
					}else if("success".equalsIgnoreCase(type)){
						Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
						ActivityManager.getInstance().popActivity(context);
					}
				}
			}
		}
	}

	/** 
	* @Title: getSetValue 
	* @Description: (获取返回的用户值) 
	* @param list 选择的用户
	* @return String
	*/
	private String getSetValue(List<SelectUserInfo> list) {
		// Builds one entry per user with a trailing comma, e.g. two users give
		// "{name:'A',id:'1'},{name:'B',id:'2'},"; an empty list gives an empty string.
		StringBuilder buffer = new StringBuilder();
		if (list.size() > 0) {
			for (SelectUserInfo userInfo : list) {
				String id = userInfo.getUserId();
				String name = userInfo.getUserName();
				buffer.append("{name:'" + name + "',id:'"
						+ id + "'},");
			}
		}
		return buffer.toString();
	}
    /**
     * 选择人员结果回调
     */
    private class ActivityResultListenerImpl implements ActivityContext.ActivityResultListener {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only picker results are handled, and only resultCode 1 counts as a completed
            // selection.
            if(requestCode == REQUEST_CODE_SHARE) {
                switch (resultCode) {
                    case 1:
                        // The selected users come as a parcelable list under "userList" inside the
                        // bundle extra set by the picker.
                        Bundle bundle = data.getBundleExtra("capinfo.intent.extra.data");
                        // Captures the form URL when the result arrives, for the background thread
                        // below.
                        final String url = form;
                        ArrayList<SelectUserInfo> tempUserList = bundle
                                .getParcelableArrayList("userList");
                        // The receivers are sent as one "receiver" parameter holding the string
                        // built by getSetValue.
                        params.add(new BasicNameValuePair("receiver",getSetValue(tempUserList)));
                        // The post runs on its own thread and its reply is shown on the UI thread.
                        new Thread() {
                            public void run() {
                                try {
                                    // The reply is parsed into a FormFeed by FormHandler; a null
                                    // feed shows nothing, and an exception is only printed.
                                    final FormFeed tempFeed = (FormFeed) ReadXMLUtil.readXMLByUrl(context, new FormHandler(), url, params, "UTF-8", null, false);
                                    if(tempFeed != null){
                                        // The feed is handed back to the UI thread because
                                        // submitStatusShare shows toasts and may close the page.
                                        context.runOnUiThread(new Runnable() {
                                            public void run() {
                                                submitStatusShare(tempFeed);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                        break;
                    default:
                        break;
                }
            }
        }
    }
}
