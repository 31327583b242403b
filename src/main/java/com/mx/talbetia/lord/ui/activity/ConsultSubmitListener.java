/*
 * Acts both as the dialog's button handler and as the response callback of the request it starts.
 * onClick builds a CONSULT request from the current user id, login token and the builder's text,
 * and runs it with this object as the callback. The task is kept in a field so onSuccess can read
 * its code and message afterwards. Code 1000 sends message 0 to the activity's handler, any other
 * code shows the server's message, and a transport failure shows the generic failure text.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.InputDialog.InputDialogBuilder;
import com.mx.store53071.R;

import java.util.HashMap;

import callback.ResponseCallback;
import data.AppState;
import data.UserInfo;
import task.BaseTask;

/**
 * Submit button of the consultation dialog: sends the typed text as "CONSULT" {uid, token,
 * content}; once it is added, the message list is reloaded so it shows.
 */
class ConsultSubmitListener implements DialogInterface.OnClickListener, ResponseCallback {
	final MessageBoxActivity activity;
	private final InputDialogBuilder builder;
	/**
	 * Replaced on every click; both callbacks read the task stored by the latest click.
	 */
	private BaseTask task;

	ConsultSubmitListener(MessageBoxActivity activity, InputDialogBuilder builder) {
		this.activity = activity;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		HashMap<String, String> param = new HashMap<String, String>();
		// The uid and token are read when the button is pressed, so the login current at that
		// moment is used.
		param.put("uid", UserInfo.uid);
		param.put("token", AppState.loginInfo.get("token"));
		param.put("content", builder.getText());
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "CONSULT");
		request.put("param", param);
		task = new BaseTask(activity.getResources().getString(R.string.please_later), activity,
				(ViewGroup) activity.findViewById(R.id.message_box_layout), JsonUtil.toJson(request));
		task.execute(this);
	}

	@Override
	public void onSuccess() {
		if (task.code == 1000) {
			activity.handler.sendEmptyMessage(0);
		} else {
			Toast.makeText(activity, task.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
