/*
 * Static helpers that need a Context or a string: the connected network type, a mobile-number
 * check, the app's version name and code from the package manager, and an ACTION_VIEW intent that
 * hands an APK file to the installer. The version getters catch any lookup failure, log it through
 * Logi and fall back to "" or "0".
 */
package com.rennetix.mobile.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;

public class StringUtil {

	/**
	 * "wifi" or "mobile" for the connected network; "" when there is none.
	 */
	public static String getNetState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/**
	 * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
	 */
	public static boolean isMobile(String mobile) {
		// The null check comes first, so a null number gives false instead of throwing; matches
		// needs the whole string to fit, so 12 digits or a trailing letter fail.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Logi.p(e);
			return "";
		}
	}

	public static String getVersionCode(Context context) {
		try {
			// versionCode is an int; appending "" turns it into its decimal text, so 12 becomes
			// "12".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
		} catch (Exception e) {
			Logi.p(e);
			return "0";
		}
	}

	/**
	 * Hands the APK file to the package installer.
	 */
	public static void openFile(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// startActivity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
