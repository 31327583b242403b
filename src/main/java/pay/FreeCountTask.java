/*
 * Posts to AppConfig.URL and keeps nothing itself; callers read the answer through map() or list()
 * once onSuccess runs.
 */
package pay;

import android.content.Context;
import android.view.ViewGroup;

import task.BaseTask;

/** FREE: the free amounts per recharge. */
public class FreeCountTask extends BaseTask {
	public FreeCountTask(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}
}
