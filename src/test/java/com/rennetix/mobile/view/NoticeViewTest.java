/*
 * Opens NoticeView and then FeedBackView, each through Host.open, and reuses the text-based find
 * and tap helpers from SetMenuViewTest, so a change to those helpers changes what this test
 * checks.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rennetix.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notice page and the feedback page: each shows its text, and 返回 finishes it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeViewTest {

	@Test
	public void pagesShowAndBackFinishesThem() throws Exception {
		Host.backend();
		// pages and texts are parallel arrays: index i pairs a page class with the text it must
		// show, so both need the same length and order.
		Class<?>[] pages = { NoticeView.class, FeedBackView.class };
		String[] texts = { "暂无新消息", "意见反馈" };
		for (int i = 0; i < pages.length; i++) {
			Activity page = Host.open(new Intent(RuntimeEnvironment.getApplication(), pages[i]));
			assertTrue(SetMenuViewTest.find(page, texts[i]).isShown());
			SetMenuViewTest.tap(page, "返回");
			assertTrue(page.isFinishing());
		}
	}
}
