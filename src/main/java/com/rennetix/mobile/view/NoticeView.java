/*
 * Shows the notice screen from a fixed layout, and backView turns a view click into the usual back
 * navigation.
 */
package com.rennetix.mobile.view;

import android.os.Bundle;
import android.view.View;

import com.rennetix.mobile.R;

/**
 * 公告页面
 */
public class NoticeView extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_notice);
	}
	
	public void backView(View view) {
		onBackPressed();
	}
}
