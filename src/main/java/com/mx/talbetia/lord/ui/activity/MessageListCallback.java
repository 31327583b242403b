/*
 * Fills MessageBoxActivity from its messageTask. The answer list replaces activity.messages and
 * messageIds is rebuilt from each row's id. The ids are then saved as read, and a new
 * MessageAdapter is set on the list view.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.util.PrefsManager;

import adapter.MessageAdapter;
import callback.ResponseCallback;

/**
 * Shows the "MLIST" answer of activity.messageTask and stores the shown ids as read
 * ("OLD_MESID" as "[id1, id2]" and their count "OMESID", the form MessageCountCallback reads).
 */
class MessageListCallback implements ResponseCallback {
	final MessageBoxActivity activity;

	MessageListCallback(MessageBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// A null list leaves the screen and the stored read ids as they were.
		if (activity.messageTask.messageList == null) {
			return;
		}
		activity.messages = activity.messageTask.messageList;
		activity.messageIds.clear();
		for (int i = 0; i < activity.messages.size(); i++) {
			activity.messageIds.add(activity.messages.get(i).get("id"));
		}
		// For ids 7 and 9 the stored text is "[7, 9]" and the count is "2". Each answer overwrites
		// both keys rather than adding to them.
		PrefsManager.getInstance().getEditor().putString("OLD_MESID", activity.messageIds.toString())
				.putString("OMESID", String.valueOf(activity.messageIds.size())).commit();
		activity.messageAdapter = new MessageAdapter(activity, activity.messages);
		activity.messageListView.setAdapter(activity.messageAdapter);
	}

	@Override
	public void onFailure() {

	}
}
