/*
 * Checks that GalleryAdapter binds each InfoStock's name, value and change into a RecyclerView
 * row, and that clicking a row reports its adapter position through OnItemClickLitener. The
 * RecyclerView is measured and laid out by hand at 480 by 800, so both rows become children
 * without an attached window.
 */
package com.rennetix.mobile.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.rennetix.mobile.R;
import com.rennetix.mobile.manage.InfoStock;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryAdapterTest {

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowStocksAndClickReportsPosition() {
		// Wrapping the application in AppTheme.day lets the rows inflate with the app's day theme
		// even though no Activity hosts them.
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_day);
		RecyclerView list = new RecyclerView(context);
		list.setLayoutManager(new LinearLayoutManager(context));
		GalleryAdapter adapter = new GalleryAdapter(context, Arrays.asList(
				new InfoStock("上证指数", "3100.25", "+0.52%"), new InfoStock("深证成指", "9800.10", "-0.31%")));
		// A one-element array lets the anonymous listener store the position; -1 means no click
		// has arrived yet.
		final int[] clicked = {-1};
		adapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {
			public void onItemClick(View view, int position) {
				clicked[0] = position;
			}
		});
		list.setAdapter(adapter);
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(1);
		assertEquals("深证成指", text(row, R.id.text_stock_name));
		assertEquals("9800.10", text(row, R.id.text_stock_value));
		assertEquals("-0.31%", text(row, R.id.text_stock_up));
		// Clicking the second child must report position 1, its index in the stock list.
		row.performClick();
		assertEquals(1, clicked[0]);
	}
}
