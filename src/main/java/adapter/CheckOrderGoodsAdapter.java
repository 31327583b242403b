/*
 * Binds the checkout's goods maps to horizontal_scrollview_layout_item rows, the layout
 * GoodsAdapter also uses. The values are Objects, so each is turned into text by String.valueOf or
 * by concatenation before display.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store53071.R;
import com.mx.talbetia.lord.ui.view.ViewHelper;

import java.util.ArrayList;

import model.AddressMap;

/**
 * The checkout's goods rows on the shared goods row: picture, name with count, price (the
 * discount price when there is one, or the points price of a points goods).
 */
public class CheckOrderGoodsAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<AddressMap<String, Object>> items;

	public CheckOrderGoodsAdapter(Context context, ArrayList<AddressMap<String, Object>> items) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.horizontal_scrollview_layout_item, parent, false);
		AddressMap<String, Object> goods = items.get(position);
		// String.valueOf turns a missing picture into the text "null" instead of passing null to
		// the loader.
		ViewHelper.loadImage(String.valueOf(goods.get("picture")), (ImageView) row.findViewById(R.id.goods_image), ImageView.ScaleType.FIT_CENTER);
		((TextView) row.findViewById(R.id.goods_content)).setText(goods.get("name") + "\tx" + goods.get("count"));
		// Same rule as the cart row: jifen "1" shows the balance with the points label; otherwise
		// dprice is used when it parses to non-zero, and price when it does not. For example,
		// dprice "8.5" gives the symbol then 8.5. A missing dprice becomes "null", and its parse
		// throws.
		String price = "1".equals(goods.get("jifen")) ? goods.get("balance") + "\t" + context.getResources().getString(R.string.the_integral)
				: context.getResources().getString(R.string.currency_symbol)
						+ (Float.parseFloat(String.valueOf(goods.get("dprice"))) != 0 ? goods.get("dprice") : goods.get("price"));
		((TextView) row.findViewById(R.id.price)).setText(price);
		return row;
	}
}
