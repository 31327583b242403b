/*
 * displayBitmap() answers from the soft-reference map while the bitmap is still there, calling
 * back at once on the caller's thread. Otherwise a new thread decodes the thumbnail, or the full
 * file when there is no thumbnail or it fails, and posts the result to the main looper; there it
 * is cached if non-null and handed to the callback, null included.
 */
package com.mx.talbetia.sdk.photoselector.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Decodes small pictures off the main thread and keeps them softly. The callback gets the view,
 * the bitmap and the requested path (params[0]) on the main thread.
 */
public class BitmapCache {
	private static final int SIZE = 256;
	private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(ImageView imageView, Bitmap bitmap, Object... params);
	}

	public void displayBitmap(final ImageView imageView, final String thumbPath, final String path, final ImageCallback callback) {
		SoftReference<Bitmap> cached = cache.get(path);
		// A soft reference that the garbage collector has cleared counts as a miss, so that bitmap
		// is decoded again.
		if (cached != null && cached.get() != null) {
			callback.imageLoaded(imageView, cached.get(), path);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = thumbPath != null ? BitmapFactory.decodeFile(thumbPath) : null;
				if (bitmap == null) {
					bitmap = decode(path, SIZE);
				}
				final Bitmap loaded = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (loaded != null) {
							cache.put(path, new SoftReference<Bitmap>(loaded));
						}
						callback.imageLoaded(imageView, loaded, path);
					}
				});
			}
		}.start();
	}

	/** Decodes the file scaled down by a power of two until both sides are about size or less. */
	public static Bitmap decode(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles sample while halving once more still leaves both sides at size or above:
		// 4000×3000 at 256 stops at 8 and decodes 500×375. An unreadable file leaves outWidth at
		// -1, so sample stays 1 and the final decode returns null.
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
