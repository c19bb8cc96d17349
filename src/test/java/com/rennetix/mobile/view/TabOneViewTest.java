/*
 * Exercises TabOneView's channel bar and its AutoListView of news. Switching channels reloads the
 * list, and tapping an item opens NewDetailView. A new channel setting delivered through
 * onActivityResult rebuilds the bar, a downward drag shows the refreshing view, and night theme
 * recolours the channel names. Paging still works after a channel switch made during a load.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;
import com.rennetix.mobile.common.AutoListView;
import com.rennetix.mobile.manage.ChannelManage;
import com.rennetix.mobile.manage.NewInfo;
import com.rennetix.mobile.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabOneViewTest {
	TabOneView one;
	ViewGroup bar;
	AutoListView list;

	@Before
	public void setUp() throws Exception {
		Host.backend();
		one = (TabOneView) Host.open(new Intent(RuntimeEnvironment.getApplication(), TabOneView.class));
		Host.settle();
		bar = (ViewGroup) one.findViewById(R.id.mRadioGroup_content);
		list = (AutoListView) one.findViewById(R.id.list_new);
	}

	/**
	 * Reads the id of the NewInfo at a list position; a grouped entry carries several ids joined
	 * by commas, such as 1002,1003,1004.
	 */
	private String id(int position) {
		return ((NewInfo) list.getItemAtPosition(position)).getId();
	}

	@Test
	public void channelBarListsChannelNewsAndOpensArticles() throws Exception {
		assertEquals(6, bar.getChildCount());
		assertEquals("证券", ((TextView) bar.getChildAt(1)).getText());
		// The first channel shows 12 entries, and position 1 is a grouped item of three articles.
		assertEquals(12, list.getCount());
		assertEquals("1002,1003,1004", id(1));

		// Clicking the second channel, 证券, reloads the list with that channel's articles, with
		// 2001 at position 1.
		bar.getChildAt(1).performClick();
		Host.settle();
		assertEquals("2001", id(1));
		list.performItemClick(null, 2, 0);
		Intent detail = shadowOf(one).getNextStartedActivity();
		assertEquals(NewDetailView.class.getName(), detail.getComponent().getClassName());
		assertEquals("2002", detail.getStringExtra("aid"));
		assertEquals(Host.backend().address() + "/page/article-2002.html", detail.getStringExtra("url"));

		// Of the two saved channels only 视频 has select 1. After onActivityResult with
		// CHANNELREQUEST and CHANNELRESULT the bar holds one channel, and the list shows its
		// article 3001.
		one.shareData.putValue(ChannelManage.status_NEW_defaultChannels,
				"[{'id':3,'order':1,'select':1,'name':'视频'},{'id':1,'order':2,'select':0,'name':'要闻'}]");
		one.onActivityResult(Constants.CHANNELREQUEST, Constants.CHANNELRESULT, null);
		Host.settle();
		assertEquals(1, bar.getChildCount());
		assertEquals("3001", id(1));
	}

	@Test
	public void aPullFromTheSliderRefreshes() {
		// Down at y 50, moves to 80 and then 1000, up at 1000: a drag of 950 pixels down, which
		// must leave the refreshing view visible.
		float[] ys = { 50, 80, 1000, 1000 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 50, ys[i], 0));
		}
		assertEquals(View.VISIBLE, list.findViewById(R.id.refreshing).getVisibility());
	}

	@Test
	public void channelNamesTakeTheNightColours() throws Exception {
		// The night theme is stored before a new TabOneView opens, so its bar is built with night
		// colours: 0xffff6650 for the first channel and 0xffe0e0e0 for the next.
		one.shareData.putValue(Constants.STATUS_THTEME, Constants.STATUS_NIGHT);
		one = (TabOneView) Host.open(new Intent(RuntimeEnvironment.getApplication(), TabOneView.class));
		bar = (ViewGroup) one.findViewById(R.id.mRadioGroup_content);
		assertEquals(0xffff6650, ((TextView) bar.getChildAt(0)).getCurrentTextColor());
		assertEquals(0xffe0e0e0, ((TextView) bar.getChildAt(1)).getCurrentTextColor());
	}

	@Test
	public void loadMoreStillWorksAfterAChannelSwitchDuringALoad() throws Exception {
		// First item 0 with 12 visible of 12 total reaches the list's end and starts loading page
		// 2. The channel switch away and back comes before that load settles, and a later scroll
		// must still load.
		list.onScroll(list, 0, 12, 12);
		bar.getChildAt(1).performClick();
		Host.settle();
		bar.getChildAt(0).performClick();
		Host.settle();
		list.onScroll(list, 0, 12, 12);
		Host.settle();
		// page 2 of channel 1: 1011..1013, 1014 (show 4) left out
		assertEquals(15, list.getCount());
		// 15 entries are the 12 of page one plus three from page 2, and position 13 holds 1013.
		assertEquals("1013", id(13));
	}
}
