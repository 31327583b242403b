/*
 * Keeps the answer's list as AppState.purchaseGoods through fill. A DOWN action appends the next
 * page; any other action replaces the kept list's contents.
 */
package purchase;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;
import task.BaseTask;

/** PEOBUY: the purchase goods, paged by id. */
public class GoodsLoadTask extends BaseTask {
	public GoodsLoadTask(String loadingMsg, Context context, ViewGroup root, String json, boolean refresh) {
		super(loadingMsg, context, root, json, refresh);
	}

	@Override
	protected void onAnswer() {
		AppState.purchaseGoods = fill(AppState.purchaseGoods);
	}
}
