/*
 * Opens ViewVideoWeb with a page URL and a video URL as extras. It checks that the web view loaded
 * the page and that the video view was handed thumb1.png, downloaded in full. Any served file will
 * do, since played only compares bytes.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rennetix.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewVideoWebTest {

	@Test
	public void pageAndVideoComeFromExtras() throws Exception {
		String host = Host.backend().address();
		ViewVideoWeb activity = (ViewVideoWeb) Host.open(new Intent(RuntimeEnvironment.getApplication(), ViewVideoWeb.class)
				.putExtra("url", host + "/page/help.html").putExtra("urlvideo", host + "/appPackage/thumb1.png"));
		assertEquals(host + "/page/help.html", shadowOf(activity.webview).getLastLoadedUrl());
		VideoDetailViewTest.played(activity.mVideoView, "thumb1.png");
	}
}
