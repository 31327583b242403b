/*
 * Runs its request as a BaseTask and, once answered, keeps list() as addressList whatever the
 * code.
 */
package address;

import java.util.ArrayList;

import android.content.Context;
import android.view.ViewGroup;

import model.AddressMap;
import task.BaseTask;

/** UAL: the user's addresses. */
@SuppressWarnings("unchecked")
public class AddressResponse extends BaseTask {
	public ArrayList<AddressMap<String, String>> addressList;

	public AddressResponse(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}

	@Override
	protected void onAnswer() {
		// An unchecked cast: the elements are treated as String address maps without being
		// checked.
		addressList = (ArrayList<AddressMap<String, String>>) (ArrayList<?>) list();
	}
}
