/*
 * Copies map() into resultMap on any server code. resultMap stays null when no answer came,
 * because onAnswer then never runs.
 */
package request;

import java.util.Map;

import android.content.Context;
import android.view.ViewGroup;

import task.BaseTask;

/** ADURL: the play-introduction url and the ads. */
public class AdUrlResponse extends BaseTask {
	public Map<String, Object> resultMap;

	public AdUrlResponse(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}

	@Override
	protected void onAnswer() {
		resultMap = map();
	}
}
