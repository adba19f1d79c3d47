/*
 * Exception for network calls that carries a numeric result code and an optional description.
 * Every constructor except the no-argument one writes the code and description to logcat and
 * passes them to FileUtil.saveLog, so creating the exception has that side effect. getMessage
 * prefers the description and otherwise falls back to a fixed text for each known code.
 */
package com.renvevex.mobilecore.utils.exception;

import android.util.Log;

import com.renvevex.mobilecore.utils.FileUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 功能描述：网络访问抛出的异常
 */
public final class HttpException extends Exception {
	private static final long serialVersionUID = 1L;
	//成功
	public static final int RESULT_SUCCESS = 0;
	//网络访问超时
	public static final int RESULT_FAILURE_NETWORK = 1;
	//返回异常
	public static final int RESULT_FAILURE_SERVER = 2;
	//错误代码
	private int errorCode;
	//错误信息
	private String errorDesc;
	
	public HttpException(){
		super();
	}
	public HttpException(int errorCode,String errorDesc){
		this.errorCode = errorCode;
		this.errorDesc = errorDesc;
		Log.e("CAPINFO_DEBUG", "HttpException : "+errorCode + "  "+errorDesc);
		FileUtil.saveLog("访问网络异常 : "+errorCode + "  "+errorDesc);
	}
	public HttpException(int errorCode){
		this.errorCode = errorCode;
		Log.e("CAPINFO_DEBUG", "HttpException : "+errorCode);
		FileUtil.saveLog("访问网络异常 : "+errorCode);
	}
	/**
	 * errorCode stays 0, which equals RESULT_SUCCESS, so with an empty description getMessage
	 * reports success.
	 */
	public HttpException(String errorDesc){
		this.errorDesc = errorDesc;
		Log.e("CAPINFO_DEBUG", "HttpException : "+errorDesc);
		FileUtil.saveLog("访问网络异常 : "+errorDesc);
	}
	
	@Override
	public String getMessage() {
		// For an unknown code with no description, errorDesc is returned as is, which may be null.
		String message = errorDesc;
		if (0 == errorCode) {//成功
			if (StringUtils.isEmpty(message)) {
				message = "访问成功!";
			}
		}else if (RESULT_FAILURE_NETWORK == errorCode) {//网络超时
			if (StringUtils.isEmpty(message)) {
				message = "网络超时!";
			}
		}else if (RESULT_FAILURE_SERVER == errorCode) {//数据没有返回
			if (StringUtils.isEmpty(message)) {
				message = "无返回内容!";
			}
		}
		return message;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public String getErrorDesc() {
		return errorDesc;
	}
	
}
