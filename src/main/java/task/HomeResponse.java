/*
 * Splits the result map into three lists that callers read after onSuccess: the recommend, hot and
 * like entries.
 */
package task;

import java.util.ArrayList;

import android.content.Context;
import android.view.ViewGroup;

import model.AddressMap;

/** ATTR: the recommended, weekly-hot and guess-you-like goods. */
@SuppressWarnings("unchecked")
public class HomeResponse extends BaseTask {
	public ArrayList<AddressMap<String, Object>> recommendList, hotList, likeList;

	public HomeResponse(String loadingMsg, Context context, ViewGroup root, String json, boolean refresh) {
		super(loadingMsg, context, root, json, refresh);
	}

	@Override
	protected void onAnswer() {
		// An absent key gives null. A value that isn't a list throws here, but element types
		// aren't checked until items are read.
		recommendList = (ArrayList<AddressMap<String, Object>>) map().get("recommend");
		hotList = (ArrayList<AddressMap<String, Object>>) map().get("hot");
		likeList = (ArrayList<AddressMap<String, Object>>) map().get("like");
	}
}
