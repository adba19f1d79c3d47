/*
 * Lets the user choose departments through a separate picker activity. The constructor registers a
 * result listener. draw inflates a layout holding a disabled text field, which shows a hint, and a
 * button labelled with title that launches the picker, passing deptList as the preselection. The
 * starting deptList is built from defaultIDs and defaultNames, each a JSON object holding an "org"
 * array, with entries paired by index. On result code 1 for this tag's id, the list is replaced,
 * value becomes "ids JSON|names JSON|joined names", and the hint shows the names.
 */
package com.gartatra.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.renvevex.mobile.intent.IntentFactory;
import com.renvevex.mobilecore.utils.FileUtil;
import com.renvevex.selectdept.model.SelectDeptInfo;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.utils.ValidatorUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectDeptTag extends Tag implements IValidator{

	private String TAG = "SelectDeptTag";
	private String showValue;
	private String placeholder;
	private String selectType;
	private String remember;
	private String defaultIDs;
	private String defaultNames;
	private ActivityBase mActivityBase;
	/**
	 * Holds SelectDeptInfo entries: set by the parser in draw or by a picker result, and set to
	 * null on click when remember is "0".
	 */
	private ArrayList deptList;
	private EditText editText;
	private Button button;
	private ActivityContext activityContext;
	
	public static final String SELECT_TYPE_SINGLE = "single";
	public static final String SELECT_TYPE_MULTI = "multi";

	public SelectDeptTag(ActivityContext activityContext) {
		super(activityContext);
		this.activityContext = activityContext;
		this.activityContext.addActivityResultListener(new ActivityResultListenerImpl());
	}

	@Override
	public void draw(ActivityBase context, ViewGroup parent, int w) {
		mActivityBase = context;
		// Rebuilt from defaultIDs and defaultNames on every draw, so a redraw discards any earlier
		// picker result held here.
		deptList=parserJsonStr(value, "org", "org");
		RelativeLayout relativeLayout = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.dynamic_selectdept, null);
		editText = (EditText) relativeLayout.findViewById(R.id.selectDeptEditText);
		editText.setBackgroundResource(R.drawable.dynamic_item_normal);
		editText.setTextSize(15f);
		// The field is disabled and only shows the selection through its hint; all interaction
		// goes through the button.
		editText.setEnabled(false);
		// A non-blank showValue takes precedence over placeholder.
		if(StringUtils.isNotBlank(showValue)){
			editText.setHint(showValue);
		}else{
			editText.setHint(placeholder);
		}
		button = (Button) relativeLayout.findViewById(R.id.selectDeptButton);
		button.setText(title);
		button.setTextSize(15f);
		button.setTextColor(Color.BLACK);
		button.setOnClickListener(onClickListenerImp);
		parent.addView(relativeLayout, new LayoutParams(w, LayoutParams.WRAP_CONTENT));
		defaultValue = value;
	}
	private ArrayList<SelectDeptInfo> parserJsonStr(String jsonStr,String idTag,String nameTag) {
		ArrayList<SelectDeptInfo> deptList=new ArrayList<SelectDeptInfo>();
		// Both defaults blank gives an empty list quietly; if only one is empty, the exception
		// below is logged and the list is still empty.
		if(StringUtils.isBlank(defaultIDs)&&StringUtils.isBlank(defaultNames)){
			return deptList;
		}
		try {
			String idJsonStr=defaultIDs;
			String nameJsonStr=defaultNames;
			if(StringUtils.isEmpty(idJsonStr)||StringUtils.isEmpty(nameJsonStr)){
				throw new JSONException("JSON数组长度有误，数组成员1为ID集合，成员2为姓名集合。");
			}
			// For example, defaultIDs {"org":["d1","d2"]} and defaultNames {"org":["Sales","HR"]}
			// give the pairs (d1, Sales) and (d2, HR).
			JSONObject idJsonObject=new JSONObject(idJsonStr);
			JSONArray idJsonArray=idJsonObject.getJSONArray(idTag);
			JSONObject nameJsonObject=new JSONObject(nameJsonStr);
			JSONArray nameJsonArray =nameJsonObject.getJSONArray(nameTag);
			// The lengths are checked before any entry is added, so a mismatch returns an empty
			// list, never a partly paired one.
			if(idJsonArray.length()!=nameJsonArray.length()){
				throw new JSONException("ID集合JSON数组与姓名集合JSON数组长度不一致。");
			}
			for(int i=0;i<idJsonArray.length();i++){
				String id=idJsonArray.getString(i);
				String name=nameJsonArray.getString(i);
				SelectDeptInfo deptInfo=new SelectDeptInfo(id, name);
				deptList.add(deptInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			FileUtil.saveLog(TAG+"：" + e.getMessage());
		}
		return deptList;
	}
	private String getViewTexts(List<SelectDeptInfo> departmentList) {
		StringBuilder builder = new StringBuilder();
		for(int i = 0 ; i < departmentList.size() ; i++){
			if (i == departmentList.size() - 1) {
				builder.append( departmentList.get(i).getDeptName() );
			} else {
				builder.append( departmentList.get(i).getDeptName() + "、");
			}
		}
		return builder.toString();
	}
	/**
	 * Produces the same id and name JSON shape the parser reads, followed by the display text: two
	 * departments give {"org":["d1","d2"]}|{"org":["Sales","HR"]}|Sales、HR, and an empty list
	 * gives "".
	 */
	private String getSetValue(List<SelectDeptInfo> deptlist,String idTag,String nameTag) {
		StringBuilder builder = new StringBuilder();
		if(deptlist.size()>0){
			JSONObject idJsonObject=new JSONObject();
			JSONObject nameJsonObject=new JSONObject();
			JSONArray idJsonArray;
			JSONArray nameJsonArray;
			try {
				idJsonArray = new JSONArray();
				nameJsonArray = new JSONArray();
				for(SelectDeptInfo deptInfo:deptlist){
					idJsonArray.put(deptInfo.getDeptId());
					nameJsonArray.put(deptInfo.getDeptName());
				}
				idJsonObject.put(idTag, idJsonArray);
				nameJsonObject.put(nameTag, nameJsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
				FileUtil.saveLog(TAG+"：" + e.getMessage());
			}
			// If building the JSON failed, the objects are still appended as far as they were
			// filled.
			builder.append(idJsonObject.toString()+"|");
			builder.append(nameJsonObject.toString()+"|");
			builder.append(getViewTexts(deptlist));
		}
		return builder.toString();
	}
	
	View.OnClickListener onClickListenerImp=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// Dropping the list makes the picker open with nothing preselected; deptList stays
				// null until a result arrives.
				if("0".equals(remember)){
					deptList=null;
				}
				String selectDeptType;
				if(SELECT_TYPE_MULTI.equals(selectType)){
					selectDeptType = "multi";
				} else {
					selectDeptType = "single";
				}
				// Passes the current deptList as the preselection; requestCode 0 is not checked on
				// return, since routing relies on viewId.
				Intent intent = IntentFactory.getInstance().getSelectUserDeptIntent(mActivityBase,"selectdept", deptList, id_2, selectDeptType, null);
				if (intent != null) {
					mActivityBase.startActivityForResult(intent, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				FileUtil.saveLog(TAG+"：请求选择部门界面出错。\r\n" + e.getMessage());
			}
		}
	};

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

	public String getShowValue() {
		return showValue;
	}

	public void setShowValue(String showValue) {
		this.showValue = showValue;
	}
	
	public String getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}
	
	public String getSelectType() {
		return selectType;
	}

	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}
	
	public String getRemember() {
		return remember;
	}

	public void setRemember( String remember ) {
		this.remember = remember;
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

	private class ActivityResultListenerImpl implements ActivityContext.ActivityResultListener {
		@SuppressWarnings("unchecked")
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only result code 1 is handled; other codes leave value and the hint unchanged.
			switch (resultCode) {
			case 1:
				Bundle receiveBundle = data.getBundleExtra("capinfo.intent.extra.data");
				String viewId = receiveBundle.getString("viewId");
				if ( getId().equals(viewId)) {
					ArrayList<SelectDeptInfo> departmentList = receiveBundle.getParcelableArrayList("departmentList");
					// A missing list counts as an empty selection, which sets value to "" and
					// clears the hint.
					if (departmentList != null) {
						deptList = departmentList;
					} else {
						deptList = new ArrayList<SelectDeptInfo>();
					}
					setValue(getSetValue(deptList,"org","org"));
					// Logs the new value at error level, with a fixed label as the log tag.
					Log.e("SelectDeptTag.this.value = ",value);
					// editText is null until draw has run, so a result arriving earlier still
					// updates value but not the display.
					if(editText!=null){
						editText.setHint(getViewTexts(deptList));
					}
				}
				break;
			}
		}
	}

	@Override
	public boolean validator(Context context) {
		// With no validator rule configured the field always passes; otherwise the rule is applied
		// to the combined value string.
		if(!StringUtils.isNotEmpty(this.inputValidator)){
			return true;
		} else {
			return ValidatorUtils.inputValidator(this.inputValidator, context, this.value);
		}
	}

	@Override
	public boolean compareValue() {
		// True only when both values exist and differ after trimming, comparing the string set at
		// draw time with the one built from the latest picker result.
		boolean compareFlage = false;
		if( defaultValue!=null && value!=null ){
			if(!defaultValue.trim().equals(value.trim())){
				compareFlage = true;
			}
		}
		return compareFlage;
	}
}
