/*
 * Decides at construction whether this is the HINT request, by a substring search for the quoted
 * word in the raw JSON. Only then does onAnswer store the result, or null when the code isn't
 * 1000.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;

/** HINT (the answer kept as AppState.hintInfo), ALIPAY and RECALIPAY. */
public class AlipayTask extends BaseTask {
	private final boolean hint;

	public AlipayTask(String loadingMsg, Context context, ViewGroup root, String json, String url) {
		super(loadingMsg, context, root, json, url);
		hint = json.contains("\"HINT\"");
	}

	@Override
	protected void onAnswer() {
		if (hint) AppState.hintInfo = code == 1000 ? answer : null;
	}
}
