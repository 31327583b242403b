/*
 * Runs the buying screens end to end under Robolectric against the server that TestSupport
 * reaches: goods detail, cart, checkout with address picking, paying, collecting and the order
 * list. setUp resets TestSupport before each test. Most tests then log in with TestSupport.login,
 * because the cart, collect and order calls carry the uid and token that auth reads. Screens fill
 * in later, so every step waits with TestSupport.idleUntil on a field, on isFinishing or on
 * AppState.lastCode before asserting. Helpers such as addToCart, saveAddress and balance call the
 * server directly to set up or check state without going through the UI.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.store53071.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import data.AppState;
import data.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods detail, cart, checkout with an address, paying from the balance or through Alipay, and
 * collecting, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsFlowTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/**
	 * Builds a new parameter map from UserInfo.uid and the token in AppState.loginInfo, read at
	 * call time, so it belongs after login; callers add their own keys to the map it returns.
	 */
	private static Map<String, Object> auth() {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("uid", UserInfo.uid);
		p.put("token", AppState.loginInfo.get("token"));
		return p;
	}

	/**
	 * Adds goods directly with the UCA call and an empty pid, so no spec is chosen, and fails the
	 * test unless the answer's code is "1000".
	 */
	private static void addToCart(String gid) throws Exception {
		Map<String, Object> p = auth();
		p.put("gid", gid);
		p.put("pid", "");
		assertEquals("1000", TestSupport.call("UCA", p).get("code"));
	}

	/**
	 * Starts the detail with the id extra and waits until the add-to-cart bar is visible, which
	 * the tests take as the sign that the goods has loaded; the assert fails if that does not
	 * happen within the 10000 limit.
	 */
	private static GoodsDetailActivity openDetail(String id) throws Exception {
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("id", id)).setup().get();
		assertTrue(TestSupport.idleUntil(() -> a.addToCartLayout.getVisibility() == View.VISIBLE, 10000));
		return a;
	}

	/**
	 * Waits until goodsAdapter is set, the first point at which the checkout's goods list and
	 * total can be read; the controller is returned so tests can cycle the lifecycle later.
	 */
	private static ActivityController<MyCheckOrderActivity> checkout(Intent intent) throws Exception {
		ActivityController<MyCheckOrderActivity> c = Robolectric.buildActivity(MyCheckOrderActivity.class, intent).setup();
		assertTrue(TestSupport.idleUntil(() -> c.get().goodsAdapter != null, 10000));
		return c;
	}

	/** Submits and confirms; waits for the answer to the payment. */
	private static void submit(MyCheckOrderActivity a) throws Exception {
		// lastCode is set to -1 first so a code left over from an earlier call cannot end the
		// wait; the wait ends when the screen finishes or when a code above 1000 arrives.
		AppState.lastCode = -1;
		a.findViewById(R.id.submit_order).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.idleUntil(() -> a.isFinishing() || AppState.lastCode > 1000, 10000));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the total from the MONEY answer as a string, so a test can compare it before and after
	 * a payment.
	 */
	private static String balance() throws Exception {
		return ((Map<?, ?>) TestSupport.call("MONEY", auth()).get("result")).get("total").toString();
	}

	@Test
	public void detailShowsTheGoodsAndAddsToTheCartOnlyWhenLoggedIn() throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("id", "1");
		// The expected name, price and stock come from the INFO answer rather than fixed values.
		// The price is shown with ¥ and two decimals, so a dprice of 49.9 would read ¥49.90.
		Map<?, ?> goods = (Map<?, ?>) TestSupport.call("INFO", p).get("result");
		GoodsDetailActivity detail = openDetail("1");
		assertEquals(goods.get("name"), detail.goodsNameView.getText().toString());
		assertEquals("¥" + String.format("%.2f", Float.parseFloat(goods.get("dprice").toString())), detail.priceView.getText().toString());
		assertEquals(goods.get("stock"), detail.amountView.getText().toString());

		// Dragging on past the last picture opens the graphic details once for the drag.
		detail.viewPager.setCurrentItem(1, false);
		// From the second page, three fake drags of -30 pull past it. The first started intent
		// must be the graphic details, and the null after it shows that no second screen was
		// started.
		detail.viewPager.beginFakeDrag();
		for (int i = 0; i < 3; i++) detail.viewPager.fakeDragBy(-30);
		detail.viewPager.endFakeDrag();
		assertEquals(HtmlGraphicDetailsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(detail).getNextStartedActivity());

		// Before login the add-to-cart tap starts LoginActivity instead of adding the goods.
		detail.findViewById(R.id.addto_cart).performClick();
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		TestSupport.login("13800000000", "123456");
		AppState.lastCode = -1;
		// After login the same tap adds the goods; only this answer's 1000 ends the wait, and the
		// server's cart then holds exactly goods 1.
		detail.findViewById(R.id.addto_cart).performClick();
		assertTrue(TestSupport.idleUntil(() -> AppState.lastCode == 1000, 10000));
		assertEquals(detail.getString(R.string.goods_added_to_cart), ShadowToast.getTextOfLatestToast());
		ArrayList<?> cart = (ArrayList<?>) TestSupport.call("UCL", auth()).get("result");
		assertEquals(1, cart.size());
		assertEquals("1", ((Map<?, ?>) cart.get(0)).get("gid"));
	}

	@Test
	public void aPickedSpecSetsThePriceAndCollectingShowsInMyCollection() throws Exception {
		TestSupport.login("13800000000", "123456");
		GoodsDetailActivity detail = openDetail("2");
		// Goods 2 opens with spec 21 chosen. Tapping the second row of the popup's spec list picks
		// 22, sets the price to ¥99.00 and closes the popup.
		assertEquals("21", detail.pid);
		detail.findViewById(R.id.shop_attributes).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((LinearLayout) popup.getContentView().findViewById(R.id.spec_list)).getChildAt(1).performClick();
		// The result of this wait is not asserted; the assertEquals below reports a wrong pid
		// instead.
		TestSupport.idleUntil(() -> "22".equals(detail.pid), 2000);
		assertEquals("22", detail.pid);
		assertEquals("¥99.00", detail.priceView.getText().toString());
		assertFalse(popup.isShowing());

		AppState.lastCode = -1;
		// Collecting must be answered with 1000 before MyCollectionActivity is built, so its load
		// sees the one collected goods.
		detail.findViewById(R.id.collection).performClick();
		assertTrue(TestSupport.idleUntil(() -> AppState.lastCode == 1000, 10000));
		MyCollectionActivity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(() -> mine.collectionAdapter != null && mine.collectionAdapter.getCount() == 1, 10000));
	}

	/** The cart screen comes back to the front: the cart reloads. */
	private static void comeBack(ActivityController<ShoppingCartActivity> c, CartFragment cart) throws Exception {
		// The old adapter is kept so the wait can tell that a reload happened: the lifecycle cycle
		// triggers the reload, and a new adapter object shows that it has finished.
		Object before = cart.cartAdapter;
		c.pause().stop().restart().start().resume();
		assertTrue(TestSupport.idleUntil(() -> cart.cartAdapter != before, 10000));
	}

	@Test
	public void cartTotalsFollowTheTicksAndOnlyTickedRowsGoToCheckout() throws Exception {
		TestSupport.login("13800000000", "123456");
		saveAddress("Li");
		addToCart("1");
		addToCart("3");
		ActivityController<ShoppingCartActivity> c = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
		ShoppingCartActivity screen = c.get();
		CartFragment cart = (CartFragment) screen.getSupportFragmentManager().findFragmentById(R.id.cart_container);
		assertTrue(TestSupport.idleUntil(() -> cart.cartAdapter != null, 10000));
		// With both rows ticked, 159.00 for the row at index 0 plus 49.90 for index 1 gives
		// ¥208.90; the untick and checkout steps below rely on this split.
		assertEquals("¥208.90", cart.sumPriceText.getText().toString());
		assertTrue(cart.selectAllBox.isChecked());
		// A row whose jifen is empty adds no money, neither its own nor the row before's.
		AppState.cartGoods.get(1).put("jifen", "");
		// Editing cartGoods does not recompute the total by itself; the empty message asks
		// totalHandler for a new total, and the never-true wait below only lets queued work run
		// for its 100 limit.
		cart.totalHandler.sendEmptyMessage(0);
		TestSupport.idleUntil(() -> false, 100);
		assertEquals("¥159.00", cart.sumPriceText.getText().toString());

		// Back from checkout: both rows and their total again.
		screen.findViewById(R.id.shopcar_buy).performClick();
		// Opening the checkout and coming back reloads the cart from the server, so the local
		// jifen edit is gone and the total is ¥208.90 again.
		checkout(shadowOf(screen).getNextStartedActivity());
		comeBack(c, cart);
		assertEquals(2, cart.cartAdapter.getCount());
		assertEquals("¥208.90", cart.sumPriceText.getText().toString());

		// Clicking the box in a row view built by the adapter unticks index 0. That leaves 49.90,
		// a count of (1) and select-all cleared.
		CheckBox tick = (CheckBox) cart.cartAdapter.getView(0, null, cart.cartList).findViewById(R.id.cart_item_check);
		tick.performClick();
		TestSupport.idleUntil(() -> false, 200);
		assertEquals("¥49.90", cart.sumPriceText.getText().toString());
		assertEquals("(1)", cart.buyCountText.getText().toString());
		assertFalse(cart.selectAllBox.isChecked());

		screen.findViewById(R.id.shopcar_buy).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		// A checkout started from the cart carries "2" in from, and only the ticked row reaches
		// it.
		assertEquals("2", next.getStringExtra("from"));
		MyCheckOrderActivity order = checkout(next).get();
		assertEquals(1, order.goodsAdapter.getCount());
		assertEquals("¥49.90", order.totalSumText.getText().toString());
		// Paid from the balance: the cart comes back with the other row.
		submit(order);
		assertTrue(order.isFinishing());
		comeBack(c, cart);
		assertEquals(1, cart.cartAdapter.getCount());
		assertEquals("¥159.00", cart.sumPriceText.getText().toString());
	}

	@Test
	public void inEditModeARowIsRemoved() throws Exception {
		TestSupport.login("13800000000", "123456");
		addToCart("1");
		addToCart("3");
		// The screen is only created and started here, so the cart has not loaded yet; resume and
		// visible come after the early tap.
		ActivityController<ShoppingCartActivity> c = Robolectric.buildActivity(ShoppingCartActivity.class).create().start();
		ShoppingCartActivity screen = c.get();
		CartFragment cart = (CartFragment) screen.getSupportFragmentManager().findFragmentById(R.id.cart_container);
		// A tap on the editor button before the cart has loaded.
		cart.editorButton.performClick();
		c.resume().visible();
		assertTrue(TestSupport.idleUntil(() -> cart.cartAdapter != null, 10000));
		// Edit mode gives each row a delete control. Deleting row 0, the 159.00 goods, reloads the
		// adapter and leaves one row on the server. Leaving edit mode then shows ¥49.90.
		cart.editorButton.performClick();
		Object before = cart.cartAdapter;
		cart.cartAdapter.getView(0, null, cart.cartList).findViewById(R.id.cart_item_delete).performClick();
		assertTrue(TestSupport.idleUntil(() -> cart.cartAdapter != before, 10000));
		assertEquals(1, ((ArrayList<?>) TestSupport.call("UCL", auth()).get("result")).size());
		cart.editorButton.performClick();
		assertEquals("¥49.90", cart.sumPriceText.getText().toString());
	}

	@Test
	public void theDetailSharesOpensItsPageAndBuysAPointsGoodsAtOnce() throws Exception {
		TestSupport.login("13800000000", "123456");
		saveAddress("Li");
		GoodsDetailActivity detail = openDetail("7");
		detail.findViewById(R.id.right_share_btn).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the real share intent, whose text must end with this goods' share
		// path.
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/7"));
		// The graphic details and the inline page both serve this goods' page.
		detail.findViewById(R.id.graphic_details).performClick();
		// The graphic details link includes the user's uid, while the inline web view loads the
		// page without it. Both pages are then fetched for real and must contain the goods' name.
		String host = System.getProperty("shop.server"), details = host + "/page/" + UserInfo.uid + "/id/7";
		assertEquals(details, shadowOf(detail).getNextStartedActivity().getStringExtra("strUrl"));
		String inline = shadowOf((WebView) detail.findViewById(R.id.gd_webView)).getLastLoadedUrl();
		assertEquals(host + "/page/goods/id/7", inline);
		for (String page : new String[]{details, inline})
			assertTrue(new String(new URL(page).openStream().readAllBytes()).contains("Tea mug"));

		// Points goods cost no money: the order is paid on submitting.
		detail.findViewById(R.id.buy).performClick();
		MyCheckOrderActivity order = checkout(shadowOf(detail).getNextStartedActivity()).get();
		submit(order);
		assertTrue(order.isFinishing());
		// Goods 7 costs points only, so submitting finishes the checkout and the first order in
		// the UOL list carries paid "1".
		assertEquals("1", ((Map<?, ?>) ((ArrayList<?>) TestSupport.call("UOL", auth()).get("result")).get(0)).get("paid"));
	}

	@Test
	public void checkoutNeedsAnAddressThenPaysFromTheBalance() throws Exception {
		TestSupport.login("13800000000", "123456");
		// The balance is read before anything is bought so the payment can be checked as this
		// value minus 49.9.
		String before = balance();
		ActivityController<MyCheckOrderActivity> c = checkout(new Intent().putExtra("from", "1").putExtra("id", "3"));
		MyCheckOrderActivity order = c.get();
		// No address is saved yet, so submitting only shows the empty-address toast.
		order.findViewById(R.id.submit_order).performClick();
		assertEquals(order.getString(R.string.address_cant_be_empty), ShadowToast.getTextOfLatestToast());

		// Pick a new address: the picker is empty, the editor saves one, the picker shows and picks it.
		order.findViewById(R.id.edit_btn).performClick();
		Intent pick = shadowOf(order).getNextStartedActivity();
		// From "0" opens the address list as a picker; with no saved address its empty layout
		// becomes visible.
		assertEquals("0", pick.getStringExtra("from"));
		ActivityController<AddressActivity> pc = Robolectric.buildActivity(AddressActivity.class, pick).setup();
		AddressActivity picker = pc.get();
		assertTrue(TestSupport.idleUntil(() -> picker.noDataLayout.getVisibility() == View.VISIBLE, 10000));
		picker.findViewById(R.id.address_add).performClick();
		AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class,
				shadowOf(picker).getNextStartedActivity()).setup().get();
		edit.receiverName.setText("Li Lei");
		edit.receiverPhone.setText("13900000000");
		edit.receiverAddress.setText("1 Main Street");
		edit.findViewById(R.id.address_save).performClick();
		assertTrue(TestSupport.idleUntil(edit::isFinishing, 10000));
		// The editor has finished after saving; cycling the picker through restart makes it reload
		// and list the one new address.
		pc.pause().stop().restart().start().resume();
		assertTrue(TestSupport.idleUntil(() -> picker.addressAdapter != null && picker.addressAdapter.getCount() == 1, 10000));
		ListView list = picker.addressListView;
		// Clicking that row picks it and finishes the picker; cycling the checkout afterwards
		// makes it show the picked address.
		picker.addressAdapter.getView(0, null, list).performClick();
		assertTrue(TestSupport.idleUntil(picker::isFinishing, 2000));
		c.pause().stop().restart().start().resume();
		assertEquals("1 Main Street", order.receiverAddress.getText().toString());

		submit(order);
		assertTrue(order.isFinishing());
		assertEquals(order.getString(R.string.goods_paid), ShadowToast.getTextOfLatestToast());
		// The balance must fall by 49.9, the price of goods 3, within 0.001 to allow for float
		// rounding.
		assertEquals(Float.parseFloat(before) - 49.9f, Float.parseFloat(balance()), 0.001f);

		MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView orders = (ListView) mine.findViewById(R.id.goods_list);
		assertTrue(TestSupport.idleUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 1, 10000));
		View row = orders.getAdapter().getView(0, null, orders);
		// Row 0 is checked for a sum starting with ¥49.9 and for the paid-state text.
		assertTrue(text(row, R.id.order_item_sum).startsWith("¥49.9"));
		assertEquals(mine.getString(R.string.goods_paid_state), text(row, R.id.order_item_paid));
	}

	@Test
	public void alipayLeavesTheOrderUnpaidAndTheBalanceAsItWas() throws Exception {
		TestSupport.login("13800000000", "123456");
		saveAddress("Han Meimei");
		String before = balance();

		// With no "from" the order is for the one goods, as from the detail.
		MyCheckOrderActivity order = checkout(new Intent().putExtra("id", "3")).get();
		// saveAddress stored a default address, so the checkout fills in 2 Side Road without any
		// picking.
		assertEquals("2 Side Road", order.receiverAddress.getText().toString());
		// The first radio button sets payType to "1". After submit the screen stays open, the
		// unpaid toast shows, the balance is unchanged and the order is stored with paid "0".
		order.findViewById(R.id.radioGroupButton1).performClick();
		assertEquals("1", order.payType);
		submit(order);
		assertFalse(order.isFinishing());
		assertEquals(order.getString(R.string.goods_unpaid), ShadowToast.getTextOfLatestToast());
		assertEquals(before, balance());
		ArrayList<?> orders = (ArrayList<?>) TestSupport.call("UOL", auth()).get("result");
		assertEquals("0", ((Map<?, ?>) orders.get(0)).get("paid"));
	}

	/**
	 * Saves an address through UAS with an empty aid and isdefault "1", so a default exists before
	 * any checkout opens; the answer is not checked.
	 */
	private void saveAddress(String receiver) throws Exception {
		Map<String, Object> p = auth();
		p.put("aid", "");
		p.put("receiver", receiver);
		p.put("phone", "13700000000");
		p.put("address", "2 Side Road");
		p.put("isdefault", "1");
		TestSupport.call("UAS", p);
	}
}
