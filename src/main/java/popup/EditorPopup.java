/*
 * A wrap-content popup built from centre_popup_editor in which only editor_logout is wired. Its
 * click clears the shared login state and the saved prefs first, then dismisses the popup and
 * posts to the handler. By the time the handler's owner receives message 0, the app is already
 * logged out.
 */
package popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.store53071.R;

import data.AppState;
import data.UserInfo;

/**
 * Settings popup of my centre. Its one item logs out: the login state and the remembered
 * password are cleared, then message 0 on the handler redraws the guest view.
 */
public class EditorPopup extends PopupWindow implements View.OnClickListener {
	private final Handler handler;

	public EditorPopup(Context context, Handler handler) {
		super(LayoutInflater.from(context).inflate(R.layout.centre_popup_editor, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.handler = handler;
		// A fully transparent background (colour 0), together with outside-touchable and
		// focusable, lets a tap outside or the back key close the popup.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
		getContentView().findViewById(R.id.editor_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AppState.loginInfo = null;
		UserInfo.uid = "";
		// commit() writes synchronously, so both prefs are gone before the handler's redraw can
		// read them.
		PrefsManager.getInstance().getEditor().remove("pwd_account").remove("check_box_login").commit();
		dismiss();
		// Sent after dismiss; message 0 is handled later on the handler's thread, not inside this
		// click.
		handler.sendEmptyMessage(0);
	}
}
