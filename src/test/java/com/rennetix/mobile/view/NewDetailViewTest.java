package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.ShareData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewDetailViewTest {
	static final String UID = "77770000000042";
	String page;

	@Before
	public void setUp() throws Exception {
		page = Host.backend().address() + "/page/article-1005.html";
		new ShareData(RuntimeEnvironment.getApplication()).putValue(Constants.LOGIN_USERID, UID);
	}

	private NewDetailView open(String aid) throws Exception {
		return (NewDetailView) Host.open(new Intent(RuntimeEnvironment.getApplication(), NewDetailView.class)
				.putExtra("url", page).putExtra("aid", aid));
	}

	private int tapSave(NewDetailView detail) throws Exception {
		View save = detail.findViewById(R.id.img_save_new);
		save.performClick();
		Host.settle();
		return shadowOf(save.getBackground()).getCreatedFromResId();
	}

	@Test
	public void pageGetsUidAndSaveTogglesIcon() throws Exception {
		NewDetailView detail = open("1005");
		WebView web = (WebView) detail.findViewById(R.id.webview_load);
		assertEquals(page + "?uid=" + UID, shadowOf(web).getLastLoadedUrl());
		assertEquals(R.drawable.icon_save_new_b, tapSave(detail));
		assertEquals(R.drawable.icon_save_new, tapSave(detail));
		page += "?from=list";
		web = (WebView) open("1005").findViewById(R.id.webview_load);
		assertEquals(page + "&uid=" + UID, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void saveTappedAgainAfterACancelEndsBothRequests() throws Exception {
		View save = open("1005").findViewById(R.id.img_save_new);
		save.performClick();
		ShadowDialog.getLatestDialog().cancel();
		save.performClick();
		Dialog second = ShadowDialog.getLatestDialog();
		Host.settle();
		assertFalse(second.isShowing());
	}

	@Test
	public void enterSendsEscapedComment() throws Exception {
		NewDetailView detail = open("1005");
		EditText edit = (EditText) detail.findViewById(R.id.edit_user);
		edit.setText(" hi 你' ");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 66));
		assertEquals("javascript:sendMessage('" + UID + "','\\u6e38\\u5ba2042','hi\\u0020\\u4f60\\u0027')",
				shadowOf((WebView) detail.findViewById(R.id.webview_load)).getLastLoadedUrl());
		assertEquals("", edit.getText().toString());
		new ShareData(RuntimeEnvironment.getApplication()).putValue(Constants.LOGIN_USERID, "");
		detail = open("1005");
		edit = (EditText) detail.findViewById(R.id.edit_user);
		edit.setText("hi");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 66));
		assertEquals("javascript:sendMessage('','\\u6e38\\u5ba2','hi')",
				shadowOf((WebView) detail.findViewById(R.id.webview_load)).getLastLoadedUrl());
	}

	@Test
	public void saveToastsWithoutAidOrLogin() throws Exception {
		tapSave(open(null));
		assertEquals("收藏文章失败", ShadowToast.getTextOfLatestToast());
		new ShareData(RuntimeEnvironment.getApplication()).putValue(Constants.LOGIN_USERID, "");
		tapSave(open("1005"));
		assertEquals("当前未登陆", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareButtonsReachTheirAppsAndClosePopup() throws Exception {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		NewDetailView detail = open("1005");
		assertEquals("com.sina.weibo.sdk.action.SHARE", share(detail, R.id.re_share_1).getAction());
		Intent friend = share(detail, R.id.re_share_2);
		assertEquals("com.tencent.mm.sdk.action.REQUEST", friend.getAction());
		assertEquals(0, friend.getIntExtra("scene", -1));
		assertEquals(1, share(detail, R.id.re_share_3).getIntExtra("scene", -1));
		assertEquals("com.tencent.tauth.action.SHARE", share(detail, R.id.re_share_4).getAction());
		assertNull(share(detail, R.id.re_share_cancel));
	}

	private Intent share(NewDetailView detail, int button) {
		detail.findViewById(R.id.img_share).performClick();
		assertTrue(detail.menuWindow.isShowing());
		detail.menuWindow.getContentView().findViewById(button).performClick();
		assertFalse(detail.menuWindow.isShowing());
		return shadowOf(detail).getNextStartedActivity();
	}
}
