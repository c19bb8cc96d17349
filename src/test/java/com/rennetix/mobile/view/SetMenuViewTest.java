/*
 * Checks SetMenuView's settings screen. It covers the version label and the notice switch, whose
 * state is saved in ShareData and read again by a reopened page. It also covers the help and
 * agreement rows that open Web_View, the rows that only toast, the start-page row started for a
 * result, and back. Its find and tap helpers locate views by their visible text and are also used
 * by NoticeViewTest.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.ShareData;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SetMenuViewTest {
	/**
	 * Backend address, read in setUp and used to build the expected page URLs.
	 */
	String host;

	@Before
	public void setUp() throws Exception {
		host = Host.backend().address();
	}

	/**
	 * Returns the first view in the window whose text contains the given text; found.get(0) throws
	 * IndexOutOfBoundsException when no view shows it.
	 */
	static View find(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/** Taps the clickable view that holds the text, as a user would. */
	static void tap(Activity activity, String text) {
		View view = find(activity, text);
		// Walks up from the matched text view to its first clickable ancestor, since the click
		// handler may sit on a row rather than on the label.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private Activity open() throws Exception {
		return Host.open(new Intent(RuntimeEnvironment.getApplication(), SetMenuView.class));
	}

	/**
	 * Taps the row, asserts that the activity it started is Web_View and returns that intent's url
	 * extra.
	 */
	private String opened(Activity activity, String text) {
		tap(activity, text);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Web_View.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("url");
	}

	@Test
	public void switchIsKeptAndRowsOpenTheirPages() throws Exception {
		Activity set = open();
		ShareData shareData = new ShareData(set);
		assertEquals("1.0", ((TextView) set.findViewById(R.id.text_setmenu_version)).getText().toString());
		// The first click stores "false". A freshly opened SetMenuView then stores "true" on its
		// click, which shows the switch's starting state comes from the saved value and not from
		// the first page.
		set.findViewById(R.id.set_myslipswitch).performClick();
		assertEquals("false", shareData.getValue(Constants.SET_NOTICE_LOCK));
		open().findViewById(R.id.set_myslipswitch).performClick();
		assertEquals("true", shareData.getValue(Constants.SET_NOTICE_LOCK));

		assertEquals(host + "/page/help.html", opened(set, "帮助"));
		assertEquals(host + "/page/agree.html", opened(set, "用户协议"));
		tap(set, "清除缓存");
		assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
		tap(set, "版本");
		assertEquals("当前最新版本", ShadowToast.getTextOfLatestToast());
		tap(set, "更多设置");
		assertEquals("开发中...", ShadowToast.getTextOfLatestToast());
		// 启动页 starts StartView for a result, with the source name "SetMenuView" in URLExtra and
		// CHANNELREQUEST as the request code.
		tap(set, "启动页");
		IntentForResult start = shadowOf(set).getNextStartedActivityForResult();
		assertEquals(StartView.class.getName(), start.intent.getComponent().getClassName());
		assertEquals("SetMenuView", start.intent.getStringExtra(Constants.URLExtra));
		assertEquals(Constants.CHANNELREQUEST, start.requestCode);
		tap(set, "返回");
		assertTrue(set.isFinishing());
	}
}
