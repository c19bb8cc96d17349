package com.rennetix.mobile.util;

import android.util.Log;

import com.rennetix.mobile.BuildConfig;

/**
 * Debug log under one tag; silent in release builds.
 */
public class Logi {
	private static final String TAG = "rennetix";

	public static void i(String message) {
		if (BuildConfig.DEBUG) {
			Log.i(TAG, message);
		}
	}

	public static void p(Exception e) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, e.toString(), e);
		}
	}
}
