/*
 * Profile for app_name_hc, read field by field in HttpConstant's constructor. The socket targets
 * the adapter's host, while the gateway and platform use other hosts.
 */
package com.renvevex.httpurl;

/**
 * http 请求连接
 */
public class HttpConstant_HaiC {
    //--------------------------------- 服务器地址
    /** 网关服务器 */
    public static final String GATE_SERVER = "http://172.20.0.30/";
    /** 平台服务器 */
    public static final String PLATFORM_SERVER = "http://172.20.0.31/";
    /** 运用服务器 */
    public static final String ADAPTER_SERVER = "http://172.20.0.13/";
    //------------------------------------------
    public static final String HTTP_SHARE = "http://share.hubone.example/m/";

    public static final String SOCKET_HOST = "172.20.0.13";
    public static final String SOCKET_PORT = "8022";

}
