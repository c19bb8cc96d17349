package com.rennetix.mobile.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;
import com.rennetix.mobile.common.AutoListView;
import com.rennetix.mobile.common.MVideoView;
import com.rennetix.mobile.manage.Info;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailViewTest {
	/** Runs the main looper, its clock included, until done holds; the player's pool is no Thread-N. */
	public static void await(BooleanSupplier done) throws Exception {
		// idleFor advances the looper's clock as well as running due messages, so delayed posts
		// run too; Host.settle's plain idle only runs what is already due.
		ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Host.settle();
			main.idleFor(Duration.ofMillis(100));
			main.poll(100);
		}
	}

	/** The file the player was given: it starts on the first 1 MiB chunk, then gets the rest. */
	static File played(MVideoView video, String name) throws Exception {
		byte[] served = Files.readAllBytes(new File("stubs/data/files/" + name).toPath());
		await(() -> shadowOf(video).getVideoPath() != null);
		File local = new File(shadowOf(video).getVideoPath());
		// 1 << 20 is 1,048,576 bytes; Arrays.copyOf pads a shorter array with zeros, so a file
		// smaller than 1 MiB is compared whole here on both sides.
		assertArrayEquals(Arrays.copyOf(served, 1 << 20), Arrays.copyOf(Files.readAllBytes(local.toPath()), 1 << 20));
		// The local copy keeps growing while the rest downloads, so its length is awaited before
		// the full comparison.
		await(() -> local.length() == served.length);
		assertArrayEquals(served, Files.readAllBytes(local.toPath()));
		return local;
	}

	private Activity open(String type) throws Exception {
		Activity activity = Host.open(new Intent(RuntimeEnvironment.getApplication(), VideoDetailView.class)
				.putExtra("type", type).putExtra("img", Host.backend().address() + "/appPackage/thumb1.png"));
		Host.settle();
		return activity;
	}

	@Test
	public void tappedRowIsDownloadedInChunksAndPlayed() throws Exception {
		Activity activity = open("1");
		ListView list = activity.findViewById(R.id.list);
		// The adapter counts two rows besides the items, and the loop in the next test reads items
		// from position 1, so 10 here is one page of ten items.
		assertEquals(10, list.getAdapter().getCount() - 2);
		// Items start at position 1, so position 2 is the second item.
		list.performItemClick(null, 2, 0);
		File local = played(activity.findViewById(R.id.video_2), "list0.mp4");
		assertTrue(local.getPath().contains("/MVideoView/"));
	}

	@Test
	public void aPullDuringALoadShowsPageOneAlone() throws Exception {
		VideoDetailView detail = (VideoDetailView) open("1");
		AutoListView list = detail.findViewById(R.id.list);
		// the list's end shows: page 2 loads, and a pull comes before its reply
		list.onScroll(list, 0, 12, 12);
		assertEquals(2, detail.pagenow);
		detail.refresh();
		Host.settle();
		// page 1 alone, then page 2 once if a layout shows the list's end again
		int rows = list.getAdapter().getCount() - 2;
		assertTrue("rows " + rows, rows == 10 || rows == 12);
		for (int i = 1; i <= rows; i++) {
			// Titles numbered 1 up to rows, in order, show that no row of page one is doubled or
			// dropped by the late page-2 reply.
			assertEquals("财经热点第" + i + "期", ((Info) list.getItemAtPosition(i)).getTitle());
		}
	}

	@Test
	public void rowWithoutVideoGivesToast() throws Exception {
		ListView list = open("2").findViewById(R.id.list);
		list.performItemClick(null, 2, 0);
		// ShadowToast keeps the latest toast's text, so the toast need not still be showing when
		// this is read.
		assertEquals("源视频不存在", ShadowToast.getTextOfLatestToast());
	}
}
