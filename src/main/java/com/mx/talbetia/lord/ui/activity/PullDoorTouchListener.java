/*
 * Lets the finger drag adImage upward and, on release, animates it either off the top of the
 * screen or back to rest. onTouch keeps the press position and the clamped offset in HomeActivity
 * fields, and the release branch reads them. run then steps the Scroller once per animation frame
 * until it finishes.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Drags the ad banner (the "door") up with the finger. Released past a third of the screen it
 * slides away and is hidden; otherwise it bounces back.
 */
class PullDoorTouchListener implements View.OnTouchListener, Runnable {

    final HomeActivity activity;
    private final Scroller scroller;

    PullDoorTouchListener(HomeActivity activity, Scroller scroller) {
        this.activity = activity;
        this.scroller = scroller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.lastIndex = (int) event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            activity.currentIndex = (int) event.getRawY();
            // Clamped to zero or less, so only upward drags move the image. A finger moved 200 px
            // down gives 0.
            activity.touchOffset = Math.min(0, activity.currentIndex - activity.lastIndex);
            activity.adImage.setTranslationY(activity.touchOffset);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Example: a screenHeight of 1800 gives a threshold of 600. An offset of -700 targets
            // -1800, and an offset of -400 targets 0.
            int to = -activity.touchOffset > activity.screenHeight / 3 ? -activity.screenHeight : 0;
            scroller.startScroll(0, activity.touchOffset, 0, to - activity.touchOffset, 800);
            activity.adImage.postOnAnimation(this);
            break;
        default:
            break;
        }
        return true;
    }

    /** One animation frame of the release. */
    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            activity.adImage.setTranslationY(scroller.getCurrY());
            activity.adImage.postOnAnimation(this);
        } else if (scroller.getFinalY() != 0) {
            activity.adImage.setVisibility(View.GONE);
        }
    }
}
