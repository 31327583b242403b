/*
 * ImageView draws the image into an offscreen bitmap the size of the view, and that bitmap becomes
 * the shader for a circle of diameter min(width, height) centred in the view; a 200×100 view gives
 * a circle of radius 50 at (100, 50).
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawing its image clipped to a circle.
 */
public class RoundImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// Nothing is drawn without an image, and a zero size would make Bitmap.createBitmap throw.
		if (getDrawable() == null || w == 0 || h == 0) {
			return;
		}
		// The image as ImageView would draw it (scale type applied), then painted through a circle.
		Bitmap square = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		super.onDraw(new Canvas(square));
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
	}
}
