/*
 * Two-state switch view: setImageResource decodes the three bitmaps, setSwitchState or a tap
 * changes switchState, and each change calls invalidate so onDraw redraws the track and puts the
 * knob on the side for that state. A tap goes through performClick, which flips the state and then
 * reports the new value to the listener.
 */
package com.rennetix.mobile.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn from three images: the track, and a knob that sits left in the normal image
 * when off and right in the press image when on. A tap flips it and tells the listener.
 */
public class SlideButtonView extends View {
	private Bitmap normal, bg, press;
	private boolean switchState = false;
	private OnSwitchListener onSwitchListener;

	public SlideButtonView(Context context) {
		super(context);
		// Clickable so that View's own touch handling ends a tap in performClick.
		setClickable(true);
	}

	public SlideButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setImageResource(int normalId, int bgId, int pressId) {
		normal = BitmapFactory.decodeResource(getResources(), normalId);
		bg = BitmapFactory.decodeResource(getResources(), bgId);
		press = BitmapFactory.decodeResource(getResources(), pressId);
		invalidate();
	}

	public void setSwitchState(boolean switchState) {
		this.switchState = switchState;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
		this.onSwitchListener = onSwitchListener;
	}

	@Override
	public boolean performClick() {
		// The base call runs any click listener and accessibility event first; the result is
		// passed on unchanged.
		boolean handled = super.performClick();
		setSwitchState(!switchState);
		if (onSwitchListener != null) {
			onSwitchListener.onSwitched(switchState);
		}
		return handled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setImageResource has run.
		if (bg == null) {
			return;
		}
		int width = getWidth(), height = getHeight();
		canvas.drawBitmap(bg, null, new Rect(0, 0, width, height), null);
		Bitmap knob = switchState ? press : normal;
		// The knob covers half the width: in a 100-pixel view it spans 0 to 50 when off and 50 to
		// 100 when on.
		int left = switchState ? width / 2 : 0;
		canvas.drawBitmap(knob, null, new Rect(left, 0, left + width / 2, height), null);
	}

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}
}
