/*
 * Tests CommonUtil.download against the test backend. A served file is saved byte for byte, while
 * a missing one gives false and leaves no file. saved() rebuilds the expected path: the URL with
 * every non-word character removed, plus ".apk", under external storage.
 */
package com.rennetix.mobile.manage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.rennetix.host.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	private File saved(String url) {
		return new File(Environment.getExternalStorageDirectory(), url.replaceAll("[^\\w]", "") + ".apk");
	}

	@Test
	public void downloadSavesServedFileOnly() throws Exception {
		String url = Host.backend().address() + "/appPackage/thumb1.png";
		assertTrue(CommonUtil.getInstance().download(url));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/thumb1.png").toPath()),
				Files.readAllBytes(saved(url).toPath()));
		String missing = Host.backend().address() + "/appPackage/missing.apk";
		assertFalse(CommonUtil.getInstance().download(missing));
		assertFalse(saved(missing).exists());
	}
}
