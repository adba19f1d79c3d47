/*
 * Application subclass that exposes one static String-to-Long map, which starts as null.
 */
package com.renvevex.mobile.utils;

import android.app.Application;

import java.util.Map;

public class App extends Application {
	// 通配的变量
	public static Map<String, Long> map;
}
