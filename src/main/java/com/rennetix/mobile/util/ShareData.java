package com.rennetix.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings in one SharedPreferences file. getValue gives "" for a key never set.
 */
public class ShareData {
	private final SharedPreferences preferences;

	public ShareData(Context context) {
		preferences = context.getSharedPreferences("rennetix", Context.MODE_PRIVATE);
	}

	public String getValue(String key) {
		return preferences.getString(key, "");
	}

	public void putValue(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
