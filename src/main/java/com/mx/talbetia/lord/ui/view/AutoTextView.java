/*
 * A TextSwitcher that builds its own single-line, vertically centred TextViews and, once next()
 * has installed the slide animations, scrolls each new line in on setText.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A one-line headline ticker: next() makes the following setText scroll the new line up in.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registering the factory makes the switcher ask makeView() for both of its child views,
		// so none need to be declared in XML.
		setFactory(this);
	}

	@Override
	public View makeView() {
		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setSingleLine(true);
		return text;
	}

	/** The next setText slides the old line out upwards and the new one in from below. */
	public void next() {
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	/**
	 * Fractions are of the view's own height: 1 starts one height below and -1 ends one height
	 * above, so the old and new lines move together over 400 ms.
	 */
	private Animation slide(float fromY, float toY) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(400);
		return anim;
	}
}
