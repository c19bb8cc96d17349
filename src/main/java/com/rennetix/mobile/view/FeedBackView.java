/*
 * Shows the view_feedback layout under the stored day or night theme that BaseActivity applies,
 * and back() leaves the screen as the Back key does.
 */
package com.rennetix.mobile.view;

import android.os.Bundle;
import android.view.View;

import com.rennetix.mobile.R;

/**
 * 意见反馈页面
 */
public class FeedBackView extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_feedback);
	}

	public void back(View view) {
		onBackPressed();
	}
}
