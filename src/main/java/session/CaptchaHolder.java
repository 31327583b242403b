/*
 * Keeps one lazily created, process-wide captcha. getInstance creates it and calls refresh once;
 * each later refresh replaces both code and image. Callers show getImage and compare the user's
 * input with getCode, so the comparison must use the code left by the most recent refresh, the
 * same one whose image was shown.
 */
package session;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The login captcha: a random 4-character code drawn on a bitmap with some noise lines.
 */
public class CaptchaHolder {
	/**
	 * 32 characters, so each of the four positions is one of 32 picks, giving 32^4 = 1,048,576
	 * possible codes.
	 */
	private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final int WIDTH = 120, HEIGHT = 50;
	private static CaptchaHolder instance;

	private final Random random = new Random();
	private String code;
	private Bitmap image;

	/**
	 * synchronized so that two first callers cannot both create an instance; the creating caller
	 * also draws the first code.
	 */
	public static synchronized CaptchaHolder getInstance() {
		if (instance == null) {
			instance = new CaptchaHolder();
			instance.refresh();
		}
		return instance;
	}

	/** Makes a new code and its image. */
	public void refresh() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		// code is set before the image is drawn; getCode and getImage return whatever the last
		// refresh left.
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(235, 235, 235));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(32);
		paint.setFakeBoldText(true);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Glyphs start at x = 10, 37, 64 and 91, with a baseline between 36 and 43 on the
			// 50-px-high bitmap. Colour channels below 150 keep the text darker than the 235 grey
			// background.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 27, 36 + random.nextInt(8), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 4; i++) {
			paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
			// Four lines in fully random colours between random points inside the bitmap, drawn
			// over the text.
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		image = bitmap;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getCode() {
		return code;
	}
}
