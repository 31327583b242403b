/*
 * JUnit tests on Robolectric that drive the my-centre screens against the server TestSupport runs.
 * Each test starts from TestSupport.reset plus a saved JF pref, logs in where it needs to, builds
 * activities or the fragment, and polls with idleUntil until the asynchronous tasks have answered.
 * Assertions read the screens' public fields, AppState.lastCode and lastMessage as BaseTask
 * mirrors them, prefs, toasts and started intents. TestSupport.call posts a request directly,
 * either to change server state or to check it.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.sdk.photoselector.activity.AlbumActivity;
import com.mx.talbetia.sdk.photoselector.activity.GalleryActivity;
import com.mx.store53071.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Collections;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import data.AppState;
import data.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My centre against the server replacement: guest and logged-in views, recharge and its
 * records, the message box, my collection, the avatar and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {

	@Before
	public void setUp() throws Exception {
		// reset comes first, so the JF value written next survives into the test.
		TestSupport.reset();
		// Points are on for this shop: HomeServiceCallback saves SERVICE's "JF" (1000).
		PrefsManager.getInstance().getEditor().putString("JF", "1000").commit();
	}

	/**
	 * Hosts MyCenterFragment.newInstance(4) in a bare FragmentActivity under android.R.id.content.
	 * executePendingTransactions makes the fragment's view exist before it is returned, so tests
	 * can click it at once.
	 */
	private static MyCenterFragment centre() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MyCenterFragment fragment = MyCenterFragment.newInstance(4);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	/**
	 * uid and token of the current login, the base of direct server calls; TestSupport.login must
	 * run first, or loginInfo.get throws on null.
	 */
	private static Map<String, Object> auth() {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("uid", UserInfo.uid);
		p.put("token", AppState.loginInfo.get("token"));
		return p;
	}

	/**
	 * Clicks a button of the newest AlertDialog, then idles the main looper so the work the click
	 * posts runs before the test continues.
	 */
	private static void clickDialogButton(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * No login: the centre shows the guest view, and each guarded entry sends the user to
	 * LoginActivity.
	 */
	@Test
	public void aGuestSeesTheGuestViewAndGuardedEntriesAskToLogIn() {
		MyCenterFragment centre = centre();
		assertEquals("Guest", centre.accountNumText.getText().toString());
		assertEquals(View.GONE, centre.goldLayout.getVisibility());
		assertEquals(View.GONE, centre.integralDetailsLayout.getVisibility());
		// getNextStartedActivity removes the intent it returns, so each loop pass checks only the
		// intent from its own click.
		for (int id : new int[] {R.id.my_collection, R.id.goto_recharge, R.id.my_warranty_card, R.id.editor_btn}) {
			centre.getView().findViewById(id).performClick();
			Intent next = shadowOf(centre.getActivity()).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		}
		// The message box opens for a guest.
		centre.getView().findViewById(R.id.my_message_box).performClick();
		assertEquals(MessageBoxActivity.class.getName(),
				shadowOf(centre.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * After a login the centre loads balance and points from the server; logging out through the
	 * editor popup returns it to the guest view.
	 */
	@Test
	public void loggedInShowsTheServersPointsAndBalanceAndLogsOut() throws Exception {
		// Login happens before the fragment is built, so the fragment draws the logged-in view.
		// The two prefs are set so that logout has something to remove.
		TestSupport.login("13800000000", "123456");
		PrefsManager.getInstance().getEditor().putString("pwd_account", "x").putBoolean("check_box_login", true).commit();
		MyCenterFragment centre = centre();
		// Balance and points arrive from server requests, so the test waits up to 10 s until both
		// texts are filled.
		assertTrue(TestSupport.idleUntil(() -> centre.goldText.getText().length() > 0
				&& centre.integralAllText.getText().length() > 0, 10000));
		assertEquals("100.00", centre.goldText.getText().toString());
		// The points text joins the number and a label with a tab.
		assertEquals("50\tpoints", centre.integralAllText.getText().toString());
		assertEquals(View.VISIBLE, centre.goldLayout.getVisibility());

		centre.getView().findViewById(R.id.editor_btn).performClick();
		// The latest popup is the one the editor button just showed, the one holding
		// editor_logout.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.editor_logout).performClick();
		// The guest redraw arrives through a handler message, so the test waits for the guest name
		// before asserting.
		TestSupport.idleUntil(() -> "Guest".equals(centre.accountNumText.getText().toString()), 2000);
		assertEquals("Guest", centre.accountNumText.getText().toString());
		// These checks follow EditorPopup.onClick: loginInfo and uid cleared, both prefs removed,
		// popup dismissed.
		assertNull(AppState.loginInfo);
		assertEquals("", UserInfo.uid);
		assertFalse(PrefsManager.getInstance().getPreferences().contains("pwd_account"));
		assertFalse(PrefsManager.getInstance().getPreferences().getBoolean("check_box_login", false));
		assertEquals(View.GONE, centre.goldLayout.getVisibility());
		assertFalse(popup.isShowing());
	}

	/**
	 * A 50 recharge that is never paid still appears in the records, and the balance is unchanged.
	 */
	@Test
	public void aRechargeOf50IsRecordedUnpaid() throws Exception {
		TestSupport.login("13800000000", "123456");
		GotoRechargeActivity recharge = Robolectric.buildActivity(GotoRechargeActivity.class,
				new Intent().putExtra("pay_type", "2")).setup().get();
		// Waits until the screen has a free count of 3 for the 50 amount, then checks the label
		// built from it.
		assertTrue(TestSupport.idleUntil(() -> recharge.freeCount50 == 3, 10000));
		assertEquals("50 (+3 free)", recharge.amount50View.getText().toString());
		recharge.findViewById(R.id.text50).performClick();
		// Picks the 50 amount, starts the recharge and confirms the dialog.
		recharge.findViewById(R.id.rightoff_involved_in).performClick();
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		// The Alipay stand-in answers unpaid, so RECALIPAY is refused with 1003.
		assertTrue(TestSupport.idleUntil(() -> AppState.lastCode == 1003, 10000));
		// A refused recharge leaves the screen open.
		assertFalse(recharge.isFinishing());

		// The record list holds exactly one row: 50, shown unpaid.
		IRechargeRecordListActivity records = Robolectric.buildActivity(IRechargeRecordListActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(() -> records.recordAdapter != null, 10000));
		assertEquals(1, records.recordAdapter.getCount());
		View row = records.recordAdapter.getView(0, null, records.listView);
		assertEquals("¥50", ((TextView) row.findViewById(R.id.record_count)).getText().toString());
		assertEquals("Unpaid", ((TextView) row.findViewById(R.id.record_paid)).getText().toString());
		// A direct MONEY call shows the total is still 100, so the unpaid recharge added nothing.
		assertEquals("100", ((Map<?, ?>) TestSupport.call("MONEY", auth()).get("result")).get("total"));

		// Leaving asks first; the exit button closes the screen.
		recharge.findViewById(R.id.left_return_btn).performClick();
		// The negative button is the exit choice; isFinishing confirms that finish() ran.
		clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(recharge.isFinishing());
	}

	/**
	 * A question sent from the message box is added at the top of the list, and an empty one is
	 * refused.
	 */
	@Test
	public void aConsultationAppearsInTheMessageBox() throws Exception {
		TestSupport.login("13800000000", "123456");
		MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(() -> box.messageAdapter != null, 10000));
		// Count before asking; once the list has loaded, the OMESID pref holds that same count as
		// text.
		int before = box.messageAdapter.getCount();
		assertEquals(String.valueOf(before), PrefsManager.getInstance().getPreferences().getString("OMESID", ""));

		box.findViewById(R.id.editor_btn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The question field is the first child of the dialog's android.R.id.custom frame.
		EditText input = (EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		input.setText("When does my order ship?");
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		// The new question lands in row 0 and the count grows by exactly one.
		assertTrue(TestSupport.idleUntil(() -> box.messageAdapter.getCount() == before + 1, 10000));
		View row = box.messageAdapter.getView(0, null, box.messageListView);
		assertEquals("When does my order ship?", ((TextView) row.findViewById(R.id.message_content)).getText().toString());

		// An empty question is refused by the server and shown as a toast.
		box.findViewById(R.id.editor_btn).performClick();
		// The dialog is opened again and confirmed with its input left empty.
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(TestSupport.idleUntil(() -> AppState.lastCode == 1002, 10000));
		// The toast text equals the server message that BaseTask mirrored into
		// AppState.lastMessage.
		assertEquals(AppState.lastMessage, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A second account starts with an empty collection and lists one goods after a direct UFA
	 * call.
	 */
	@Test
	public void myCollectionIsEmptyThenShowsACollectedGoods() throws Exception {
		TestSupport.login("13900000001", "123456");
		MyCollectionActivity empty = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(() -> empty.emptyButton.getVisibility() == View.VISIBLE, 10000));
		// An empty answer gets no adapter; only the empty button shows.
		assertNull(empty.collectionAdapter);

		Map<String, Object> p = auth();
		p.put("gid", "3");
		p.put("pid", "");
		// The UFA call must answer 1000 before a fresh screen is built to show the new item.
		assertEquals("1000", TestSupport.call("UFA", p).get("code"));
		MyCollectionActivity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(() -> mine.collectionAdapter != null, 10000));
		assertEquals(1, mine.collectionAdapter.getCount());
		assertEquals(View.GONE, mine.emptyButton.getVisibility());
		View row = mine.collectionAdapter.getView(0, null, mine.collectionListView);
		// The row's text must match the name in the adapter's item.
		assertEquals(((Map<?, ?>) mine.collectionAdapter.getItem(0)).get("name"),
				((TextView) row.findViewById(R.id.goods_content)).getText().toString());
		// Tapping the row opens GoodsDetailActivity with "3", the goods id used above, as the id
		// extra.
		row.findViewById(R.id.item_lay).performClick();
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("id"));
	}

	/** The device's pictures as MediaStore lists them: two files in one folder. */
	public static class DevicePictures extends ContentProvider {
		/**
		 * Filled by the avatar test before the provider is set up; query reads the array on each
		 * call.
		 */
		static final String[] PATHS = new String[2];

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection while each row holds a path and then the
			// folder Camera, so the projection must ask for exactly two columns in that order;
			// MatrixCursor.addRow throws on any other count.
			MatrixCursor pictures = new MatrixCursor(projection);
			for (String path : PATHS) pictures.addRow(new Object[] {path, "Camera"});
			return pictures;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * An album picture goes through crop and upload and becomes the centre's avatar.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureFromTheAlbumBecomesTheAvatar() throws Exception {
		TestSupport.login("13800000000", "123456");
		// Two 300 × 200 solid-blue PNG files become the device's pictures.
		for (int i = 0; i < 2; i++) {
			File file = File.createTempFile("pick", ".png");
			Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
			picture.eraseColor(Color.BLUE);
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			DevicePictures.PATHS[i] = file.getPath();
		}
		// The provider is installed after PATHS is filled and before any activity queries
		// MediaStore.
		Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
		ShearPicturesActivity shear = Robolectric.buildActivity(ShearPicturesActivity.class,
				new Intent().putExtra("type", "Photo")).setup().get();
		// Built with type Photo, the crop screen starts the album for a result at once; that
		// intent is kept so the reply can be routed back.
		Intent album = shadowOf(shear).getNextStartedActivityForResult().intent;
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.album_grid);
		// The provider's two files make two grid cells.
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		ImageView thumbnail = (ImageView) cell.findViewById(R.id.image_view);
		// The thumbnail loads asynchronously, so the test waits for it.
		assertTrue(TestSupport.idleUntil(() -> thumbnail.getDrawable() != null, 10000));
		picker.findViewById(R.id.album_folders).performClick();
		ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.id_list_dir);
		// The second row of the folder popup reports both files.
		assertEquals("2 pictures", text(folders.getAdapter().getView(1, null, folders), R.id.filenum));
		// toggle_button opens the picture in GalleryActivity, which must show it.
		cell.findViewById(R.id.toggle_button).performClick();
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
		assertNotNull(((ImageView) gallery.findViewById(R.id.gallery_image)).getDrawable());

		// Nothing ticked: OK returns nothing. One ticked goes back to be cropped and uploaded.
		picker.findViewById(R.id.album_ok).performClick();
		// With nothing chosen, OK keeps the album open; choosedbt selects the cell, and OK then
		// finishes it.
		assertFalse(picker.isFinishing());
		cell.findViewById(R.id.choosedbt).performClick();
		picker.findViewById(R.id.album_ok).performClick();
		assertTrue(picker.isFinishing());
		// Robolectric doesn't deliver results between separately built activities, so the album's
		// result intent is handed to the crop screen here.
		shadowOf(shear).receiveResult(album, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// The upload is done when loginInfo's logo is a non-empty url under the server's /logo/
		// path.
		assertTrue(TestSupport.idleUntil(() -> AppState.loginInfo.get("logo") != null
				&& AppState.loginInfo.get("logo").length() > 0, 10000));
		assertTrue(AppState.loginInfo.get("logo").startsWith(System.getProperty("shop.server") + "/logo/"));
		assertTrue(shear.isFinishing());
		// The server keeps the uploaded PNG: the centre square, 200 x 200.
		byte[] png = new URL(AppState.loginInfo.get("logo")).openStream().readAllBytes();
		// A PNG's IHDR chunk holds the width at byte 16 and the height at byte 20 as big-endian
		// ints, and ByteBuffer reads big-endian by default. The 300 × 200 picture, cropped to its
		// centre square, must therefore come back as 200 × 200.
		assertEquals(200, ByteBuffer.wrap(png, 16, 8).getInt());
		assertEquals(200, ByteBuffer.wrap(png, 20, 4).getInt());
		// A freshly built centre must show the upload: pixel (10, 10) of its bitmap is the
		// picture's blue.
		MyCenterFragment centre = centre();
		assertTrue(TestSupport.idleUntil(() -> centre.headImage.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) centre.headImage.getDrawable()).getBitmap().getPixel(10, 10) == Color.BLUE, 10000));
	}

	/**
	 * Text of the TextView with that id under root; throws when the id is missing or the view
	 * isn't a TextView.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Points records, warranty cards, service info, the version text and the game page each show
	 * server or pref data.
	 */
	@Test
	public void plainScreensShowPointsWarrantiesServiceVersionAndGames() throws Exception {
		TestSupport.login("13800000000", "123456");
		IntegralDetailsActivity points = Robolectric.buildActivity(IntegralDetailsActivity.class).setup().get();
		ListView pointList = points.findViewById(R.id.goods_list);
		assertTrue(TestSupport.idleUntil(() -> pointList.getAdapter() != null, 10000));
		// The first points record shows a balance of 50, matching the points the centre showed.
		assertEquals("50", text(pointList.getAdapter().getView(0, null, pointList), R.id.record_balance));

		// Saves an address through UAS, then places a UOA order for goods 1 with the returned aid,
		// before the warranty cards are opened.
		Map<String, Object> address = auth();
		address.put("aid", "");
		address.put("receiver", "Li");
		address.put("phone", "13800000000");
		address.put("address", "1 Road");
		address.put("isdefault", "1");
		Map<String, Object> order = auth();
		order.put("aid", ((Map<?, ?>) TestSupport.call("UAS", address).get("result")).get("aid"));
		Map<String, Object> goods = new HashMap<String, Object>();
		goods.put("gid", "1");
		goods.put("count", "1");
		goods.put("pid", "");
		order.put("goods", Collections.singletonList(goods));
		order.put("paytype", "1");
		assertEquals("1000", TestSupport.call("UOA", order).get("code"));
		WarrantyCardActivity cards = Robolectric.buildActivity(WarrantyCardActivity.class).setup().get();
		ListView cardList = cards.findViewById(R.id.goods_list);
		assertTrue(TestSupport.idleUntil(() -> cardList.getAdapter() != null, 10000));
		View card = cardList.getAdapter().getView(0, null, cardList);
		assertEquals("Rice cooker 3L", text(card, R.id.warranty_name));
		assertEquals("Warranty: 12 months", text(card, R.id.warranty_period));

		// The service phone is read from the phone pref, so the pref is written before the screen
		// is built.
		PrefsManager.getInstance().getEditor().putString("phone", "4000000001").commit();
		AfterServiceActivity service = Robolectric.buildActivity(AfterServiceActivity.class).setup().get();
		assertEquals("4000000001", text(service.getWindow().getDecorView(), R.id.service_phone));
		// With no address configured, the screen shows its fallback text.
		assertEquals("Not provided", text(service.getWindow().getDecorView(), R.id.service_address));
		AboutOurActivity about = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
		assertEquals("Version 1.0", text(about.getWindow().getDecorView(), R.id.about_version));
		GameActivtiy game = Robolectric.buildActivity(GameActivtiy.class).setup().get();
		// The game screen loads the server's /page/game url into its WebView.
		assertEquals(System.getProperty("shop.server") + "/page/game",
				shadowOf((WebView) game.findViewById(R.id.game_webview)).getLastLoadedUrl());
	}

	/**
	 * Shaking asks the server for a hint; one account is refused and another wins, which shows the
	 * popup.
	 */
	@Test
	public void aShakeAsksForAHintAndAStillPhoneDoesNot() throws Exception {
		TestSupport.login("13900000001", "123456");
		// Only create() runs at first, so the accelerometer can be added to the shadow
		// SensorManager before start and resume.
		ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class).create();
		SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		controller.start().resume();
		// A near-still reading, 9.8 on z and almost nothing on x and y, must send no request:
		// lastCode stays -1 for 500 ms.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0.2f, 0.1f, 9.8f}).build());
		assertFalse(TestSupport.idleUntil(() -> AppState.lastCode != -1, 500));

		// A reading of 25 on x counts as a shake.
		SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[] {25f, 3f, 9.8f}).build();
		shadowOf(sensors).sendSensorEventToListeners(shake);
		// This account won nothing: no hint (1001), and the screen says so.
		assertTrue(TestSupport.idleUntil(() -> AppState.lastCode == 1001, 10000));
		assertEquals(AppState.lastMessage, ShadowToast.getTextOfLatestToast());

		// The seed account won a panic item with no address yet: the falling gold shows.
		TestSupport.login("13800000000", "123456");
		// The same shake event is sent again after switching accounts.
		shadowOf(sensors).sendSensorEventToListeners(shake);
		assertTrue(TestSupport.idleUntil(() -> AppState.lastCode == 1000, 10000));
		// The newest popup must be showing, and its positiveButton closes it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.positiveButton).performClick();
		assertFalse(popup.isShowing());
	}
}
