/*
 * Binds recharge record maps to centre_recharge_item rows and reuses recycled views. Each row
 * shows the count after the currency symbol, the paid state and addtime.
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
 * Rows of the recharge records: amount, paid or unpaid, and time.
 */
public class RechargeRecordAdapter extends BaseAdapter {
	private final Context context;
	private final List<? extends Map<String, String>> records;

	public RechargeRecordAdapter(Context context, List<? extends Map<String, String>> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.centre_recharge_item, parent, false);
		}
		// paid "1" shows centre_paid, and anything else, even a missing key, shows centre_unpaid.
		// The count is not reformatted: "50" shows the symbol then 50, and a missing count shows
		// the symbol then null.
		Map<String, String> record = records.get(position);
		((TextView) view.findViewById(R.id.record_count)).setText(context.getString(R.string.currency_symbol) + record.get("count"));
		((TextView) view.findViewById(R.id.record_paid)).setText("1".equals(record.get("paid")) ? R.string.centre_paid : R.string.centre_unpaid);
		((TextView) view.findViewById(R.id.record_time)).setText(record.get("addtime"));
		return view;
	}
}
