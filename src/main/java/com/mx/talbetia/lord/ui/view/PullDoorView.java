/*
 * A RelativeLayout that adds no behaviour; only the XML-inflation constructor exists, so it is
 * created from layouts.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The full-screen ad "door" over the home screen; HomeActivity drags it up with a touch listener.
 */
public class PullDoorView extends RelativeLayout {

	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
