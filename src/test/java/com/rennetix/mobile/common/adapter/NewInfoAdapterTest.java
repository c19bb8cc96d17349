/*
 * Tests NewInfoAdapter's rows: each item's show value makes one section of the row visible, and
 * the show "8" row holds a slider whose slides come from split fields. SHOWS, SECTIONS and TITLES
 * are parallel arrays; entry i gives an item's show value, the only section that may be visible,
 * and the title view to check, with 0 for none. The adapter gets BaseActivity's shared image
 * loader, options and listener.
 */
package com.rennetix.mobile.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennetix.mobile.R;
import com.rennetix.mobile.manage.NewInfo;
import com.rennetix.mobile.view.BaseActivity;
import com.rennetix.mobile.view.NewDetailView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewInfoAdapterTest {
	/**
	 * Shows "4" and "5" both map to li_new_5, so SECTIONS repeats that id at indexes 5 and 6.
	 */
	static final String[] SHOWS = { "8", "0", "1", "2", "3", "4", "5", "100" };
	static final int[] SECTIONS = { R.id.li_new_4, R.id.li_new_0, R.id.li_new_1, R.id.li_new_2,
			R.id.li_new_3, R.id.li_new_5, R.id.li_new_5, R.id.li_new_100 };
	static final int[] TITLES = { 0, R.id.text_new_0_title, R.id.text_new_1_title,
			R.id.text_new_2_title, R.id.text_new_3_title, R.id.text_new_5_title,
			R.id.text_new_5_title, 0 };
	BaseActivity activity;
	NewInfoAdapter adapter;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		List<NewInfo> list = new ArrayList<NewInfo>();
		for (String show : SHOWS) {
			NewInfo info = new NewInfo();
			info.setShow(show);
			info.setIsVideo("1");
			info.setTitle("t" + show);
			info.setImgurl("a,b,c");
			list.add(info);
		}
		// The show "8" item carries three slides: titles split on "@@@@@", and ids and detail urls
		// split on commas.
		list.get(0).setTitle("s0@@@@@s1@@@@@s2");
		list.get(0).setId("a0,a1,a2");
		list.get(0).setDetailurl("u0,u1,u2");
		adapter = new NewInfoAdapter(list);
		adapter.setNewInfoAdapter(activity, activity.imageLoader, activity.options,
				activity.animateFirstListener);
	}

	@Test
	public void eachShowTypeShowsItsSectionEvenInARecycledRow() {
		View row = null;
		// Passing the previous row as convertView checks that a reused row hides the section its
		// earlier item showed.
		for (int i = 0; i < SHOWS.length; i++) {
			row = adapter.getView(i, row, null);
			for (int section : SECTIONS) {
				assertEquals(SHOWS[i], section == SECTIONS[i] ? View.VISIBLE : View.GONE,
						row.findViewById(section).getVisibility());
			}
			if (TITLES[i] != 0) {
				assertEquals("t" + SHOWS[i], ((TextView) row.findViewById(TITLES[i])).getText());
			}
		}
		// Child 1 of the slider holds the titles, and its third child shows the third part of the
		// split title.
		ViewGroup titles = (ViewGroup) ((ViewGroup) row.findViewById(R.id.li_new_4)).getChildAt(1);
		assertEquals("s2", ((TextView) titles.getChildAt(2)).getText());
		// a show "4" item that is no video shows no section, even in a row that showed one
		((NewInfo) adapter.getItem(5)).setIsVideo("0");
		// The row first shows item 1 so that it has a visible section, which the non-video show
		// "4" item must then hide.
		row = adapter.getView(5, adapter.getView(1, row, null), null);
		for (int section : SECTIONS) {
			assertEquals(View.GONE, row.findViewById(section).getVisibility());
		}
	}

	@Test
	public void slideTapOpensThatSlidesArticle() {
		View slider = adapter.getView(0, null, null).findViewById(R.id.li_new_4);
		// A swipe from x=200 to x=20 moves to slide 1, and the following down and up at the same x
		// is a tap on it.
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 50, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 50, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 50, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 50, 0));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewDetailView.class.getName(), detail.getComponent().getClassName());
		// The tap starts NewDetailView with the shown slide's url and aid, the second entries of
		// the comma lists.
		assertEquals("u1", detail.getStringExtra("url"));
		assertEquals("a1", detail.getStringExtra("aid"));
	}
}
