/*
 * Posts to a caller-given url with no onAnswer of its own, so callers read code, message and map()
 * directly.
 */
package ordertask;

import android.content.Context;
import android.view.ViewGroup;

import task.BaseTask;

/** MPAY: pays an order from the balance. */
public class PayTask extends BaseTask {
	public PayTask(String loadingMsg, Context context, ViewGroup root, String json, String url) {
		super(loadingMsg, context, root, json, url);
	}
}
