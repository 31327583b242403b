/*
 * Sets up the static instance and the shared image loader when the process starts, before any
 * screen can ask for them.
 */
package com.mx.talbetia.lord.common.exception;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: a static handle and the image loader every screen shares.
 */
public class MyApplication extends Application {
	private static MyApplication instance;

	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		imageLoader = ImageLoader.getInstance();
		// A loader already initialised is destroyed first, so the configuration below replaces any
		// earlier one.
		if (imageLoader.isInited()) {
			imageLoader.destroy();
		}
		// The disk cache is capped at 50 MiB (50 * 1024 * 1024 bytes).
		imageLoader.init(new ImageLoaderConfiguration.Builder(this)
				.diskCacheSize(50 * 1024 * 1024).build());
		// Used by EventAdapter among others; images are cached both in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
