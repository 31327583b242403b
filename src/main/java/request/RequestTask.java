/*
 * On code 1000, keeps the whole result map as AppState.goodsDetail and its images entry as
 * AppState.goodsImages. Any other code leaves both as they were, and a missing images entry gives
 * null goodsImages.
 */
package request;

import java.util.List;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;
import task.BaseTask;

/** INFO: the goods detail and its pictures. */
@SuppressWarnings("unchecked")
public class RequestTask extends BaseTask {
	public RequestTask(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}

	@Override
	protected void onAnswer() {
		if (code == 1000) {
			AppState.goodsDetail = map();
			AppState.goodsImages = (List<String>) map().get("images");
		}
	}
}
