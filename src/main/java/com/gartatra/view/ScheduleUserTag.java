/*
 * Lets the user pick one or more users through a separate selection activity, and stores them as a
 * string-form JSON object that maps each user id to itself. The constructor registers a result
 * listener with the ActivityContext. draw builds a read-only field whose click launches the
 * picker, and pre-fills it with the logged-in user found by login name. When the picker returns
 * result code 1 carrying this tag's id, the listener replaces userList, shows the names and sets
 * value.
 */
package com.gartatra.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.renvevex.mobile.application.GlobalContainerApp;
import com.renvevex.mobile.intent.IntentFactory;
import com.renvevex.mobile.shared.SelectUserInfo;
import com.renvevex.mobile.utils.UserinfoDBHelper;
import com.renvevex.mobilecore.utils.FileUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.utils.ValidatorUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ScheduleUserTag extends Tag implements IValidator {
	
	private static final String TAG = "ScheduleUserTag";
	private TextView userView;
	private ArrayList<SelectUserInfo> userList;
	private ActivityContext activityContext;
	public static final String  SELECT_TYPE_SINGLE = "single";
	public static final String SELECT_TYPE_MULTI = "multi";
	private String selectType;

	public ScheduleUserTag(ActivityContext activityContext) {
		super(activityContext);
		this.activityContext = activityContext;
		// Every instance receives all activity results through this listener; the listener picks
		// out its own result by comparing viewId with getId().
		this.activityContext.addActivityResultListener(new ActivityResultListenerImpl());
	}
	
	@Override
	public void draw(ActivityBase context, ViewGroup parent, int w) {
		LinearLayout layout = new LinearLayout(context);
		if (w < 0) {
			layout.setOrientation(LinearLayout.VERTICAL);
			super.draw(context, layout, LayoutParams.WRAP_CONTENT);
		} else {
			super.draw(context, layout, 70);
		}
		// Made non-focusable and cursorless so it behaves like a button: a tap opens the picker
		// instead of the keyboard.
		userView = new EditText(context);
		userView.setCursorVisible(false);
		userView.setFocusable(false);
		userView.setFocusableInTouchMode(false);
		userView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		userView.setText("请选择...");
		userView.setOnClickListener( new OnClickListenerImpl( context ));
		layout.addView(userView);
		parent.addView(layout, new LinearLayout.LayoutParams(w,LayoutParams.WRAP_CONTENT));
		// Taken before the pre-fill; it is set again once the logged-in user is filled in, so that
		// pre-filled user does not count as a change in compareValue.
		defaultValue = value;
		// 自动显示当前登录用户为日程负责人
		GlobalContainerApp app = (GlobalContainerApp) context.getApplication();
		String logName = app.getApplicationPreferences().getString("logname", "");
		UserinfoDBHelper userinfoDBHelper=UserinfoDBHelper.getInstance(context, "UserinfoDB", null, 1);
		// 判断用户登陆是否为空，如果不为空则获取用户名与用户ID
		if (StringUtils.isNotBlank(logName) && userinfoDBHelper != null) {
			String uname = userinfoDBHelper.getUserNameByLogname(logName);
			String uid = userinfoDBHelper.getUidByLogname(logName);
			// 判断用户名与用户ID是否为空 如果不为空则显示
			if (StringUtils.isNotBlank(uname) && StringUtils.isNotBlank(uid)) {
				userView.setText(uname);
				// For example, uid "u7" gives {"u7":"u7"}, the same shape getViewValue produces
				// for a one-user list.
				value="{\""+uid+"\":\""+uid+"\"}";
				defaultValue=value;
			}
		}
	}
	
	private class OnClickListenerImpl implements View.OnClickListener {
		
		private ActivityBase mActivityBase;
		
		public OnClickListenerImpl(ActivityBase context) {
			this.mActivityBase = context;
		}
		
		@Override
		public void onClick(View v) {
			try {
				String selectUserType;
				// Only "multi" is turned into the picker's "multiple" mode; anything else,
				// including null, means single selection.
				if(SELECT_TYPE_MULTI.equals(selectType)){
					selectUserType = "multiple";
				} else {
					selectUserType = "single";
				}
				// requestCode 0 is not checked on return; the returned viewId is what routes the
				// result back to this tag.
				Intent intent = IntentFactory.getInstance().getSelectUserDeptIntent(mActivityBase,"selectuser", null, id_2, selectUserType, null);
				if (intent != null) {
					mActivityBase.startActivityForResult(intent, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				FileUtil.saveLog(TAG + "：请求选人界面出错。\r\n" + e.getMessage());
			}
		}
	}
	
	private class ActivityResultListenerImpl implements ActivityContext.ActivityResultListener {

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only result code 1 is handled; the intent is expected to carry the data bundle
			// holding viewId.
			switch (resultCode) {
			case 1:
				Bundle receiveBundle = data.getBundleExtra("capinfo.intent.extra.data");
				String viewId = receiveBundle.getString("viewId");
				if ( getId().equals(viewId)) {
					ArrayList<SelectUserInfo> tempUserList = receiveBundle.getParcelableArrayList("userList");
					// A missing list is treated as empty, which gives empty text and the value
					// "{}".
					if (tempUserList != null) {
						userList = tempUserList;
					} else {
						userList = new ArrayList<SelectUserInfo>();
					}
					String viewText = getViewTexts(userList);
					userView.setText(viewText);
					setValue(getViewValue(userList));
				}
				break;
			}
		}
	}
	
	private String getViewTexts(List<SelectUserInfo> userList) {
		StringBuilder builder = new StringBuilder();
		// Joins the names with "、" and puts no separator after the last one: A, B, C gives
		// "A、B、C".
		for(int i = 0 ; i < userList.size() ; i++){
			if (i == userList.size() - 1) {
				builder.append( userList.get(i).getUserName() );
			} else {
				builder.append( userList.get(i).getUserName() + "、");
			}
		}
		return builder.toString();
	}
	
	private String getViewValue(List<SelectUserInfo> userList) {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		// For example, ids 1 and 2 give {"1":"1","2":"2"}; an empty list gives {}.
		for(int i = 0 ; i < userList.size() ; i++){
			SelectUserInfo userInfo = userList.get(i);
			builder.append("\"" +userInfo.getUserId() + "\":\"" 
						+ userInfo.getUserId() + "\"");
			if (i != userList.size() -1) {
				builder.append(",");
			}
		}
		builder.append("}");
		return builder.toString();
	}
	
	@Override
	public void scriptSet(Object value) {
		
	}

	@Override
	public boolean validator(Context context) {
		// With no validator rule configured, the field always passes; otherwise the rule is
		// checked against the current value string.
		if(!StringUtils.isNotEmpty(this.inputValidator)){
			return true;
		} else {
			return ValidatorUtils.inputValidator(this.inputValidator, context, this.value);
		}
	}

	@Override
	public String toPrintString() {
		return null;
	}

	@Override
	public String toPrintTitle() {
		return null;
	}
	
	public String getSelectType() {
		return selectType;
	}

	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}

	@Override
	public boolean compareValue() {
		// True only when both values exist and differ after trimming, e.g. after the user picks a
		// different set of users than the pre-filled one.
		boolean compareFlage = false;
		if( defaultValue!=null && value!=null ){
			if(!defaultValue.trim().equals(value.trim())){
				compareFlage = true;
			}
		}
		return compareFlage;
	}
}
