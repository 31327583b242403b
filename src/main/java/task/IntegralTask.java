/*
 * Feeds AppState.integralList through fill: a DOWN action adds the next page to the kept list, and
 * other actions replace its contents.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;

/** JLIST: the points goods, paged by id. */
public class IntegralTask extends BaseTask {
	public IntegralTask(String loadingMsg, Context context, ViewGroup root, String json, boolean refresh) {
		super(loadingMsg, context, root, json, refresh);
	}

	@Override
	protected void onAnswer() {
		AppState.integralList = fill(AppState.integralList);
	}
}
