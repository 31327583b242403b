/*
 * Adds nothing to GoodsAdapter; the collected goods are passed through, so rows, display mode and
 * taps behave as there.
 */
package adapter;

import android.content.Context;

import java.util.List;

/**
 * Rows of the collected goods ("UFL"), drawn as GoodsAdapter draws them; a row opens the goods detail.
 */
public class CollectionAdapter extends GoodsAdapter {

	public CollectionAdapter(Context context, List<Object> goods) {
		super(context, goods);
	}
}
