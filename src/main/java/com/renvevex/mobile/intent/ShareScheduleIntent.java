/*
 * Builds the Intent for the shared schedule screen from the key "schedule_share". It bundles the
 * body text, subject and date under the single data extra.
 */
package com.renvevex.mobile.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvevex.mobile.reflex.RuleUtils;
import com.renvevex.mobilecore.utils.FileUtil;

/**
 * @描述:[共享日程界面数据传递]   schedule_share
 */
public class ShareScheduleIntent implements IntentParent {

	@Override
	public Intent createIntent(Context context, IntentParamBean params) {	   		
		String actionName = RuleUtils.parse("schedule_share");
		Intent intent = null;
    	try{
    		Bundle extras = new Bundle();
    		if(params != null){
    			extras.putString("capinfo.intent.extra.URL", params.getUrl());
    			extras.putString("capinfo.intent.extra.NAME", params.getName());
    			// The Date is stored with putSerializable under the TYPE key, so the receiver must
    			// read it from that key as a Serializable.
    			extras.putSerializable("capinfo.intent.extra.TYPE", params.getDate());
    		}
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
