/*
 * Shows the page named by the "url" extra with a progress dialog and a short title. onCreate sets
 * up the WebView with two inner clients, starts the load and then shows a cancelable dialog.
 * commandChrome closes the dialog once progress passes 80 and shows the page title, while
 * commandView keeps links inside the WebView, closes the dialog when a page finishes and replaces
 * a failed page with a retry link to commandURL.
 */
package com.rennetix.mobile.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rennetix.mobile.R;
import com.rennetix.mobile.util.Logi;

public class Web_View extends BaseActivity {

	WebView webview;
	TextView web_browser_title;
	String commandURL, content;
	ProgressDialog progressDialog;
	long costtime = 0;
	String TAG = "WebViewActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		costtime = System.currentTimeMillis();
		commandURL = getIntent().getStringExtra("url");
		setContentView(R.layout.web_view);

		webview = (WebView) findViewById(R.id.web);
		web_browser_title = (TextView) findViewById(R.id.web_browser_title);
		webview.setWebViewClient(new commandView());
		webview.setWebChromeClient(new commandChrome());

		WebSettings webSettings = webview.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		Logi.i("webview url:"+commandURL);
		webview.loadUrl(commandURL);

		// Shown after loadUrl; the two true arguments make it indeterminate and cancelable.
		progressDialog = ProgressDialog.show(this,"", "正在努力加载中 ...", true, true);
	}

	public void back(View view) {
		onBackPressed(); 
		onDestroy();
	}
	
	class commandChrome extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress runs from 0 to 100, so the dialog closes at 81 or above, before the page
			// fully finishes.
			if (newProgress > 80) {
				progressDialog.dismiss();
			}
			
		}

		public void onReceivedTitle(WebView webView, String title) {
			super.onReceivedTitle(webView, title);
			// Titles longer than ten characters are cut: a 15-character title shows only its first
			// 10.
			if (title.length()>10) {
				web_browser_title.setText(title.substring(0, 10));
			}else {
				web_browser_title.setText(title);
			}
		}
	}

	public class commandView extends WebViewClient {

		/**
		 * Loading the address here and returning true makes every link open in this WebView.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressDialog.dismiss();
		}


		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			progressDialog.dismiss();
			// htmlEncode escapes commandURL for the href attribute, and String.valueOf turns a
			// null address into the text "null".
			String body = "<html><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>"
					+ "<meta name='viewport' content='width=640, user-scalable=no, target-densitydpi=device-dpi'>"
					+ "\t<meta charset='UTF-8'><head></head><body  style='text-align: center;'><div style='    font-size: 1.5em;    margin-top: 7em;    text-align: center;'> <a style='text-decoration: none;' href='"
					+ TextUtils.htmlEncode(String.valueOf(commandURL)) + "' >网络失败,点击重连....\t\t</div></body></html>";
			// Base and history URL are both commandURL, so the retry page takes the failed
			// address's place and its link reloads it.
			webview.loadDataWithBaseURL(commandURL, body, "text/html", "utf-8",
					commandURL);
		}
	}

}
