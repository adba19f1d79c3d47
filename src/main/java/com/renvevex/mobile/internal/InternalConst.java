/*
 * Holds the action strings and the shared category used by the app's internal broadcasts;
 * SendBroadcastTool adds CATEGORY_APP to every broadcast it sends.
 */
package com.renvevex.mobile.internal;

/**
 * @类名:[InternalConst]
 * @描述:[主应用内部使用的常量]
 */
public class InternalConst {
    
    //应用广播使用的默认category
    public static final String CATEGORY_APP = "capinfo.mobile.szw.category.DEFAULT";
    //登入成功
    public static final String ACTION_LOGIN = "capinfo.mobile.szw.action.LOGIN";
    //登出成功
    public static final String ACTION_LOGOUT = "capinfo.mobile.szw.action.LOGOUT";
    //进入首页
    public static final String ACTION_TOMAINPAGE="capinfo.mobile.szw.action.TOMAINPAGE";
    
    /**
     * Actions for requesting a voice call and, below, a video call.
     */
    public static final String ACTION_VOIP_VOICECALL="capinfo.mobile.szw.action.VOIP.VOICECALL";
    
    public static final String ACTION_VOIP_VIDEOCALL="capinfo.mobile.szw.action.VOIP.VIDEOCALL";
}
