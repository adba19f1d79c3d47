/*
 * Profile for app_name_pj. The HTTP bases share one host, but the socket host is a different
 * address, so socket traffic does not go to the adapter host.
 */
package com.renvevex.httpurl;

/**
 * http 请求连接
 */
public class HttpConstant_PJ {
	//--------------------------------- 服务器地址
	/** 网关服务器 */
	public static final String GATE_SERVER = "http://203.0.113.50/";
	/** 平台服务器 */
	public static final String PLATFORM_SERVER = "http://203.0.113.50:8201/";
	/** 运用服务器 */
	public static final String ADAPTER_SERVER = "http://203.0.113.50:8202/";
	//------------------------------------------
	public static final String HTTP_SHARE = "http://share.hubone.example/m/";

	public static final String SOCKET_HOST = "203.0.113.51";
	public static final String SOCKET_PORT = "8023";

}
