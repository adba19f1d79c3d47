/*
 * Renders a form field that shows a chosen set of users and lets the user change it through a
 * separate picker activity. draw parses the stored value into userList, then builds either a
 * button showing the first name or a non-editable text box listing all names. It uses the
 * pipe-separated JSON format when dataType is json and the bracketed object-list format otherwise.
 * Tapping the view launches the picker with the current userList. The picker's result arrives
 * through the listener registered in the constructor, which replaces userList, refreshes the text
 * and writes value back in the same format, so a later draw parses it again.
 */
package com.gartatra.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class UserTag extends Tag implements IValidator{

	private static final String NAME_SUFFIX = "...";
	private static final String CHAR_START = "[";
	private static final String CHAR_END = "]";
	
	public static final String VIEW_TYPE_BUTTON = "button";
	public static final String VIEW_TYPE_EDIT = "edit";
	
	public static final String SELECT_TYPE_SINGLE = "single";
	public static final String SELECT_TYPE_MULTI = "multi";
	
	public static final String DATA_TYPE_JSON = "json";
	public static final String DATA_TYPE_NORMAL = "normal";
	
	private static final String TAG = "UserTag";
	
	// XML的viewType属性，支持button 、 edit，button只显示一名联系人姓名，edit可以显示所有姓名
	private String viewType;
	/**
	 * When equal to DATA_TYPE_JSON the value is read and written as two pipe-joined JSON objects;
	 * any other value, null included, selects the bracketed list form.
	 */
	private String dataType;
	/**
	 * Only SELECT_TYPE_MULTI opens the picker in multiple mode; anything else, null included,
	 * opens it in single mode.
	 */
	private String selectType;
	private String inputValidator; // 输入验证，为正则表达式
	
	private TextView userView;
	private String viewText;
	
	/**
	 * Current selection; replaced by every draw from value and by every matching picker result,
	 * and handed to the picker so it can show what is already chosen.
	 */
	private ArrayList<SelectUserInfo> userList;
	private ActivityContext mActivityContext;
	
	/**
	 * Each instance registers its own result listener, so every UserTag on the context sees every
	 * result and must filter it by view id.
	 */
	public UserTag(ActivityContext context) {
		super(context);
		mActivityContext = context;
		mActivityContext.addActivityResultListener(new ActivityResultListenerImpl());
	}

	@Override
	public void draw(ActivityBase context, ViewGroup parent, int w) {
		// 如果dataType为json，data格式为 <data>{"user":["1","2"]}|{"user":["张三","李四"]}</data>  
		// 如果dataType为normal，data格式为 <data>[{id:'001',name:'李四'},{id:'002',name:'张三'}]</data>  or [{id:'001',name:'李四'},{id:'002',name:'张三'},]
		
		if (DATA_TYPE_JSON.equals(dataType)){
			// Both the id array and the name array are read under the same "user" key, one from
			// each side of the pipe.
			userList = parserJsonStr(this.value,"user", "user");
		}else{
			userList = parserNormalStr(this.value,"id", "name");
		}
		
		if (VIEW_TYPE_BUTTON.equals(viewType)){
			viewText = getViewText(userList);
		}else{
			viewText = getViewTexts(userList);
		}
		
		LinearLayout layout = new LinearLayout(context);
		// A negative width lays the field out vertically and gives the base draw wrap-content;
		// otherwise the base draw gets a fixed 70.
		if (w < 0){
			layout.setOrientation(LinearLayout.VERTICAL);
			super.draw(context,layout,LinearLayout.LayoutParams.WRAP_CONTENT);	
		}else{
			super.draw(context,layout,70);	
		}
		
		
		if (VIEW_TYPE_BUTTON.equals(viewType)){
			userView = new TextView(context);
			userView.setBackgroundResource(R.drawable.dynamic_button_bg);
			userView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			userView.setGravity(Gravity.CENTER);
		}else{
			// The text box cannot take focus or show a cursor, so a tap reaches the click listener
			// instead of opening a keyboard, and names change only through the picker.
			userView = new EditText(context);
			userView.setCursorVisible(false); 
			userView.setFocusable(false); 
			userView.setFocusableInTouchMode(false);
			userView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		}
		
		// An empty selection yields an empty viewText, so the prompt text followed by the ellipsis
		// suffix is shown instead.
		if (StringUtils.isNotBlank(viewText)){
			userView.setText(viewText);
		}else{
			userView.setText("请选择"+NAME_SUFFIX);
		}
		userView.setOnClickListener(new OnClickListenerImpl(context));
		
		
		layout.addView(userView);
		
		parent.addView(layout, new LayoutParams(w, LayoutParams.WRAP_CONTENT));
		// Captures the value as parsed here so compareValue can later tell whether a picker result
		// changed it.
		super.defaultValue = super.value;
	}

	@Override
	public boolean validator(Context context) {
		// With no pattern set every value passes; otherwise the check of value against
		// inputValidator is left to ValidatorUtils.
		if (StringUtils.isNotEmpty(inputValidator)){
			return ValidatorUtils.inputValidator(inputValidator, context, value);
		}else{
			return true;
		}
	}	
	
	@Override
	public void scriptSet(Object value) {

	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
	
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getSelectType() {
		return selectType;
	}

	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}
	
	@Override
	public String getInputValidator() {
		return inputValidator;
	}

	@Override
	public void setInputValidator(String inputValidator) {
		this.inputValidator = inputValidator;
	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}

	// 解析JSON形式：{"user":["1","2"]}|{"user":["张三","李四"]}
	private ArrayList<SelectUserInfo> parserJsonStr(String jsonStr,String idTag,String nameTag){
		ArrayList<SelectUserInfo> userList = new ArrayList<SelectUserInfo>();
		if (!StringUtils.isBlank(jsonStr)){
			try {
				// Text before the first pipe holds the ids and text after it the names; input with
				// no pipe leaves the name part empty and is rejected below.
				String idJsonStr = StringUtils.substringBefore(jsonStr, "|");
				String nameJsonStr = StringUtils.substringAfter(jsonStr, "|");
				if (StringUtils.isEmpty(idJsonStr) || StringUtils.isEmpty(nameJsonStr)){
					throw new JSONException("JSON数组长度有误，数组成员1为ID集合，成员2为姓名集合。");
				}
				
				JSONObject idJsonObject = null;
				JSONArray idJsonArray = null;
				JSONObject nameJsonObject = null;
				JSONArray nameJsonArray = null;
				String id;
				String name;
				
				idJsonObject = new JSONObject(idJsonStr);
				idJsonArray = idJsonObject.getJSONArray(idTag);
				
				nameJsonObject = new JSONObject(nameJsonStr);
				nameJsonArray = nameJsonObject.getJSONArray(nameTag);
				// Ids and names are paired by index, so arrays of different length are refused
				// before any entry is added. Any JSONException is only logged, and the list built
				// so far is returned, which is empty if the failure came before the loop.
				if (idJsonArray.length() != nameJsonArray.length()){
					throw new JSONException("ID集合JSON数组与姓名集合JSON数组长度不一致。");
				}
				
				for (int i = 0;i < idJsonArray.length();i++){
					id = idJsonArray.getString(i);
					name = nameJsonArray.getString(i);
					userList.add(new SelectUserInfo(id, name));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				FileUtil.saveLog(TAG+"："+e1.getMessage());
			}
		}
		
		return userList;
	}
	
	// 解析非JSON形式：[{id:'001',name:'李四'},{id:'002',name:'张三'}]
	private ArrayList<SelectUserInfo> parserNormalStr(String normalStr,String idTag,String nameTag){
		ArrayList<SelectUserInfo> userList = new ArrayList<SelectUserInfo>();
		if (!StringUtils.isBlank(normalStr) ){
			try {
				// Wraps the bare form written by getNormalValue back into a JSON array:
				// {id:'1',name:'A'}, becomes [{id:'1',name:'A'}, then loses its trailing comma and
				// gains the closing bracket, giving [{id:'1',name:'A'}].
				if (!StringUtils.startsWith(normalStr, CHAR_START)){
					normalStr = CHAR_START + normalStr;
				}
				if (!StringUtils.endsWith(normalStr, CHAR_END)){
					if (StringUtils.endsWith(normalStr, ",")){
						normalStr = StringUtils.substring(normalStr, 0, normalStr.length() - 1);
						
					}
					normalStr = normalStr + CHAR_END;
				}
				
				JSONArray jsonArray = new JSONArray(normalStr);
				JSONObject jsonObject = null;
				String id;
				String name;
				
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					id = jsonObject.getString(idTag);
					name = jsonObject.getString(nameTag);
					userList.add(new SelectUserInfo(id, name));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				FileUtil.saveLog(TAG+"："+e.getMessage());
			}
		}
		
		return userList;
	}
	
	// 生成 value 字符串，格式为 json ，返回给界面使用
	private String getSetValue(List<SelectUserInfo> userList,String idTag,String nameTag){
		String value;
		JSONObject idJsonObject;
		JSONObject nameJsonObject;
		JSONArray idJsonArray;
		JSONArray nameJsonArray;
		StringBuilder builder=new StringBuilder();
		SelectUserInfo userInfo = null;
		
		value = "";
		// An empty list gives an empty string rather than two empty arrays. For ids 1 and 2 with
		// names A and B the result is {"user":["1","2"]}|{"user":["A","B"]}, the form
		// parserJsonStr reads.
		if (userList.size() > 0){
			idJsonObject = new JSONObject();
			nameJsonObject = new JSONObject();
			try {
				idJsonArray = new JSONArray();
				nameJsonArray = new JSONArray();
				for (int i=0;i<userList.size();i++){
					userInfo = userList.get(i);
					idJsonArray.put(userInfo.getUserId());
					nameJsonArray.put(userInfo.getUserName());
				}
				idJsonObject.put(idTag, idJsonArray);
				nameJsonObject.put(nameTag, nameJsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
				FileUtil.saveLog(TAG+"："+e.getMessage());
			}
			
			builder.append(idJsonObject.toString());
			builder.append("|");
			builder.append(nameJsonObject.toString());
		}
		
		value = builder.toString();

		return value;
	}
	
	// 生成 value 字符串，格式为 [{id:'001',name:'李四'},{id:'002',name:'张三'}]
	private String getNormalValue(List<SelectUserInfo> userList,String idTag,String nameTag){
		String value;
		StringBuilder builder=new StringBuilder();
		SelectUserInfo userInfo = null;
		
		value = "";
		// Every entry, the last included, is followed by a comma, and no brackets are added;
		// parserNormalStr supplies the brackets and strips the trailing comma. Values are
		// single-quoted, so escapeQuoted runs on each.
		for (int i=0;i<userList.size();i++){
				userInfo = userList.get(i);
				builder.append("{");
				builder.append(nameTag+":'"+escapeQuoted(userInfo.getUserName())+"'");
				builder.append(","+idTag+":'"+escapeQuoted(userInfo.getUserId())+"'");
				builder.append("}");
				builder.append(",");
		}
			
		value = builder.toString();

		return value;
	}

	// 转义单引号字符串中的反斜杠和单引号
	private static String escapeQuoted(String s){
		if (s == null){
			return null;
		}
		// Backslashes are doubled before quotes are escaped; in the other order the backslash
		// added for a quote would itself be doubled. For example a'b becomes a\'b.
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}

	// 获得用户Button文本值
	private String getViewText(List<SelectUserInfo> userList){
		String viewText;
		
		viewText = "";
		// Shows only the first name, plus the suffix when more follow: a single user A gives A,
		// while users A and B give A....
		if (userList.size() > 0){
			viewText = userList.get(0).getUserName();
			if (userList.size()>1){
				viewText = viewText + NAME_SUFFIX;
			}
		}
		
		return viewText;
	}

	// 获得用户Edit文本值,这里使用顿号，确保TextView和EditText行数保持一致
	private String getViewTexts(List<SelectUserInfo> userList){
		StringBuilder builder=new StringBuilder();
		// Joins names with the ideographic comma and no trailing separator, so A and B give A、B.
		for (int i = 0;i < userList.size();i++){
			if (i==userList.size()-1){
				builder.append(userList.get(i).getUserName());
			}else{
				builder.append(userList.get(i).getUserName()+"、");
			}
		}
		
		return builder.toString();
	}
	
	@Override
	public boolean compareValue() {
		boolean compareFlage=false;
		// Reports a change only when both values exist and differ after trimming; a null on either
		// side counts as unchanged.
		if (defaultValue!=null && value!=null) {
			if (!defaultValue.trim().equals(value.trim())){
				compareFlage=true;
			}
		}
		return compareFlage;
	}
	
	
	private class ActivityResultListenerImpl implements ActivityContext.ActivityResultListener{
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			Bundle bundle = null;
			String viewId;
			
			// Only RESULT_FIRST_USER carries a selection; any other result code, such as a
			// cancelled picker, leaves the field untouched.
			switch (resultCode) {
			case Activity.RESULT_FIRST_USER:
				bundle = data.getBundleExtra("capinfo.intent.extra.data");
				viewId = bundle.getString("viewId");
				// All registered listeners receive the same result, so only the tag whose id
				// matches the viewId in the bundle applies it.
				if (getId().equals(viewId)) {
					ArrayList<SelectUserInfo> tempUserList = null;
					tempUserList = bundle.getParcelableArrayList("userList");
					// A missing list clears the selection instead of keeping the old one.
					if (tempUserList != null){
						userList = tempUserList;
					}else{
						userList = new ArrayList<SelectUserInfo>();
					}
					if (VIEW_TYPE_BUTTON.equals(viewType)){
						viewText = getViewText(userList);
					}else{
						viewText = getViewTexts(userList);
					}
					userView.setText(viewText);
					// 如果dataType为json，data格式为 <data>{"user":["1","2"]}|{"user":["张三","李四"]}</data>  
					// 如果dataType为normal，data格式为 <data>[{id:'001',name:'李四'},{id:'002',name:'张三'},]</data>
					if (DATA_TYPE_JSON.equals(dataType)){
						setValue(getSetValue(userList,"user", "user"));
					}else{
						setValue(getNormalValue(userList,"id", "name"));
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	private class OnClickListenerImpl implements View.OnClickListener{

		private ActivityBase mActivityBase;
		
		public OnClickListenerImpl(ActivityBase context){
			mActivityBase = context;
		}
		@Override
		public void onClick(View view) {
			Intent intent = null;
			String selectUserType;
			
			try {
				// The picker's mode string differs from this tag's selectType: multi maps to
				// multiple, and everything else maps to single.
				if (SELECT_TYPE_MULTI.equals(selectType)){
					selectUserType = "multiple";
				}else{
					selectUserType = "single";
				}
				
				// The current userList is passed so the picker can start from the existing
				// selection; any failure while building or starting the intent is logged, and the
				// tap has no other effect.
				intent = IntentFactory.getInstance().getSelectUserDeptIntent(mActivityBase, "selectuser", userList, id_2, selectUserType, null);
				if (intent != null ){
					mActivityBase.startActivityForResult(intent,0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				FileUtil.saveLog(TAG+"："+"请求选人界面出错。\r\n"+e.getMessage());
			}
		}
		
	}

}
