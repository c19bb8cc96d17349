/*
 * Holds one video player. The callback is set before startPlay is called, and the player is
 * released through MVideoView.onDestroy in onStop and again in onDestroy.
 */
package com.rennetix.mobile.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennetix.mobile.R;
import com.rennetix.mobile.common.CallBackPlay;
import com.rennetix.mobile.common.MVideoView;
import com.rennetix.mobile.util.Constants;

/**
 * Plays the fixed remoteUrl in MVideoView and shows caching progress from CallBackPlay in
 * tvcache.
 */
public class TabVideo extends Activity {

	MVideoView mVideoView;
	String remoteUrl = Constants.HOST + "/appPackage/list0.mp4";
	TextView tvcache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_two_b);
		mVideoView = (MVideoView) findViewById(R.id.video_2);

		tvcache = (TextView) findViewById(R.id.tvcache);

		this.mVideoView.setCallBackPlay(new CallBackPlay() {
			public void onPrepared(long length_file, int length_Duration) {

			}

			@Override
			public void download(String text, long cachepercent) {
				// The reported percentage is shown as a raw number after the label.
				tvcache.setText("cachepercent:" + cachepercent);
			}

			@Override
			public void cach_finsh(long length_file) {
				tvcache.setText("cach_finsh:");
			}

			@Override
			public void cach_error() {
				tvcache.setText("error");
			}
		});

		mVideoView.startPlay(this, remoteUrl);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releasing here tears the player down as soon as the activity stops being visible, not
		// just when it is destroyed.
		mVideoView.onDestroy();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mVideoView.onDestroy();
	}

	private static final int HIDE_TIME = 5000;

	private View mTopView;

}
