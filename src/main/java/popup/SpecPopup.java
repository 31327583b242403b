/*
 * Builds one TextView row per spec map inside spec_list, using each map's name, price and id keys.
 * Each row's listener captures its own spec. A tap therefore hands exactly that map to the handler
 * as msg.obj with what 0, and then closes the popup. Rows appear in the order of the specs list,
 * and an empty list shows an empty popup.
 */
package popup;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.store53071.R;
import com.mx.talbetia.lord.ui.activity.GoodsDetailActivity;

import java.util.ArrayList;

import model.AddressMap;

/**
 * The goods' specs, one row each (name and price; the current pid in red). A pick sends message
 * 0 with the spec map to the handler and closes the popup.
 */
public class SpecPopup extends PopupWindow {

	public SpecPopup(GoodsDetailActivity activity, final Handler handler, ArrayList<AddressMap<String, String>> specs, String pid) {
		// The final true makes the popup focusable, so back or an outside tap closes it.
		super(LayoutInflater.from(activity).inflate(R.layout.spec_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		setOutsideTouchable(true);
		LinearLayout list = (LinearLayout) getContentView().findViewById(R.id.spec_list);
		for (final AddressMap<String, String> spec : specs) {
			TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.spec_popup_item, list, false);
			// Example: name "Red" and price "99" give "Red", a tab, the currency symbol, then
			// "99".
			row.setText(spec.get("name") + "\t" + activity.getResources().getString(R.string.currency_symbol) + spec.get("price"));
			// spec.get("id") is the receiver of equals, so every spec must carry an id; a null pid
			// simply highlights nothing.
			if (spec.get("id").equals(pid)) {
				row.setTextColor(activity.getResources().getColor(R.color.little_red_color));
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// obtainMessage(0, spec) puts the tapped map in msg.obj, so the handler's
					// owner reads the chosen spec from there.
					handler.sendMessage(handler.obtainMessage(0, spec));
					dismiss();
				}
			});
			list.addView(row);
		}
	}
}
