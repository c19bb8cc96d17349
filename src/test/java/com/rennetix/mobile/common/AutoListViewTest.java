/*
 * Robolectric tests of AutoListView's pull-to-refresh header and load-more footer, in a list shown
 * by a BaseActivity and filled with one page of rows. Counters record each onRefresh and onLoad
 * call. pull() feeds a down, move and up gesture, and scrollToEnd() moves the selection to the
 * last row so the footer comes into view. setResultSize reports how many rows the last fetch
 * returned, and the asserts show that this picks which footer view is visible.
 */
package com.rennetix.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.rennetix.mobile.R;
import com.rennetix.mobile.view.BaseActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoListViewTest {
	AutoListView list;
	int refreshes, loads;

	@Before
	public void setUp() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		list = new AutoListView(activity);
		activity.setContentView(list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Collections.nCopies(AutoListView.PAGE_SIZE, "row")));
		list.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		list.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				loads++;
			}
		});
		// A result of exactly PAGE_SIZE rows means more may follow, so the footer starts with its
		// "more" view visible.
		list.setResultSize(AutoListView.PAGE_SIZE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pull(int distance) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// The move goes from y=10 to y=10+distance, so pull(5) moves 5 pixels and pull(1000) goes
		// far past the header.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 10 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
	}

	private void scrollToEnd() {
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int shows(int id) {
		return list.findViewById(id).getVisibility();
	}

	@Test
	public void onlyAPullPastTheHeaderRefreshes() {
		pull(5);
		// A 5-pixel pull stays short of the refresh threshold, so releasing it calls no listener.
		assertEquals(0, refreshes);
		pull(1000);
		assertEquals(1, refreshes);
		assertEquals(View.VISIBLE, shows(R.id.refreshing));
		list.onRefreshComplete();
		assertEquals(View.GONE, shows(R.id.refreshing));
		// With no listener set, even a long pull must not enter the refreshing state.
		list.setOnRefreshListener(null);
		pull(1000);
		assertEquals(View.GONE, shows(R.id.refreshing));
	}

	@Test
	public void theEndLoadsMoreOnlyAfterAFullPage() {
		assertEquals(View.VISIBLE, shows(R.id.more));
		scrollToEnd();
		assertEquals(1, loads);
		assertEquals(View.VISIBLE, shows(R.id.loading));
		list.onLoadComplete();
		// Three rows is fewer than a full page, so the footer switches to loadFull and reaching
		// the end no longer calls onLoad.
		list.setResultSize(3);
		assertEquals(View.GONE, shows(R.id.loading));
		assertEquals(View.GONE, shows(R.id.more));
		assertEquals(View.VISIBLE, shows(R.id.loadFull));
		scrollToEnd();
		assertEquals(1, loads);
		// A zero result while the adapter still has rows keeps loadFull; noData appears only once
		// the adapter is empty too.
		list.setResultSize(0);
		assertEquals(View.VISIBLE, shows(R.id.loadFull));
		assertEquals(View.GONE, shows(R.id.noData));
		list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1));
		list.setResultSize(0);
		assertEquals(View.GONE, shows(R.id.loadFull));
		assertEquals(View.VISIBLE, shows(R.id.noData));
	}
}
