/*
 * Passes the view and the shared loader settings held by MyApplication to Universal Image Loader,
 * and sets the scale type only after a load succeeds.
 */
package com.mx.talbetia.lord.ui.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image loading through the app's shared image loader.
 */
public class ViewHelper {

	/** Loads url into iv and applies scaleType once the image is in. */
	public static void loadImage(String url, ImageView iv, final ImageView.ScaleType scaleType) {
		MyApplication app = MyApplication.getInstance();
		app.imageLoader.displayImage(url, iv, app.displayOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				((ImageView) view).setScaleType(scaleType);
			}
		});
	}
}
