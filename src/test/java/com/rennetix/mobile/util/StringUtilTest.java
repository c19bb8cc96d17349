/*
 * Tests StringUtil.isMobile on valid and malformed numbers, and getNetState when there is no
 * active network.
 */
package com.rennetix.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

	@Test
	public void isMobileTakesElevenDigitNumbersOnly() {
		assertTrue(StringUtil.isMobile("13912345678"));
		assertTrue(StringUtil.isMobile("19912345678"));
		// A second digit of 2 is outside 3 to 9, so this 11-digit number is rejected.
		assertFalse(StringUtil.isMobile("12912345678"));
		assertFalse(StringUtil.isMobile("1391234567"));
		assertFalse(StringUtil.isMobile("139123456789"));
		assertFalse(StringUtil.isMobile("1391234567a"));
	}

	@Test
	public void noActiveNetworkGivesEmptyState() {
		Context context = RuntimeEnvironment.getApplication();
		// The Robolectric shadow clears the active network, which getNetState must report as "".
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertEquals("", StringUtil.getNetState(context));
	}
}
