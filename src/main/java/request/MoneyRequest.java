/*
 * Shared result holder for several requests. resultMap gets map(), which is an empty map when the
 * result isn't a map, and stays null on failure.
 */
package request;

import java.util.Map;

import android.content.Context;
import android.view.ViewGroup;

import task.BaseTask;

/** MONEY, ADDREC and the panic-buying order requests: the result map. */
public class MoneyRequest extends BaseTask {
	public Map<String, Object> resultMap;

	public MoneyRequest(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}

	@Override
	protected void onAnswer() {
		resultMap = map();
	}
}
