/*
 * Opens Web_View on a help page with a query string and calls its web clients by hand. It checks
 * that the progress dialog shows, how a received title is shortened, and that an error hides the
 * dialog and loads a page linking back to the URL.
 */
package com.rennetix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.rennetix.host.Host;
import com.rennetix.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Web_ViewTest {

	@Test
	public void titleIsCutAndErrorPageLinksBack() throws Exception {
		String url = Host.backend().address() + "/page/help.html?a=1&b=2";
		Web_View web = (Web_View) Host.open(new Intent(RuntimeEnvironment.getApplication(), Web_View.class)
				.putExtra("url", url));
		ShadowWebView view = shadowOf(web.webview);
		assertEquals(url, view.getLastLoadedUrl());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		TextView title = web.findViewById(R.id.web_browser_title);
		view.getWebChromeClient().onReceivedTitle(web.webview, "帮助");
		assertEquals("帮助", title.getText().toString());
		view.getWebChromeClient().onReceivedTitle(web.webview, "帮助中心：常见问题与解答");
		// The 12-character title comes back as its first 10 characters, while the 2-character one
		// above is kept whole.
		assertEquals("帮助中心：常见问题与", title.getText().toString());
		// Error code -2 is WebViewClient.ERROR_HOST_LOOKUP.
		view.getWebViewClient().onReceivedError(web.webview, -2, "offline", url);
		assertFalse(progress.isShowing());
		assertEquals(url, view.getLastLoadDataWithBaseURL().baseUrl);
		// The URL's & must appear as &amp; inside the href attribute, so the check looks for the
		// escaped form.
		assertTrue(view.getLastLoadDataWithBaseURL().data.contains("href='" + url.replace("&", "&amp;") + "'"));
	}
}
