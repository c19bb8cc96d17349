/*
 * Home tab: it hosts a NewsView and, on creation, offers to install a downloaded update package.
 * checkUpdate builds the package path from the stored update URL and shows the update dialog only
 * when that file exists and has the installed app's package name and signatures. The same check
 * runs again before the file is opened.
 */
package com.rennetix.mobile.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.rennetix.mobile.R;
import com.rennetix.mobile.common.NewsView;
import com.rennetix.mobile.common.UpdateDialog;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.Logi;
import com.rennetix.mobile.util.StringUtil;

import java.io.File;
import java.util.Arrays;

public class TabOneView extends BaseActivity {
	
	Context context;
	NewsView newsView;
	UpdateDialog updateDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.view_one);
		try {
			initNew();
			checkUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to newsView, which initNew assigns in onCreate.
		newsView.onActivityResult(requestCode, resultCode, data);
	}

	public void initNew() {
		newsView = (NewsView) findViewById(R.id.new_view);
		newsView.setContext(context);
		newsView.setTag("");
		newsView.init(newsView);
	}

	public void checkUpdate() {
		final String url = shareData.getValue(Constants.LOGIN_CHECK_UPDATE_URL);
		String subUrl = url.replaceAll("[^\\w]", "");
		final String path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/" + subUrl + ".apk";
		Logi.i(url);
		if (!TextUtils.isEmpty(url) && new File(path).exists() && matchesInstalledPackage(path)) {
			update(path);
		}
	}

	/**
	 * Returns true only when the archive can be parsed, has the installed package name, carries at
	 * least one signature and has a signature array equal, element by element, to the installed
	 * one. Any exception, such as an unreadable file, gives false.
	 */
	private boolean matchesInstalledPackage(String path) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive != null && installed.packageName.equals(archive.packageName)
					&& archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	public void update(final String url) {
		final String title = "版本更新";
		final String content = " "+shareData.getValue(Constants.LOGIN_CHECK_UPDATE_MESSAGE);
		final String leftText = "立即更新";
		final String rightText = "以后再说";
		updateDialog = new UpdateDialog(context);
		updateDialog.createDialog(title, content, leftText, rightText,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						updateDialog.closeDialog();
						// The check is repeated when the button is tapped, so a file replaced or
						// removed after the dialog opened is not opened.
						if (matchesInstalledPackage(url)) {
							StringUtil.openFile(new File(url), mcontext);
						}
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						updateDialog.closeDialog();
					}
				}).show();
	}
}
