/*
 * Adds CartFragment to cart_container in onCreate and registers itself as the fragment's
 * tab-switch listener. Any showTab request, whatever its index, ends this screen and returns to
 * the one below it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mx.store53071.R;

/**
 * The cart as a screen of its own: hosts CartFragment; its "go shopping" link closes the screen.
 */
public class ShoppingCartActivity extends FragmentActivity implements CartFragment.TabSwitchListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart_activity);
		CartFragment fragment = CartFragment.newInstance(0);
		fragment.setTabSwitchListener(this);
		getSupportFragmentManager().beginTransaction().add(R.id.cart_container, fragment).commit();
	}

	@Override
	public void showTab(int index) {
		finish();
	}
}
