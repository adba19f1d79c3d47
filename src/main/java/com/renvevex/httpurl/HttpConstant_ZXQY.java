/*
 * Profile for app_name_zxqy whose values match HttpConstant_24 in every field. Selecting either
 * one yields the same base addresses, socket target and share prefix.
 */
package com.renvevex.httpurl;

/**
 * http 请求连接
 */
public class HttpConstant_ZXQY {
	//--------------------------------- 服务器地址
	/** 网关服务器 */
	public static final String GATE_SERVER = "http://gw.hubone.example/";
	/** 平台服务器 */
	public static final String PLATFORM_SERVER = "http://pf.hubone.example/";
	/** 运用服务器 */
	public static final String ADAPTER_SERVER = "http://ap.hubone.example/";
	//------------------------------------------
	public static final String HTTP_SHARE = "http://pf.hubone.example/files/client/Android_";

	public static final String SOCKET_HOST = "ap.hubone.example";
	public static final String SOCKET_PORT = "8023";
	
}
