/*
 * Two static helpers: a press effect that scales a view about its centre and springs back, and a
 * dialog showing contact text with a button that opens the dialer.
 */
package com.mx.talbetia.lord.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.mx.store53071.R;

/**
 * The one press animation of every button, and the customer-service dialog.
 */
public class PressAnimUtil {

	/** Scales v to scale and back (non-blocking). */
	public static void animateClick(View v, float scale) {
		ScaleAnimation anim = new ScaleAnimation(1f, scale, 1f, scale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(100);
		// One reversed repeat plays the scale back, so the view is at full size again after 200
		// ms; the animation changes only the drawing, not the layout or the touch area.
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		v.startAnimation(anim);
	}

	/** Shows the service phone and the shop address, with a button that dials the phone. */
	public static void showContactDialog(final Context context, final String phone, String address) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.core_contact_title)
				.setMessage(context.getString(R.string.core_contact_message, phone, address))
				.setPositiveButton(R.string.core_call, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
