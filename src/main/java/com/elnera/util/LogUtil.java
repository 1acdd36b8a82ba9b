/*
 * Wraps android.util.Log so that every message is dropped unless the static isDebug flag is true.
 * The flag defaults to false, so logging stays off until some code sets it. Each level d, e, i, v
 * and w has three overloads: the message-only and message-with-Throwable forms use the fixed TAG,
 * and the two-string form takes a caller tag.
 */
package com.elnera.util;

import android.util.Log;

/**
 * 
 * @Description: 日志工具类
 */
public class LogUtil {
	/**
	 * Read on every call, so changing it takes effect from the next message on.
	 */
	public static boolean isDebug;	// 是否需要打印日志
	private static final String TAG = "--DuoBaoApplication--";


	public static void d(String msg) {
		if (isDebug)
			Log.d(TAG, msg);
	}
	
	public static void d(String msg, Throwable tr) {
		if (isDebug)
			Log.d(TAG, msg, tr);
	}

	public static void d(String tag,String msg) {
		if (isDebug)
			Log.d(tag, msg);
	}
	public static void e(String msg) {
		if (isDebug)
			Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		if (isDebug)
			Log.e(TAG, msg, tr);
	}
	public static void e(String tag,String msg) {
		if (isDebug)
			Log.e(tag, msg);
	}

	public static void i(String msg) {
		if (isDebug)
			Log.i(TAG, msg);
	}

	public static void i(String msg, Throwable tr) {
		if (isDebug)
			Log.i(TAG, msg, tr);
	}
	
	public static void i(String tag,String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}

	public static void v(String msg) {
		if (isDebug)
			Log.v(TAG, msg);
	}

	public static void v(String msg, Throwable tr) {
		if (isDebug)
			Log.v(TAG, msg, tr);
	}
	public static void v(String tag,String msg) {
		if (isDebug)
			Log.v(tag, msg);
	}

	public static void w(String msg) {
		if (isDebug)
			Log.w(TAG, msg);
	}

	public static void w(String msg, Throwable tr) {
		if (isDebug)
			Log.w(TAG, msg, tr);
	}
	public static void w(String tag,String msg) {
		if (isDebug)
			Log.w(tag, msg);
	}
	
}
