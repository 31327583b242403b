/*
 * Sets data from map() on every server code but copies it to AppState.shopInfo only on 1000.
 * Whenever an answer arrived, data is a map, possibly empty, and never null.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;
import model.AddressMap;

/** SHOP: the shop info, also kept as AppState.shopInfo. */
@SuppressWarnings("unchecked")
public class ShopInfoResponse extends BaseTask {
	public AddressMap<String, String> data;

	public ShopInfoResponse(String loadingMsg, Context context, ViewGroup root, String json, boolean refresh) {
		super(loadingMsg, context, root, json, refresh);
	}

	@Override
	protected void onAnswer() {
		data = (AddressMap<String, String>) (AddressMap<?, ?>) map();
		if (code == 1000) AppState.shopInfo = data;
	}
}
