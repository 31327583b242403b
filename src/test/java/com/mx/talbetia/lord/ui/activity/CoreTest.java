/*
 * Checks the shared helpers one at a time under Robolectric: JSON parsing and serialising,
 * password hashing, input checking, the captcha holder, the confirm and input dialog builders, the
 * press animation and the pull-to-refresh header. Each test builds its own objects. The view tests
 * get a live Activity from activity(). Dialog clicks only count after the main looper is idled,
 * and the pull view needs a measure and a layout before synthetic touches mean anything.
 * findEditText and drag are local helpers that search a dialog's view tree and feed in one
 * vertical gesture.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ListView;

import com.mx.talbetia.lord.common.util.CipherUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.ValidationUtils;
import com.mx.talbetia.lord.ui.view.ConfirmDialog;
import com.mx.talbetia.lord.ui.view.InputDialog;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.PressAnimUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.AddressMap;
import session.CaptchaHolder;

/**
 * The shared utilities and views: JSON tree, password hash, input check, captcha, confirm dialogs,
 * press animation, pull to refresh and the sliding menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	/**
	 * Drives a plain Activity through setup (create, start, resume) so views and dialogs have a
	 * window to attach to; every call gives a fresh instance.
	 */
	private static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void jsonParseTurnsAnswerIntoMapsListsAndStrings() {
		// Every scalar comes back as a String. The number 1000 becomes "1000", true becomes
		// "true", 1.5 becomes "1.5", the float 2.0 becomes "2" with its trailing zero dropped, and
		// JSON null becomes the empty string. Objects come back as AddressMap and arrays as
		// ArrayList.
		Object tree = JsonUtil.parse("{\"code\":1000,\"result\":{\"list\":[{\"id\":5,\"price\":1.5,\"n\":null,\"f\":2.0}],\"ok\":true}}");
		assertTrue(tree instanceof AddressMap);
		Map<?, ?> answer = (Map<?, ?>) tree;
		assertEquals("1000", answer.get("code"));
		Map<?, ?> result = (Map<?, ?>) answer.get("result");
		assertTrue(result instanceof AddressMap);
		assertEquals("true", result.get("ok"));
		assertTrue(result.get("list") instanceof ArrayList);
		Map<?, ?> item = (Map<?, ?>) ((List<?>) result.get("list")).get(0);
		assertEquals("5", item.get("id"));
		assertEquals("1.5", item.get("price"));
		assertEquals("2", item.get("f"));
		assertEquals("", item.get("n"));
		// toJson and parse agree on a request map.
		Map<?, ?> back = (Map<?, ?>) JsonUtil.parse(JsonUtil.toJson(item));
		// The id survives serialising and parsing again as the string "5", so a parsed map can be
		// sent back as a request.
		assertEquals("5", back.get("id"));
	}

	@Test
	public void passwordHashIsStableAndDiffersPerPassword() {
		// The digest is only checked for repeatability, a length of 32 characters and a change
		// when one character is added; nothing compares it with a known value.
		String a = CipherUtil.encrypt("123456");
		assertEquals(a, CipherUtil.encrypt("123456"));
		assertEquals(32, a.length());
		assertNotEquals(a, CipherUtil.encrypt("1234567"));
	}

	@Test
	public void illegalCharsRejectedPhoneAccepted() {
		// Digits, letters, underscore and dot pass; an angle bracket, a space, and a quote
		// followed by a semicolon and dashes are each flagged.
		assertFalse(ValidationUtils.hasIllegalChars("13800000000"));
		assertFalse(ValidationUtils.hasIllegalChars("pass_word.1"));
		assertTrue(ValidationUtils.hasIllegalChars("a<b"));
		assertTrue(ValidationUtils.hasIllegalChars("a b"));
		assertTrue(ValidationUtils.hasIllegalChars("x';--"));
	}

	@Test
	public void captchaRefreshMakesNewCodeAndImage() {
		// The holder comes from getInstance rather than a constructor, so the test checks only the
		// code's length of 4 and a non-null image, not a particular value.
		CaptchaHolder captcha = CaptchaHolder.getInstance();
		String first = captcha.getCode();
		assertEquals(4, first.length());
		assertNotNull(captcha.getImage());
		String next = first;
		// A refresh may give the same code again, so the loop refreshes up to five times and stops
		// as soon as the code changes; the assert below fails only if all five tries return the
		// first code.
		for (int i = 0; i < 5 && next.equals(first); i++) {
			captcha.refresh();
			next = captcha.getCode();
		}
		assertNotEquals(first, next);
		assertNotNull(captcha.getImage());
		assertTrue(captcha.getImage().getWidth() > 0);
	}

	@Test
	public void confirmDialogButtonsReachTheirListeners() {
		Activity activity = activity();
		final List<String> clicks = new ArrayList<String>();
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clicks.add("ok");
			}
		};
		DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clicks.add("cancel");
			}
		};
		AlertDialog dialog = (AlertDialog) new ConfirmDialog.Builder(activity).setMessage("Leave?")
				.setNegativeButton("No", cancel).setPositiveButton("Yes", ok).create();
		dialog.show();
		// The positive button must call ok and dismiss the dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Work posted to the paused main looper runs only on idle, so the listener has fired and
		// the dismiss has happened before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[ok]", clicks.toString());
		assertFalse(dialog.isShowing());

		// A new dialog is built because the first one is already dismissed; the list still holds
		// "ok", so the negative click must append "cancel" after it.
		dialog = (AlertDialog) new ConfirmDialog.Builder(activity).setMessage("Leave?")
				.setNegativeButton("No", cancel).setPositiveButton("Yes", ok).create();
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[ok, cancel]", clicks.toString());

		// The input builder hands the typed text to its positive listener.
		final InputDialog.InputDialogBuilder input = new InputDialog.InputDialogBuilder(activity);
		input.setTitle("Question").setPositiveButton("Submit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// input is final so the listener can read the text at click time, after setText
				// below has filled it in.
				clicks.add(input.getText());
			}
		});
		dialog = (AlertDialog) input.create();
		dialog.show();
		// The builder's text field is not looked up by id; findEditText walks the decor view and
		// takes the first EditText it meets.
		findEditText(dialog.getWindow().getDecorView()).setText("where is my order");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[ok, cancel, where is my order]", clicks.toString());
	}

	/**
	 * Depth-first search in child order: returns the first EditText found, moves on to the next
	 * child when one subtree gives null, and returns null when the whole tree has none.
	 */
	private static EditText findEditText(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText found = findEditText(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void pressAnimationStartsAScale() {
		View button = new View(activity());
		assertNull(button.getAnimation());
		// Only the type of the attached animation is checked, not the 0.9f scale or any timing.
		PressAnimUtil.animateClick(button, 0.9f);
		assertTrue(button.getAnimation() instanceof ScaleAnimation);
	}

	@Test
	public void pullPastThresholdRefreshesUntilComplete() {
		Activity activity = activity();
		// The view gets a full-size ListView child and becomes the content view; the explicit
		// measure and layout at 480 by 800 below give it real bounds for the synthetic touches to
		// land in.
		NewPullToRefreshView pull = new NewPullToRefreshView(activity, null);
		pull.addView(new ListView(activity), new ViewGroup.LayoutParams(-1, -1));
		activity.setContentView(pull);
		final List<NewPullToRefreshView> calls = new ArrayList<NewPullToRefreshView>();
		pull.setOnHeaderRefreshListener(new NewPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(NewPullToRefreshView view) {
				calls.add(view);
			}
		});
		pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pull.layout(0, 0, 480, 800);

		drag(pull, 30); // a short pull does nothing
		assertTrue(calls.isEmpty());
		// A 400-pixel drag passes the refresh threshold and calls the listener once, with the
		// pulled view itself as its argument.
		drag(pull, 400);
		assertEquals(1, calls.size());
		assertSame(pull, calls.get(0));
		drag(pull, 400); // ignored while refreshing
		assertEquals(1, calls.size());

		// After onHeaderRefreshComplete, headerRefresh starts a refresh with no touch at all, and
		// the listener fires a second time.
		pull.onHeaderRefreshComplete();
		pull.headerRefresh();
		assertEquals(2, calls.size());
	}

	/**
	 * Sends one gesture at x 100: down at y 100, a move to half of dy, a move to the full dy, then
	 * up there, with event times 50 apart. For dy 30 the y values are 100, 115, 130 and 130.
	 */
	private static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100 + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
	}
}
