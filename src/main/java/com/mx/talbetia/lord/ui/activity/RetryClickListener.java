package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * 播放按钮监听器 - 隐藏播放按钮并播放视频
 */
class RetryClickListener implements DialogInterface.OnClickListener {

    final HomeFragment.ItemClickListener listener;

    RetryClickListener(HomeFragment.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is closed after playback starts with the current video and cover.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.homeFragment.videoPlayButton.setVisibility(View.GONE);
        listener.homeFragment.playVideo(listener.homeFragment.videoUrl, listener.homeFragment.videoImageUrl);
        dialog.dismiss();
    }
}
