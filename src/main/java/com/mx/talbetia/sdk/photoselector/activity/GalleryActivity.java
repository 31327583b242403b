/*
 * Takes the index in extra "ID" (default 0) into the static GalleryData.images and shows that
 * file, decoded on the main thread by BitmapCache.decode with size 1024; a click on the return
 * button closes the screen.
 */
package com.mx.talbetia.sdk.photoselector.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mx.talbetia.sdk.photoselector.util.BitmapCache;
import com.mx.talbetia.sdk.photoselector.util.GalleryData;
import com.mx.store53071.R;

/**
 * One picture of GalleryData.images, the one at extra "ID", shown large.
 */
public class GalleryActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.centre_gallery);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		// GalleryData.images must hold an entry at that index before launch, or get() throws.
		String path = GalleryData.images.get(getIntent().getIntExtra("ID", 0)).imagePath;
		((ImageView) findViewById(R.id.gallery_image)).setImageBitmap(BitmapCache.decode(path, 1024));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
