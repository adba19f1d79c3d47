/*
 * Shows a form field that picks users through a separate selection screen and keeps the choice as
 * the field's value. draw builds the starting list from defaultIDs and defaultNames and shows a
 * button with a one-line summary. Tapping the button opens the selection screen with the current
 * list preselected. The listener registered in the constructor receives the chosen list, rebuilds
 * the summary and stores a value from getSetValue, whose two JSON objects have the same shape
 * parserJsonStr reads. compareValue reports a change against the value captured at the end of
 * draw.
 */
package com.gartatra.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class SelectUserTag extends Tag implements IValidator{

	/**
	 * selectType is compared only with SELECT_TYPE_MULTI; any other value, including null, opens
	 * single selection.
	 */
	public static final String SELECT_TYPE_SINGLE = "single";
	public static final String SELECT_TYPE_MULTI = "multi";
	
	private String selectType;
	private String defaultIDs;
	private String defaultNames;

	/**
	 * Summary text shown beside the button, made of the selected names joined by "、"; it is set
	 * only by the activity result listener and setShowValue.
	 */
	private String showValue;

	private TextView textView;
	private Button button;
	private ActivityContext activityContext;
	/**
	 * Current selection; it is passed as the preselected list whenever the selection screen opens,
	 * so each launch starts from the last result.
	 */
	private ArrayList<SelectUserInfo> userList;
	private ActivityBase context;

	private String TAG = "SelectUserTag";

	public SelectUserTag(ActivityContext activityContext) {
		super(activityContext);
		this.activityContext = activityContext;
		// The listener receives every result delivered through this ActivityContext and filters by
		// view id itself.
		activityContext.addActivityResultListener(new ActivityResultListenerImpl());
	}

	@Override
	public void draw(final ActivityBase context, final ViewGroup parent, final int w) {
		this.context = context;
		// The list is built from defaultIDs and defaultNames, so they must be set before draw; if
		// both are blank the list starts empty.
		userList = parserJsonStr(value, "user", "user");
		
		RelativeLayout relativeLayout = (RelativeLayout) context.getLayoutInflater().inflate(
				R.layout.dynamic_selectbutton, null);
		button = (Button) relativeLayout.findViewById(R.id.selectButton);
		button.setText(title);
		button.setTextSize(15);
		button.setOnClickListener(onClickListenerImp);
		textView =(TextView) relativeLayout.findViewById(R.id.selectButtontextView);
		textView.setText(showValue);
		textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		textView.setSingleLine(true);
		parent.addView(relativeLayout, new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Snapshot of value after drawing; compareValue measures later changes against it.
		defaultValue = value;
	}

	@Override
	public void scriptSet(Object value) {

	}

	@Override
	public String toPrintString() {
		return null;
	}

	@Override
	public String toPrintTitle() {
		return null;
	}

	private class ActivityResultListenerImpl implements
			ActivityContext.ActivityResultListener {

		@Override
		public void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Only result code 1 is handled; any other code leaves the selection, summary and
			// value unchanged.
			switch (resultCode) {
			case 1:
				Bundle extras = data.getBundleExtra("capinfo.intent.extra.data");
				// Several tags can share one ActivityContext, so the bundle's viewId must equal
				// this tag's id before the result is applied.
				if(getId().equals(extras.getString("viewId"))){
					ArrayList<SelectUserInfo> tempUserList = extras.getParcelableArrayList("userList");
					if(tempUserList!=null){
						userList = tempUserList;
					}else{
						// A null list from the bundle clears the selection instead of keeping the
						// old one, giving an empty summary and an empty value.
						userList = new ArrayList<SelectUserInfo>();
					}
					showValue = getViewTexts(userList);
					// The value is stored through setValue, and the text view is refreshed only if
					// draw has already created it.
					setValue(getSetValue(userList,"user","user"));
					if(textView!=null){
						textView.setText(showValue);
					}
				}
				break;
			}
		}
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

	View.OnClickListener onClickListenerImp = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// Maps the tag's type to the word the selection screen takes: "multi" becomes
				// "multiple", and every other value becomes "single".
				String selectUserType = SELECT_TYPE_MULTI.equals(selectType)?"multiple":"single";
				Intent intent = IntentFactory.getInstance().getSelectUserDeptIntent(context, "selectuser", userList, id_2, selectUserType,null);
				if(intent!=null){
					// The listener matches results by result code and viewId, not by this request
					// code.
					context.startActivityForResult(intent,0);
				}
			} catch (Exception e) {
				// Any failure while building or starting the intent is printed and logged, and the
				// tap does nothing else.
				e.printStackTrace();
				FileUtil.saveLog(e.getMessage());
			}
		}
	};
	
	private String getViewTexts(List<SelectUserInfo> userList){
		StringBuilder stringBuffer = new StringBuilder();
		// The separator goes after every name except the last: names A, B, C give "A、B、C", and an
		// empty list gives an empty string.
		for(int i=0;i<userList.size();i++){
			if(i==userList.size()-1){
				stringBuffer.append(userList.get(i).getUserName());
			}else{
				stringBuffer.append(userList.get(i).getUserName()+"、");
			}
		}
		return stringBuffer.toString();
	}
	
	private String getNormalValue(List<SelectUserInfo> userList,String idTag,String nameTag){
		StringBuilder stringBuffer = new StringBuilder();
		for(SelectUserInfo user:userList){
			stringBuffer.append("{"+nameTag+":'"+user.getUserName()+"',"+idTag+":'"+user.getUserId()+"'},");
		}
		return stringBuffer.toString();
	}
	
	/**
	 * 将默认的ID集合与姓名集合JSON解析为人员列表
	 */  
	private ArrayList<SelectUserInfo> parserJsonStr(String jsonStr, String idJsonArrayName, String nameJsonArrayName) {
		ArrayList<SelectUserInfo> userList = new ArrayList<SelectUserInfo>();
		// Parsing runs when either default is non-blank; if only one is set, the check below
		// throws and the list stays empty.
		if(!StringUtils.isBlank(defaultIDs) || !StringUtils.isBlank(defaultNames)){
			try {
				String idJsonStr = defaultIDs;
				String nameJsonStr = defaultNames;
				if(StringUtils.isEmpty(idJsonStr) || StringUtils.isEmpty(nameJsonStr)){
					throw new JSONException("JSON数组长度有误，数组成员1为ID集合，成员2为姓名集合。");
				}
				// Each default is a JSON object holding an array under the given key, for example
				// {"user":["7","9"]} for ids and {"user":["Ann","Bo"]} for names.
				JSONObject idJsonObject = new JSONObject(idJsonStr);
				JSONArray idJsonArray = idJsonObject.getJSONArray(idJsonArrayName);
				
				JSONObject nameJsonObject = new JSONObject(nameJsonStr);
				JSONArray nameJsonArray = nameJsonObject.getJSONArray(nameJsonArrayName);
				// Ids and names are paired by position, so the lengths must match; a mismatch is
				// logged and yields an empty list.
				if(idJsonArray.length() != nameJsonArray.length()){
					throw new JSONException("ID集合JSON数组与姓名集合JSON数组长度不一致。");
				}
				
				for(int i=0;i<idJsonArray.length() ;i++){
					String id = idJsonArray.getString(i);
					String name = nameJsonArray.getString(i);
					userList.add(new SelectUserInfo(id, name));
				}
			}catch (JSONException e) {
				// Parse errors are printed and logged, not rethrown; the caller gets whatever
				// users were added before the failure.
				e.printStackTrace();
				FileUtil.saveLog(TAG+"："+e.getMessage());
			}	
		}
	    return userList;
	} 
	
	
	private String getSetValue(List<SelectUserInfo> userList,String idTag,String nameTag) {
		StringBuilder lastValue = new StringBuilder();
		// An empty selection is stored as an empty string.
		if(userList.size()>0){
			JSONObject idJsonObject = new JSONObject();
			JSONObject nameJsonObject = new JSONObject();
			try {
				JSONArray idJsonArray = new JSONArray();
				JSONArray nameJsonArray = new JSONArray();
				
				for(SelectUserInfo user:userList){
					idJsonArray.put(user.getUserId());
					nameJsonArray.put(user.getUserName());
				}
				
				idJsonObject.put(idTag, idJsonArray);
				nameJsonObject.put(nameTag, nameJsonArray);
				
			}  catch (JSONException e) {
				e.printStackTrace();
				FileUtil.saveLog(TAG+"："+e.getMessage());
			}
			// The value has the form ids|names|summary: users (7, Ann) and (9, Bo) give
			// {"user":["7","9"]}|{"user":["Ann","Bo"]}|Ann、Bo.
			lastValue.append(idJsonObject.toString()+"|"+nameJsonObject.toString()+ "|"+getViewTexts(userList));
		}

	    return lastValue.toString();
	}


	@Override
	public boolean validator(Context context) {
		boolean flag = true;
		// With no inputValidator the field always passes; otherwise the rule string and the
		// current value are passed to ValidatorUtils.
		if (StringUtils.isNotEmpty(inputValidator)) {
			return ValidatorUtils.inputValidator(inputValidator,context, value);
		}
		return flag;
	}

	@Override
	public boolean compareValue() {
		boolean compareFlage = false;
		// A missing snapshot or value counts as unchanged; otherwise only a difference after
		// trimming counts, so "a " against "a" is unchanged.
		if(defaultValue == null || value == null){
			compareFlage =  false;
		}else{
			if(!defaultValue.trim().equals(value.trim())){
				compareFlage = true;
			}
		}
		return compareFlage;
	}
}
