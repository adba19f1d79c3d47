package com.renvevex.mobile.exception;

import android.content.Context;
import android.util.Log;

import com.renvevex.mobilecore.utils.FileUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常的处理：写入日志后交给原来的处理器，本身不结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = null;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 记下原来的处理器并把自己设为默认处理器
	 */
	public void init(Context context) {
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		Log.e("CAPINFO_DEBUG", "Uncaught exception in " + thread.getName(), ex);
		FileUtil.saveLog("程序异常 : " + thread.getName() + " " + sw);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
