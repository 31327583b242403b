/*
 * Extends the confirm-dialog builder with a three-line EditText set as the dialog's view;
 * getText() reads whatever is typed at the moment of the call, for example from a button listener.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.widget.EditText;

/**
 * The confirm dialog with a text box.
 */
public class InputDialog {

	public static class InputDialogBuilder extends ConfirmDialog.Builder {
		private final EditText input;

		public InputDialogBuilder(Context context) {
			super(context);
			input = new EditText(context);
			input.setMinLines(3);
			builder.setView(input);
		}

		/** The typed text. */
		public String getText() {
			return input.getText().toString();
		}
	}
}
