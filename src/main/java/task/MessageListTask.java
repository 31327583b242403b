/*
 * Casts the result list unchecked into messageList for callers. Elements aren't checked here, and
 * a non-list result gives an empty list, not null, once an answer has arrived.
 */
package task;

import java.util.ArrayList;

import android.content.Context;
import android.view.ViewGroup;

import model.AddressMap;

/** MLIST: the messages (id, title, content, addtime). */
@SuppressWarnings("unchecked")
public class MessageListTask extends BaseTask {
	public ArrayList<AddressMap<String, String>> messageList;

	public MessageListTask(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}

	@Override
	protected void onAnswer() {
		messageList = (ArrayList<AddressMap<String, String>>) (ArrayList<?>) list();
	}
}
