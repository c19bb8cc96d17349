package com.rennetix.mobile.common;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;
import com.rennetix.mobile.view.VideoDetailViewTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MVideoViewTest {

	@Test
	public void seekFetchesFromTheChunkUnderThePositionToTheEnd() throws Exception {
		String url = Host.backend().address() + "/appPackage/list0.mp4";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.include_video);
		MVideoView video = activity.findViewById(R.id.video_2);
		final long[] end = {0};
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
		// 80% of 1489559 bytes is in chunk 1, the last one: its bytes 1048576..1489558 alone arrive
		SeekBar bar = video.mSeekBar;
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		bar.setProgress(80);
		drag.onStopTrackingTouch(bar);
		byte[] served = Files.readAllBytes(new File("stubs/data/files/list0.mp4").toPath());
		VideoDetailViewTest.await(() -> end[0] == 100);
		byte[] local = Files.readAllBytes(new File(video.localUrl).toPath());
		Arrays.fill(served, 0, 1 << 20, (byte) 0);
		assertArrayEquals(served, local);
	}
}
