/*
 * A title-less Dialog whose whole content is the view passed to the constructor.
 */
package com.mx.talbetia.lord.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A plain dialog hosting the given view (the upgrade progress layout).
 */
public class UpgradeDialog extends Dialog {

	public UpgradeDialog(Context context, View content) {
		super(context);
		// Window features must be requested before setContentView, which otherwise throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(content);
	}
}
