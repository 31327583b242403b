/*
 * Binds goods maps to horizontal_scrollview_layout_item rows and opens GoodsDetailActivity on a
 * tap. The adapter is the click listener of each row's item_lay, which is tagged with its position
 * on every bind; onClick reads that position back to find the goods. displayMode, set through
 * setDisplayMode, changes only the row's orientation.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.activity.GoodsDetailActivity;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;
import com.mx.talbetia.lord.ui.view.ViewHelper;
import com.mx.store53071.R;

import java.util.List;
import java.util.Map;

/**
 * Goods rows (purchase tab, event goods); a row opens the goods detail. Display mode 1 lays a row
 * out side by side for the list, mode 2 stacks it for the two-column grid.
 */
public class GoodsAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final List<?> goods;
	/**
	 * 2 lays a row out vertically; 1, the default, and any other value lay it out horizontally.
	 */
	private int displayMode = 1;

	public GoodsAdapter(Context context, List<?> goods) {
		this.context = context;
		this.goods = goods;
	}

	/**
	 * Affects only rows bound after the call, so the list has to redraw for the change to show.
	 */
	public void setDisplayMode(int mode) {
		displayMode = mode;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.horizontal_scrollview_layout_item, parent, false);
		}
		Map<?, ?> item = (Map<?, ?>) goods.get(position);
		ViewHelper.loadImage((String) item.get("picture"), (ImageView) view.findViewById(R.id.goods_image), ImageView.ScaleType.CENTER_CROP);
		((TextView) view.findViewById(R.id.goods_content)).setText((String) item.get("name"));
		String price;
		if ("1".equals(item.get("jifen"))) {
			price = item.get("balance") + "\t" + context.getString(R.string.the_integral);
		} else {
			// jifen "1" shows the balance with the points label. Otherwise dprice is used unless
			// it is missing, empty or parses to 0: dprice "0" with price "20" gives the symbol
			// then 20.
			Object dprice = item.get("dprice");
			price = context.getString(R.string.currency_symbol)
					+ (dprice == null || dprice.equals("") || Float.parseFloat((String) dprice) == 0 ? item.get("price") : dprice);
		}
		((TextView) view.findViewById(R.id.price)).setText(price);
		LinearLayout row = (LinearLayout) view.findViewById(R.id.item_lay);
		row.setOrientation(displayMode == 2 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		// The position tag is reset on each bind, so a recycled row opens the goods it now shows.
		row.setTag(position);
		row.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		PressAnimUtil.animateClick(v, 0.9f);
		Map<?, ?> item = (Map<?, ?>) goods.get((Integer) v.getTag());
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.putExtra("id", (String) item.get("id"));
		// Every goods opened from these rows gets an empty pid.
		intent.putExtra("pid", "");
		context.startActivity(intent);
	}
}
