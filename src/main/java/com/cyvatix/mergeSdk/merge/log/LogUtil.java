/*
 * Writes log lines under one tag only while MergeSdkManager reports that logging is on. The check
 * runs on every call, so switching logging on or off takes effect immediately.
 */
package com.cyvatix.mergeSdk.merge.log;

import android.util.Log;

import com.cyvatix.mergeSdk.merge.MergeSdkManager;

/**
 * 只在MergeSdkManager.isShowLog()时输出日志
 */
public class LogUtil {
	private static final String TAG = "MergeSDK";

	private static boolean show() { return MergeSdkManager.getInstance().isShowLog(); }

	public static void d(String msg) { if (show()) Log.d(TAG, msg); }

	public static void i(String msg) { if (show()) Log.i(TAG, msg); }

	public static void e(String msg) { if (show()) Log.e(TAG, msg); }
}
