/*
 * onCreate reads the extras before building the views, so both playback and the page load use any
 * replaced addresses. initView sets an empty callback, starts playback after a half-second pause
 * and then sets up and loads the WebView. The player is released in onStop.
 */
package com.rennetix.mobile.view;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.rennetix.mobile.R;
import com.rennetix.mobile.common.CallBackPlay;
import com.rennetix.mobile.common.MVideoView;
import com.rennetix.mobile.util.Constants;
import com.rennetix.mobile.util.Logi;

/**
 * Plays urlvideo in MVideoView and loads url in the WebView. Both start at the same address
 * unless the "urlvideo" or "url" extras replace them.
 */
public class ViewVideoWeb extends BaseActivity {

	Context context;
	MVideoView mVideoView;
	WebView webview;
	String urlvideo = Constants.HOST + "/appPackage/list0.mp4";
	String url = Constants.HOST + "/appPackage/list0.mp4";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.view_videoweb);

		// Order matters: initView starts playback and the page load at once, so the extras must
		// already be applied.
		initData();
		initView();

	}

	private void playurl() {
		try {
			Logi.i("playurl " + urlvideo);

			// The pause runs off the main thread, and startPlay is posted back to the UI thread.
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(500);
					} catch (Exception e) {

					}
					runOnUiThread(new Runnable() {
						public void run() {
							mVideoView.startPlay(mcontext, urlvideo);
						}
					});
				}
			}).start();

		} catch (Exception e) {
			Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		Logi.i("mVideoView.onDestroy");
		mVideoView.onDestroy();
	}

	public void initData() {
		if (getIntent().getStringExtra("url") != null) {
			url = getIntent().getStringExtra("url");
		}
		if (getIntent().getStringExtra("urlvideo") != null) {
			urlvideo = getIntent().getStringExtra("urlvideo");
		}
	}

	public void initView() {

		mVideoView = (MVideoView) findViewById(R.id.video_2);
		webview = (WebView) findViewById(R.id.webview);

		// All four callbacks are empty, so no caching progress or error is shown.
		mVideoView.setCallBackPlay(new CallBackPlay() {
			public void onPrepared(long length_file, int length_Duration) {

			}

			@Override
			public void download(String text, long cachepercent) {

			}

			@Override
			public void cach_finsh(long length_file) {

			}

			@Override
			public void cach_error() {

			}
		});

		playurl();

		initWeb();
	}

	private void initWeb() {
		try {
			// Setting a WebViewClient keeps link navigation inside this WebView instead of handing
			// it to another app.
			webview.setWebViewClient(new WebViewClient());
			webview.setWebChromeClient(new WebChromeClient());
			WebSettings webSettings = webview.getSettings();
			webSettings.setAppCacheEnabled(true);
			// JavaScript is on, zoom is off and pages are laid out at the view's own width rather
			// than a wide viewport.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setSupportZoom(false);
			webSettings.setUseWideViewPort(false);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			webview.loadUrl(url);
		} catch (Exception e) {
			// A setup failure is only logged, and the page stays unloaded.
			Logi.p(e);
		}
	}
}
