/*
 * Dismisses the head-image dialog, then opens ShearPicturesActivity from the owning
 * MyCenterFragment with the extra "type" set to "Photo".
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class PhotoDialogListener implements DialogInterface.OnClickListener {
	final MyCenterFragment fragment;

	PhotoDialogListener(MyCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(fragment.context,
				ShearPicturesActivity.class);
		intent.putExtra("type", "Photo");
		fragment.startActivity(intent);
	}
}
