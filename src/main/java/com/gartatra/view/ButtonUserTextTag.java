/*
 * Shows a user-picker field. draw builds a button, head and end labels and a disabled text box,
 * and the button opens a select-user screen through IntentFactory with the current selection. The
 * picked users come back through a result listener registered on the activity context, which
 * rebuilds userList, the shown names and the submitted value. That value packs the ids as JSON,
 * the names as JSON and the display text, joined with '|'. compareValue reports whether the value
 * differs from what it held when draw last ran.
 */
package com.gartatra.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevex.mobile.intent.IntentFactory;
import com.renvevex.mobile.shared.SelectUserInfo;
import com.renvevex.mobilecore.utils.FileUtil;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.utils.ValidatorUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButtonUserTextTag extends Tag implements IValidator{
	private String TAG = "ButtonUserTextTag";
	public static final String SELECT_TYPE_SINGLE = "single";
	public static final String SELECT_TYPE_MULTI = "multi";
	
	private Button button;
	private TextView headTextView;
	private EditText editText;
	private TextView endTextView;
	
	/**
	 * Current selection as SelectUserInfo entries; draw seeds it from defaultIDs and defaultNames,
	 * and each picker result replaces it.
	 */
	private ArrayList userList;
	/**
	 * JSON object text whose "user" array holds the preset ids, for example {"user":["7","9"]};
	 * defaultNames has the same shape, with names.
	 */
	private String defaultIDs;
	private String defaultNames;
	private String headText;
	private String endText;
	private String showValue;
	private String selectType;
	
	private ActivityBase mActivityBase;
	private ActivityContext activityContext;
	
	public ButtonUserTextTag(ActivityContext activityContext) {
		super(activityContext);
		this.activityContext = activityContext;
	}

	@Override
	public void scriptSet(Object object) {}

	@Override
	public boolean compareValue() {
		boolean compareFlage = false;
		// True only when both values exist and differ after trimming, so a value that only gained
		// surrounding spaces counts as unchanged.
		if (defaultValue!=null&&value!=null&&!defaultValue.trim().equals(value.trim())) {
			compareFlage = true;
		}
		return compareFlage;
	}

	@Override
	public void draw(final ActivityBase context, ViewGroup parent, int w) {
		mActivityBase = context;
		// The picker's result reaches this tag only through this listener, so it has to be
		// registered before the button can be clicked.
		context.getContext().addActivityResultListener(new ActivityResultListenerImpl());
		userList = parserJsonStr(value, "user", "user");
		
		RelativeLayout rLayout = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.dynamic_buttonusertext, null);
		
		button = (Button) rLayout.findViewById(R.id.buttonUserTextButton);
		button.setText(title);
		button.setTextColor(Color.BLACK);
		button.setOnClickListener(onClickListenerImp);
		
		headTextView = (TextView) rLayout.findViewById(R.id.headTextView);
		headTextView.setText(headText);
		
		endTextView = (TextView) rLayout.findViewById(R.id.endTextView);
		endTextView.setText(endText);
		
		editText = (EditText) rLayout.findViewById(R.id.editText);
		// The text box is read-only and shows the selection as its hint, so the selection can
		// change only through the button.
		editText.setEnabled(false);
		editText.setSingleLine(true);
		editText.setEllipsize(TextUtils.TruncateAt.END);
		editText.setHint(showValue);
		
		parent.addView(rLayout);

		// Records the value at draw time as the baseline that compareValue measures changes
		// against.
		defaultValue = value;
	}
	
	private ArrayList<SelectUserInfo> parserJsonStr(String jsonStr, String idTag, String nameTag) {
		ArrayList<SelectUserInfo> userList = new ArrayList<SelectUserInfo>(); 
		
		// Parsing runs unless both presets are blank; if only one is given, the check below throws
		// and the list stays empty. With ids {"user":["7","9"]} and names {"user":["A","B"]}, the
		// i-th id pairs with the i-th name, giving (7,A) and (9,B).
		if (!(StringUtils.isBlank(defaultIDs) && (StringUtils.isBlank(defaultNames)))) {
			try {
				String idJsonStr = defaultIDs;
				String nameJsonStr = defaultNames;
				if (StringUtils.isEmpty(idJsonStr) ||StringUtils.isEmpty(nameJsonStr)) {
					throw new JSONException("JSON数组长度有误，数组成员1为ID集合，成员2为姓名集合。");
				}
				JSONObject idJsonObject = new JSONObject(idJsonStr);
				JSONArray idJsonArray = idJsonObject.getJSONArray(idTag);
				JSONObject nameJsonObject = new JSONObject(nameJsonStr);
				JSONArray nameJsonArray = nameJsonObject.getJSONArray(nameTag);
				if (idJsonArray.length() != nameJsonArray.length()) {
					throw new JSONException("ID集合JSON数组与姓名集合JSON数组长度不一致。");		
				}
				for (int i = 0; i < idJsonArray.length(); i++) {
					String id = idJsonArray.getString(i);
					String name = nameJsonArray.getString(i);
					userList.add(new SelectUserInfo(id, name));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				FileUtil.saveLog(TAG + "：" + e.getMessage());
			}
		}

		return userList;
	}
	
	/**
	 * Joins the user names with '、' and no trailing separator: [A, B, C] gives "A、B、C", and an
	 * empty list gives an empty string.
	 */
	private String getViewTexts(List<SelectUserInfo> userList) {
		StringBuilder builder = new StringBuilder();
		
		for (int i = 0; i < userList.size(); i++) {
			if (i == userList.size() - 1) {
				builder.append(userList.get(i).getUserName());
			}else {
				builder.append(userList.get(i).getUserName() + "、");
			}
		}
		
		return builder.toString();
	}
	
	/**
	 * Builds idJson|nameJson|display text. With users (7,A) and (9,B) and both tags "user", this
	 * gives {"user":["7","9"]}|{"user":["A","B"]}|A、B; an empty list gives an empty string.
	 */
	private String getSetValue(List<SelectUserInfo> userList, String idTag, String nameTag) {
		StringBuilder builder = new StringBuilder();
		
		if (userList.size() > 0) {
			
			JSONObject idJsonObject = new JSONObject();
			JSONObject nameJsonObject = new JSONObject();
			try {
				JSONArray idJsonArray = new JSONArray();
				JSONArray nameJsonArray = new JSONArray();
				for (SelectUserInfo userInfo : userList) {
					idJsonArray.put(userInfo.getUserId());
					nameJsonArray.put(userInfo.getUserName());
				}
				idJsonObject.put(idTag, idJsonArray);
				nameJsonObject.put(nameTag, nameJsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
				FileUtil.saveLog(TAG + "：" + e.getMessage());
			}
			builder.append(idJsonObject.toString() + "|" + nameJsonObject.toString() + "|" + getViewTexts(userList));
		}
		
		return builder.toString();
	}
	
	
	View.OnClickListener onClickListenerImp = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				String selectUserType;
				// Only "multi" selects multiple mode; any other or missing selectType falls back
				// to single.
				if (SELECT_TYPE_MULTI.equals(selectType)) {
					selectUserType = "multiple";
				}else {
					selectUserType = "single";
				}
				
				// Sends the current selection and this tag's id to the picker with request code 0;
				// the listener later accepts only a result whose viewId equals this id.
				Intent intent = IntentFactory.getInstance().getSelectUserDeptIntent(mActivityBase, "selectuser", userList, getId(), selectUserType, null);
				if (intent != null) {
					mActivityBase.startActivityForResult(intent, 0);
				}
			}catch (Exception e) {
				e.printStackTrace();
				FileUtil.saveLog(e.getMessage());
			}
		}
	};
	
	private class ActivityResultListenerImpl implements ActivityContext.ActivityResultListener{
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent intent) {
			// Only result code 1 is handled, and the request code is not checked, so results from
			// other launches are told apart by the viewId test alone.
			switch (resultCode) {
			case 1:
				Bundle bundle =  intent.getBundleExtra("capinfo.intent.extra.data");
				if (getId().equals(bundle.getString("viewId"))) {
					ArrayList<SelectUserInfo> tempUserList = bundle.getParcelableArrayList("userList");
					// A result without a list clears the selection, so the value and the hint both
					// become empty.
					if (tempUserList != null) {
						userList = tempUserList;
					}else {
						userList = new ArrayList<SelectUserInfo>();
					}
					showValue = getViewTexts(userList);
					setValue(getSetValue(userList, "user", "user"));
					
					if (editText != null) {
						editText.setHint(showValue);
					}
				}
				break;
			}
		}
	}

	@Override
	public boolean validator(Context context) {
		// Without an inputValidator rule the field always passes; otherwise ValidatorUtils checks
		// the raw packed value.
		return (StringUtils.isNotEmpty(inputValidator) ? ValidatorUtils.inputValidator(inputValidator, context, value) : true);
	}

	@Override
	public String toPrintString() {
		return null;
	}

	@Override
	public String toPrintTitle() {
		return null;
	}
	
	public String getDefaultIDs() {
		return defaultIDs;
	}

	public void setDefaultIDs(String defaultIDs) {
		this.defaultIDs = defaultIDs;
	}

	public String getDefaultNames() {
		return defaultNames;
	}

	public void setDefaultNames(String defaultNames) {
		this.defaultNames = defaultNames;
	}

	public String getHeadText() {
		return headText;
	}

	public void setHeadText(String headText) {
		this.headText = headText;
	}

	public String getEndText() {
		return endText;
	}

	public void setEndText(String endText) {
		this.endText = endText;
	}

	public String getShowValue() {
		return showValue;
	}

	public void setShowValue(String showValue) {
		this.showValue = showValue;
	}

	public String getSelectType() {
		return selectType;
	}

	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}
}
