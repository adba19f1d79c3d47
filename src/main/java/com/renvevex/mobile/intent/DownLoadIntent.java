/*
 * Builds the Intent for the download screen. RuleUtils.parse maps the key "download" to a class
 * name, which Class.forName loads, and the URL and name from the parameters are packed into a
 * Bundle attached under one data extra. Null is returned when the context is null or the class
 * cannot be loaded; in the second case the error message is passed to FileUtil.saveLog.
 */
package com.renvevex.mobile.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvevex.mobile.reflex.RuleUtils;
import com.renvevex.mobilecore.utils.FileUtil;

/**
 * @描述:[下载界面数据传递]     1、download
 */
public class DownLoadIntent implements IntentParent {

	@Override
	public Intent createIntent(Context context, IntentParamBean params) {	   		
		String actionName = RuleUtils.parse("download");
		Intent intent = null;
    	try{
    		Bundle extras = new Bundle();
    		if(params != null){
    			// Turns HTML-escaped ampersands back into plain ones so query strings like
    			// a=1&amp;b=2 become a=1&b=2; a null URL stays null.
    			extras.putString("capinfo.intent.extra.URL", params.getUrl() != null?params.getUrl().replace("&amp;", "&"):null);
    			extras.putString("capinfo.intent.extra.NAME", params.getName());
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
