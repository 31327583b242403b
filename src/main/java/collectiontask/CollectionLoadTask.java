/*
 * A plain BaseTask that stores nothing itself; its answer is read through list() after execute.
 */
package collectiontask;

import android.content.Context;
import android.view.ViewGroup;

import task.BaseTask;

/** UFL: the favourite goods (list()). */
public class CollectionLoadTask extends BaseTask {
	public CollectionLoadTask(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}
}
