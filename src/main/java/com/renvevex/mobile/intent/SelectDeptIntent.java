/*
 * Builds the Intent for the department selection screen, resolved from the key "selectdept"
 * through RuleUtils.parse and Class.forName.
 */
package com.renvevex.mobile.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvevex.mobile.reflex.RuleUtils;
import com.renvevex.mobilecore.utils.FileUtil;

/**
 * @描述:[选择组织结构界面数据传递]                    selectDept
 */
public class SelectDeptIntent implements IntentParent {

	@Override
	public Intent createIntent(Context context, IntentParamBean params) {	   		
		String actionName = RuleUtils.parse("selectdept");
		Intent intent = null;
    	try{
    		Bundle extras = new Bundle();
    		if(params != null){
    			// The preset list, view id, selection type and title go under plain keys rather
    			// than the prefixed keys the other builders use. The list elements must be
    			// Parcelable for putParcelableArrayList.
    			extras.putParcelableArrayList("departmentList", params.getDefaultList());
    			extras.putString("viewId", params.getViewId());
    			extras.putString("selectType", params.getSelectType());
    			extras.putString("title", params.getName());
    		}
	     	// With a null context nothing is built and null is returned, even though the bundle
	     	// was already filled.
	     	if(context != null){
	     		intent = new Intent(context, Class.forName(actionName));
				 intent.putExtra("capinfo.intent.extra.data", extras);
	     	}
	     }catch(ClassNotFoundException e){
	     	e.printStackTrace();
			FileUtil.saveLog(e.getMessage());
	     }
		
		return intent;
	}

}
