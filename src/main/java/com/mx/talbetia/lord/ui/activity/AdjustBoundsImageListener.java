/*
 * Image-loader listener that keeps the scale type given at construction on the target view through
 * every stage of a load, so a placeholder or failure image gets the same scaling as the final
 * bitmap. Only a completed load turns bounds adjustment on, which lets the view resize to the
 * bitmap's aspect ratio.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Applies one fixed scale type to the target ImageView on every loader callback, failure included.
 * A view that is not an ImageView fails the cast.
 */
class AdjustBoundsImageListener implements ImageLoadingListener
{

	private final ImageView.ScaleType scaleType;
	final EventActivity activity;

	AdjustBoundsImageListener(EventActivity activity, ImageView.ScaleType scaleType)
	{
		this.activity = activity;
		this.scaleType = scaleType;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		// Casting null succeeds, so the null check covers calls made without a target view.
		ImageView imageView = (ImageView) view;
		if (imageView != null)
		{
			imageView.setScaleType(scaleType);
		}

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		//在图片加载失败的时候使用
		ImageView imageView = (ImageView) view;
		if (imageView != null)
		{
			imageView.setScaleType(scaleType);
		}
	}


	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		ImageView imageView = (ImageView) view;
		if (imageView != null)
		{
			// Bounds adjustment is switched on here and off in onLoadingCancelled, so a reused
			// view keeps the setting of the last callback.
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(scaleType);
		}

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
		ImageView imageView = (ImageView) view;
		if (imageView != null)
		{
			imageView.setAdjustViewBounds(false);
			imageView.setScaleType(scaleType);
		}
	}
}
