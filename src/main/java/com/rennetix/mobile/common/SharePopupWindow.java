/*
 * Bottom share menu built on PopupWindow: the constructor inflates alert_dialog, wires the four
 * share rows to the caller's listener and the cancel row to dismiss, and sets the slide animation.
 */
package com.rennetix.mobile.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rennetix.mobile.R;

/**
 * Share menu sliding in from the bottom: each of re_share_1..4 calls the given listener, cancel
 * closes the menu.
 */
public class SharePopupWindow extends PopupWindow {

	public SharePopupWindow(Context context, View.OnClickListener itemsOnClick) {
		// The last argument makes the window focusable, so it takes key events such as back.
		super(LayoutInflater.from(context).inflate(R.layout.alert_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		int[] items = { R.id.re_share_1, R.id.re_share_2, R.id.re_share_3, R.id.re_share_4 };
		for (int item : items) {
			view.findViewById(item).setOnClickListener(itemsOnClick);
		}
		view.findViewById(R.id.re_share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setAnimationStyle(R.style.AnimBottom);
		// A background drawable, here fully transparent, lets the window close on a touch outside
		// it.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
