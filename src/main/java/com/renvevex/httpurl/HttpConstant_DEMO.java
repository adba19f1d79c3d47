/*
 * Profile used when app_name_package matches app_name_demo. Its socket host names the same host as
 * the adapter base, written without a scheme or trailing slash.
 */
package com.renvevex.httpurl;

/**
 * http 请求连接
 */
public class HttpConstant_DEMO {
	//--------------------------------- 服务器地址
	/** 网关服务器 */
	public static final String GATE_SERVER = "http://demo-gw.hubone.example/";
	/** 平台服务器 */
	public static final String PLATFORM_SERVER = "http://demo-pf.hubone.example/";
	/** 运用服务器 */
	public static final String ADAPTER_SERVER = "http://demo-ap.hubone.example/";
	//----------------------------------------------------------------------------
	/** 客户端共享连接(跳转URL) */
	public static final String HTTP_SHARE = "http://share.hubone.example/m/";

	public static final String SOCKET_HOST = "demo-ap.hubone.example";
	public static final String SOCKET_PORT = "8023";
}
