/*
 * A bare View with no drawing of its own; only the XML-inflation constructor exists.
 */
package com.mx.talbetia.sdk.gifview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder view for the splash animation (the splash declares one but does not use it).
 */
public class GifView extends View {

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
