/*
 * Profile for app_name_lq: one host serves the gateway, platform and adapter on separate ports.
 * The socket uses that same host on a port none of the HTTP bases use.
 */
package com.renvevex.httpurl;

/**
 * http 请求连接
 */
public class HttpConstant_LeiQ {
	//--------------------------------- 服务器地址
	/** 网关服务器 */
	public static final String GATE_SERVER = "http://203.0.113.30:8203/";
	/** 平台服务器 */
	public static final String PLATFORM_SERVER = "http://203.0.113.30:8201/";
	/** 运用服务器 */
	public static final String ADAPTER_SERVER = "http://203.0.113.30:8202/";
	//------------------------------------------
	public static final String HTTP_SHARE = "http://pf.hubone.example/files/client/Android_";

	public static final String SOCKET_HOST = "203.0.113.30";
	public static final String SOCKET_PORT = "8022";

}
