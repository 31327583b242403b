/*
 * Reads only the disk cache of MyApplication's shared loader, keyed by the image URL.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mx.talbetia.lord.common.exception.MyApplication;

import java.io.File;

/**
 * Looks an image up in the image loader's disk cache; nothing is downloaded.
 */
public class ImageCacheUtil {

	/** The cached bitmap of url, or null when it is not cached. */
	public static Bitmap getLocalBitmap(String url, Context context) {
		if (url == null) {
			return null;
		}
		File file = MyApplication.getInstance().imageLoader.getDiskCache().get(url);
		// A cache file that no longer exists gives null; decoding runs on the calling thread.
		return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
