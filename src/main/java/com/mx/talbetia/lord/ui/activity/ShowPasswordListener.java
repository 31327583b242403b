/*
 * Swaps the transformation on LoginActivity.passwordInput without changing the typed text.
 * Changing the transformation moves the cursor, so the selection is put back at the end of the
 * text.
 */
package com.mx.talbetia.lord.ui.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * Shows the password in clear while checked, hides it otherwise.
 */
class ShowPasswordListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity owner;

	ShowPasswordListener(LoginActivity a) {
		this.owner = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		owner.passwordInput.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
				: PasswordTransformationMethod.getInstance());
		owner.passwordInput.setSelection(owner.passwordInput.getText().length());
	}
}
