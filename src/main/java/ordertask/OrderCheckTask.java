/*
 * A BaseTask whose only code is a constructor that passes the loading text, context, root view and
 * request JSON up unchanged.
 */
package ordertask;

import android.content.Context;
import android.view.ViewGroup;

import task.BaseTask;

/** UOC: the chosen goods with totals and the default address (map()). */
public class OrderCheckTask extends BaseTask {
	public OrderCheckTask(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}
}
