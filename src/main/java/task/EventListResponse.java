/*
 * Feeds AppState.eventList through fill, so paging with action DOWN appends to the kept list and
 * any other action replaces it.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;

/** ACTIVITY: the events, paged by id. */
public class EventListResponse extends BaseTask {
	public EventListResponse(String loadingMsg, Context context, ViewGroup root, String json, boolean refresh) {
		super(loadingMsg, context, root, json, refresh);
	}

	@Override
	protected void onAnswer() {
		AppState.eventList = fill(AppState.eventList);
	}
}
