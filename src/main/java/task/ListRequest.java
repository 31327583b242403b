/*
 * Passes no root, so progress shows only as a dialog, given a message and an Activity. The result
 * list is cast unchecked into resultList for callers.
 */
package task;

import java.util.List;
import java.util.Map;

import android.content.Context;

/** CJFD: the points records, newest first. */
@SuppressWarnings("unchecked")
public class ListRequest extends BaseTask {
	public List<Map<String, String>> resultList;

	public ListRequest(String loadingMsg, Context context, String json) {
		super(loadingMsg, context, null, json);
	}

	@Override
	protected void onAnswer() {
		resultList = (List<Map<String, String>>) (List<?>) list();
	}
}
