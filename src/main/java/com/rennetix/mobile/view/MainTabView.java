package com.rennetix.mobile.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.rennetix.mobile.R;
import com.rennetix.mobile.util.ShareData;

/**
 * Hosts the four tabs; the bottom bar of view_tab switches them. After TabFourView switches the
 * theme it stores "firsttheme" and recreates this activity, which then opens the account tab again.
 */
public class MainTabView extends TabActivity {
	static final Class<?>[] TABS = { TabOneView.class, TabTwoView.class, TabThreeView.class,
			TabFourView.class };
	static final int[] TAB_ITEMS = { R.id.re_tab_item1, R.id.re_tab_item2, R.id.re_tab_item3,
			R.id.re_tab_item4 };
	TabHost tabHost;
	ShareData shareData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		shareData = new ShareData(this);
		BaseActivity.applyTheme(this, shareData);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_tab);
		tabHost = getTabHost();
		for (int i = 0; i < TABS.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(TABS[i].getSimpleName())
					.setIndicator(TABS[i].getSimpleName())
					.setContent(new Intent(this, TABS[i])));
			final int index = i;
			findViewById(TAB_ITEMS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
		}
		if ("true".equals(shareData.getValue("firsttheme"))) {
			shareData.putValue("firsttheme", "");
			selectTab(3);
		} else {
			selectTab(0);
		}
	}

	/**
	 * Shows the tab and marks its item in the bottom bar.
	 */
	public void selectTab(int index) {
		tabHost.setCurrentTab(index);
		for (int i = 0; i < TAB_ITEMS.length; i++) {
			findViewById(TAB_ITEMS[i]).setSelected(i == index);
		}
	}
}
