/*
 * Runs its request as a BaseTask; once answered, it keeps the answer's map() as addressInfo when
 * the code is 1000 and sets it to null otherwise.
 */
package address;

import java.util.Map;

import android.content.Context;
import android.view.ViewGroup;

import task.BaseTask;

/** UAI: one address (null unless 1000). */
@SuppressWarnings("unchecked")
public class AddressInfoResponse extends BaseTask {
	public Map<String, String> addressInfo;

	public AddressInfoResponse(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}

	@Override
	protected void onAnswer() {
		// The double cast only retypes the map; the values are not checked to be Strings.
		addressInfo = code == 1000 ? (Map<String, String>) (Map<?, ?>) map() : null;
	}
}
