/*
 * Tests MVideoView's chunked caching against the test backend. setUp starts playback of list0.mp4
 * and records each download percent passed to CallBackPlay. seek() drags the seek bar through its
 * own listener, then waits until that percent reaches 100. One test compares the local file with
 * the served bytes; the other checks the play position after a seek and a stall.
 */
package com.rennetix.mobile.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.SeekBar;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;
import com.rennetix.mobile.view.VideoDetailViewTest;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MVideoViewTest {
	Activity activity;
	MVideoView video;
	/**
	 * Written by the download callback and read by seek() to tell when the fetch started by a drag
	 * has finished.
	 */
	final long[] end = {0};

	@Before
	public void setUp() throws Exception {
		String url = Host.backend().address() + "/appPackage/list0.mp4";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.include_video);
		video = activity.findViewById(R.id.video_2);
		video.setCallBackPlay(new CallBackPlay() {
			public void download(String message, long percent) {
				end[0] = percent;
			}
			public void cach_finsh(long length) {
			}
			public void cach_error() {
			}
			public void onPrepared(long filesize, int time) {
			}
		});
		video.startPlay(activity, url);
		Host.settle();
	}

	private void seek(int percent) throws Exception {
		SeekBar bar = video.mSeekBar;
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		bar.setProgress(percent);
		drag.onStopTrackingTouch(bar);
		// Blocks until the download callback has reported 100 percent, so the asserts see a
		// finished file.
		VideoDetailViewTest.await(() -> end[0] == 100);
	}

	@Test
	public void seekFetchesFromTheChunkUnderThePositionToTheEnd() throws Exception {
		// 80% of 1489559 bytes is in chunk 1, the last one: its bytes 1048576..1489558 alone arrive
		seek(80);
		byte[] served = Files.readAllBytes(new File("stubs/data/files/list0.mp4").toPath());
		byte[] local = Files.readAllBytes(new File(video.localUrl).toPath());
		// Bytes below 1 << 20 = 1048576 belong to chunk 0, which this seek never fetched, so the
		// expected copy zeroes them to match the local file.
		Arrays.fill(served, 0, 1 << 20, (byte) 0);
		assertArrayEquals(served, local);
	}

	@Test
	public void afterASeekAStallResumesWhereThePlayStopped() throws Exception {
		// With a duration of 200000 ms, a 40 percent drag maps to 80000 ms, the position asserted
		// next.
		shadowOf(video).setDuration(200000);
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		seek(40);
		assertEquals(80000, video.getCurrentPosition());
		// played on to 2:00, then stopped at the end of the cached data until the next chunk ends
		video.seekTo(120000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		video.pause();
		video.mHandler.sendEmptyMessage(101);
		shadowOf(Looper.getMainLooper()).idle();
		// The position must stay at 120000 ms, where play stopped, and not go back to the seek
		// point.
		assertEquals(120000, video.getCurrentPosition());
	}
}
