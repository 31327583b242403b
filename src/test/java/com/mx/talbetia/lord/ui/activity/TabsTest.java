/*
 * Robolectric tests drive the store list, panic-buying and purchase fragments, the zone screen and
 * the panic-buying order screen against the local server that TestSupport runs. setUp starts that
 * server and resets the static AppState, prefs and server seed before every test, so no test
 * depends on another's leftovers. Network answers arrive asynchronously and are delivered through
 * the main looper, so each check waits with TestSupport.idleUntil instead of asserting at once.
 * Server-side effects are checked by calling the server directly through TestSupport.call, with
 * param supplying the logged-in uid and token.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.store53071.R;
import com.mx.talbetia.lord.common.util.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import data.AppState;
import model.AddressMap;

/**
 * The stores, panic-buying and purchase tabs and the panic-buying order screen against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Before
	public void setUp() throws Exception {
		// reset finishes with server.reset(), so the server must exist first; startServer only
		// creates it while the static field is still null.
		TestSupport.startServer();
		TestSupport.reset();
	}

	/**
	 * The bare activity is set up first so the transaction has a resumed host, and
	 * executePendingTransactions runs the commit at once, so fields filled when the fragment
	 * builds its view are readable when this returns.
	 */
	private static <F extends Fragment> F host(F fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	/**
	 * Reads the shared AppState list the fragment fills, not the adapter; i is zero-based.
	 */
	private static String store(int i) {
		return AppState.aroundStoreList.get(i).get("name");
	}

	/** Scrolls the list to its footer and lets the scroll listener ask for the next page. */
	private static void scrollToEnd(AbsListView list, AbsListView.OnScrollListener listener) {
		// Selecting the last index and idling lets the list lay out with the footer visible before
		// the listener, called by hand with the idle state, decides whether to request the next
		// page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * The latest dialog must be an AlertDialog; any other dialog type makes the cast fail.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * A non-empty goods description is the sign that the order details came back; if it stays
	 * empty for 10 s the assertion fails the test.
	 */
	private static MyPBCheckOrderActivity order(String from, String bid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPBCheckOrderActivity.class)
				.putExtra("from", from).putExtra("bid", bid);
		MyPBCheckOrderActivity a = Robolectric.buildActivity(MyPBCheckOrderActivity.class, intent).setup().get();
		assertTrue(TestSupport.idleUntil(() -> a.goodsDescribe.getText().length() > 0, 10000));
		return a;
	}

	/**
	 * A login must come first, since uid and token come from AppState.loginInfo. kv is read in
	 * key/value pairs, so param("bid", "1") gives {uid, token, bid=1}; an odd count overruns the
	 * array, and a pair keyed uid or token replaces the login value.
	 */
	private static Map<String, Object> param(String... kv) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("uid", AppState.loginInfo.get("uid"));
		p.put("token", AppState.loginInfo.get("token"));
		for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
		return p;
	}

	@Test
	public void storesTabListsAndPagesStoresNearestTheShopFirst() throws Exception {
		AroundStoreFragment f = host(AroundStoreFragment.newInstance(1));
		// Waits for the first page to arrive from the server; 10 stores form a full page.
		assertTrue(TestSupport.idleUntil(() -> f.adapter != null, 10000));
		assertEquals(10, f.adapter.getCount());
		assertEquals("Central store", store(0));
		TextView firstName = (TextView) f.adapter.getView(0, null, f.listView).findViewById(R.id.store_name);
		assertEquals("Central store", firstName.getText().toString());

		scrollToEnd(f.listView, new AroundStoreScrollListener(f));
		// The second scroll appends the last two stores, giving 12 in total.
		assertTrue(TestSupport.idleUntil(() -> f.adapter.getCount() == 12, 10000));
		assertEquals("Airport store", store(11));
		// Nothing after the last store: paging stops.
		scrollToEnd(f.listView, new AroundStoreScrollListener(f));
		// The third request is asynchronous, so the test waits for it to end before checking that
		// it found nothing more.
		assertTrue(TestSupport.idleUntil(() -> !f.isLoading, 10000));
		assertFalse(f.hasMore);
		assertEquals(12, f.adapter.getCount());
	}

	@Test
	public void searchShowsOnlyMatchingStoresAndLocationSendsCoordinates() throws Exception {
		AroundStoreFragment f = host(AroundStoreFragment.newInstance(1));
		assertTrue(TestSupport.idleUntil(() -> f.adapter != null, 10000));

		// The search matches "road" in either name or address, ignoring case, which the loop below
		// checks for all 4 results.
		f.searchEdit.setText("road");
		f.aroundStoreView.findViewById(R.id.search_btn).performClick();
		assertTrue(TestSupport.idleUntil(() -> AppState.aroundStoreList.size() == 4, 10000));
		for (Map<String, String> s : AppState.aroundStoreList)
			assertTrue((s.get("name") + s.get("address")).toLowerCase().contains("road"));
		// Search results stay filtered: scrolling to the end does not append other stores.
		assertTrue(f.isSearchMode);
		scrollToEnd(f.listView, new AroundStoreScrollListener(f));
		// isLoading stays false right after the scroll, so search mode did not start a page
		// request at all.
		assertFalse(f.isLoading);
		assertEquals(4, f.adapter.getCount());

		// Location on: the stores come nearest the user's position first, with their distance.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		// The fix is stored as the network provider's last known location on the shadowed service,
		// so the location click reads it without a real fix.
		here.setLongitude(116.32);
		here.setLatitude(39.85);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		f.aroundStoreView.findViewById(R.id.left_single_location).performClick();
		assertEquals("Locating…", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertTrue(TestSupport.idleUntil(() -> !f.isLoading, 10000));
		assertEquals("Market store", store(0));
		// The raw distance "0" is shown in the row with a unit, as "0 m".
		assertEquals("0", AppState.aroundStoreList.get(0).get("length"));
		TextView distance = (TextView) f.adapter.getView(0, null, f.listView).findViewById(R.id.store_length);
		assertEquals("0 m", distance.getText().toString());
	}

	@Test
	public void panicTabShowsBannerHeadlinesItemsAndPlayIntroduction() throws Exception {
		// Threads already running the auto-scroll before this fragment exists are kept aside, so
		// that only the one this fragment starts is counted.
		Set<Thread> before = autoScrollThreads();
		HomePanicBuyingFragment f = host(HomePanicBuyingFragment.newInstance(2));
		// The banner, goods list and headlines load separately, so all three are awaited.
		assertTrue(TestSupport.idleUntil(() -> f.bannerReady && f.goodsAdapter != null && f.headlineList != null, 10000));
		assertEquals(2, f.bannerPager.getAdapter().getCount());
		// The pager's grandparent is the list header; it holds one indicator view per banner page,
		// 2 here.
		View header = (View) f.bannerPager.getParent().getParent();
		assertEquals(2, ((LinearLayout) header.findViewById(R.id.viewGroup_imag)).getChildCount());
		// The banner turns its pages by itself, and back to the first.
		assertTrue(TestSupport.idleUntil(() -> f.bannerPager.getCurrentItem() == 1, 5000));
		assertTrue(TestSupport.idleUntil(() -> f.bannerPager.getCurrentItem() == 0, 5000));
		assertEquals(3, f.goodsAdapter.getCount());
		// Row 1 shows its shares left against its total, as "2 / 10 shares left".
		TextView shares = (TextView) f.goodsAdapter.getView(1, null, f.goodsList).findViewById(R.id.pb_remaining);
		assertEquals("2 / 10 shares left", shares.getText().toString());
		assertTrue(TestSupport.idleUntil(() -> ((TextView) f.headlineText.getCurrentView()).getText().length() > 0, 10000));
		assertTrue(f.headlineList.contains(((TextView) f.headlineText.getCurrentView()).getText().toString()));

		header.findViewById(R.id.play_introduction).performClick();
		Intent page = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(HtmlGraphicDetailsActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("strUrl").endsWith("/page/play"));

		// A row click while logged out opens the login screen, with the row's bid and "PBCOrder"
		// passed on as extras.
		f.goodsAdapter.getView(0, null, f.goodsList).performClick();
		Intent item = shadowOf(f.getActivity()).getNextStartedActivity();
		// Logged out: the row asks for the login first.
		assertEquals(LoginActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("PBCOrder", item.getStringExtra("from"));
		assertEquals("1", item.getStringExtra("bid"));

		// Its view gone, the fragment's auto-scroll thread ends.
		Set<Thread> started = autoScrollThreads();
		started.removeAll(before);
		assertEquals(1, started.size());
		// Removing the fragment destroys its view; join then waits up to 5 s for the scroll thread
		// to stop.
		f.getFragmentManager().beginTransaction().remove(f).commit();
		f.getFragmentManager().executePendingTransactions();
		Thread scroll = started.iterator().next();
		scroll.join(5000);
		assertFalse(scroll.isAlive());
	}

	/**
	 * A thread counts only while an AutoScrollRunnable frame is on its stack at the moment of the
	 * snapshot.
	 */
	private static Set<Thread> autoScrollThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement frame : e.getValue())
				if (frame.getClassName().equals(AutoScrollRunnable.class.getName())) threads.add(e.getKey());
		return threads;
	}

	@Test
	public void panicTabShowsTheRedPacketOfAWonItemWithoutAddress() throws Exception {
		// Logs in through direct server calls, so AppState.loginInfo is set before the fragment
		// loads.
		TestSupport.login("13800000000", "123456");
		// Not the tab's first showing since the start: the hint is asked for.
		PrefsManager.getInstance().getEditor().putBoolean("goto_indiana", true).commit();
		HomePanicBuyingFragment f = host(HomePanicBuyingFragment.newInstance(2));
		// The popup appears only once the logged-in data has loaded; its button closes it and
		// opens the records list.
		assertTrue(TestSupport.idleUntil(() -> f.popupWindow != null, 10000));
		assertTrue(f.popupWindow.isShowing());
		f.popupWindow.getContentView().findViewById(R.id.btn_ikow).performClick();
		assertFalse(f.popupWindow.isShowing());
		assertEquals(IndianaRecordsListActivity.class.getName(),
				shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void zoneListsOnlyItsItemsAndPagesToTheEnd() throws Exception {
		// The "type" extra picks the zone; zone "10" holds a single item, "Tablet".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanicBuyingActivity.class).putExtra("type", "10");
		PanicBuyingActivity a = Robolectric.buildActivity(PanicBuyingActivity.class, intent).setup().get();
		assertTrue(TestSupport.idleUntil(() -> a.adapter != null, 10000));
		assertEquals(1, a.adapter.getCount());
		assertEquals("Tablet", AppState.panicBuyingList.get(0).get("name"));
		scrollToEnd(a.goodsList, new PanicBuyingScrollListener(a));
		// isLoaded turns true as soon as the scroll asks for more, and false once the empty answer
		// is in; the empty answer shows noGoodsText and leaves the count at 1.
		assertTrue(a.isLoaded);
		assertTrue(TestSupport.idleUntil(() -> !a.isLoaded, 10000));
		assertFalse(a.isFirstLoad);
		assertEquals(View.VISIBLE, a.noGoodsText.getVisibility());
		assertEquals(1, a.adapter.getCount());
	}

	@Test
	public void alipayLeavesTheOrderUnpaid() throws Exception {
		TestSupport.login("13800000000", "123456");
		MyPBCheckOrderActivity a = order("PBCOrder", "1");
		// The count starts at 1, as the next test shows with 47 - 3 = 44 after two adds, and does
		// not fall below 1: 1, 1, 2, 3, 2.
		a.goodsDecrease.performClick();
		a.goodsAdd.performClick();
		a.goodsAdd.performClick();
		a.goodsDecrease.performClick();
		assertEquals("2", a.goodsNum.getText().toString());
		a.radioButton1.performClick();
		a.findViewById(R.id.submit_order).performClick();
		confirm();
		assertTrue(TestSupport.idleUntil(() -> a.getString(R.string.goods_unpaid).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(a.isFinishing());
		assertEquals("47", ((Map<?, ?>) TestSupport.call("CHECHORDER", param("bid", "1")).get("result")).get("remaining"));
	}

	@Test
	public void buyingSharesFromTheBalanceLowersSharesLeftAndBalance() throws Exception {
		TestSupport.login("13800000000", "123456");
		MyPBCheckOrderActivity a = order("PBCOrder", "1");
		// The seeded user has 100 gold, and each share costs one: after 3 shares, 47 - 3 = 44 are
		// left and 100 - 3 = 97 gold remain.
		assertEquals(47, a.remainingCount);
		assertEquals(100, a.goldCount);
		a.goodsAdd.performClick();
		a.goodsAdd.performClick();
		a.radioButton0.performClick();
		a.findViewById(R.id.submit_order).performClick();
		confirm();
		assertTrue(TestSupport.idleUntil(() -> a.remainingCount == 44, 10000));
		assertEquals(97, a.goldCount);
		// One more idle delivers the label update, so remainingNumber shows the new count.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("44", a.remainingNumber.getText().toString());
		Map<?, ?> item = (Map<?, ?>) TestSupport.call("CHECHORDER", param("bid", "1")).get("result");
		assertEquals("44", item.get("remaining"));
		assertEquals("97", item.get("gold"));
	}

	@Test
	public void buyingWithTooLittleBalanceIsRefused() throws Exception {
		TestSupport.login("13900000001", "123456");
		MyPBCheckOrderActivity a = order("PBCOrder", "1");
		// This second user has only 20 gold, while the_packet_tail sets the count to all 47
		// remaining shares.
		assertEquals(20, a.goldCount);
		a.findViewById(R.id.the_packet_tail).performClick();
		assertEquals(47, a.count);
		a.radioButton0.performClick();
		// Clearing the dialog record first means the null check below proves the balance check
		// stopped the order before any confirm dialog.
		ShadowDialog.reset();
		a.findViewById(R.id.submit_order).performClick();
		assertEquals(a.getString(R.string.havenot_gold), ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());

		// The server refuses too, should the order get there.
		a.addOrder("1", 21, "3");
		assertTrue(TestSupport.idleUntil(() -> "Balance too low".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(47, a.remainingCount);
		assertEquals("47", ((Map<?, ?>) TestSupport.call("CHECHORDER", param("bid", "1")).get("result")).get("remaining"));
	}

	@Test
	public void lastShareDrawsTheWinnerWhoseRecordTakesAnAddress() throws Exception {
		TestSupport.login("13800000000", "123456");
		MyPBCheckOrderActivity a = order("PBCOrder", "2");
		// Taking every remaining share of bid 2 brings it to 0, which draws a winner.
		a.findViewById(R.id.the_packet_tail).performClick();
		a.radioButton0.performClick();
		a.findViewById(R.id.submit_order).performClick();
		confirm();
		assertTrue(TestSupport.idleUntil(() -> a.remainingCount == 0, 10000));

		IRecordsAnnouncedListActivity announced = Robolectric.buildActivity(IRecordsAnnouncedListActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(() -> announced.records.size() == 2, 10000));
		assertEquals("Winner: 13800000000", announced.records.get(0).get("info"));

		IndianaRecordsListActivity records = Robolectric.buildActivity(IndianaRecordsListActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(() -> !records.records.isEmpty(), 10000));
		int row = -1;
		// Keeps the last row whose bid is "2"; if none matches, row stays -1 and the get below
		// throws.
		for (int i = 0; i < records.records.size(); i++) if ("2".equals(records.records.get(i).get("bid"))) row = i;
		assertEquals("2", records.records.get(row).get("status"));
		records.listView.performItemClick(null, row, row);
		Intent next = shadowOf(records).getNextStartedActivity();
		assertEquals("address", next.getStringExtra("from"));

		// An empty aid makes UAS save a new address; the saved map is copied into
		// AppState.selectedAddress, where the order screen opened with the "address" extra takes
		// it from.
		Map<?, ?> saved = (Map<?, ?>) TestSupport.call("UAS", param("aid", "", "receiver", "Li Lei", "phone", "13800000000",
				"address", "1 Main Street", "isdefault", "1")).get("result");
		AppState.selectedAddress = new AddressMap<String, String>();
		for (Map.Entry<?, ?> e : saved.entrySet()) AppState.selectedAddress.put((String) e.getKey(), (String) e.getValue());
		MyPBCheckOrderActivity address = order(next.getStringExtra("from"), next.getStringExtra("bid"));
		address.findViewById(R.id.submit_address).performClick();
		confirm();
		assertTrue(TestSupport.idleUntil(address::isFinishing, 10000));
		// After the address is submitted, the server's record for bid 2 carries the saved
		// address's aid.
		for (Object o : (List<?>) TestSupport.call("PBREC", param()).get("result"))
			if ("2".equals(((Map<?, ?>) o).get("bid"))) assertEquals(saved.get("aid"), ((Map<?, ?>) o).get("aid"));
	}

	@Test
	public void purchaseTabSwitchesBetweenListAndGrid() throws Exception {
		HomePurchaseFragment f = host(HomePurchaseFragment.newInstance(3));
		assertTrue(TestSupport.idleUntil(() -> f.goodsAdapter != null, 10000));
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("id", "");
		// The server's PEOBUY list, fetched with an empty id, must match the adapter's row count.
		assertEquals(((List<?>) TestSupport.call("PEOBUY", p).get("result")).size(), f.goodsAdapter.getCount());
		View toggle = f.getView().findViewById(R.id.right_single_double_row);
		// Each toggle shows one pull-refresh view and hides the other; both bind the same adapter,
		// which builds vertical rows for the grid and horizontal rows for the list.
		toggle.performClick();
		assertEquals(View.VISIBLE, f.pullRefreshGrid.getVisibility());
		assertEquals(View.GONE, f.pullRefreshList.getVisibility());
		assertEquals(f.goodsAdapter, f.goodsGrid.getAdapter());
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) f.goodsAdapter.getView(0, null, f.goodsGrid)).getOrientation());
		toggle.performClick();
		assertEquals(View.VISIBLE, f.pullRefreshList.getVisibility());
		assertEquals(View.GONE, f.pullRefreshGrid.getVisibility());
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) f.goodsAdapter.getView(0, null, f.goodsList)).getOrientation());
	}
}
