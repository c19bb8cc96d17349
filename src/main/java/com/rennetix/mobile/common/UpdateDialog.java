/*
 * Builds a two-button dialog from view_alert_show with the given texts and listeners, returns it
 * unshown, and keeps the last one so closeDialog can dismiss it.
 */
package com.rennetix.mobile.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rennetix.mobile.R;

/**
 * Two-button dialog of layout view_alert_show.
 */
public class UpdateDialog {
	Context context;
	Dialog dialog;

	public UpdateDialog(Context context) {
		this.context = context;
	}

	public Dialog createDialog(String title, String content, String leftText, String rightText,
			View.OnClickListener left, View.OnClickListener right) {
		// Each call replaces the stored dialog, so closeDialog only reaches the most recent one.
		dialog = new Dialog(context, R.style.commonDialog);
		dialog.setContentView(R.layout.view_alert_show);
		((TextView) dialog.findViewById(R.id.text_alert_title)).setText(title);
		((TextView) dialog.findViewById(R.id.text_alert_content)).setText(content);
		((TextView) dialog.findViewById(R.id.text_alert_left)).setText(leftText);
		((TextView) dialog.findViewById(R.id.text_alert_right)).setText(rightText);
		// Listeners go on the whole button areas, not the text views; they do not close the
		// dialog, so callers call closeDialog themselves.
		dialog.findViewById(R.id.re_dialog_left).setOnClickListener(left);
		dialog.findViewById(R.id.re_dialog_right).setOnClickListener(right);
		return dialog;
	}

	public void closeDialog() {
		// Safe to call before createDialog; it then does nothing.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
