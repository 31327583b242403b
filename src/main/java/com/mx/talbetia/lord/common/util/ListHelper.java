/*
 * On the first empty call, adds a tagged hint TextView at the top of the container. Later calls
 * find it again by that tag and only toggle its visibility.
 */
package com.mx.talbetia.lord.common.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.store53071.R;

import java.util.List;

/**
 * Shows a "nothing here" hint in a list's container while the list has fewer than n items.
 */
public class ListHelper {
	private static final String HINT_TAG = "list_empty_hint";

	public void update(View root, int containerId, List<?> list, int n) {
		if (root == null) {
			return;
		}
		ViewGroup container = (ViewGroup) root.findViewById(containerId);
		if (container == null) {
			return;
		}
		View hint = container.findViewWithTag(HINT_TAG);
		// A null list counts as empty. With n 1 an empty list shows the hint, and with n 3 so does
		// a two-item list.
		boolean empty = list == null || list.size() < n;
		// When the list is not empty and there is no hint yet, nothing is added.
		if (hint == null && empty) {
			TextView text = new TextView(container.getContext());
			text.setTag(HINT_TAG);
			text.setText(R.string.core_no_data);
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, 40, 0, 40);
			container.addView(text, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if (hint != null) {
			hint.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
	}
}
