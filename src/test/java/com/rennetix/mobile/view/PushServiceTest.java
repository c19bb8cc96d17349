/*
 * Creates PushService under Robolectric and moves the main looper's clock by hand to check timing.
 * No notification exists after four seconds, and one is present at five. Its content intent opens
 * NewDetailView with a backend page URL that can be fetched, and the push flag in ShareData then
 * reads "no". After all notifications are cancelled, another thirty seconds pass with none posted.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rennetix.host.Host;
import com.rennetix.mobile.common.LoadDataFromServer;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.ShareData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	/**
	 * Advances the main looper's clock by the given seconds, running any message whose delay falls
	 * within that time.
	 */
	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void oneNotificationFiveSecondsAfterStartThenNone() throws Exception {
		Host.backend();
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notes = shadowOf(manager);
		Robolectric.buildService(PushService.class).create();
		// The 4 + 1 split pins the delay: nothing is posted by 4 s, and a notification exists by 5
		// s.
		idle(4);
		assertEquals(0, notes.size());
		idle(1);
		Notification notification = notes.getAllNotifications().get(0);
		// getSavedIntent reads back the Intent held by the notification's PendingIntent.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NewDetailView.class.getName(), open.getComponent().getClassName());
		assertEquals(Host.backend().address() + "/01002.html", open.getStringExtra("url"));
		assertNotEquals("", LoadDataFromServer.doget(open.getStringExtra("url")));
		assertEquals("no", new ShareData(app).getValue(Constants.SHARE_PUSH_STRING));

		// cancelAll empties the shadow's list, so the later size of 0 holds only if the service
		// posts nothing new during the next 30 seconds.
		manager.cancelAll();
		idle(30);
		assertEquals(0, notes.size());
		PushService.doNew();
	}
}
