/*
 * Binds a list of store maps to around_store_item rows and reuses recycled views. Name and address
 * are copied from each map. The distance is filled from "length" through the tabs_distance format
 * only when AppState.longitude is set; otherwise it is cleared to empty.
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

import data.AppState;

/**
 * Rows of the nearby stores ("AROUND"): name, address and, once the user's position is known, the
 * distance ("length").
 */
public class AroundStoreAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Each element must be a Map whose name and address are Strings, or the casts in getView fail.
	 */
	private final List<?> stores;

	public AroundStoreAdapter(Context context, List<?> stores) {
		this.context = context;
		this.stores = stores;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.around_store_item, parent, false);
		}
		// The distance is always written, even as "", so a recycled row never keeps another
		// store's value.
		Map<?, ?> store = (Map<?, ?>) stores.get(position);
		((TextView) view.findViewById(R.id.store_name)).setText((String) store.get("name"));
		((TextView) view.findViewById(R.id.store_address)).setText((String) store.get("address"));
		((TextView) view.findViewById(R.id.store_length)).setText(AppState.longitude == null ? ""
				: context.getString(R.string.tabs_distance, store.get("length")));
		return view;
	}
}
