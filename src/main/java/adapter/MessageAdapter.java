/*
 * Binds message maps to centre_message_item rows and reuses recycled views; title, content and
 * addtime are copied straight into their text fields.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.store53071.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the message box: title, content and time of each message.
 */
public class MessageAdapter extends BaseAdapter {
	private final Context context;
	private final List<? extends Map<String, String>> messages;

	public MessageAdapter(Context context, List<? extends Map<String, String>> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.centre_message_item, parent, false);
		}
		// All three fields are set on every bind, so a recycled row keeps no text from its earlier
		// message, and a missing key leaves its field empty.
		Map<String, String> message = messages.get(position);
		((TextView) view.findViewById(R.id.message_title)).setText(message.get("title"));
		((TextView) view.findViewById(R.id.message_content)).setText(message.get("content"));
		((TextView) view.findViewById(R.id.message_time)).setText(message.get("addtime"));
		return view;
	}
}
