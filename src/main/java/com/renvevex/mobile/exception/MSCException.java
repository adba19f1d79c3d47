/*
 * Checked exception whose message is a description, optionally extended with a cause's text. It
 * logs itself to Logcat and to FileUtil.saveLog as soon as it is built.
 */
package com.renvevex.mobile.exception;

import android.util.Log;

import com.renvevex.mobilecore.utils.FileUtil;

import org.apache.commons.lang.StringUtils;

public class MSCException extends Exception
{
	private static final long serialVersionUID = -4806311813086779272L;

	private String errorDesc;

	public MSCException(String errorDesc)
	{
		this.errorDesc = errorDesc;
		Log.e("CAPINFO_DEBUG", "Exception : " + errorDesc);

		FileUtil.saveLog("异常 : " + errorDesc);
	}

	public MSCException(String errorDesc, Exception e)
	{
		if (e != null)
		{
			// Falls back to toString when the cause has no message, so something is always
			// appended; for example, a bare NullPointerException adds its class name.
			if (StringUtils.isNotEmpty(e.getMessage()))
				errorDesc += "  " + e.getMessage();
			else
				errorDesc += "  " + e.toString();
		}
		this.errorDesc = errorDesc;
		Log.e("CAPINFO_DEBUG", "Exception : " + errorDesc);

		FileUtil.saveLog("异常 : " + errorDesc);
	}

	/**
	 * Builds and logs the same text without creating an exception, for callers that only want the
	 * record.
	 */
	public static void show(String errorDesc, Exception e)
	{
		if (e != null)
		{
			if (StringUtils.isNotEmpty(e.getMessage()))
				errorDesc += "  " + e.getMessage();
			else
				errorDesc += "  " + e.toString();
		}
		Log.e("CAPINFO_DEBUG", "Exception : " + errorDesc);

		FileUtil.saveLog("异常 : " + errorDesc);
	}

	@Override
	public String getMessage()
	{
		return errorDesc;
	}
}
