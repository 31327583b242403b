/*
 * Runs register, login and the splash's remembered login through the real screens under
 * Robolectric, against the server replacement. Helpers type into fields and press buttons, then
 * wait until the screen finishes or a toast appears. The tests read the outcome from
 * AppState.loginInfo, UserInfo.uid, AppState.lastCode and lastMessage, and from the stored
 * preferences. splash clears the login held in memory, so WelcomeActivity has to work only from
 * the preferences an earlier login left.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.store53071.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import data.AppState;
import data.UserInfo;

/**
 * Register, log in and the splash's auto-login, through the screens against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	@Before
	public void setUp() throws Exception {
		// Clears app state, preferences and server data before each test.
		TestSupport.reset();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the button, then waits for the screen to close or a toast. */
	private static void press(Activity a, int id) throws Exception {
		// Cleared first, so a toast from an earlier press cannot end the wait early.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		TestSupport.idleUntil(() -> a.isFinishing() || ShadowToast.getLatestToast() != null, 10000);
	}

	private static boolean loggedIn(String phone) {
		// Counts as logged in only with a non-empty token, the expected phone and a uid set.
		return AppState.loginInfo != null && AppState.loginInfo.get("token").length() > 0
				&& phone.equals(AppState.loginInfo.get("phone")) && UserInfo.uid.length() > 0;
	}

	private static void refused(Activity a) {
		assertFalse(a.isFinishing());
		// A refusal leaves the screen open, with a code other than 1000, a message, and that
		// message shown as the latest toast.
		assertTrue(AppState.lastCode != 1000 && AppState.lastMessage.length() > 0);
		assertEquals(AppState.lastMessage, ShadowToast.getTextOfLatestToast());
	}

	private static RegisterActivity register(String phone, String pwd, String again) throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(a, R.id.account, phone);
		type(a, R.id.password, pwd);
		type(a, R.id.affirm_password, again);
		press(a, R.id.register);
		return a;
	}

	private static LoginActivity login(String phone, String pwd) throws Exception {
		return login(phone, pwd, null);
	}

	/** code null types the captcha shown. */
	private static LoginActivity login(String phone, String pwd, String code) throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.account, phone);
		type(a, R.id.password, pwd);
		// LoginActivity exposes the captcha it shows; passing an empty code instead tests the
		// wrong captcha case.
		type(a, R.id.input_vc_code, code == null ? a.captchaCode : code);
		press(a, R.id.login);
		return a;
	}

	/** Starts the splash as the launcher would and returns the screen it opened. */
	private static Intent splash() throws Exception {
		AppState.loginInfo = null; // a new start: nothing in memory, only the preferences
		UserInfo.uid = "";
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Peeking does not take the intent, so getNextStartedActivity below still returns it.
		TestSupport.idleUntil(() -> shadowOf(w).peekNextStartedActivity() != null, 10000);
		assertTrue(w.isFinishing());
		return shadowOf(w).getNextStartedActivity();
	}

	@Test
	public void registerNewPhoneOnceThenRefused() throws Exception {
		// A first registration finishes the screen, logs the user in and remembers the phone.
		assertTrue(register("13912345678", "abc123def", "abc123def").isFinishing());
		assertTrue(loggedIn("13912345678"));
		assertEquals("13912345678", PrefsManager.getInstance().getPreferences().getString("phone_account", ""));

		// Cleared so the refused attempt can be shown not to log in again.
		AppState.loginInfo = null;
		refused(register("13912345678", "other123", "other123"));
		assertNull(AppState.loginInfo);

		// Passwords that differ are refused on the screen with password_isnot_consistent.
		RegisterActivity mismatch = register("13912345679", "abc123def", "abc123xyz");
		assertEquals(mismatch.getString(R.string.password_isnot_consistent), ShadowToast.getTextOfLatestToast());
		assertFalse(mismatch.isFinishing());
	}

	@Test
	public void loginRulesThenRememberedStartLogsInAndOpensHome() throws Exception {
		// An empty account is refused with account_cannot_empty.
		LoginActivity empty = login("", "123456");
		assertEquals(empty.getString(R.string.account_cannot_empty), ShadowToast.getTextOfLatestToast());

		refused(login("13800000000", "wrong99"));
		assertNull(AppState.loginInfo);
		// The right password with an empty captcha is still refused.
		LoginActivity noCode = login("13800000000", "123456", "");
		assertEquals(noCode.getString(R.string.captcha_wrong), ShadowToast.getTextOfLatestToast());
		assertNull(AppState.loginInfo);

		LoginActivity ok = login("13800000000", "123456");
		assertTrue(ok.isFinishing());
		assertTrue(loggedIn("13800000000"));
		SharedPreferences prefs = PrefsManager.getInstance().getPreferences();
		// A successful login stores check_box_login and the password, which the splash uses to log
		// in again.
		assertTrue(prefs.getBoolean("check_box_login", false));
		assertEquals("123456", prefs.getString("pwd_account", ""));

		// The splash opens home and logs in in the background, so the test waits for loginInfo.
		Intent next = splash();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		TestSupport.idleUntil(() -> AppState.loginInfo != null, 5000);
		assertTrue(loggedIn("13800000000"));
		// My centre, in the home pager, shows the account.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		// Pager position 4 holds MyCenterFragment, which shows the logged-in phone.
		MyCenterFragment centre = (MyCenterFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":4");
		assertEquals("13800000000", centre.accountNumText.getText().toString());
	}

	@Test
	public void splashWithRefusedPasswordForgetsItAndStillOpensHome() throws Exception {
		// Remembers a password the server will not accept.
		PrefsManager.getInstance().getEditor().putBoolean("check_box_login", true)
				.putString("phone_account", "13800000000").putString("pwd_account", "changed1").commit();
		ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// lastCode is -1 after reset, so any other value means the splash's login has been
		// answered.
		TestSupport.idleUntil(() -> AppState.lastCode != -1, 5000);
		assertEquals(1002, AppState.lastCode);
		assertNull(AppState.loginInfo);
		// The refused password is cleared from the preferences; the x default shows it is stored
		// as an empty string rather than removed.
		assertEquals("", PrefsManager.getInstance().getPreferences().getString("pwd_account", "x"));
		// Back to the front while the splash waits: no second login, and home opens.
		AppState.lastCode = -1;
		// Passes through pause, stop and restart back to resume; lastCode, set to -1 just above,
		// must stay -1, showing no second login was sent, while the splash still finishes into
		// home.
		c.pause().stop().restart().start().resume();
		assertTrue(TestSupport.idleUntil(() -> c.get().isFinishing(), 10000));
		assertEquals(HomeActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(-1, AppState.lastCode);
	}
}
