/*
 * Exposes the result map as data for callers' onSuccess. Any server code fills it, with an empty
 * map when the result isn't a map.
 */
package task;

import java.util.Map;

import android.content.Context;
import android.view.ViewGroup;

/** EVENTINFO: one event (title, picture, info, addtime, good). */
public class EventDetailResponse extends BaseTask {
	public Map<String, Object> data;

	public EventDetailResponse(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}

	@Override
	protected void onAnswer() {
		data = map();
	}
}
