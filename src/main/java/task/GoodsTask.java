/*
 * Feeds AppState.aroundStoreList through fill, appending for action DOWN and replacing otherwise;
 * the list lives in shared AppState, not in a field.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;

/** AROUND: the stores near by, paged by length. */
public class GoodsTask extends BaseTask {
	public GoodsTask(String loadingMsg, Context context, ViewGroup root, String json, boolean refresh) {
		super(loadingMsg, context, root, json, refresh);
	}

	@Override
	protected void onAnswer() {
		AppState.aroundStoreList = fill(AppState.aroundStoreList);
	}
}
