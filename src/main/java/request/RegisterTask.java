/*
 * Reuses LoginTask's onAnswer unchanged; only the request JSON differs, and LoginTask's code check
 * still gates the state change.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import task.LoginTask;

/** UREG: on 1000 the server answers the new account's login map, kept as after a login. */
public class RegisterTask extends LoginTask {
	public RegisterTask(String loadingMsg, Context context, ViewGroup root, String json) {
		super(loadingMsg, context, root, json);
	}
}
