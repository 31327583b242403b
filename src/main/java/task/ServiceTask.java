/*
 * Keeps the result map in AppState.serviceInfo only on code 1000, so a refused answer leaves the
 * earlier info in place.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;

/** SERVICE: keeps the service info (phone, appmodule, JF, guang_gao, categories). */
public class ServiceTask extends BaseTask {
	public ServiceTask(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}

	@Override
	protected void onAnswer() {
		if (code == 1000) AppState.serviceInfo = map();
	}
}
