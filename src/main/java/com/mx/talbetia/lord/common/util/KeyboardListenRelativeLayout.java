/*
 * Watches its own size changes and calls the listener with KEYBOARD_STATE_SHOW when its height
 * drops sharply and KEYBOARD_STATE_HIDE when it grows back; only the height counts.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports the soft keyboard opening (its height shrinks a lot) and closing.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;

	public interface OnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}

	private OnKeyboardStateChangedListener listener;

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A change of more than a quarter of the height is the keyboard, not a layout tweak.
		if (listener != null && oldh != 0 && Math.abs(h - oldh) > Math.max(h, oldh) / 4) {
			// For example, from 1800 to 1000 the change of 800 exceeds 1800/4 = 450, and since it
			// shrank it reports SHOW. The first layout, with oldh 0, reports nothing.
			listener.onKeyboardStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
		}
	}
}
