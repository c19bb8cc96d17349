package com.rennetix.mobile.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rennetix.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedBackViewTest {

	@Test
	public void pageShowsAndBackFinishesIt() throws Exception {
		Host.backend();
		Activity page = Host.open(new Intent(RuntimeEnvironment.getApplication(), FeedBackView.class));
		assertTrue(SetMenuViewTest.find(page, "意见反馈").isShown());
		SetMenuViewTest.tap(page, "返回");
		assertTrue(page.isFinishing());
	}
}
