/*
 * Covers TabFourView: which of the login block and the head block shows, depending on a stored
 * user name. It also covers the night toggle writing the theme to ShareData and destroying the
 * parent MainTabView, and the buttons that each start their own screen. QQ and Weibo login are
 * checked by handing the started request's result back with receiveResult and settling, after
 * which a 14-digit user id must be stored. WeChat login only toasts.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.ShareData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabFourViewTest {
	Context app;
	ShareData shareData;

	@Before
	public void setUp() throws Exception {
		Host.backend();
		app = RuntimeEnvironment.getApplication();
		shareData = new ShareData(app);
	}

	/**
	 * parent is null for a standalone tab or a MainTabView hosting it; settle runs after opening
	 * so data loaded on start is in place before the checks.
	 */
	private TabFourView open(Activity parent) throws Exception {
		TabFourView four = (TabFourView) Host.open(new Intent(app, TabFourView.class), parent);
		Host.settle();
		return four;
	}

	/**
	 * The logged-in look: head block visible, login block gone and nick text exactly as given.
	 */
	private void assertShown(TabFourView four, String nick) {
		assertEquals(View.VISIBLE, four.findViewById(R.id.li_four_head).getVisibility());
		assertEquals(View.GONE, four.findViewById(R.id.li_four_login).getVisibility());
		assertEquals(nick, ((TextView) four.findViewById(R.id.text_nick)).getText().toString());
	}

	private Intent opened(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void showsLoginStateNightModeAndLinks() throws Exception {
		// Before any user name is stored, the login block is visible.
		assertEquals(View.VISIBLE, open(null).findViewById(R.id.li_four_login).getVisibility());
		shareData.putValue(Constants.LOGIN_USERNAME, "nick");
		Activity parent = Host.open(new Intent(app, MainTabView.class));
		TabFourView four = open(parent);
		assertShown(four, "nick");

		// Two calls toggle the theme, first to night and then back to day; firsttheme reads "true"
		// after the first switch.
		four.setnight(null);
		assertEquals(Constants.STATUS_NIGHT, shareData.getValue(Constants.STATUS_THTEME));
		assertEquals("true", shareData.getValue("firsttheme"));
		four.setnight(null);
		assertEquals(Constants.STATUS_DAY, shareData.getValue(Constants.STATUS_THTEME));
		// Running the pending main-looper work lets the theme change finish destroying the
		// MainTabView parent.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(parent.isDestroyed());

		// Each handler is called directly with a null view and must start its own screen. opened
		// takes one started intent per call, so the checks must follow the order of the calls.
		four.on_tabfour_feedback(null);
		opened(four, FeedBackView.class);
		four.on_tabfour_activity(null);
		assertEquals(Constants.WEB_USER_FILE + "activity.html",
				opened(four, Web_View.class).getStringExtra("url"));
		four.OffLine(null);
		opened(four, OffLineView.class);
		four.on_tabfour_notice(null);
		opened(four, NoticeView.class);
		four.setsave(null);
		opened(four, SetSaveView.class);
		four.setmenu(null);
		opened(four, SetMenuView.class);
		four.loginmobile(null);
		opened(four, RegView.class);
	}

	/** Delivers the login app's answer to the request the tab started, then waits for the bind. */
	private void answer(TabFourView four, int requestCode, Intent data) throws Exception {
		// Takes the next pending start-for-result and checks its request code before sending
		// RESULT_OK with data back to the tab.
		ShadowActivity.IntentForResult sent = shadowOf(four).getNextStartedActivityForResult();
		assertEquals(requestCode, sent.requestCode);
		shadowOf(four).receiveResult(sent.intent, Activity.RESULT_OK, data);
		Host.settle();
		assertTrue(shareData.getValue(Constants.LOGIN_USERID).matches("\\d{14}"));
	}

	@Test
	public void qqLoginBindsAndShowsNickname() throws Exception {
		// tapped at once, before the tab's delayed SDK setup has run
		TabFourView four = (TabFourView) Host.open(new Intent(app, TabFourView.class));
		four.loginqq(null);
		// The QQ answer is a key_response JSON with openid, token and expiry; the expected nick
		// QQ1234 ends with the openid's last four characters.
		answer(four, 11101, new Intent().putExtra("key_response",
				"{\"openid\":\"ABCDEF1234\",\"access_token\":\"tok\",\"expires_in\":\"7776000\"}"));
		assertShown(four, "QQ1234");
	}

	@Test
	public void weiboLoginKeepsTokenBindsAndShowsNickname() throws Exception {
		TabFourView four = (TabFourView) Host.open(new Intent(app, TabFourView.class));
		four.loginweibo(null);
		// Weibo's answer carries uid, token, expiry and userName as plain extras. userName becomes
		// the nick, and the uid must be kept in the weibo_token preferences.
		answer(four, 32973, new Intent().putExtra("uid", "5551234").putExtra("access_token", "tok")
				.putExtra("expires_in", "3600").putExtra("userName", "wbuser"));
		assertShown(four, "wbuser");
		assertEquals("5551234", app.getSharedPreferences("weibo_token", 0).getString("uid", null));
	}

	@Test
	public void wechatLoginToastsWithoutWechat() throws Exception {
		// Robolectric's package manager has no WeChat app installed here, so the WeChat login only
		// shows the install toast.
		open(null).loginwechat(null);
		assertEquals("需要安装微信哦", ShadowToast.getTextOfLatestToast());
	}
}
