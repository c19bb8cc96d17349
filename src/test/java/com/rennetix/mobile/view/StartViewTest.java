/*
 * Runs StartView against the backend's update check. When the installed version is older, it
 * stores the update message and URL and downloads the package to a file named after the URL. It
 * then starts MainTabView and PushService. With versionCode 2 nothing is downloaded. Further tests
 * check that a tap moves on at once without a second start later, and that a start from settings
 * leads to SetMenuView.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.ShareData;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartViewTest {
	String updateUrl;
	File apk;

	@Before
	public void setUp() throws Exception {
		updateUrl = Host.backend().address() + "/appPackage/update.apk";
		apk = new File(Environment.getExternalStorageDirectory(),
				updateUrl.replaceAll("[^\\w]", "") + ".apk");
	}

	/**
	 * Sets StartView as the component on the given intent, so callers pass only extras, and
	 * settles before returning so the start-up work has run.
	 */
	private Activity start(Intent intent) throws Exception {
		Activity start = Host.open(intent.setClass(RuntimeEnvironment.getApplication(), StartView.class));
		Host.settle();
		return start;
	}

	@Test
	public void newerVersionIsDownloadedThenMainTabsOpen() throws Exception {
		Activity start = start(new Intent());
		ShareData shareData = new ShareData(start);
		assertEquals("发现新版本，修复了一些问题。", shareData.getValue(Constants.LOGIN_CHECK_UPDATE_MESSAGE));
		assertEquals(updateUrl, shareData.getValue(Constants.LOGIN_CHECK_UPDATE_URL));
		// The downloaded file must match the bytes of stubs/data/files/update.apk exactly.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/update.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		assertEquals(MainTabView.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertEquals(PushService.class.getName(),
				shadowOf(start).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void sameVersionDownloadsNothing() throws Exception {
		// With the installed versionCode raised to 2, no file is written and the stored update
		// message stays empty.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.rennetix.mobile").versionCode = 2;
		Activity start = start(new Intent());
		assertFalse(apk.exists());
		assertEquals("", new ShareData(start).getValue(Constants.LOGIN_CHECK_UPDATE_MESSAGE));
		assertEquals(MainTabView.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTapMovesOnAndALaterStartStillMovesOnByItself() throws Exception {
		Activity tapped = Host.open(new Intent(RuntimeEnvironment.getApplication(), StartView.class));
		// The tap starts MainTabView before any settle has run.
		tapped.findViewById(R.id.re_start).performClick();
		assertEquals(MainTabView.class.getName(),
				shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
		Host.settle();
		// After settling, the tapped page starts nothing more, while a new StartView still moves
		// on to MainTabView by itself.
		assertNull(shadowOf(tapped).getNextStartedActivity());
		assertEquals(MainTabView.class.getName(),
				shadowOf(start(new Intent())).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startedFromSettingsOpensSettings() throws Exception {
		Activity start = start(new Intent().putExtra(Constants.URLExtra, "SetMenuView"));
		assertEquals(SetMenuView.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
