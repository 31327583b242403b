/*
 * Dismisses the head-image dialog, then opens ShearPicturesActivity from the owning
 * MyCenterFragment with the extra "type" set to "Camera".
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CameraDialogListener implements DialogInterface.OnClickListener {
	final MyCenterFragment fragment;

	CameraDialogListener(MyCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(fragment.context,
				ShearPicturesActivity.class);
		intent.putExtra("type", "Camera");
		fragment.startActivity(intent);
	}
}
