/*
 * Runs the app's task classes directly against the server replacement, then checks the server's
 * own rules. It covers login and register, paged lists that replace or append, home and goods
 * data, cart, orders, addresses and payment, panic-buying shares and their draw, recharge, points,
 * messages and the logo upload. json builds requests in the screens' request and param shape, run
 * drives a task to its callback and waits, and the task's fields and AppState show the result.
 * Some checks skip the task classes and call the server through TestSupport.call. Tests that need
 * a token log in through TestSupport.login, and AlipayStandIn decides whether a payment counts as
 * paid.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.mx.talbetia.lord.common.util.CipherUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;

import address.AddressInfoResponse;
import address.AddressResponse;
import alipay.AlipayStandIn;
import callback.ResponseCallback;
import cart.AddToCartTask;
import cart.CartLoadTask;
import collect.CollectionTask;
import collectiontask.CollectionLoadTask;
import data.AppState;
import data.UserInfo;
import model.AddressMap;
import ordertask.OrderCheckTask;
import ordertask.PayTask;
import ordertask.SubmitOrderTask;
import request.AdUrlResponse;
import request.ApiResponse;
import request.MoneyRequest;
import request.RegisterTask;
import request.RequestTask;
import task.AlipayTask;
import task.ShopInfoResponse;
import task.BaseTask;
import task.GoodsTask;
import task.HomeResponse;
import task.ListRequest;
import task.ListResponse;
import task.LoginTask;
import task.MessageListTask;
import task.PageLoadTask;
import task.ServiceTask;
import task.StringResponse;

/** The app's task classes against the server replacement, then the server's rules. */
@RunWith(RobolectricTestRunner.class)
public class NetServerTest {
	/**
	 * Application context every task is built with.
	 */
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		ctx = RuntimeEnvironment.getApplication();
	}

	/** {"request":req,"param":{k,v,...}} as the screens build it. */
	private static String json(String req, Object... kv) {
		// The pairs go into a map nested under param beside the request name, and the whole map
		// becomes JSON.
		Map<String, Object> p = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) p.put((String) kv[i], kv[i + 1]);
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("request", req);
		m.put("param", p);
		return JsonUtil.toJson(m);
	}

	/**
	 * Unlike the screen tests, no uid is added here, only the given pairs.
	 */
	private static Map<String, Object> param(Object... kv) {
		Map<String, Object> p = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) p.put((String) kv[i], kv[i + 1]);
		return p;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> result(Map<String, Object> answer) {
		return (Map<String, Object>) answer.get("result");
	}

	/**
	 * Takes the first entry of a list result; throws when the list is empty.
	 */
	private static Object first(Map<String, Object> answer) {
		return ((List<?>) answer.get("result")).get(0);
	}

	private static String token() {
		// Throws NullPointerException when nobody is logged in.
		return AppState.loginInfo.get("token");
	}

	/** Runs the task to its callback; returns whether onSuccess (an answer) came. */
	private static <T extends BaseTask> T run(T task) throws Exception {
		// done[0] marks any callback and done[1] only onSuccess; array slots let the anonymous
		// callback write them.
		final boolean[] done = new boolean[2];
		task.execute(new ResponseCallback() {
			public void onSuccess() {
				done[0] = done[1] = true;
			}

			public void onFailure() {
				done[0] = true;
			}
		});
		// Fails the test if no callback comes within ten seconds.
		assertTrue(TestSupport.idleUntil(() -> done[0], 10000));
		// onSuccess must come exactly when the task holds a code other than -1, so -1 marks no
		// answer.
		assertEquals(done[1], task.code != -1);
		return task;
	}

	@Test
	public void loginAndRegister() throws Exception {
		// The password is sent encrypted with CipherUtil, as the screens send it.
		String pwd = CipherUtil.encrypt("123456");
		// A wrong password and an unknown phone are both refused with 1002, and nobody is logged
		// in.
		assertEquals(1002, run(new LoginTask("", ctx, null, json("ULOGIN", "phone", "13800000000", "pwd", CipherUtil.encrypt("bad")))).code);
		assertEquals(1002, run(new LoginTask("", ctx, null, json("ULOGIN", "phone", "13811111111", "pwd", pwd))).code);
		assertNull(AppState.loginInfo);
		assertEquals(1000, run(new LoginTask("", ctx, null, json("ULOGIN", "phone", "13800000000", "pwd", pwd))).code);
		assertEquals("1", UserInfo.uid);
		assertFalse(AppState.loginInfo.get("token").isEmpty());
		// Registering logs the new user in, so loginInfo and uid follow the new phone.
		RegisterTask reg = run(new RegisterTask("", ctx, null, json("UREG", "phone", "13722222222", "pwd", pwd, "uid", "")));
		assertEquals(1000, reg.code);
		assertEquals("13722222222", AppState.loginInfo.get("phone"));
		assertEquals(AppState.loginInfo.get("uid"), UserInfo.uid);
		// Registering the same phone again is refused, and the code is kept in lastCode.
		assertEquals(1002, run(new RegisterTask("", ctx, null, json("UREG", "phone", "13722222222", "pwd", pwd))).code);
		assertEquals(1002, AppState.lastCode);
	}

	@Test
	public void listsReplaceOnFirstPageAndAppendOnDown() throws Exception {
		// The first INDEX page holds 10 goods.
		assertEquals(1000, run(new ListResponse("", ctx, null, json("INDEX", "uid", "", "id", "", "action", ""), false)).code);
		ArrayList<AddressMap<String, String>> goods = AppState.goodsList;
		assertEquals(10, goods.size());
		// DOWN after id 10 appends to the same list object: 4 more goods, 14 in all.
		assertEquals(1000, run(new ListResponse("", ctx, null, json("INDEX", "id", "10", "action", "DOWN"), false)).code);
		assertSame(goods, AppState.goodsList);
		assertEquals(14, goods.size());
		// DOWN after the last id answers 1001 and leaves the list as it was.
		assertEquals(1001, run(new ListResponse("", ctx, null, json("INDEX", "id", "14", "action", "DOWN"), false)).code);
		assertEquals(14, goods.size());
		// Run with true and a name filter, the list stays the same object and now starts with the
		// match.
		run(new ListResponse("", ctx, null, json("INDEX", "id", "", "action", "", "name", "LAMP"), true));
		assertSame(goods, AppState.goodsList);
		assertEquals("Table lamp", goods.get(0).get("name"));

		// Stores page by distance: length is the last store's distance, giving 10, then 2 more,
		// then 1001.
		run(new GoodsTask("", ctx, null, json("AROUND", "length", "", "action", "", "name", ""), false));
		ArrayList<AddressMap<String, String>> stores = AppState.aroundStoreList;
		assertEquals(10, stores.size());
		run(new GoodsTask("", ctx, null, json("AROUND", "length", stores.get(9).get("length"), "action", "DOWN"), false));
		assertEquals(12, stores.size());
		assertSame(stores, AppState.aroundStoreList);
		assertEquals(1001, run(new GoodsTask("", ctx, null, json("AROUND", "length", stores.get(11).get("length"), "action", "DOWN"), false)).code);
		assertEquals(12, stores.size());
		// location: the nearest store first
		run(new GoodsTask("", ctx, null, json("AROUND", "length", "", "action", "", "longi", 116.44, "lati", 39.93), true));
		// With a location given, stores are ordered from it, the nearest at distance 0.
		assertEquals("Lake store", stores.get(0).get("name"));
		assertEquals("0", stores.get(0).get("length"));

		// ONELIST with status 1 and type 5 gives two panic-buying items, and status 2 gives drawn
		// items with their winner.
		run(new ApiResponse("", ctx, null, json("ONELIST", "bid", "", "action", "", "status", "1", "type", "5"), false, config.AppConfig.apiUrl));
		assertEquals(2, AppState.panicBuyingList.size());
		run(new ApiResponse("", ctx, null, json("ONELIST", "bid", "", "action", "", "status", "2"), false, config.AppConfig.serverUrl));
		assertEquals("13800000000", AppState.panicBuyingList.get(0).get("winner"));

		TestSupport.login("13800000000", "123456");
		// A fresh login has no recharge records.
		run(new PageLoadTask("", ctx, null, json("MONEYLOG", "uid", UserInfo.uid, "token", token(), "id", "", "action", ""), false));
		assertEquals(0, AppState.rechargeRecords.size());
	}

	@Test
	public void homeDataAndGoodsDetail() throws Exception {
		// ATTR sorts goods by attr: 1 recommended, 2 hot, 3 liked.
		HomeResponse home = run(new HomeResponse("", ctx, null, json("ATTR", "uid", ""), false));
		assertEquals("1", home.recommendList.get(0).get("attr"));
		assertEquals("2", home.hotList.get(0).get("attr"));
		assertEquals("3", home.likeList.get(0).get("attr"));
		ShopInfoResponse shop = run(new ShopInfoResponse("", ctx, null, json("SHOP", "uid", ""), false));
		assertEquals(shop.data, AppState.shopInfo);
		assertNotNull(shop.data.get("brand"));
		// SERVICE fills AppState.serviceInfo with three categories and guang_gao text that names
		// iurl.
		run(new ServiceTask(null, ctx, null, json("SERVICE", "uid", "")));
		assertEquals(3, ((List<?>) AppState.serviceInfo.get("categories")).size());
		assertTrue(((String) AppState.serviceInfo.get("guang_gao")).contains("iurl"));
		// Every TOPNEW line is checked for a minimum length.
		for (Object line : run(new StringResponse("", ctx, null, json("TOPNEW", "uid", ""))).result)
			assertTrue(((String) line).length() >= 13);
		// ADURL's url is fetched from the replacement and must serve the How to play page; its
		// first ad entry has a picture under the picutre key.
		AdUrlResponse ad = run(new AdUrlResponse("", ctx, null, json("ADURL", "uid", "")));
		assertTrue(new String(new URL(ad.resultMap.get("url").toString()).openStream().readAllBytes()).contains("How to play"));
		assertNotNull(((AddressMap<?, ?>) ((List<?>) ad.resultMap.get("ad")).get(0)).get("picutre"));

		// INFO for goods 2 fills goodsDetail with its proM entry and one image; the unknown id 99
		// is refused.
		run(new RequestTask("", ctx, null, json("INFO", "uid", "", "id", "2", "pid", "")));
		assertEquals("Electric kettle", AppState.goodsDetail.get("name"));
		assertEquals("21", ((Map<?, ?>) AppState.goodsDetail.get("proM")).get("id"));
		assertEquals(1, AppState.goodsImages.size());
		assertEquals(1002, run(new RequestTask("", ctx, null, json("INFO", "id", "99"))).code);
		// BASE_URL followed by 1/id/3 serves a goods page that names the lamp.
		String page = new String(new URL(config.AppConfig.BASE_URL + "1/id/3").openStream().readAllBytes());
		assertTrue(page.contains("Table lamp"));
		// A direct call returns code as the string 1000, while tasks expose it as an int.
		assertEquals("1000", TestSupport.call("EVENTINFO", param("id", "2")).get("code"));
		assertEquals(3, ((List<?>) result(TestSupport.call("EVENTINFO", param("id", "2"))).get("good")).size());
	}

	@Test
	public void cartOrdersAndPayment() throws Exception {
		TestSupport.login("13800000000", "123456");
		// token required
		CartLoadTask bad = run(new CartLoadTask("", ctx, null, json("UCL", "uid", "1", "token", "wrong")));
		assertEquals(1002, bad.code);
		assertEquals(0, AppState.cartGoods.size());
		// Adding goods 1 twice raises its count to 2, goods 2 with spec 22 is priced 99, and the
		// unknown goods 99 is refused.
		run(new AddToCartTask("", ctx, null, json("UCA", "uid", "1", "gid", "1", "pid", "", "token", token())));
		run(new AddToCartTask("", ctx, null, json("UCA", "uid", "1", "gid", "1", "pid", "", "token", token())));
		run(new AddToCartTask("", ctx, null, json("UCA", "uid", "1", "gid", "2", "pid", "22", "token", token())));
		assertEquals(1002, run(new AddToCartTask("", ctx, null, json("UCA", "uid", "1", "gid", "99", "pid", "", "token", token()))).code);
		run(new CartLoadTask("", ctx, null, json("UCL", "uid", "1", "token", token())));
		assertEquals("2", AppState.cartGoods.get(0).get("count"));
		assertEquals("99", AppState.cartGoods.get(1).get("price"));

		List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
		for (AddressMap<String, String> row : AppState.cartGoods) goods.add(row);
		// The loaded cart rows are sent back as the order's goods; with no address saved yet,
		// address is empty.
		OrderCheckTask check = run(new OrderCheckTask("", ctx, null, json("UOC", "uid", "1", "token", token(), "goods", goods, "filter", "1")));
		assertEquals("417", check.map().get("sum")); // 2 × 159 (dprice) + 99 (spec price)
		assertEquals("", check.map().get("address"));
		// Submitting without an address is refused.
		assertEquals(1002, run(new SubmitOrderTask("", ctx, null, json("UOA", "uid", "1", "token", token(), "goods", goods, "aid", "", "sum", 417f, "usejf", 0, "paytype", "1"))).code);
		// UAS saves an address and returns its aid; the second address, saved with isdefault 1,
		// becomes the default while the first stays 0.
		String aid = (String) result(TestSupport.call("UAS", param("uid", "1", "token", token(), "aid", "", "receiver", "Li", "phone", "13800000000", "address", "1 Road", "isdefault", "0"))).get("aid");
		TestSupport.call("UAS", param("uid", "1", "token", token(), "aid", "", "receiver", "Wu", "phone", "13900000000", "address", "2 Road", "isdefault", "1"));
		AddressResponse list = run(new AddressResponse("", ctx, null, json("UAL", "uid", "1", "token", token())));
		assertEquals("0", list.addressList.get(0).get("isdefault"));
		assertEquals("1", list.addressList.get(1).get("isdefault"));
		assertEquals("Li", run(new AddressInfoResponse("", ctx, null, json("UAI", "uid", "1", "token", token(), "id", aid))).addressInfo.get("receiver"));
		// An unknown address id gives a null addressInfo rather than a failure.
		assertNull(run(new AddressInfoResponse("", ctx, null, json("UAI", "uid", "1", "token", token(), "id", "0"))).addressInfo);

		SubmitOrderTask order = run(new SubmitOrderTask("", ctx, null, json("UOA", "uid", "1", "token", token(), "goods", goods, "aid", aid, "sum", 417f, "usejf", 0, "paytype", "1")));
		String code = (String) order.map().get("ordercode");
		// balance 100 < 417: refused; Alipay stand-in unpaid: 1003; paid only when the test says so
		assertEquals(1002, run(new PayTask("", ctx, null, json("MPAY", "uid", "1", "token", token(), "ordercode", code), config.AppConfig.payUrl)).code);
		// AlipayStandIn.pay turns the order's data into what ALIPAY receives; until
		// setPaidForTest(true) the server answers 1003.
		String data = AlipayStandIn.pay((String) order.map().get("data"));
		assertEquals(1003, run(new AlipayTask("", ctx, null, json("ALIPAY", "uid", "1", "token", token(), "ordercode", code, "data", data), config.AppConfig.alipayUrl)).code);
		AlipayStandIn.setPaidForTest(true);
		data = AlipayStandIn.pay((String) order.map().get("data"));
		assertEquals(1000, run(new AlipayTask("", ctx, null, json("ALIPAY", "uid", "1", "token", token(), "ordercode", code, "data", data), config.AppConfig.alipayUrl)).code);
		// Once paid, the order list shows paid 1.
		assertEquals("1", ((Map<?, ?>) first(TestSupport.call("UOL", param("uid", "1", "token", token())))).get("paid"));

		// The list is reused for a second order of two of goods 4, paid through MPAY, after which
		// MONEY reports a total of 22.
		goods.clear();
		Map<String, String> towel = new HashMap<String, String>();
		towel.put("gid", "4");
		towel.put("count", "2");
		towel.put("pid", "");
		goods.add(towel);
		code = (String) run(new SubmitOrderTask("", ctx, null, json("UOA", "uid", "1", "token", token(), "goods", goods, "aid", aid, "paytype", "0"))).map().get("ordercode");
		assertEquals(1000, run(new PayTask("", ctx, null, json("MPAY", "uid", "1", "token", token(), "ordercode", code), config.AppConfig.payUrl)).code);
		assertEquals("22", run(new MoneyRequest("", ctx, null, json("MONEY", "uid", "1", "token", token(), "filter", "1"))).resultMap.get("total"));

		// Saving goods 3 as a favourite puts the lamp first in the list, and an empty token is
		// refused.
		run(new CollectionTask("", ctx, null, json("UFA", "uid", "1", "gid", "3", "pid", "", "token", token())));
		assertEquals("Table lamp", ((Map<?, ?>) run(new CollectionLoadTask("", ctx, null, json("UFL", "uid", "1", "token", token()))).list().get(0)).get("name"));
		assertEquals(1002, run(new CollectionLoadTask("", ctx, null, json("UFL", "uid", "1", "token", ""))).code);
	}

	@Test
	public void panicSharesDrawAWinner() throws Exception {
		TestSupport.login("13800000000", "123456");
		// CHECHORDER for bid 2 shows 2 shares left and 100 gold.
		MoneyRequest check = run(new MoneyRequest("", ctx, null, json("CHECHORDER", "uid", "1", "token", token(), "bid", "2", "filter", "1")));
		assertEquals("2", check.resultMap.get("remaining"));
		assertEquals("100", check.resultMap.get("gold"));
		// Asking for 3 of the 2 shares left is refused; buying the last 2 with gold makes the
		// draw: remaining 0, status 2, this user the winner, and gold 100 − 2 = 98.
		assertEquals(1002, run(new MoneyRequest("", ctx, null, json("ADDORDER", "uid", "1", "token", token(), "bid", "2", "count", 3, "paytype", "3"))).code);
		MoneyRequest order = run(new MoneyRequest("", ctx, null, json("ADDORDER", "uid", "1", "token", token(), "bid", "2", "count", 2, "paytype", "3")));
		MoneyRequest buy = run(new MoneyRequest("", ctx, null, json("PAYBYM", "uid", "1", "token", token(), "ordercode", order.resultMap.get("ordercode"))));
		assertEquals("0", buy.resultMap.get("remaining"));
		assertEquals("2", buy.resultMap.get("status"));
		assertEquals("13800000000", buy.resultMap.get("winner"));
		assertEquals("98", buy.resultMap.get("gold"));
		// The win then heads the TOPNEW lines.
		assertTrue(((String) first(TestSupport.call("TOPNEW", param()))).contains("Smart watch"));
		// the won item takes an address; then no hint is left for it
		assertEquals(1000, run(new AlipayTask("", ctx, null, json("HINT", "uid", "1", "token", token()), config.AppConfig.apiUrl)).code);
		// While a won item has no address, HINT answers 1000 and sets hintInfo.
		assertNotNull(AppState.hintInfo);
		String aid = (String) result(TestSupport.call("UAS", param("uid", "1", "token", token(), "aid", "", "receiver", "Li", "phone", "13800000000", "address", "1 Road"))).get("aid");
		// aid 0 is no saved address and is refused.
		assertEquals(1002, run(new MoneyRequest("", ctx, null, json("ADDADDRESS", "uid", "1", "token", token(), "bid", "2", "id", "", "aid", "0", "description", ""))).code);
		// Addresses bids 2 and 4, after which HINT answers 1001 and clears hintInfo.
		for (String bid : new String[] {"2", "4"})
			run(new MoneyRequest("", ctx, null, json("ADDADDRESS", "uid", "1", "token", token(), "bid", bid, "id", "", "aid", aid, "description", "")));
		assertEquals("Li", run(new MoneyRequest("", ctx, null, json("CHECKADDRESS", "uid", "1", "token", token(), "bid", "2"))).resultMap.get("receiver"));
		assertEquals(1001, run(new AlipayTask("", ctx, null, json("HINT", "uid", "1", "token", token()), config.AppConfig.apiUrl)).code);
		assertNull(AppState.hintInfo);

		// a new user: no balance, Alipay order pending until paid, not the winner of bid 2
		TestSupport.login("13733333333", "654321");
		// Held in locals, so the second user's calls keep this login's token and uid.
		String t = token(), uid = UserInfo.uid;
		// With no balance, PAYBYM refuses the paytype 3 order.
		MoneyRequest unpaid = run(new MoneyRequest("", ctx, null, json("ADDORDER", "uid", uid, "token", t, "bid", "1", "count", 1, "paytype", "3")));
		assertEquals(1002, run(new MoneyRequest("", ctx, null, json("PAYBYM", "uid", uid, "token", t, "ordercode", unpaid.resultMap.get("ordercode")))).code);
		MoneyRequest pending = run(new MoneyRequest("", ctx, null, json("ADDORDER", "uid", uid, "token", t, "bid", "1", "count", 3, "paytype", "1")));
		assertEquals(1002, run(new MoneyRequest("", ctx, null, json("PAYBYM", "uid", uid, "token", t, "ordercode", pending.resultMap.get("ordercode")))).code);
		AlipayStandIn.setPaidForTest(true);
		run(new AlipayTask("", ctx, null, json("ALIPAY", "uid", uid, "token", t, "ordercode", pending.resultMap.get("ordercode"), "data", AlipayStandIn.pay("x")), config.AppConfig.apiUrl));
		assertEquals("44", result(TestSupport.call("CHECHORDER", param("uid", uid, "token", t, "bid", "1"))).get("remaining"));
		assertEquals("1", ((Map<?, ?>) first(TestSupport.call("PBREC", param("uid", uid, "token", t)))).get("status"));
		// Bid 2's address belongs to its winner, so this user is refused.
		assertEquals(1002, run(new MoneyRequest("", ctx, null, json("CHECKADDRESS", "uid", uid, "token", t, "bid", "2"))).code);
	}

	@Test
	public void rechargePointsMessagesAndLogo() throws Exception {
		TestSupport.login("13800000000", "123456");
		// A recharge of 50 with 3 free: unpaid, ALIPAY answers 1003 and the record shows paid 0;
		// once paid, the total goes from 100 to 100 + 50 + 3 = 153.
		MoneyRequest rec = run(new MoneyRequest("", ctx, null, json("ADDREC", "uid", "1", "token", token(), "count", 50, "free", 3, "paytype", "1")));
		String id = (String) rec.resultMap.get("id");
		String unpaid = AlipayStandIn.pay((String) rec.resultMap.get("data"));
		assertEquals(1003, run(new AlipayTask("", ctx, null, json("RECALIPAY", "uid", "1", "token", token(), "id", id, "data", unpaid), config.AppConfig.AP_RECHARGE)).code);
		run(new PageLoadTask("", ctx, null, json("MONEYLOG", "uid", "1", "token", token(), "id", "", "action", ""), false));
		assertEquals("0", AppState.rechargeRecords.get(0).get("paid"));
		AlipayStandIn.setPaidForTest(true);
		run(new AlipayTask("", ctx, null, json("RECALIPAY", "uid", "1", "token", token(), "id", id, "data", AlipayStandIn.pay("")), config.AppConfig.AP_RECHARGE));
		assertEquals("153", result(TestSupport.call("MONEY", param("uid", "1", "token", token()))).get("total"));
		// A zero recharge is refused.
		assertEquals(1002, run(new MoneyRequest("", ctx, null, json("ADDREC", "uid", "1", "token", token(), "count", 0, "free", 0, "paytype", "1"))).code);
		// CJFD's first entry shows a balance of 50.
		assertEquals("50", run(new ListRequest("", ctx, json("CJFD", "uid", "1", "token", token()))).resultList.get(0).get("balance"));

		// A blank message is refused, a real one heads the user's MLIST, and MLIST with no uid
		// gives three messages.
		assertEquals("1002", TestSupport.call("CONSULT", param("uid", "1", "token", token(), "content", " ")).get("code"));
		TestSupport.call("CONSULT", param("uid", "1", "token", token(), "content", "Is the kettle in stock?"));
		MessageListTask mine = run(new MessageListTask("", ctx, null, json("MLIST", "uid", "1", "token", token())));
		assertEquals("Is the kettle in stock?", mine.messageList.get(0).get("content"));
		assertEquals(3, run(new MessageListTask("", ctx, null, json("MLIST", "uid", ""))).messageList.size());

		// The logo is sent as base64 text, and the returned URL must serve 8 bytes.
		String logo = (String) result(TestSupport.call("ULOGO", param("uid", "1", "token", token(), "logo", "iVBORw0KGgo="))).get("logo");
		assertEquals(8, new URL(logo).openStream().readAllBytes().length);
		// An empty logo is refused.
		assertEquals("1002", TestSupport.call("ULOGO", param("uid", "1", "token", token(), "logo", "")).get("code"));
	}

	@Test
	public void noAnswerCallsOnFailure() throws Exception {
		// Port 1 on the local host gives no answer, so onFailure comes and the code stays -1, in
		// the task and in lastCode.
		AlipayTask task = run(new AlipayTask("", ctx, null, json("HINT", "uid", ""), "http://127.0.0.1:1/api"));
		assertEquals(-1, task.code);
		assertEquals(-1, AppState.lastCode);
	}
}
