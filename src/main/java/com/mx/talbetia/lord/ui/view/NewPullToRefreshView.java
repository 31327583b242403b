/*
 * The header is child 0, parked above the layout by a negative top margin equal to its height, and
 * touch handling moves that margin between -headerHeight and 0. onInterceptTouchEvent decides when
 * a downward drag belongs to this layout rather than to the list, and onTouchEvent then tracks it.
 * The refreshing state set by headerRefresh() blocks both until onHeaderRefreshComplete().
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.store53071.R;

/**
 * A vertical layout hosting a list under a hidden header. Pulling the list down past the header's
 * height while it is at its top shows "refreshing" and calls the listener; the header stays until
 * onHeaderRefreshComplete().
 */
public class NewPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(NewPullToRefreshView view);
	}

	private final TextView header;
	/**
	 * 50 dp in pixels: at density 2 it is 100 px, both the hidden header's height and the pull
	 * distance needed to refresh.
	 */
	private final int headerHeight;
	private final int touchSlop;
	private OnHeaderRefreshListener listener;
	private boolean refreshing;
	private float downY;

	public NewPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText(R.string.core_pull_to_refresh);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// The header is added in the constructor, before any children inflated from XML, so it is
		// child 0 and contentAtTop() finds the list at index 1.
		lp.topMargin = -headerHeight;
		addView(header, lp);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.listener = listener;
	}

	/** Starts a refresh as a completed pull does: header shows "refreshing", the listener runs. */
	public void headerRefresh() {
		refreshing = true;
		setHeaderMargin(0);
		header.setText(R.string.core_refreshing);
		if (listener != null) {
			listener.onHeaderRefresh(this);
		}
	}

	/** Hides the header again. */
	public void onHeaderRefreshComplete() {
		refreshing = false;
		setHeaderMargin(-headerHeight);
		header.setText(R.string.core_pull_to_refresh);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			// Takes over the gesture only for a downward move beyond the touch slop while the list
			// cannot scroll further up; upward or short moves stay with the list.
			return e.getRawY() - downY > touchSlop && contentAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (refreshing) {
			return false;
		}
		// Half the finger travel since the down event, so the header moves at half speed: a 200 px
		// drag with headerHeight 100 gives pulled 100, margin 0 and the release text.
		int pulled = (int) (e.getRawY() - downY) / 2;
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderMargin(Math.max(-headerHeight, pulled - headerHeight));
			header.setText(pulled >= headerHeight ? R.string.core_release_to_refresh : R.string.core_pull_to_refresh);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture always hides the header, even when pulled past the threshold.
			if (pulled >= headerHeight && e.getAction() == MotionEvent.ACTION_UP) {
				headerRefresh();
			} else {
				onHeaderRefreshComplete();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private boolean contentAtTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	private void setHeaderMargin(int margin) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = margin;
		header.setLayoutParams(lp);
	}
}
