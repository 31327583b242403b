package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * 播放按钮监听器 - 隐藏播放按钮并播放视频
 */
class RetryClickListener implements DialogInterface.OnClickListener {

    final HomeFragment.ItemClickListener dialog;

    RetryClickListener(HomeFragment.ItemClickListener dialog) {
        this.dialog = dialog;
    }

    /**
     * this.dialog is the owning listener. The parameter is the dialog, which is closed after
     * playback starts with the current video and cover.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.homeFragment.videoPlayButton.setVisibility(View.GONE);
        this.dialog.homeFragment.playVideo(this.dialog.homeFragment.videoUrl, this.dialog.homeFragment.videoImageUrl);
        dialog.dismiss();
    }
}
