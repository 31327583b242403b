/*
 * A plain BaseTask with no answer handling; its code and message are read from the task after
 * execute.
 */
package collect;

import android.content.Context;
import android.view.ViewGroup;

import task.BaseTask;

/** UFA: adds one goods to the favourites. */
public class CollectionTask extends BaseTask {
	public CollectionTask(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}
}
