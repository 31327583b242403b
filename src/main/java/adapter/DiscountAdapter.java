/*
 * Passes its goods maps to GoodsAdapter unchanged and adds value, the null-tolerant reader that
 * EventAdapter uses.
 */
package adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Goods rows (picture, name, price) over a list of goods maps, drawn as GoodsAdapter draws them.
 * A row click opens the goods detail.
 */
public class DiscountAdapter extends GoodsAdapter {

	public DiscountAdapter(Context context, List<? extends Map<String, ?>> list) {
		super(context, list);
	}

	/**
	 * A missing or null key gives "", and any other value gives its toString, so callers can set
	 * text directly.
	 */
	static String value(Map<String, ?> map, String key) {
		return map.get(key) == null ? "" : map.get(key).toString();
	}
}
