/*
 * Binds event maps to event_item rows and opens EventActivity on a tap. The adapter itself is the
 * single click listener, attached only when a row is first inflated. Every bind tags the row with
 * its event map, and onClick reads that tag to find which event to open, so a recycled row always
 * opens the event it now shows.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store53071.R;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.ui.activity.EventActivity;

import java.util.List;
import java.util.Map;

/**
 * Event rows (title, picture, date). A row click opens the event.
 */
public class EventAdapter extends BaseAdapter implements View.OnClickListener {

	private final Context context;
	private final List<? extends Map<String, ?>> list;

	public EventAdapter(Context context, List<? extends Map<String, ?>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.event_item, parent, false);
			// Attached once per inflated row; recycled rows keep it, and the tag set on each bind
			// tells them apart.
			convertView.setOnClickListener(this);
		}
		Map<String, ?> event = list.get(position);
		((TextView) convertView.findViewById(R.id.event_item_title)).setText(DiscountAdapter.value(event, "title"));
		((TextView) convertView.findViewById(R.id.event_item_time)).setText(DiscountAdapter.value(event, "addtime"));
		// Uses the shared loader and the app-wide cache options; a missing picture gives an empty
		// URL.
		MyApplication.getInstance().imageLoader.displayImage(DiscountAdapter.value(event, "picture"),
				(ImageView) convertView.findViewById(R.id.event_item_image), MyApplication.getInstance().displayOptions);
		convertView.setTag(event);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, EventActivity.class);
		// The event's id is sent as the "id" extra, or "" when the map has none.
		intent.putExtra("id", DiscountAdapter.value((Map<String, ?>) v.getTag(), "id"));
		context.startActivity(intent);
	}
}
