/*
 * Keeps per-coin arrays of x, y, speed and radius, which startDrop fills. Each onDraw paints every
 * coin, moves it down by its speed and schedules the next frame while dropping is true. A coin
 * gets its x only once the view has a width, and a coin that leaves the bottom gets a new x and
 * restarts just above the top. stopDrop freezes the coins where they are; a new startDrop replaces
 * all the arrays.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * Gold coins falling from the top, drawn frame by frame from startDrop() until stopDrop().
 */
public class DropGoldView extends View {
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private float[] x, y, speed, radius;
	private boolean dropping;

	public DropGoldView(Context context) {
		super(context);
		fill.setColor(Color.rgb(255, 200, 40));
		rim.setColor(Color.rgb(200, 140, 0));
		rim.setStyle(Paint.Style.STROKE);
		rim.setStrokeWidth(3);
	}

	public void startDrop(int count) {
		x = new float[count];
		y = new float[count];
		speed = new float[count];
		radius = new float[count];
		for (int i = 0; i < count; i++) {
			// Radius 12 to 25 px and speed 6 to 15 px per frame; y starts 0 to 799 px above the
			// top, so the coins enter staggered.
			radius[i] = 12 + random.nextInt(14);
			speed[i] = 6 + random.nextInt(10);
			y[i] = -random.nextInt(800);
			x[i] = -1; // placed once the width is known
		}
		dropping = true;
		// Starts the frame loop; each onDraw posts the next frame while dropping is true.
		postInvalidateOnAnimation();
	}

	public void stopDrop() {
		dropping = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before startDrop or layout there is nothing to draw, but frames keep being requested
		// while dropping, so drawing begins once a width exists.
		if (x == null || getWidth() == 0) {
			if (dropping) {
				postInvalidateOnAnimation();
			}
			return;
		}
		for (int i = 0; i < x.length; i++) {
			// x < 0 marks a coin not yet placed; y beyond height plus radius means the coin has
			// fully left the bottom.
			if (x[i] < 0 || y[i] > getHeight() + radius[i]) {
				// Keeps the whole coin inside the width: for width 480 and radius 20, x ranges
				// from 20 to 459. max(1, …) keeps nextInt legal on views narrower than a coin.
				x[i] = radius[i] + random.nextInt(Math.max(1, getWidth() - 2 * (int) radius[i]));
				// Only a coin that has fallen through is moved to just above the top; a first
				// placement keeps its staggered negative y.
				if (y[i] > 0) {
					y[i] = -radius[i];
				}
			}
			canvas.drawCircle(x[i], y[i], radius[i], fill);
			// The rim is a stroked circle at 70% of the radius, inside the fill.
			canvas.drawCircle(x[i], y[i], radius[i] * 0.7f, rim);
			// After stopDrop the coins are still drawn but no longer move, and no further frame is
			// posted.
			if (dropping) {
				y[i] += speed[i];
			}
		}
		if (dropping) {
			postInvalidateOnAnimation();
		}
	}
}
