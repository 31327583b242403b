/*
 * Binds panic-buying maps to panicbuy_item rows and opens an order screen on a tap. The adapter is
 * each row's click listener, set once when the row is inflated. Each bind tags the row with the
 * item's bid, which onClick passes on. Whether the tap goes to MyPBCheckOrderActivity or
 * LoginActivity depends on AppState.loginInfo at the moment of the tap.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.activity.LoginActivity;
import com.mx.talbetia.lord.ui.activity.MyPBCheckOrderActivity;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.talbetia.lord.ui.view.ViewHelper;
import com.mx.store53071.R;

import java.util.List;
import java.util.Map;

import data.AppState;

/**
 * Panic-buying rows ("ONELIST"): picture, name and the shares left of the total; a row opens the
 * order form of its item (the login screen when logged out).
 */
public class PanicBuyingAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final List<?> items;

	public PanicBuyingAdapter(Context context, List<?> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.panicbuy_item, parent, false);
			view.setOnClickListener(this);
		}
		Map<?, ?> item = (Map<?, ?>) items.get(position);
		ViewHelper.loadImage((String) item.get("picture"), (ImageView) view.findViewById(R.id.pb_image), ImageView.ScaleType.CENTER_CROP);
		((TextView) view.findViewById(R.id.pb_name)).setText((String) item.get("name"));
		// total and remaining must be integer strings, or parseInt throws and the row cannot be
		// bound.
		int total = Integer.parseInt((String) item.get("total"));
		int remaining = Integer.parseInt((String) item.get("remaining"));
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.pb_progress);
		progress.setMax(total);
		// The bar counts shares sold: total 50 with remaining 20 gives max 50 and progress 30,
		// while the text shows 20 of 50 through tabs_shares_of.
		progress.setProgress(total - remaining);
		((TextView) view.findViewById(R.id.pb_remaining)).setText(context.getString(R.string.tabs_shares_of, remaining, total));
		// Set on every bind, so a recycled row passes the bid of the item it now shows.
		view.setTag(item.get("bid"));
		return view;
	}

	@Override
	public void onClick(View v) {
		PressAnimUtil.animateClick(v, 0.95f);
		Intent intent = new Intent(context, AppState.loginInfo == null ? LoginActivity.class : MyPBCheckOrderActivity.class);
		// Both extras are sent to either screen, so LoginActivity also receives the "from" marker
		// and the bid.
		intent.putExtra("from", "PBCOrder");
		intent.putExtra("bid", (String) v.getTag());
		context.startActivity(intent);
	}
}
