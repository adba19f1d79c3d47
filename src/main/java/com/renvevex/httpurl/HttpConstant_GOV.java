/*
 * Profile copied by HttpConstant for app_name_gov. The app_name_sx branch there repeats these base
 * and socket values inline but takes a different share link.
 */
package com.renvevex.httpurl;

/**
 * http 请求连接
 */
public class HttpConstant_GOV {
	//--------------------------------- 服务器地址	
	/** 网关服务器 */
	public static final String GATE_SERVER = "http://203.0.113.10/";
	/** 平台服务器 */
	public static final String PLATFORM_SERVER = "http://203.0.113.12/";
	/** 运用服务器 */
	public static final String ADAPTER_SERVER = "http://203.0.113.11/";
	//------------------------------------------
	/** 客户端共享连接(跳转URL) */
	public static final String HTTP_SHARE = "http://share.hubone.example/m/";

	public static final String SOCKET_HOST = "203.0.113.11";
	public static final String SOCKET_PORT = "8022";
}
