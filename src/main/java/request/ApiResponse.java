/*
 * Posts to a caller-given url and merges the answer's list into AppState.panicBuyingList through
 * fill: appended for a DOWN action, replaced otherwise.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;
import task.BaseTask;

/** ONELIST: the panic-buying items, paged by bid. */
public class ApiResponse extends BaseTask {
	public ApiResponse(String loadingMsg, Context context, ViewGroup root, String json, boolean refresh, String url) {
		super(loadingMsg, context, root, json, refresh, url);
	}

	@Override
	protected void onAnswer() {
		AppState.panicBuyingList = fill(AppState.panicBuyingList);
	}
}
