/*
 * Feeds AppState.rechargeRecords through fill, appending for action DOWN and otherwise replacing
 * the kept records.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;

/** MONEYLOG: the recharge records, paged by id. */
public class PageLoadTask extends BaseTask {
	public PageLoadTask(String loadingMsg, Context context, ViewGroup root, String json, boolean refresh) {
		super(loadingMsg, context, root, json, refresh);
	}

	@Override
	protected void onAnswer() {
		AppState.rechargeRecords = fill(AppState.rechargeRecords);
	}
}
