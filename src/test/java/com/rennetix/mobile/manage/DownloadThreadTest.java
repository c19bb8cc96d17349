/*
 * Tests one DownloadThread range fetch into a local file, with its finish and error callbacks
 * logged in order in events.
 */
package com.rennetix.mobile.manage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.rennetix.host.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {
	String events = "";

	private void run(String name, File local) throws Exception {
		// The range runs from byte 100 to 199, so 100 bytes land at offset 100 and the file ends
		// at 200 bytes with its first 100 left as zeros.
		DownloadThread thread = new DownloadThread(1, 100, 199,
				Host.backend().address() + "/appPackage/" + name, local.getPath());
		thread.setOnCallBack(new DownloadThread.OnCallBack() {
			public void download(long read) {
			}
			public void downloadfinsh() {
				events += "finish ";
			}
			public void downloaderror(Exception e) {
				events += "error ";
			}
		});
		// run() is called directly, so the fetch ends on the test thread before the asserts run.
		thread.run();
	}

	@Test
	public void rangeLandsAtItsOffsetAndMissingFileIsAnError() throws Exception {
		File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part");
		run("list0.mp4", local);
		byte[] want = Arrays.copyOf(Files.readAllBytes(new File("stubs/data/files/list0.mp4").toPath()), 200);
		Arrays.fill(want, 0, 100, (byte) 0);
		assertArrayEquals(want, Files.readAllBytes(local.toPath()));
		run("missing.mp4", local);
		// The served file reports finish and the missing one reports error, with no finish after
		// it.
		assertEquals("finish error ", events);
	}
}
