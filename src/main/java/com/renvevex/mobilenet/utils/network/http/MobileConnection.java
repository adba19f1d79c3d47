package com.renvevex.mobilenet.utils.network.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * get data from url
 * 
 */
public interface MobileConnection {

	public final boolean TIMOUT = true;

	/* 连接超时时间，单位为毫秒 */
	public final int TIMEOUT_CONNECT = 10 * 1000;

	/* 读数据超时时间，单位为毫秒 */
	public final int TIMEOUT_READ = 20 * 1000;

	/** 返回结果 */
	public static final int RESULT_SUCCESS = 0;

	/** 返回结果 */
	public static final int RESULT_FAILURE_NETWORK = 1;

	/** 返回结果 */
	public static final int RESULT_FAILURE_SERVER = 2;

	/**
	 * deal the connection 
	 */
	void connect() throws Exception;

	/**
	 * Compare against RESULT_SUCCESS. With HttpClientImpl it is set by connect and again by
	 * getResponseString, so read it after both.
	 */
	int getResult();

	/**
	 * release connect socket resources
	 */
	void finalize();

	/**
	 * get InputStream
	 */
	InputStream getInputStream();

	/**
	 * get Response
	 * 
	 * @param encode
	 *            UTF-8
	 */
	String getResponseString(String encode) throws IOException;

}
