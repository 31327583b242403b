/*
 * Sets one fixed ImageView scale type on the target view at every stage of a Universal Image
 * Loader request: start, completion, failure and cancellation. Placeholder, loaded and error
 * images therefore all use the same scale type.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片缩放类型加载监听器 - 统一设置ImageView的缩放类型
 */
class ScaleTypeImageListener implements ImageLoadingListener {

    final Object owner;
    private final ImageView.ScaleType scaleType;

    ScaleTypeImageListener(Object owner, ImageView.ScaleType scaleType) {
        this.owner = owner;
        this.scaleType = scaleType;
    }

    @Override
    public void onLoadingStarted(String imageUri, android.view.View view) {
        // The cast throws ClassCastException if the view is not an ImageView. A null view is
        // skipped.
        ImageView imageView = (ImageView) view;
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
        ImageView imageView = (ImageView) view;
        if (imageView != null) {
            // Set again after loading, so the final bitmap uses the same scale type as the
            // placeholder.
            imageView.setScaleType(scaleType);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
        ImageView imageView = (ImageView) view;
        if (imageView != null) {
            // Failed loads get the same scale type, so the error image fits like the others.
            imageView.setScaleType(scaleType);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, android.view.View view) {
        ImageView imageView = (ImageView) view;
        if (imageView != null) {
            // Cancelled loads also keep the chosen scale type.
            imageView.setScaleType(scaleType);
        }
    }
}
