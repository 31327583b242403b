package com.mx.talbetia.lord.ui.activity;

import android.view.View;

/**
 * 渐隐动画监听器 - 隐藏返回顶部按钮
 */
class FadeOutListener implements du.a_2.a_3 {

    final HomeFragment activity;

    FadeOutListener(HomeFragment activity) {
        this.activity = activity;
    }

    @Override
    public void a(du.a_2 animation) {
    }

    @Override
    public void b(du.a_2 animation) {
    }

    /**
     * Only this callback acts, setting the button to GONE; the other three are empty.
     */
    @Override
    public void c(du.a_2 animation) {
        activity.returnToTopButton.setVisibility(View.GONE);
    }

    @Override
    public void d(du.a_2 animation) {
    }
}
