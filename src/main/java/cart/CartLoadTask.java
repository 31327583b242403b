/*
 * Stores the answered cart rows in the shared AppState.cartGoods, which CartAdapter reads for its
 * count and rows.
 */
package cart;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;
import task.BaseTask;

/** UCL: the cart rows (an empty list when there are none). */
public class CartLoadTask extends BaseTask {
	public CartLoadTask(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}

	@Override
	protected void onAnswer() {
		AppState.cartGoods = fill(AppState.cartGoods);
	}
}
