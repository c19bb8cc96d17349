package com.rennetix.mobile.manage;

import android.os.Environment;

import com.rennetix.mobile.util.Logi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonUtil {
	private static CommonUtil commonUtil;

	public static synchronized CommonUtil getInstance() {
		if (commonUtil == null) {
			commonUtil = new CommonUtil();
		}
		return commonUtil;
	}

	/**
	 * Saves the file at url on external storage, named by the url's word characters plus ".apk",
	 * the path StartView and TabOneView look for. A failed download leaves no file behind.
	 */
	public boolean download(String url) {
		File file = new File(Environment.getExternalStorageDirectory(),
				url.replaceAll("[^\\w]", "") + ".apk");
		File part = new File(file.getPath() + ".part");
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
			return part.renameTo(file);
		} catch (Exception e) {
			Logi.p(e);
			part.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
