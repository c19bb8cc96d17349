/*
 * Checks the update prompt that TabOneView shows when a package file sits at the path derived from
 * the stored update url. setUp stores that url, builds the path with the same word-character rule
 * as CommonUtil.download, and makes the installed app and the archive report the same package and
 * signature. Each test opens the tab through Host, which runs the looper until the app's worker
 * threads end, then reads the latest dialog. A matching archive gets a prompt whose left button
 * starts the installer; a missing file, another package or another signature gets none.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.ShareData;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabOneViewUpdateTest.ArchiveShadow.class)
public class TabOneViewUpdateTest {
	static final String APP = "com.rennetix.mobile";
	File apk;

	/** Robolectric reads no APK: the archive's package info is the one a test sets. */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class ArchiveShadow extends ShadowApplicationPackageManager {
		/**
		 * Static so the shadowed package manager can read it; setUp resets it before each test, so
		 * a value changed by one test does not carry into the next.
		 */
		static PackageInfo archive;

		@Implementation
		protected PackageInfo getPackageArchiveInfo(String path, int flags) {
			return archive;
		}
	}

	private static PackageInfo archive(String name, String signature) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.signatures = new Signature[] { new Signature(signature) };
		return info;
	}

	@Before
	public void setUp() throws Exception {
		String url = Host.backend().address() + "/appPackage/update.apk";
		new ShareData(RuntimeEnvironment.getApplication()).putValue(Constants.LOGIN_CHECK_UPDATE_URL, url);
		apk = new File(Environment.getExternalStorageDirectory(), url.replaceAll("[^\\w]", "") + ".apk");
		// The archive's signature must equal this value for a prompt; the second test breaks that
		// match with a different value.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(APP).signatures = new Signature[] { new Signature("0a0b") };
		ArchiveShadow.archive = archive(APP, "0a0b");
	}

	private TabOneView open() throws Exception {
		TabOneView tab = (TabOneView) Host.open(new Intent(RuntimeEnvironment.getApplication(), TabOneView.class));
		// Settling lets any dialog posted from the app's worker threads show before the test reads
		// it.
		Host.settle();
		return tab;
	}

	@Test
	public void matchingApkIsOfferedToTheInstaller() throws Exception {
		assertTrue(apk.createNewFile());
		open();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The right button only dismisses the prompt and the file stays, so opening the tab again
		// prompts again.
		dialog.findViewById(R.id.re_dialog_right).performClick();
		assertFalse(dialog.isShowing());

		TabOneView tab = open();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.re_dialog_left).performClick();
		assertFalse(dialog.isShowing());
		Intent install = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void noDialogForMissingOrForeignApk() throws Exception {
		open();
		apk.createNewFile();
		ArchiveShadow.archive = archive("com.example.other", "0a0b");
		open();
		ArchiveShadow.archive = archive(APP, "0c0d");
		open();
		// The latest dialog is still null after all three opens, so none of them showed a dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
