/*
 * Keeps the answer's list as AppState.discountList via fill: the first load adopts the answer's
 * list, DOWN appends, and other actions replace in place.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;

/** DGLIST: the discounted goods, paged by id. */
public class DiscountTask extends BaseTask {
	public DiscountTask(String loadingMsg, Context context, ViewGroup root, String json, boolean refresh) {
		super(loadingMsg, context, root, json, refresh);
	}

	@Override
	protected void onAnswer() {
		AppState.discountList = fill(AppState.discountList);
	}
}
