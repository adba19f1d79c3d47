/*
 * Static constants for HTTPS use and an authenticated HTTP proxy; both boolean flags are set to
 * false.
 */
package com.renvevex.mobilenet.utils.network;

public class HttpConfig {
	// 该类只能放静态属性
	
	public static final boolean HTTPS = false;

	public static final boolean PROXY = false;
	public static final String PROXY_HOST = "192.168.0.244"; 
	public static final int PROXY_PORT = 3128;

	public static final String PROXY_UNAME = "test";
	public static final String PROXY_PWD = "PROXY_PASSWORD";

}
