/*
 * Image-load listener for banner images that reapplies the scale type chosen in loadBannerImage at
 * each stage of a load. A completed load turns adjustViewBounds on so the view can follow the
 * bitmap's aspect ratio, and a cancelled one turns it off. Each callback casts the view to
 * ImageView and does nothing when it is null.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener
{
	final HomePanicBuyingFragment owner;
	private final ScaleType scaleType;

	ImageLoadListener(HomePanicBuyingFragment f, ScaleType scaleType)
	{
		this.owner = f;
		this.scaleType = scaleType;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		ImageView bgView = (ImageView) view;
		if (bgView != null)
		{
			bgView.setScaleType(this.scaleType);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		ImageView bgView = (ImageView) view;
		if (bgView != null)
		{
			bgView.setAdjustViewBounds(true);
			bgView.setScaleType(this.scaleType);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		ImageView bgView = (ImageView) view;
		if (bgView != null)
		{
			bgView.setScaleType(this.scaleType);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
		ImageView bgView = (ImageView) view;
		if (bgView != null)
		{
			bgView.setAdjustViewBounds(false);
			bgView.setScaleType(this.scaleType);
		}
	}
}
