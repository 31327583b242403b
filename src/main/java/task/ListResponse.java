/*
 * Feeds AppState.goodsList through fill. A non-null kept list is changed in place, so adapters
 * that hold it keep seeing the updates.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;

/** INDEX: the home goods list, paged by id. */
public class ListResponse extends BaseTask {
	public ListResponse(String loadingMsg, Context context, ViewGroup root, String json, boolean refresh) {
		super(loadingMsg, context, root, json, refresh);
	}

	@Override
	protected void onAnswer() {
		AppState.goodsList = fill(AppState.goodsList);
	}
}
