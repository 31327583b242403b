/*
 * Draws exactly as DiscountAdapter, and so as GoodsAdapter, where a jifen "1" goods shows its
 * balance beside the points label.
 */
package adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Points goods rows: the goods rows of DiscountAdapter, whose points goods show balance and points.
 */
public class IntegralAdapter extends DiscountAdapter {

	public IntegralAdapter(Context context, List<? extends Map<String, ?>> list, String type) {
		super(context, list);
	}
}
