/*
 * Generic Intent builder shared by most screen types. The key given at construction is resolved
 * through RuleUtils.parse to a class name and loaded with Class.forName. URL, name and an optional
 * header are bundled under one data extra.
 */
package com.renvevex.mobile.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvevex.mobile.reflex.RuleUtils;
import com.renvevex.mobilecore.utils.FileUtil;

import org.apache.commons.lang.StringUtils;

/**
 * @描述:创建更对应的intent
 */
public class NormalIntent implements IntentParent {
	private String actionName;
	
	public NormalIntent(String actionName){
		this.actionName = actionName;
	}

	@Override
	public Intent createIntent(Context context, IntentParamBean params) {
		Intent intent = null;
		try{
			Bundle extras = new Bundle();
    		if(params != null){
    			extras.putString("capinfo.intent.extra.URL", params.getUrl());
    			extras.putString("capinfo.intent.extra.NAME", params.getName());
    			// StringUtils.isNotBlank skips null, empty and whitespace-only headers, so the
    			// HEADER key is left out rather than set to an empty value.
    			if(StringUtils.isNotBlank(params.getHeader())){
    				extras.putString("capinfo.intent.extra.HEADER", params.getHeader());
    			}
    		}
	    	if(context != null){
	    		intent = new Intent(context, Class.forName(RuleUtils.parse(actionName)));
				intent.putExtra("capinfo.intent.extra.data", extras);
	    	}
		}catch(ClassNotFoundException e){
			e.printStackTrace();
			FileUtil.saveLog(e.getMessage());
		}
		
		return intent;
	}

}
