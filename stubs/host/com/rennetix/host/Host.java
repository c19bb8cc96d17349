/*
 * Stand-in for the Android device that hosts the app: under Robolectric it does the host's part,
 * for the start launcher and the tests alike. It starts the back end's stand-in on loopback and
 * points the app's host setting at it, opens activities from their intents, runs the main looper
 * while the app's worker threads finish, and opens a TabActivity's current tab from its tab intent
 * (Robolectric's TabHost starts no child activity).
 */
package com.rennetix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;

import com.rennetix.backend.NewsServer;

import java.io.File;

import org.robolectric.Robolectric;

public class Host {
	private static NewsServer server;

	/**
	 * The back end's stand-in, started once per class loader; the app reaches it through the
	 * "rennetix.host" setting, which must be set before the app's Constants is first loaded.
	 */
	public static synchronized NewsServer backend() throws Exception {
		if (server == null) {
			server = NewsServer.start(0, new File("stubs/data"));
			System.setProperty("rennetix.host", server.address());
		}
		return server;
	}

	/**
	 * Runs the main looper until the app's own worker threads (plain threads, named "Thread-N")
	 * have ended, for at most ten seconds.
	 */
	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// with no worker alive before the idle, nothing is posted after it
			boolean busy = workersAlive();
			shadowOf(Looper.getMainLooper()).idle();
			if (!busy && !workersAlive() || System.currentTimeMillis() > end) {
				return;
			}
			Thread.sleep(20);
		}
	}

	private static boolean workersAlive() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getName().matches("Thread-\\d+")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates, starts, resumes and shows the activity that the intent names.
	 */
	public static Activity open(Intent intent) throws Exception {
		return open(intent, null);
	}

	public static Activity open(Intent intent, Activity parent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		org.robolectric.android.controller.ActivityController<? extends Activity> controller =
				Robolectric.buildActivity(type, intent);
		if (parent != null) {
			shadowOf(controller.get()).setParent(parent);
		}
		return controller.setup().get();
	}

	/**
	 * Opens the activity that the given one started last; null when it started none.
	 */
	public static Activity follow(Activity activity) throws Exception {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : open(next);
	}

	/**
	 * Opens the current tab of the TabActivity from its tab intent, with the TabActivity as parent.
	 */
	public static Activity openCurrentTab(TabActivity tabs) throws Exception {
		Intent intent = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return open(intent, tabs);
	}
}
