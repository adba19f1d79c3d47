/*
 * Builds the Intent for the user selection screen from the key "selectuser". It mirrors the
 * department builder, except that the preset list goes under userList.
 */
package com.renvevex.mobile.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvevex.mobile.reflex.RuleUtils;
import com.renvevex.mobilecore.utils.FileUtil;

/**
 * @描述:[选择人员界面数据传递]
 */
public class SelectUserIntent implements IntentParent {

	@Override
	public Intent createIntent(Context context, IntentParamBean params) {	   		
		String actionName = RuleUtils.parse("selectuser");
		Intent intent = null;
    	try{
    		Bundle extras = new Bundle();
    		if(params != null){
    			extras.putParcelableArrayList("userList", params.getDefaultList());
    			extras.putString("viewId", params.getViewId());
    			extras.putString("selectType", params.getSelectType());
    			extras.putString("title", params.getName());
    		}
	     	// A null context, or a class name that Class.forName cannot load, leaves the result
	     	// null. The load failure message is passed to FileUtil.saveLog.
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
