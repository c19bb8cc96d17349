/*
 * Tests SlidingNewView's three slides: horizontal swipes step through them and wrap round, and a
 * touch that barely moves reports the shown position and the slider to OnClickInterface. shown()
 * turns the visibility of the three children in each of the slider's first two child groups into a
 * six-digit string.
 */
package com.rennetix.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rennetix.mobile.R;
import com.rennetix.mobile.view.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingNewViewTest {
	SlidingNewView slider;
	View clicked;
	int clickedAt = -1;

	private void touch(float from, float to) {
		// Down and up share their time and y, so only the x distance tells a swipe from a tap.
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 50, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 50, 0));
	}

	/** Which slides show: the three images, then the three titles. */
	private String shown() {
		String s = "";
		for (int group = 0; group < 2; group++) {
			for (int i = 0; i < 3; i++) {
				s += ((ViewGroup) slider.getChildAt(group)).getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
			}
		}
		return s;
	}

	@Test
	public void swipesWrapRoundAndTapReportsTheShownSlide() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		slider = (SlidingNewView) View.inflate(activity, R.layout.view_new_item, null).findViewById(R.id.li_new_4);
		slider.setOnClickInterface(new SlidingNewView.OnClickInterface() {
			@Override
			public void click(int position, View view) {
				clickedAt = position;
				clicked = view;
			}
		});
		assertEquals("100100", shown());
		// A swipe right from x=20 to x=200 wraps from the first slide to the third, so "100100"
		// becomes "001001".
		touch(20, 200);
		assertEquals("001001", shown());
		touch(200, 20);
		touch(200, 20);
		assertEquals("010010", shown());
		touch(200, 20);
		touch(200, 20);
		assertEquals("100100", shown());
		assertEquals(-1, clickedAt);
		// A 2-pixel move counts as a tap, which reports slide 0 and the slider itself as the view.
		touch(100, 102);
		assertEquals(0, clickedAt);
		assertSame(slider, clicked);
	}
}
