package com.rennetix.mobile.manage;

import android.content.Context;

/**
 * The app's file helper; StartView makes one before it creates the cache directory.
 */
public class FileUtils {

	public FileUtils(Context context) {
	}
}
