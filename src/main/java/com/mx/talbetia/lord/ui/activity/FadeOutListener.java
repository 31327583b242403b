/*
 * Hides the HomeFragment's return-to-top button once its fade-out animation ends, so the
 * transparent button is also removed from layout.
 */
package com.mx.talbetia.lord.ui.activity;

import android.animation.Animator;
import android.view.View;

/**
 * 渐隐动画监听器 - 隐藏返回顶部按钮
 */
class FadeOutListener implements Animator.AnimatorListener {

    final HomeFragment fragment;

    FadeOutListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the end callback acts; start, cancel and repeat do nothing.
        fragment.returnToTopButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
