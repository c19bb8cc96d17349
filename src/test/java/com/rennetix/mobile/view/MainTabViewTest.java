/*
 * Tests MainTabView: each bottom-bar item selects its tab, and a stored "firsttheme" of "true"
 * opens the fourth tab once and is then cleared. open() starts the activity through Host.
 * currentTab() reads the activity class from the current tab spec's intent.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;
import com.rennetix.mobile.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTabViewTest {
	private MainTabView open() throws Exception {
		return (MainTabView) Host.open(new Intent(RuntimeEnvironment.getApplication(), MainTabView.class));
	}

	private String currentTab(TabHost host) {
		return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void bottomBarSwitchesTheFourTabs() throws Exception {
		MainTabView tabs = open();
		TabHost host = tabs.getTabHost();
		assertEquals(TabOneView.class.getName(), currentTab(host));
		// The activity starts on tab 0, so clicking from the fourth item back to the first makes
		// every click change the current tab.
		int[] items = { R.id.re_tab_item4, R.id.re_tab_item3, R.id.re_tab_item2, R.id.re_tab_item1 };
		Class<?>[] views = { TabFourView.class, TabThreeView.class, TabTwoView.class, TabOneView.class };
		for (int i = 0; i < 4; i++) {
			tabs.findViewById(items[i]).performClick();
			assertEquals(3 - i, host.getCurrentTab());
			assertEquals(views[i].getName(), currentTab(host));
		}
	}

	@Test
	public void firstthemeOpensTheAccountTabOnce() throws Exception {
		ShareData shareData = new ShareData(RuntimeEnvironment.getApplication());
		shareData.putValue("firsttheme", "true");
		MainTabView tabs = open();
		assertEquals(3, tabs.getTabHost().getCurrentTab());
		assertEquals(TabFourView.class.getName(), currentTab(tabs.getTabHost()));
		// The flag is cleared once it is read, so a later launch starts on tab 0 again.
		assertEquals("", shareData.getValue("firsttheme"));
	}
}
