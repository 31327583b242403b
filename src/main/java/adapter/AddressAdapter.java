/*
 * Binds a list of address maps to address_item rows and reuses recycled rows. Each getView fills
 * in the receiver, phone and address text, and shows the default mark only when isdefault is "1".
 * The row's click listener is replaced on every bind, so a tap always acts on the address the row
 * now shows. A tap either writes that address into the shared AppState and pings the handler, or
 * starts the editor with the address's aid as its "id" extra.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.store53071.R;
import com.mx.talbetia.lord.ui.activity.AddressEditActivity;

import java.util.ArrayList;

import data.AppState;
import model.AddressMap;

/**
 * Address rows (receiver, phone, address, a mark on the default). With a selectHandler a tap
 * picks the address (AppState.selectedAddress) and tells the handler; without one it opens the
 * address in the editor.
 */
public class AddressAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<AddressMap<String, String>> list;
	/**
	 * Null when built with the two-argument constructor, which puts every tap into edit mode.
	 */
	private final Handler selectHandler;

	public AddressAdapter(Context context, ArrayList<AddressMap<String, String>> list) {
		this(context, list, null);
	}

	public AddressAdapter(Context context, ArrayList<AddressMap<String, String>> list, Handler selectHandler) {
		this.context = context;
		this.list = list;
		this.selectHandler = selectHandler;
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
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.address_item, parent, false);
		final AddressMap<String, String> address = list.get(position);
		((TextView) row.findViewById(R.id.address_item_receiver)).setText(address.get("receiver"));
		((TextView) row.findViewById(R.id.address_item_phone)).setText(address.get("phone"));
		((TextView) row.findViewById(R.id.address_item_address)).setText(address.get("address"));
		// Any isdefault other than "1", including a missing one, hides the mark, so a recycled row
		// never keeps the mark of another address.
		row.findViewById(R.id.address_item_default).setVisibility("1".equals(address.get("isdefault")) ? View.VISIBLE : View.GONE);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectHandler != null) {
					// Stored before the message is sent, so the address is already in AppState
					// when the handler runs.
					AppState.selectedAddress = address;
					selectHandler.sendEmptyMessage(0);
				} else {
					context.startActivity(new Intent(context, AddressEditActivity.class).putExtra("id", address.get("aid")));
				}
			}
		});
		return row;
	}
}
