/*
 * Drives RegView's mobile sign-up, where each step fills one field, taps btn_next and settles. A
 * short phone number and a wrong code each raise a toast, and a valid number reveals the code
 * field. The right code stores a user id and name in ShareData, sets CHANNELRESULT and finishes
 * the page. A second test checks that the agreement link opens Web_View with the agreement URL.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.ShareData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegViewTest {
	RegView reg;

	@Before
	public void setUp() throws Exception {
		Host.backend();
		reg = (RegView) Host.open(new Intent(RuntimeEnvironment.getApplication(), RegView.class));
	}

	/**
	 * The same btn_next drives both the phone stage and the code stage, so field selects which
	 * input is filled before the click.
	 */
	private void next(int field, String text) throws Exception {
		((TextView) reg.findViewById(field)).setText(text);
		reg.findViewById(R.id.btn_next).performClick();
		Host.settle();
	}

	@Test
	public void mobileLoginStoresUserAndFinishes() throws Exception {
		String mobile = "13800001234";
		// Ten digits, one short of the eleven-digit number used next, must be refused with a
		// toast.
		next(R.id.et_usertel, "1380000123");
		assertEquals("请输入正确手机号码哟..", ShadowToast.getTextOfLatestToast());
		next(R.id.et_usertel, mobile);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.re_valid).getVisibility());
		// The expected code is the one the backend recorded for this number; prefixing "1" makes a
		// wrong code for the failure case.
		String code = Host.backend().codeSentTo(mobile);
		next(R.id.edit_reg_valid, "1" + code);
		assertEquals("验证码错误..", ShadowToast.getTextOfLatestToast());
		next(R.id.edit_reg_valid, code);
		ShareData shareData = new ShareData(reg);
		// The stored id must be 14 digits. The expected name is 用户 plus the number's last four
		// digits, so 13800001234 gives 用户1234.
		assertTrue(shareData.getValue(Constants.LOGIN_USERID).matches("\\d{14}"));
		assertEquals("用户1234", shareData.getValue(Constants.LOGIN_USERNAME));
		assertEquals(Constants.CHANNELRESULT, shadowOf(reg).getResultCode());
		assertTrue(reg.isFinishing());
	}

	@Test
	public void agreementOpensAgreementPage() throws Exception {
		// agreeView is called directly with a null view rather than through a click.
		reg.agreeView(null);
		Intent page = shadowOf(reg).getNextStartedActivity();
		assertEquals(Web_View.class.getName(), page.getComponent().getClassName());
		assertEquals(Constants.WEB_USER_AGREE, page.getStringExtra("url"));
	}
}
