/*
 * Sends app-internal broadcasts. Each method builds an Intent for the given action and tags it
 * with InternalConst.CATEGORY_APP, so receivers filtering on that category get it. It then sends
 * the Intent through the caller's context.
 */
package com.renvevex.mobile.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * @类名:SendBroadcastTool
 * @描述:广播发送工具类
 */
public class SendBroadcastTool {
    public static SendBroadcastTool SBT;
    
    public static SendBroadcastTool getInstance(){
        if(SBT==null){
            SBT=new SendBroadcastTool();
        }
        return SBT;
    }
    private SendBroadcastTool(){}

    /**
     * 发送带应用默认category的广播
     */
    public boolean sendDefaultAppBroadCast(Context context, String action){
        Intent tempIntent = new Intent(action);
        tempIntent.addCategory(InternalConst.CATEGORY_APP);
        context.sendBroadcast(tempIntent);
        // Always returns true; the result does not reflect whether any receiver got the broadcast.
        return true;
    }
    /**
     * 发送带应用默认category和附加数据的广播
     */
    public boolean sendDefaultAppBroadCast(Context context, String action, Bundle bundle){
        Intent tempIntent = new Intent(action);
        // The extras are copied onto the Intent before the category is added; both must be set
        // before sendBroadcast is called.
        tempIntent.putExtras(bundle);
        tempIntent.addCategory(InternalConst.CATEGORY_APP);
        context.sendBroadcast(tempIntent);
        return true;
    }
}
