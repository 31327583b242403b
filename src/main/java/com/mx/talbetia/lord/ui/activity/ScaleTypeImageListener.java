package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片缩放类型加载监听器 - 统一设置ImageView的缩放类型
 */
class ScaleTypeImageListener implements ed.d_2 {

    final HomeFragment activity;
    private final ImageView.ScaleType scaleType;

    ScaleTypeImageListener(HomeFragment activity, ImageView.ScaleType scaleType) {
        this.activity = activity;
        this.scaleType = scaleType;
    }

    /**
     * All four callbacks apply the same scale type, so the view ends with it whatever the load
     * outcome. A null view is skipped, and a view that is not an ImageView fails the cast.
     */
    @Override
    public void a(String imageUri, android.view.View view) {
        ImageView imageView = (ImageView) view;
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }

    @Override
    public void a(String imageUri, android.view.View view, Bitmap loadedImage) {
        ImageView imageView = (ImageView) view;
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }

    @Override
    public void a(String imageUri, android.view.View view, ed.b_2 failReason) {
        ImageView imageView = (ImageView) view;
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }

    @Override
    public void b(String imageUri, android.view.View view) {
        ImageView imageView = (ImageView) view;
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }
}
