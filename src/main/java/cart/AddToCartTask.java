/*
 * A plain BaseTask with no answer handling of its own; callers read code and message from the
 * task.
 */
package cart;

import android.content.Context;
import android.view.ViewGroup;

import task.BaseTask;

/** UCA: adds one goods to the cart. */
public class AddToCartTask extends BaseTask {
	public AddToCartTask(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}
}
