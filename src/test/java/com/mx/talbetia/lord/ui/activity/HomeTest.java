/*
 * Exercises the home screen and the screens it leads to under Robolectric, against the server
 * replacement. It covers the pager and tab icons, the galleries, the brand page, the paged and
 * refreshable goods list, video, search, the cached ad banner, the red packet popup, the double
 * Back exit, the category menu and the barcode scanner. Screens are built with Robolectric, their
 * background loads are awaited with TestSupport.idleUntil, and their contents are compared with
 * what result returns for the same request. homeFragment finds the pager's first page by the tag
 * the pager adapter gives it, so the home fragment can be inspected without clicks.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mx.store53071.R;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen against the server replacement: tabs, galleries, the paged goods list, search,
 * the cached ad banner, Back twice and the category menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		// Clears app state, preferences and server data, so no test depends on another's order or
		// login.
		TestSupport.reset();
	}

	/**
	 * Every request map carries an empty uid, and kv is read as alternating keys and values.
	 */
	private static Map<String, Object> param(Object... kv) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("uid", "");
		for (int i = 0; i < kv.length; i += 2) p.put((String) kv[i], kv[i + 1]);
		return p;
	}

	/**
	 * A result that is not a list, such as a map or null, is read as an empty list.
	 */
	private static List<?> result(String request, Map<String, Object> param) throws Exception {
		Object r = TestSupport.call(request, param).get("result");
		return r instanceof List ? (List<?>) r : java.util.Collections.emptyList();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * A fragment pager adapter tags each page as android:switcher, the pager id and the position,
	 * so position 0 is the home page; findFragmentByTag gives null if that page is not attached.
	 */
	private static HomeFragment homeFragment(HomeActivity a) {
		return (HomeFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":0");
	}

	@Test
	public void homeTabShowsGalleriesAndAGoodsListThatPages() throws Exception {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The pager has five pages, while only four tab views are checked below.
		assertEquals(5, ((ViewPager) a.findViewById(R.id.vPager)).getAdapter().getCount());
		// Index 1 of getCompoundDrawables is the top drawable, so each tab must have an icon above
		// its text.
		for (int tab : new int[]{R.id.home_page, R.id.home_event, R.id.home_shopping_cart, R.id.home_personal_center})
			assertNotNull(((TextView) a.findViewById(tab)).getCompoundDrawables()[1]);
		HomeFragment home = homeFragment(a);
		// The wait's result is not asserted; the checks below fail instead if the load did not
		// finish.
		TestSupport.idleUntil(() -> home.goodsAdapter != null && home.todaysRecommendationGallery.getChildCount() > 0, 10000);

		// ATTR's result is a map holding the recommend and hot lists, which the galleries mirror
		// with one child per item.
		Map<?, ?> attr = (Map<?, ?>) TestSupport.call("ATTR", param()).get("result");
		List<?> recommend = (List<?>) attr.get("recommend");
		assertEquals(View.VISIBLE, home.todaysRecommendationLay.getVisibility());
		assertEquals(recommend.size(), home.todaysRecommendationGallery.getChildCount());
		assertEquals(View.VISIBLE, home.hotThisWeekLay.getVisibility());
		assertEquals(((List<?>) attr.get("hot")).size(), home.hotThisWeekGallery.getChildCount());

		// A gallery cell opens its goods.
		home.todaysRecommendationGallery.getChildAt(0).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((Map<?, ?>) recommend.get(0)).get("id"), detail.getStringExtra("id"));

		// The header picture opens the shop's brand page.
		TestSupport.idleUntil(() -> AppState.shopInfo != null, 10000);
		// The brand page reads AppState.shopInfo, which the wait just above makes sure is loaded
		// before the click.
		home.headerImage.performClick();
		Intent brandIntent = shadowOf(a).getNextStartedActivity();
		// BrandActivity is started with the captured intent, so it shows the page the click
		// actually asked for.
		BrandActivity brand = Robolectric.buildActivity(BrandActivity.class, brandIntent).setup().get();
		Map<?, ?> shop = (Map<?, ?>) TestSupport.call("SHOP", param()).get("result");
		assertEquals(shop.get("name"), ((TextView) brand.findViewById(R.id.brand_name)).getText().toString());
		assertEquals(shop.get("phone"), ((TextView) brand.findViewById(R.id.brand_phone)).getText().toString());

		// The list holds the first INDEX page; scrolled to its end it asks for the next one.
		int first = AppState.goodsList.size();
		// The first page must match an INDEX request with an empty id and action exactly.
		assertEquals(result("INDEX", param("id", "", "action", "")).size(), first);
		// The next page is asked for after the last loaded id with action DOWN, and must be
		// non-empty for paging to be seen.
		List<?> more = result("INDEX", param("id", AppState.goodsList.get(first - 1).get("id"), "action", "DOWN"));
		assertTrue("the seed needs more goods than one page", more.size() > 0);
		ListView list = home.goodsListView;
		// Measuring and laying out at a very large height puts every row on screen, so the last
		// row is visible when the idle scroll state is reported.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
		// A ScrollFadeListener for the fragment gets the idle state directly, which starts the
		// next-page load; the test then waits for isLoading to clear.
		new ScrollFadeListener(home).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.idleUntil(() -> !home.isLoading, 10000);
		// The shared list and the adapter must both hold the two pages back to back, with the new
		// page's first item right after the old last one.
		assertEquals(first + more.size(), AppState.goodsList.size());
		assertEquals(first + more.size(), home.goodsAdapter.getCount());
		assertEquals(((Map<?, ?>) more.get(0)).get("id"), AppState.goodsList.get(first).get("id"));

		// Pulled down, the list is back to the first page.
		home.pullRefreshView.headerRefresh();
		// A refresh replaces the list with the first page, so the count drops back to first.
		assertTrue(TestSupport.idleUntil(() -> home.goodsAdapter.getCount() == first, 10000));
	}

	@Test
	public void theHomeVideoGoesFullScreen() throws Exception {
		HomeFragment home = homeFragment(Robolectric.buildActivity(HomeActivity.class).setup().get());
		// videoUrl is filled by the home load, and the play button is pressed only after it is.
		assertTrue(TestSupport.idleUntil(() -> home.videoUrl.length() > 0, 10000));
		// Pressing play shows a dialog, whose positive button is accepted before the player
		// appears.
		home.videoPlayButton.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the player build its controls, so the full-screen control can be found.
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<View> fullScreen = new ArrayList<View>();
		// Finds the control by its visible text, the core_video_full_screen string.
		home.videoPlayer.findViewsWithText(fullScreen, string(R.string.core_video_full_screen), View.FIND_VIEWS_WITH_TEXT);
		fullScreen.get(0).performClick();
		// The full-screen player must get the same video and picture URLs as the home fragment.
		Intent player = shadowOf(home.getActivity()).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(home.videoUrl, player.getStringExtra("video_url"));
		assertEquals(home.videoImageUrl, player.getStringExtra("img_url"));
	}

	@Test
	public void searchFindsOnlyMatchingGoodsAndRefusesAnEmptyWord() throws Exception {
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// An empty keyword is refused with the please_enter toast.
		s.findViewById(R.id.search_btn).performClick();
		assertEquals(string(R.string.please_enter), ShadowToast.getTextOfLatestToast());

		((EditText) s.findViewById(R.id.search_keyword)).setText(" kettle ");
		// The keyword is typed with spaces around it, while the expected count below comes from a
		// request for kettle without them.
		s.findViewById(R.id.search_btn).performClick();
		ListAdapter goods = ((ListView) s.findViewById(R.id.search_list)).getAdapter();
		// The wait is not asserted; the count comparison below fails if the search never returned.
		TestSupport.idleUntil(() -> goods.getCount() > 0, 10000);
		int all = result("INDEX", param("id", "", "action", "")).size();
		assertEquals(result("INDEX", param("id", "", "action", "", "name", "kettle")).size(), goods.getCount());
		// The match must narrow the list, or the name check that follows would prove nothing.
		assertTrue(goods.getCount() < all);
		for (int i = 0; i < goods.getCount(); i++) {
			assertTrue(((Map<?, ?>) goods.getItem(i)).get("name").toString().toLowerCase().contains("kettle"));
		}
		// A result row opens the goods detail screen.
		goods.getView(0, null, null).performClick();
		assertEquals(GoodsDetailActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		((EditText) s.findViewById(R.id.search_keyword)).setText("no such goods");
		s.findViewById(R.id.search_btn).performClick();
		// With no match the same adapter empties and the no-goods view shows.
		TestSupport.idleUntil(() -> goods.getCount() == 0, 10000);
		assertEquals(View.VISIBLE, s.findViewById(R.id.search_no_goods).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theFirstStartCachesTheAdPictureAndTheSecondShowsTheBanner() throws Exception {
		// shop.server is a system property holding the server replacement's base address, and the
		// ad picture and link are expected under it.
		String host = System.getProperty("shop.server");
		String iurl = host + "/img/ad.png", link = host + "/page/play";

		// First start: no ads yet, so no banner; SERVICE saves the ads and their pictures are fetched.
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// After a reset there are no saved ads, so the banner stays gone.
		assertEquals(View.GONE, a.adImage.getVisibility());
		// Waits until the image loader's disk cache holds the picture as an existing file, which
		// the second start relies on.
		assertTrue(TestSupport.idleUntil(() -> {
			File cached = MyApplication.getInstance().imageLoader.getDiskCache().get(iurl);
			return cached != null && cached.exists();
		}, 10000));

		// A second activity in the same test reads the ads saved by the first start and the cached
		// picture, so its banner is visible.
		HomeActivity b = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, b.adImage.getVisibility());
		// btn_hint opens the ad's link in HtmlActivity.
		b.findViewById(R.id.btn_hint).performClick();
		Intent page = shadowOf(b).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(link, page.getStringExtra("addressUrl"));
	}

	@Test
	public void aWinnerWithoutAddressGetsTheRedPacketPopup() throws Exception {
		// This account is expected to have won without giving an address, so home must show the
		// drop popup.
		TestSupport.login("13800000000", "123456");
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(() -> a.dropPopup != null && a.dropPopup.isShowing(), 10000));
		// The popup's button closes it and opens the records list.
		a.dropPopup.getContentView().findViewById(R.id.btn_ikow).performClick();
		assertFalse(a.dropPopup.isShowing());
		assertEquals(IndianaRecordsListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOnceWarnsTwiceLeaves() {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back is consumed: a toast shows and the screen stays.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("Press Back again to exit Shop", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The second press ends the process: System.exit is caught here so the test JVM stays.
		SecurityManager none = System.getSecurityManager();
		// The replacement manager allows every permission check, so nothing else in the test
		// fails, and turns an exit into a SecurityException carrying its status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The second press must exit with status 0; reaching fail means it returned normally.
			a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("the second Back did not leave");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Puts the previous manager back even when an assertion fails.
			System.setSecurityManager(none);
		}
	}

	@Test
	public void serviceDataFillsThePreferencesAndTheCategoryMenuOpensItsGoods() throws Exception {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The sliding menu is filled from SERVICE data, so a first child shows that load is done.
		TestSupport.idleUntil(() -> a.slidingMenu.getChildCount() > 0, 10000);
		Map<?, ?> service = (Map<?, ?>) TestSupport.call("SERVICE", param()).get("result");
		// Each of these SERVICE keys must be stored in the preferences as a string; a missing one
		// reads as empty and fails.
		for (String key : new String[]{"phone", "appmodule", "JF", "guang_gao"}) {
			assertEquals(service.get(key), PrefsManager.getInstance().getPreferences().getString(key, ""));
		}

		// Selecting category 0 opens the menu.
		a.onCategorySelected(0);
		assertTrue(a.isMenuOpen);
		ListView menu = (ListView) a.slidingMenu.getChildAt(0);
		List<?> categories = (List<?>) service.get("categories");
		assertEquals(categories.size(), menu.getCount());
		String name = (String) ((Map<?, ?>) categories.get(1)).get("name");
		// Clicks the second row through performItemClick with a freshly built row view; the list
		// screen it starts gets that category's name as both category and name.
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CommonGoodsListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(name, next.getStringExtra("category"));
		assertEquals(name, next.getStringExtra("name"));
		// The menu closes after the pick, possibly with a delay, so it is polled for up to two
		// seconds.
		TestSupport.idleUntil(() -> !a.isMenuOpen, 2000);
		assertFalse(a.isMenuOpen);
	}

	@Test
	public void aScannedAddressIsShownAndOpened() throws Exception {
		BarCodeTestActivity scan = Robolectric.buildActivity(BarCodeTestActivity.class).setup().get();
		// Robolectric's camera supplies the preview size the scanner expects.
		Camera camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		String url = System.getProperty("shop.server") + "/page/services";
		// Encodes the URL as a QR code the size of the preview.
		BitMatrix code = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size.width, size.height);
		// A YUV preview frame holds width × height luminance bytes followed by half as many chroma
		// bytes, so 640 × 480 would give 460800; only the luminance plane is filled, 0 for set
		// modules and 255 otherwise.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
		// Feeds one frame as the camera callback would; the decoded URL must be shown and opened
		// at once.
		scan.onPreviewFrame(frame, camera);
		assertEquals(url, ((TextView) scan.findViewById(R.id.barcode_result)).getText().toString());
		Intent page = shadowOf(scan).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(url, page.getStringExtra("addressUrl"));
	}
}
