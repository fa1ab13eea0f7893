/*
 * Static logging helpers: d, i, v, w and e write to Logcat under one tag, and p writes to standard
 * output. All six stay silent after setIsDebug(false); log prints whatever the flag.
 */
package com.tallaro.tools;

import android.util.Log;

public class SDKLog {

	private static final String TAG = "TallaRo";

	private static boolean mIsDebug = true;

	public static void log(String errey) {
		System.out.println("------->> " + errey);
	}

	public static void d(String desc) {
		if (mIsDebug)
			Log.d(TAG, desc);
	}

	public static void i(String desc) {
		if (mIsDebug)
			Log.i(TAG, desc);
	}

	public static void v(String desc) {
		if (mIsDebug)
			Log.v(TAG, desc);
	}

	public static void w(String desc) {
		if (mIsDebug)
			Log.w(TAG, desc);
	}

	public static void e(String desc) {
		if (mIsDebug)
			Log.e(TAG, desc);
	}

	public static void p(String desc) {
		if (mIsDebug)
			System.out.println(TAG+"--"+desc);
	}

	public static void setIsDebug(boolean debug) {
		SDKLog.mIsDebug = debug;
	}
}
