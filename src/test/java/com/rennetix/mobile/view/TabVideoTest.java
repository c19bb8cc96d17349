package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabVideoTest {

	@Test
	public void showsCacheProgressThenErrorForMissingFile() throws Exception {
		String host = Host.backend().address();
		TabVideo tab = (TabVideo) Host.open(new Intent(RuntimeEnvironment.getApplication(), TabVideo.class));
		TextView cache = tab.findViewById(R.id.tvcache);
		assertEquals(host + "/appPackage/list0.mp4", tab.remoteUrl);
		// await also moves the main looper's clock forward, so progress updates posted with a
		// delay get to run.
		VideoDetailViewTest.await(() -> cache.getText().toString().equals("cachepercent:100"));

		tab.mVideoView.startPlay(tab, host + "/appPackage/missing.mp4");
		VideoDetailViewTest.await(() -> cache.getText().toString().equals("error"));
	}
}
