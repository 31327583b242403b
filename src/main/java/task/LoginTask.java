/*
 * On code 1000, stores the result map as AppState.loginInfo and copies its uid into UserInfo.uid.
 * Any other code leaves the previous login untouched. RegisterTask inherits exactly this
 * behaviour.
 */
package task;

import java.util.Map;

import android.content.Context;
import android.view.ViewGroup;

import data.AppState;
import data.UserInfo;

/** ULOGIN: on 1000 the result is the login map (token, uid, phone, logo). */
@SuppressWarnings("unchecked")
public class LoginTask extends BaseTask {
	public LoginTask(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}

	@Override
	protected void onAnswer() {
		if (code == 1000) {
			AppState.loginInfo = (Map<String, String>) (Map<?, ?>) map();
			UserInfo.uid = AppState.loginInfo.get("uid");
		}
	}
}
