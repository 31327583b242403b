/*
 * Drives the home list's scroll effects. While the first row is at the top, the title bar
 * background, divider, search texts and buttons fade in with how far that row has scrolled up, and
 * they turn fully opaque once it has left. When scrolling stops on the last item, it asks
 * loadHomeIndex for the next page after the last goods id. While the user drags a list of more
 * than ten goods, it fades the return-to-top button in or hides it. It shares refreshed, isLoading
 * and that button with ListLoadCallback and FadeOutListener.
 */
package com.mx.talbetia.lord.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;

import data.AppState;
import data.UserInfo;

/**
 * 滚动渐变监听器 - 处理列表滚动时的导航栏透明度变化和加载更多
 */
class ScrollFadeListener implements AbsListView.OnScrollListener {

    final HomeFragment activity;

    ScrollFadeListener(HomeFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            View firstVisibleView = activity.goodsListView.getChildAt(firstVisibleItem);
            if (firstVisibleView != null) {
                // The child's top is zero or negative once scrolled, so negating it gives how many
                // pixels the first row has moved up.
                int top = -firstVisibleView.getTop();
                // The fade distance is two fifths of the screen height; for example, 1920 gives
                // 768.
                activity.scrollOffset = activity.screenHeight * 2 / 5;
                // Outside this range nothing is updated, so the values from the previous call stay
                // in place.
                if (top <= activity.scrollOffset && top >= 0) {
                    // Example: top 384 with an offset of 768 gives alpha 0.5, and each component
                    // gets (int)(0.5 × 255) = 127.
                    float alpha = (float) top / (float) activity.scrollOffset;
                    activity.homePageTitle.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
                    activity.lineTitle.getBackground().setAlpha((int) (alpha * 255));
                    activity.homeSearchEdit.setTextColor(Color.argb((int) (alpha * 255), 167, 169, 172));
                    activity.qrcodeBtnText.setTextColor(Color.argb((int) (alpha * 255), 32, 31, 31));
                    activity.searchEditText.setTextColor(Color.argb((int) (alpha * 255), 32, 31, 31));
                    activity.qrcodeBtn.setAlpha((int) (alpha * 255));
                    activity.searchEditBtn.setAlpha((int) (alpha * 255));
                    activity.homePageTitle.invalidate();
                }
            }
        } else if (firstVisibleItem >= 1) {
            // Once the first row has left the screen, every title element is fully opaque.
            activity.homePageTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
            activity.lineTitle.getBackground().setAlpha(255);
            activity.homeSearchEdit.setTextColor(Color.argb(255, 167, 169, 172));
            activity.qrcodeBtnText.setTextColor(Color.argb(255, 32, 31, 31));
            activity.searchEditText.setTextColor(Color.argb(255, 32, 31, 31));
            activity.qrcodeBtn.setAlpha(255);
            activity.searchEditBtn.setAlpha(255);
        } else {
            // This branch runs only for a negative firstVisibleItem, and it makes every title
            // element fully transparent.
            activity.homePageTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            activity.lineTitle.getBackground().setAlpha(0);
            activity.homeSearchEdit.setTextColor(Color.argb(0, 167, 169, 172));
            activity.qrcodeBtnText.setTextColor(Color.argb(0, 32, 31, 31));
            activity.searchEditText.setTextColor(Color.argb(0, 32, 31, 31));
            activity.qrcodeBtn.setAlpha(0);
            activity.searchEditBtn.setAlpha(0);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Paging is checked only after scrolling stops with the last row visible.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // refreshed must be true and no load may be running. isLoading is set before the
                // request and cleared by ListLoadCallback, which keeps one page request at a time.
                if (AppState.goodsList != null && activity.refreshed && !activity.isLoading) {
                    if (AppState.goodsList.size() != 0) {
                        if (AppState.goodsList.get(AppState.goodsList.size() - 1) != null) {
                            if (AppState.goodsList.get(AppState.goodsList.size() - 1).size() != 0) {
                                if (!AppState.goodsList.get(AppState.goodsList.size() - 1).equals("")) {
                                    activity.isLoading = true;
                                    activity.loadingLayout.setVisibility(View.VISIBLE);
                                    // The last goods id marks where the next page starts, and
                                    // "DOWN" is passed for the direction argument.
                                    activity.loadHomeIndex(
                                            AppState.goodsList.get(AppState.goodsList.size() - 1).get("id"),
                                            UserInfo.uid, "DOWN", null, null, false);
                                }
                            }
                        }
                    }
                }
            }
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            // The button is managed only while dragging, and only when more than ten goods are
            // loaded.
            if (AppState.goodsList != null && AppState.goodsList.size() > 10) {
                if (view.getLastVisiblePosition() > 5) {
                    if (activity.returnToTopButton.getVisibility() == View.GONE) {
                        activity.returnToTopButton.setVisibility(View.VISIBLE);
                        AnimatorSet animatorSet = new AnimatorSet();
                        // Fades the button from fully transparent to opaque over 500 ms after
                        // making it visible.
                        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(activity.returnToTopButton, "alpha", new float[]{0.0F, 1.0F})});
                        animatorSet.setDuration(500L).start();
                    }
                } else {
                    if (activity.returnToTopButton.getVisibility() == View.VISIBLE) {
                        // Hidden through the fragment only when visible, so a fade-out is not
                        // started on a button that is already gone.
                        activity.hideReturnToTop();
                    }
                }
            }
        }
    }
}
