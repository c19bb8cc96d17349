/*
 * Checks TabThreeView's paged list. Selecting the last row loads page 2 and appends it, and
 * tapping an item opens NewDetailView with its aid and URL. refresh returns the list to page one
 * alone, also when it comes while page 2 is still loading.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;
import com.rennetix.mobile.common.AutoListView;
import com.rennetix.mobile.manage.NewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabThreeViewTest {
	@Test
	public void pagesAppendAndTapOpensTheArticle() throws Exception {
		String host = Host.backend().address();
		TabThreeView three = (TabThreeView) Host.open(new Intent(RuntimeEnvironment.getApplication(), TabThreeView.class));
		Host.settle();
		ListView list = (ListView) three.findViewById(R.id.list);
		assertEquals(12, list.getCount());
		// Selecting row 11 of 12 brings the list's end into view; idling the looper lets that be
		// handled before the load settles.
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		Host.settle();
		// page 2: ten more, less 1014 (show 4)
		assertEquals(21, list.getCount());
		assertEquals("1002,1003,1004", ((NewInfo) list.getItemAtPosition(1)).getId());
		// Position 11 holds article 1011, whose aid and page URL go into the detail intent.
		list.performItemClick(null, 11, 0);
		Intent detail = shadowOf(three).getNextStartedActivity();
		assertEquals(NewDetailView.class.getName(), detail.getComponent().getClassName());
		assertEquals("1011", detail.getStringExtra("aid"));
		assertEquals(host + "/page/article-1011.html", detail.getStringExtra("url"));

		// Back at the top, refresh reloads page one only, so the count returns to 12.
		list.setSelection(0);
		three.refresh();
		Host.settle();
		assertEquals(12, list.getCount());
	}

	@Test
	public void aPullDuringALoadShowsPageOneAlone() throws Exception {
		Host.backend();
		TabThreeView three = (TabThreeView) Host.open(new Intent(RuntimeEnvironment.getApplication(), TabThreeView.class));
		Host.settle();
		AutoListView list = (AutoListView) three.findViewById(R.id.list);
		// the list's end shows: page 2 loads, and a pull comes before its reply
		list.onScroll(list, 0, 12, 12);
		// pagenow is already 2 as soon as the scroll asks for the next page, before any reply
		// arrives.
		assertEquals(2, three.pagenow);
		three.refresh();
		// a layout pass while both requests run
		list.layout(0, 0, list.getWidth(), list.getHeight() + 1);
		Host.settle();
		// Only page one remains after settling: the page-2 reply adds no rows once the refresh has
		// been made.
		assertEquals(12, list.getCount());
		assertEquals("1002,1003,1004", ((NewInfo) list.getItemAtPosition(1)).getId());
	}
}
