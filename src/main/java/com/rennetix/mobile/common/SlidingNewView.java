package com.rennetix.mobile.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Slider row: child 0 holds the slides' images and child 1 their titles, in the same order. One
 * slide shows at a time; a swipe left or right moves to the next or previous slide and a tap
 * reports the shown slide.
 */
public class SlidingNewView extends FrameLayout {
	private OnClickInterface onClickInterface;
	private int current = 0;
	private float downX;

	public SlidingNewView(Context context) {
		super(context);
	}

	public SlidingNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnClickInterface(OnClickInterface onClickInterface) {
		this.onClickInterface = onClickInterface;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		show(0);
	}

	/**
	 * Shows slide position, counted round: one past the last is the first.
	 */
	public void show(int position) {
		int count = ((ViewGroup) getChildAt(0)).getChildCount();
		current = (position + count) % count;
		for (int group = 0; group < 2; group++) {
			ViewGroup slides = (ViewGroup) getChildAt(group);
			for (int i = 0; i < slides.getChildCount(); i++) {
				slides.getChildAt(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				show(dx < 0 ? current + 1 : current - 1);
			} else if (onClickInterface != null) {
				onClickInterface.click(current, this);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	public interface OnClickInterface {
		void click(int position, View li_new_4);
	}
}
