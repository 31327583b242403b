/*
 * Exposes the result list unchanged as result; it is empty rather than null when the result isn't
 * a list.
 */
package task;

import java.util.ArrayList;

import android.content.Context;
import android.view.ViewGroup;

/** TOPNEW: the headlines. */
public class StringResponse extends BaseTask {
	public ArrayList<Object> result;

	public StringResponse(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}

	@Override
	protected void onAnswer() {
		result = list();
	}
}
