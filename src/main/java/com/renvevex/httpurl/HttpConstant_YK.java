/*
 * Profile for app_name_yk, read by HttpConstant. Its base URLs use a separate domain from most
 * profiles, and its socket host repeats the adapter host without a scheme.
 */
package com.renvevex.httpurl;

/**
 * http 请求连接
 */
public class HttpConstant_YK {
	//--------------------------------- 服务器地址
	/** 网关服务器 */
	public static final String GATE_SERVER = "http://gw.cityportal.example/";
	/** 平台服务器 */
	public static final String PLATFORM_SERVER = "http://pf.cityportal.example/";
	/** 运用服务器 */
	public static final String ADAPTER_SERVER = "http://ap.cityportal.example/";
	//------------------------------------------
	public static final String HTTP_SHARE = "http://share.hubone.example/m/";

	public static final String SOCKET_HOST = "ap.cityportal.example";
	public static final String SOCKET_PORT = "8022";

}
