package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the jfeinstein sliding-menu library, which is not served. Only the members the app
 * calls: a layer over the activity content that slides its menu view in from the left and out
 * again, with the open and closed listeners. Menus open by toggle only (the app sets touch mode
 * "none"); a tap beside the menu or Back closes it.
 */
public class SlidingMenu extends FrameLayout {

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final Activity activity;
	private View menu;
	private boolean showing;
	private OnOpenListener openListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		setVisibility(GONE);
		setBackgroundColor(0x80000000);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		view.setClickable(true);
		int width = activity.getResources().getDisplayMetrics().widthPixels * 3 / 4;
		addView(view, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	/** Only the left menu exists here. */
	public void setMode(int mode) {
	}

	/** Swiping is not supported; the app only uses TOUCHMODE_NONE. */
	public void setTouchModeAbove(int mode) {
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		if (showing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		if (showing) {
			return;
		}
		showing = true;
		// Attaches itself over the activity content on the first showMenu, while the library's
		// SlidingMenu is attached by attachToActivity or its (Activity, int) constructor.
		if (getParent() == null) {
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
					new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		bringToFront();
		setVisibility(VISIBLE);
		if (openListener != null) {
			openListener.onOpen();
		}
		if (menu != null) {
			menu.setTranslationX(-menuWidth());
			menu.animate().translationX(0).setDuration(250).setListener(null);
		}
	}

	public void showContent() {
		if (!showing) {
			return;
		}
		showing = false;
		if (menu == null) {
			closed();
			return;
		}
		menu.animate().translationX(-menuWidth()).setDuration(250).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				closed();
			}
		});
	}

	private float menuWidth() {
		return menu.getLayoutParams().width;
	}

	private void closed() {
		setVisibility(GONE);
		if (closedListener != null) {
			closedListener.onClosed();
		}
	}
}
