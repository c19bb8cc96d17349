/*
 * Opens OffLineView, waits for its channel list to fill, and checks that a row's label and
 * checkbox are bound and that clicking the row toggles the checkbox on and then off again.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OffLineViewTest {
	@Test
	public void channelsListedAndTapFlipsTheCheckBox() throws Exception {
		OffLineView off = (OffLineView) Host.open(new Intent(RuntimeEnvironment.getApplication(), OffLineView.class));
		// Host.settle runs before the list is read, because the count and row checks below depend
		// on the list having been filled.
		Host.settle();
		ListView list = (ListView) off.findViewById(R.id.list);
		assertEquals(8, list.getCount());
		View row = list.getChildAt(1);
		// The expected label ends with a space, so the assertion needs that exact text.
		assertEquals("证券 ", ((TextView) row.findViewById(R.id.text_offline)).getText().toString());
		CheckBox check = (CheckBox) row.findViewById(R.id.check_offline);
		assertFalse(check.isChecked());
		// Clicking position 1 twice shows each click toggles the checkbox, rather than only
		// setting it.
		list.performItemClick(row, 1, 1);
		assertTrue(check.isChecked());
		list.performItemClick(row, 1, 1);
		assertFalse(check.isChecked());
	}
}
