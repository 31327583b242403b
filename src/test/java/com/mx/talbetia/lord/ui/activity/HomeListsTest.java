/*
 * Drives the event list, the recommended goods list and the home discount and event fragments
 * through Robolectric against the server replacement. Each screen's counts are checked against
 * what the same request returns when sent directly through TestSupport.call. Every test starts
 * from TestSupport.reset in setUp, then builds a screen and waits with TestSupport.idleUntil for
 * its adapter to be filled by the background load. It then compares the screen with result, which
 * sends the request built by param. Expected counts are never fixed numbers, so the tests follow
 * whatever data the server replacement holds.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mx.store53071.R;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.common.util.TextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home entry lists against the server replacement: the events and one event, the recommended goods
 * list with its paging, and the discount and event fragments.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

	@Before
	public void setUp() throws Exception {
		// Clears the shared app and server state, so each test sees the same data and no earlier
		// login or preference.
		TestSupport.reset();
	}

	@Test
	public void eventListOpensAnEventWithItsGoods() throws Exception {
		EventListActivity list = Robolectric.buildActivity(EventListActivity.class).setup().get();
		// The adapter exists only once the background load has returned, so the test polls for up
		// to ten seconds and fails if it never appears.
		assertTrue(TestSupport.idleUntil(() -> list.eventAdapter != null, 10000));
		assertEquals(result("ACTIVITY", "id", "", "action", "").size(), list.eventAdapter.getCount());
		// Read only after the load, because AppState.eventList is filled by it; the first event is
		// the one clicked below.
		Map<String, ?> event = AppState.eventList.get(0);

		// Builds the first row's view and clicks it, which must start EventActivity with that
		// event's id.
		list.eventAdapter.getView(0, null, list.eventListView).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(EventActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(event.get("id"), next.getStringExtra("id"));

		// Starts the detail screen with the captured intent, so it receives exactly the id extra
		// the click sent.
		EventActivity detail = Robolectric.buildActivity(EventActivity.class, next).setup().get();
		assertTrue(TestSupport.idleUntil(() -> detail.goodsAdapter != null, 10000));
		assertEquals(TextUtil.format(event.get("title").toString()), detail.titleText.getText().toString());
		// EVENTINFO's result is a map whose good entry lists the event's goods; it must be
		// non-empty, or the count and header checks would prove nothing.
		List<?> goods = (List<?>) ((Map<?, ?>) TestSupport.call("EVENTINFO", param("id", event.get("id"))).get("result")).get("good");
		assertTrue(goods.size() > 0);
		assertEquals(goods.size(), detail.goodsAdapter.getCount());
		assertEquals(View.VISIBLE, detail.goodsHeader.getVisibility());
	}

	@Test
	public void recommendedListShowsOnlyRecommendedGoodsAndPages() throws Exception {
		// from 2 with attr 1 asks for the recommended list, and name becomes the title checked
		// below.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonGoodsListActivity.class)
				.putExtra("from", 2).putExtra("name", "Recommended").putExtra("attr", "1");
		CommonGoodsListActivity activity = Robolectric.buildActivity(CommonGoodsListActivity.class, intent).setup().get();
		ListView listView = (ListView) activity.findViewById(R.id.goods_list);
		// The list view wraps its adapter to add header and footer views, so the inner adapter is
		// taken to count goods only.
		ListAdapter goods = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		assertTrue(TestSupport.idleUntil(() -> goods.getCount() > 0, 10000));
		assertEquals("Recommended", ((TextView) activity.findViewById(R.id.the_title)).getText().toString());
		int first = goods.getCount();
		assertEquals(result("INDEX", "id", "", "action", "", "attr", "1").size(), first);

		// Scrolled to its end the list asks for the goods after its last id; once none come the
		// end text shows.
		int expected = first + result("INDEX", "id", ((Map<?, ?>) goods.getItem(first - 1)).get("id"),
				"action", "DOWN", "attr", "1").size();
		// Selecting the last row and idling puts the list at its end; the idle scroll state passed
		// next then triggers the next-page request as a real scroll would.
		listView.setSelection(listView.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		activity.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		View end = listView.findViewById(R.id.noGoods);
		// Passes when the list grew to exactly expected; when the next page was empty, expected
		// equals first, so the end footer must also be shown.
		assertTrue(TestSupport.idleUntil(() -> goods.getCount() == expected && (expected > first || end.isShown()), 10000));
		// Every row, the appended ones included, must carry attr 1.
		for (int i = 0; i < goods.getCount(); i++) {
			assertEquals("1", ((Map<?, ?>) goods.getItem(i)).get("attr"));
		}
	}

	@Test
	public void discountAndEventFragmentsLoadTheirLists() throws Exception {
		// Committed before the fragments are added, so the setting is in place when the discount
		// fragment builds its view.
		PrefsManager.getInstance().getEditor().putString("JF", "1000").commit();
		// A bare FragmentActivity hosts both fragments, so they are tested without HomeActivity.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		HomeDiscountFragment discount = HomeDiscountFragment.newInstance(0);
		EventFragment events = EventFragment.newInstance(1);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discount)
				.add(android.R.id.content, events).commit();
		// Runs the commit at once instead of leaving it to the main looper, so both fragments have
		// views before polling starts.
		host.getSupportFragmentManager().executePendingTransactions();
		assertTrue(TestSupport.idleUntil(() -> discount.discountAdapter != null && events.eventAdapter != null, 10000));
		assertEquals(result("DGLIST", "id", "", "action", "").size(), discount.discountAdapter.getCount());
		assertEquals(result("ACTIVITY", "id", "", "action", "").size(), events.eventAdapter.getCount());
		// The stored points setting adds the points tab. Paged to its end, it shows its own end
		// text, while the discount list's stays hidden.
		((TabHost) discount.getView().findViewById(R.id.tabhost)).setCurrentTab(1);
		// The points adapter appears only after switching to tab 1 starts its load.
		assertTrue(TestSupport.idleUntil(() -> discount.integralAdapter != null, 10000));
		assertEquals(result("JLIST", "id", "", "action", "").size(), discount.integralAdapter.getCount());
		// Idling lets the points list lay out its footer, so noGoods can be found inside it.
		shadowOf(Looper.getMainLooper()).idle();
		View pointsEnd = discount.integralListView.findViewById(R.id.noGoods);
		View discountEnd = discount.discountListView.findViewById(R.id.noGoods);
		// A new IntegralScrollListener bound to the fragment is given the idle state directly,
		// which asks for the next points page.
		new IntegralScrollListener(discount).onScrollStateChanged(discount.integralListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// integralHasMore turns false once a page brings no more points entries.
		assertTrue(TestSupport.idleUntil(() -> !discount.integralHasMore, 10000));
		assertEquals(View.VISIBLE, pointsEnd.getVisibility());
		assertEquals(View.GONE, discountEnd.getVisibility());
	}

	/**
	 * Every request map carries uid as an empty string, then kv is read as alternating keys and
	 * values, later pairs overwriting earlier ones; an odd count of arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, Object> param(Object... kv) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("uid", "");
		for (int i = 0; i < kv.length; i += 2) {
			p.put((String) kv[i], kv[i + 1]);
		}
		return p;
	}

	/**
	 * Returns the result of a direct request when it is a list, otherwise an empty list, so a map,
	 * a null or a missing result counts as zero entries.
	 */
	private static List<?> result(String request, Object... kv) throws Exception {
		Object r = TestSupport.call(request, param(kv)).get("result");
		return r instanceof List ? (List<?>) r : List.of();
	}
}
