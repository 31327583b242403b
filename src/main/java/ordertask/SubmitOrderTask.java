/*
 * Posts to AppConfig.URL with no onAnswer override, so callers take the new order's fields from
 * map() once onSuccess runs.
 */
package ordertask;

import android.content.Context;
import android.view.ViewGroup;

import task.BaseTask;

/** UOA: creates the order; map() holds oid, ordercode, sum, data. */
public class SubmitOrderTask extends BaseTask {
	public SubmitOrderTask(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}
}
