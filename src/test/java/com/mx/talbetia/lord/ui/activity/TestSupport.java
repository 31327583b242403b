/*
 * Shared test plumbing: one ShopServer per sandbox, held in a static field, a reset of all static
 * app state between tests, a looper-idling wait for asynchronous answers, and direct JSON calls to
 * the server that bypass the UI. The tests call startServer and then reset in setUp, after which
 * call and login can reach the server.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.os.AsyncTask;
import android.os.Looper;

import com.mx.talbetia.lord.common.util.CipherUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;

import alipay.AlipayStandIn;
import data.AppState;
import data.UserInfo;
import model.AddressMap;
import shopserver.ShopServer;

/** Shared by the tests: the server replacement in this sandbox, state resets, looper idling, direct calls. */
public class TestSupport {
	/**
	 * Static, so it lives across the tests run in one sandbox; null until the first startServer.
	 */
	static ShopServer server;

	/** Starts the server once per sandbox and points shop.server at it (before AppConfig is first touched). */
	public static void startServer() {
		if (server == null) {
			server = new ShopServer();
			server.start();
		}
		// The property is set on every call, not only when the server is created, so it points at
		// the running server before each test.
		System.setProperty("shop.server", server.getUrl());
	}

	/** Logged out, empty AppState and prefs, the Alipay stand-in unpaid, the server back to its seed. */
	public static void reset() throws IllegalAccessException, InterruptedException {
		startServer();
		// Requests an earlier test left queued are answered here, so no late answer lands in this test.
		CountDownLatch drained = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in queue order, so the count-down runs only
		// after every request queued earlier; after 60 s the reset goes on anyway.
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		drained.await(60, TimeUnit.SECONDS);
		// Their results were posted to the main looper; idling delivers them now, before the state
		// below is cleared.
		shadowOf(Looper.getMainLooper()).idle();
		// Every public static object field of AppState is nulled; primitive fields are skipped,
		// which is why lastCode is reset by hand.
		for (Field f : AppState.class.getFields())
			if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) f.set(null, null);
		AppState.lastCode = -1;
		AppState.lastMessage = "";
		UserInfo.uid = "";
		PrefsManager.getInstance().getEditor().clear().commit();
		AlipayStandIn.setPaidForTest(false);
		server.reset();
	}

	/** Idles the main looper until done holds or ms pass; returns done. */
	public static boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Polls every 10 ms while idling the looper; the final check lets a condition that came
		// true at the deadline still count.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return done.getAsBoolean();
	}

	/** Posts {"request","param"} to the server; the answer parsed as the app parses it. */
	@SuppressWarnings("unchecked")
	public static AddressMap<String, Object> call(String request, Map<String, Object> param) throws Exception {
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("request", request);
		json.put("param", param);
		HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/api").openConnection();
		// Turning on output makes the connection send a POST with the JSON body; the answer is
		// parsed with the app's own JsonUtil.
		c.setDoOutput(true);
		c.getOutputStream().write(JsonUtil.toJson(json).getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		return (AddressMap<String, Object>) JsonUtil.parse(body.toString("UTF-8"));
	}

	/** Registers the phone if new, logs in and keeps the login map as LoginTask does. */
	@SuppressWarnings("unchecked")
	public static Map<String, String> login(String phone, String pwd) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("phone", phone);
		p.put("pwd", CipherUtil.encrypt(pwd));
		// The UREG answer is ignored, so a phone that is already registered still goes on to log
		// in with the same encrypted password.
		call("UREG", p);
		AppState.loginInfo = (Map<String, String>) call("ULOGIN", p).get("result");
		UserInfo.uid = AppState.loginInfo.get("uid");
		return AppState.loginInfo;
	}
}
