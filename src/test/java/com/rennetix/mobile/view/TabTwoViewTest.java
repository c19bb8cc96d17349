/*
 * Opens TabTwoView, waits for its five video categories to load and checks the third row's title.
 * It then checks that a tap starts VideoDetailView with that category's type and thumbnail URL.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabTwoViewTest {
	@Test
	public void categoriesListedAndTapOpensTheirVideos() throws Exception {
		String host = Host.backend().address();
		TabTwoView two = (TabTwoView) Host.open(new Intent(RuntimeEnvironment.getApplication(), TabTwoView.class));
		Host.settle();
		ListView list = (ListView) two.findViewById(R.id.list);
		assertEquals(5, list.getCount());
		assertEquals("市场解读", ((TextView) list.getChildAt(2).findViewById(R.id.text_new_title1)).getText());
		// Position 2, 市场解读, must give type "2" and the backend's thumb2.png as the image.
		list.performItemClick(null, 2, 0);
		Intent video = shadowOf(two).getNextStartedActivity();
		assertEquals(VideoDetailView.class.getName(), video.getComponent().getClassName());
		assertEquals("2", video.getStringExtra("type"));
		assertEquals(host + "/appPackage/thumb2.png", video.getStringExtra("img"));
	}
}
