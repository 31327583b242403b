/*
 * Each task object is single-use: construct it with the request JSON, then call execute(callbacks)
 * once. AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground off
 * it. The constructor reads param.action from the JSON, and doInBackground stores the callbacks
 * and returns the raw body or null. onPostExecute then hides the progress view, parses code,
 * message and result, mirrors code and message into AppState, and either fails every callback or
 * runs onAnswer and then succeeds them. Subclasses override only onAnswer and read the answer
 * through map(), list() or fill().
 */
package task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mx.talbetia.lord.common.util.JsonUtil;

import callback.ResponseCallback;
import config.AppConfig;
import data.AppState;
import model.AddressMap;

/**
 * Posts one {"request","param"} JSON to the server, keeps code, message and the parsed result, lets the
 * subclass pick what its callers read (onAnswer), then calls onSuccess() of each callback, or onFailure()
 * when no answer came. A wait dialog (message given, Activity context) or a spinner in root shows meanwhile.
 */
public class BaseTask extends AsyncTask<ResponseCallback, Void, String> {
	/**
	 * Stays -1 until an answer parses, and is set back to -1 when it doesn't; onPostExecute treats
	 * -1 as failure.
	 */
	public int code = -1;
	public String message = "";
	/**
	 * The raw result value; map() and list() check its type before casting, so callers never cast
	 * it themselves.
	 */
	public Object answer;
	/**
	 * param.action from the request JSON, or "" when absent; fill appends only when it equals
	 * DOWN.
	 */
	protected String action = "";
	private final String loadingMsg, json, url;
	private final Context context;
	private final ViewGroup root;
	private ResponseCallback[] callbacks;
	private ProgressDialog dialog;
	private ProgressBar bar;

	public BaseTask(String loadingMsg, Context context, ViewGroup root, String json) {
		this(loadingMsg, context, root, json, false, AppConfig.URL);
	}

	public BaseTask(String loadingMsg, Context context, ViewGroup root, String json, boolean refresh) {
		this(loadingMsg, context, root, json, refresh, AppConfig.URL);
	}

	public BaseTask(String loadingMsg, Context context, ViewGroup root, String json, String url) {
		this(loadingMsg, context, root, json, false, url);
	}

	/**
	 * All shorter constructors end here, with false and/or AppConfig.URL filled in.
	 */
	public BaseTask(String loadingMsg, Context context, ViewGroup root, String json, boolean refresh, String url) {
		this.loadingMsg = loadingMsg;
		this.context = context;
		this.root = root;
		this.json = json;
		this.url = url;
		// The JSON is parsed once here, only to find param.action; if it doesn't parse to a map,
		// this line throws and no task is made.
		Object param = ((Map<?, ?>) JsonUtil.parse(json)).get("param");
		// Example: {"request":"INDEX","param":{"action":"DOWN"}} gives action "DOWN". A non-map
		// param or a missing action leaves "", and a numeric action becomes its text through
		// toString.
		if (param instanceof Map && ((Map<?, ?>) param).get("action") != null) action = ((Map<?, ?>) param).get("action").toString();
	}

	@Override
	protected void onPreExecute() {
		// The dialog needs both a non-empty message and an Activity context; otherwise a
		// ProgressBar is appended to root, and with neither, nothing shows. The dialog is not
		// cancelable, so back can't dismiss it while the request runs.
		if (loadingMsg != null && loadingMsg.length() != 0 && context instanceof Activity) {
			dialog = ProgressDialog.show(context, null, loadingMsg, true, false);
		} else if (root != null) {
			bar = new ProgressBar(context);
			root.addView(bar);
		}
	}

	@Override
	protected String doInBackground(ResponseCallback... cbs) {
		// Stored first, so onPostExecute can reach the callbacks even when the request fails
		// below; with no callbacks the array is empty and both loops do nothing.
		callbacks = cbs;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(20000);
			// Writing a body makes HttpURLConnection send a POST; the body is the request JSON as
			// UTF-8.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = c.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// getInputStream throws IOException for HTTP error statuses as well as for network
			// faults, so both end in the catch.
			InputStream in = c.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reads the whole body into memory, 8 KB at a time, until the end of the stream.
			for (int n; (n = in.read(buf)) != -1;) body.write(buf, 0, n);
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			// null is the failure signal handed to onPostExecute.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String body) {
		// The progress UI is removed before parsing, so it goes away on failure too.
		if (dialog != null) dialog.dismiss();
		if (bar != null) root.removeView(bar);
		try {
			Map<?, ?> m = (Map<?, ?>) JsonUtil.parse(body);
			// Any RuntimeException from here on, such as a missing or non-numeric code or a body
			// that isn't a map, lands in the catch.
			int c = Integer.parseInt(m.get("code").toString());
			message = m.get("message") == null ? "" : m.get("message").toString();
			answer = m.get("result");
			// code is assigned last, so a parse that fails early never reports success.
			code = c;
		} catch (RuntimeException e) {
			code = -1; // no answer, or not one of ours
		}
		// Mirrored into AppState on every outcome, before any callback runs, so callbacks and
		// tests can read the last request's code and message there.
		AppState.lastCode = code;
		AppState.lastMessage = message;
		if (code == -1) {
			for (ResponseCallback cb : callbacks) cb.onFailure();
			return;
		}
		// onAnswer runs for every server code, not only 1000, so subclasses that keep state check
		// code themselves; the callbacks then see the fields it set.
		onAnswer();
		for (ResponseCallback cb : callbacks) cb.onSuccess();
	}

	/** Subclass hook: pick typed fields and fill AppState (main thread, before the callbacks). */
	protected void onAnswer() {
	}

	/** The answer's items into an AppState list: null → a new list; action DOWN → appended; else replaced in place. */
	@SuppressWarnings("unchecked")
	protected <T> ArrayList<T> fill(ArrayList<T> list) {
		// Example: the kept list holds 10 items and the answer lists 10. Action DOWN leaves 20 in
		// the same list object; any other action clears it first, leaving the new 10. With a null
		// kept list, the answer's own list is returned. When the result isn't a list, list() is a
		// new empty one, so a non-DOWN call empties the kept list.
		ArrayList<T> items = (ArrayList<T>) list();
		if (list == null) return items;
		if (!"DOWN".equals(action)) list.clear();
		list.addAll(items);
		return list;
	}

	@SuppressWarnings("unchecked")
	public AddressMap<String, Object> map() {
		// Never null: a result that isn't an AddressMap (missing, a list or a string) yields a
		// fresh empty map, so callers' get() calls return null rather than throwing.
		return answer instanceof AddressMap ? (AddressMap<String, Object>) answer : new AddressMap<String, Object>();
	}

	@SuppressWarnings("unchecked")
	public ArrayList<Object> list() {
		// A fresh empty list when the result isn't an ArrayList; otherwise the answer's own list
		// object, not a copy.
		return answer instanceof ArrayList ? (ArrayList<Object>) answer : new ArrayList<Object>();
	}
}
