/*
 * The start of the app here: starts the back end's stand-in on loopback, points the app at it and
 * launches the manifest's launcher activity under Robolectric, the app's Android host. It follows
 * each started activity to MainTabView, opens its current tab and prints what opened and what the
 * home tab shows. Not a test; the test command does not run it.
 */
package com.rennetix.host;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennetix.mobile.R;
import com.rennetix.mobile.manage.NewInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(StartLauncher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		System.out.println("back end stand-in: " + Host.backend().address());
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Host.open(launch);
		while (activity != null) {
			System.out.println("opened " + activity.getClass().getSimpleName());
			Host.settle();
			if (activity instanceof TabActivity) {
				activity = Host.openCurrentTab((TabActivity) activity);
				System.out.println("opened tab " + activity.getClass().getSimpleName());
				Host.settle();
				printHome(activity);
				return;
			}
			activity = Host.follow(activity);
		}
	}

	private static void printHome(Activity home) {
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.mRadioGroup_content);
		StringBuilder channels = new StringBuilder("channels:");
		for (int i = 0; i < bar.getChildCount(); i++) {
			channels.append(' ').append(((TextView) bar.getChildAt(i)).getText());
		}
		System.out.println(channels);
		ListAdapter adapter = ((ListView) home.findViewById(R.id.list_new)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof NewInfo) {
				System.out.println("news: " + ((NewInfo) item).getTitle());
			}
		}
	}
}
