package shopserver;

import static shopserver.ShopState.find;
import static shopserver.ShopState.l;
import static shopserver.ShopState.map;
import static shopserver.ShopState.num;
import static shopserver.ShopState.s;
import static shopserver.ShopState.str;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Replacement for the shop's server (not part of this repository): a JDK HTTP server on a free loopback port.
 * POST /api takes {"request":NAME,"param":{...}} and answers {"code":..,"message":..,"result":..}
 * (1000 ok, 1001 nothing (more), 1002 refused, 1003 not paid); GET /page/... serves plain HTML pages,
 * GET /img/... a placeholder picture and GET /logo/<uid>.png an uploaded avatar.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ShopServer {
	private static final Set<String> AUTH = new HashSet<>(Arrays.asList("HINT", "UFA", "UFL", "UCA", "UCL", "UCD", "UOC",
			"UOA", "UOL", "MPAY", "ALIPAY", "CJFD", "MONEY", "MONEYLOG", "ADDREC", "RECALIPAY", "CHECHORDER", "ADDORDER",
			"PAYBYM", "CHECKADDRESS", "ADDADDRESS", "UAL", "UAI", "UAS", "PBREC", "CONSULT", "ULOGO"));
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mM4gwMwDC0JAMg9mQGdaa52AAAAAElFTkSuQmCC");
	private static final Map<String, Object> PAGES = map("services", "Convenience services: phone, water and power bills at the service desk.",
			"game", "Game centre: coming soon.", "play", "How to play: buy shares of an item; when the last share sells, a winner is drawn among the buyers.");
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private HttpServer http;
	private ShopState st;
	private String url;

	public void start() {
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		url = "http://127.0.0.1:" + http.getAddress().getPort();
		reset();
		http.createContext("/", this::handle);
		http.start();
	}

	/** Back to the seed state. */
	public synchronized void reset() {
		st = new ShopState(url);
	}

	public String getUrl() {
		return url;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "text/html; charset=UTF-8";
		byte[] body;
		if ("POST".equals(ex.getRequestMethod())) {
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(in);
			Map<String, Object> req = gson.fromJson(in.toString("UTF-8"), new TypeToken<Map<String, Object>>() {}.getType());
			Object param = req.get("param");
			body = gson.toJson(answer(s(req, "request"), param instanceof Map ? (Map) param : new HashMap<>())).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=UTF-8";
		} else if (path.startsWith("/logo/") || path.startsWith("/img/")) {
			synchronized (this) {
				body = path.startsWith("/img/") ? PNG : st.logos.get(path.substring(6).replace(".png", ""));
			}
			type = "image/png";
		} else
			body = page(path).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) ex.getResponseBody().write(body);
		ex.close();
	}

	/** Goods detail (/page/<uid or goods>/id/<id>, shared as /share/<id>), services, game and play pages. */
	private synchronized String page(String path) {
		Matcher m = Pattern.compile("^/(?:page/\\w*/id|share)/(\\d+)$").matcher(path);
		Map<String, Object> g = m.find() ? find(st.goods, "id", m.group(1)) : null;
		String name = path.substring(path.lastIndexOf('/') + 1);
		String title = g != null ? s(g, "name") : PAGES.containsKey(name) ? name : "Not found";
		String text = g != null ? s(g, "info") + " Price: " + s(g, "price") : s(PAGES, name);
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
	}

	private static Map<String, Object> ans(int code, String message, Object result) {
		return map("code", code, "message", message, "result", result);
	}

	private static Map<String, Object> ok(Object result) {
		return ans(1000, "OK", result);
	}

	private static Map<String, Object> no(String message) {
		return ans(1002, message, "");
	}

	private static Map<String, Object> list(List<?> l) {
		return l.isEmpty() ? ans(1001, "Nothing (more) here", "") : ok(l);
	}

	/** Page of 10: the first page unless action is DOWN, then the items after the one whose key equals the cursor. */
	private static Map<String, Object> page(List<? extends Map<String, Object>> all, String key, Map<?, ?> p) {
		int from = 0;
		if ("DOWN".equals(s(p, "action"))) {
			from = all.size();
			for (int i = 0; i < all.size(); i++) if (s(all.get(i), key).equals(s(p, key))) from = i + 1;
		}
		return list(new ArrayList<>(all.subList(from, Math.min(from + 10, all.size()))));
	}

	private static boolean matches(Map<String, Object> m, String k, Map<?, ?> p) {
		return s(p, k).isEmpty() || s(p, k).equals(s(m, k));
	}

	private static boolean paid(Map<?, ?> p) {
		return s(p, "data").contains("resultStatus={9000}");
	}

	public synchronized Map<String, Object> answer(String req, Map<?, ?> p) {
		Map<String, Object> u = st.user(s(p, "uid"), s(p, "token"));
		if (u == null && (AUTH.contains(req) || !s(p, "token").isEmpty())) return no("Please log in");
		String uid = s(p, "uid");
		List<Map<String, Object>> res = new ArrayList<>();
		Map<String, Object> g, item, o;
		switch (req) {
		case "ULOGIN":
			g = find(st.accounts, "phone", s(p, "phone"));
			return g == null || !s(p, "pwd").equalsIgnoreCase(s(g, "pwd")) ? no("Wrong account or password") : ok(st.login(g));
		case "UREG":
			if (s(p, "phone").isEmpty() || s(p, "pwd").isEmpty()) return no("Phone and password needed");
			if (find(st.accounts, "phone", s(p, "phone")) != null) return no("This phone is already registered");
			return ok(st.login(st.register(s(p, "phone"), s(p, "pwd"))));
		case "SERVICE": {
			Map<String, List<Object>> cats = new LinkedHashMap<>();
			for (Map<String, Object> x : st.goods) cats.computeIfAbsent(s(x, "type"), k -> new ArrayList<>()).add(x);
			cats.forEach((k, v) -> res.add(map("name", k, "goods", v)));
			Map<String, Object> r = new LinkedHashMap<>(st.service);
			r.put("categories", res);
			return ok(r);
		}
		case "HINT":
			for (Map<String, Object> x : st.panic)
				if (uid.equals(x.get("wuid")) && s(x, "aid").isEmpty()) return ok(ShopState.view(x));
			return ans(1001, "No hint", "");
		case "MLIST":
			for (Map<String, Object> x : st.messages) if (!x.containsKey("uid") || x.get("uid").equals(uid) && u != null) res.add(x);
			return list(res);
		case "SHOP":
			return ok(st.shop);
		case "ATTR":
			if (s(p, "attr").isEmpty())
				return ok(map("recommend", answerList("INDEX", map("attr", "1")), "hot", answerList("INDEX", map("attr", "2")),
						"like", answerList("INDEX", map("attr", "3"))));
		case "INDEX":
		case "PEOBUY":
		case "DGLIST":
		case "JLIST":
			for (Map<String, Object> x : st.goods) {
				boolean money = "0".equals(x.get("jifen"));
				if (s(x, "name").toLowerCase().contains(s(p, "name").toLowerCase()) && matches(x, "type", p) && matches(x, "attr", p)
						&& (money || !req.equals("PEOBUY") && !req.equals("DGLIST")) && (!money || !req.equals("JLIST"))
						&& (num(x.get("dprice")).signum() > 0 || !req.equals("DGLIST"))) res.add(x);
			}
			return page(res, "id", p);
		case "AROUND": {
			double lo = num(s(p, "longi").isEmpty() ? st.shop.get("longi") : s(p, "longi")).doubleValue();
			double la = num(s(p, "lati").isEmpty() ? st.shop.get("lati") : s(p, "lati")).doubleValue();
			for (Map<String, Object> x : st.stores)
				if ((s(x, "name") + s(x, "address")).toLowerCase().contains(s(p, "name").toLowerCase())) {
					Map<String, Object> c = new LinkedHashMap<>(x);
					c.put("length", String.valueOf(ShopState.meters(lo, la, num(x.get("longi")).doubleValue(), num(x.get("lati")).doubleValue())));
					res.add(c);
				}
			res.sort(Comparator.comparingLong(c -> Long.parseLong(s(c, "length"))));
			return page(res, "length", p);
		}
		case "ONELIST":
			for (Map<String, Object> x : st.panic) if (matches(x, "status", p) && matches(x, "type", p)) res.add(ShopState.view(x));
			return page(res, "bid", p);
		case "TOPNEW":
			return ok(st.headlines);
		case "ADURL":
			return ok(map("url", st.base + "/page/play", "ad", st.ads));
		case "ACTIVITY":
			return page(st.events, "id", p);
		case "EVENTINFO":
			g = find(st.events, "id", s(p, "id"));
			return g == null ? no("No such event") : ok(g);
		case "SUN":
			return page(st.posts, "id", p);
		case "INFO": {
			g = find(st.goods, "id", s(p, "id"));
			if (g == null) return no("No such goods");
			Map<String, Object> r = new LinkedHashMap<>(g), spec = find(ShopState.specs(g), "id", s(p, "pid")), a = find(st.accounts, "uid", uid);
			r.put("proM", spec != null ? spec : ShopState.specs(g).isEmpty() ? "" : ShopState.specs(g).get(0));
			r.put("address", st.shop.get("address"));
			r.put("collect", a != null && l(a, "favs").contains(s(g, "id")) ? "1" : "0");
			return ok(r);
		}
		case "UFA":
			g = find(st.goods, "id", s(p, "gid"));
			if (g == null) return no("No such goods");
			if (!l(u, "favs").contains(s(g, "id"))) l(u, "favs").add(s(g, "id"));
			return ans(1000, "Collected", "");
		case "UFL":
			for (Object id : l(u, "favs")) res.add(find(st.goods, "id", id));
			return list(res);
		case "UCA": {
			g = find(st.goods, "id", s(p, "gid"));
			if (g == null) return no("No such goods");
			Map<String, Object> row = null;
			for (Map<String, Object> x : (List<Map<String, Object>>) l(u, "cart")) if (s(x, "gid").equals(s(g, "id")) && s(x, "pid").equals(s(p, "pid"))) row = x;
			int count = row == null ? 1 : num(row.get("count")).intValue() + 1;
			if (count > num(g.get("stock")).intValue()) return no("Out of stock");
			if (row == null) l(u, "cart").add(map("gid", s(g, "id"), "pid", s(p, "pid"), "count", "1"));
			else row.put("count", String.valueOf(count));
			return ans(1000, "Added to the cart", "");
		}
		case "UCL":
			return list(cart(u));
		case "UCD":
			if (!((List<Map<String, Object>>) l(u, "cart")).removeIf(x -> s(x, "gid").equals(s(p, "gid")) && s(x, "pid").equals(s(p, "pid"))))
				return no("Not in the cart");
			return ok(cart(u));
		case "UOC": {
			List<Map<String, Object>> rows = st.rows(p.get("goods"));
			if (rows == null) return no("Goods unknown or out of stock");
			Map<String, Object> r = ShopState.totals(rows), addr = null;
			for (Map<String, Object> x : (List<Map<String, Object>>) l(u, "addresses")) if ("1".equals(x.get("isdefault"))) addr = x;
			r.put("address", addr == null ? "" : addr);
			r.put("gold", u.get("balance"));
			r.put("points", u.get("points"));
			return ok(r);
		}
		case "UOA": {
			List<Map<String, Object>> rows = st.rows(p.get("goods"));
			if (rows == null) return no("Goods unknown or out of stock");
			if (find(l(u, "addresses"), "aid", s(p, "aid")) == null) return no("Please choose an address");
			o = ShopState.totals(rows);
			int points = num(o.get("integral")).intValue();
			if (points > num(u.get("points")).intValue()) return no("Not enough points");
			String oid = st.id(), code = "SO" + oid;
			st.points(u, -points, "Order " + code);
			for (Map<String, Object> r : rows) {
				g = find(st.goods, "id", r.get("gid"));
				g.put("stock", String.valueOf(num(g.get("stock")).intValue() - num(r.get("count")).intValue()));
				g.put("sales", String.valueOf(num(g.get("sales")).intValue() + num(r.get("count")).intValue()));
			}
			o.putAll(map("oid", oid, "ordercode", code, "paid", num(o.get("sum")).signum() == 0 ? "1" : "0", "paytype", s(p, "paytype"),
					"addtime", ShopState.now(), "aid", s(p, "aid"), "description", s(p, "description")));
			l(u, "orders").add(0, o);
			// Ordered goods leave the cart.
			for (Map<String, Object> r : rows)
				((List<Map<String, Object>>) l(u, "cart")).removeIf(x -> s(x, "gid").equals(s(r, "gid")) && s(x, "pid").equals(s(r, "pid")));
			return ok(map("oid", oid, "ordercode", code, "sum", o.get("sum"), "integral", o.get("integral"), "data", "order:" + code + ":" + o.get("sum")));
		}
		case "UOL":
			return list(l(u, "orders"));
		case "MPAY": {
			o = find(l(u, "orders"), "ordercode", s(p, "ordercode"));
			if (o == null || "1".equals(o.get("paid"))) return no("No unpaid order");
			BigDecimal sum = num(o.get("sum")), bal = num(u.get("balance"));
			if (bal.compareTo(sum) < 0) return no("Balance too low");
			u.put("balance", str(bal.subtract(sum)));
			o.put("paid", "1");
			return ok(map("ordercode", o.get("ordercode"), "gold", u.get("balance")));
		}
		case "ALIPAY": {
			o = find(l(u, "orders"), "ordercode", s(p, "ordercode"));
			item = find(st.pborders, "ordercode", s(p, "ordercode"));
			if (item != null && !uid.equals(item.get("uid"))) item = null;
			if (o == null && item == null || "1".equals((o != null ? o : item).get("paid"))) return no("No unpaid order");
			if (!paid(p)) return ans(1003, "Not paid", "");
			String why = o != null ? null : st.payPanic(item, u, false);
			if (why != null) return no(why);
			if (o != null) o.put("paid", "1");
			return ans(1000, "Paid", "");
		}
		case "CJFD":
			return list(l(u, "jf"));
		case "MONEY":
			return ok(map("total", u.get("balance"), "paytype", "2"));
		case "MONEYLOG":
			return page(l(u, "recharges"), "id", p);
		case "FREE":
			return ok(st.free);
		case "ADDREC": {
			int n = num(s(p, "count")).intValue();
			if (n <= 0) return no("Choose an amount");
			g = find(st.free, "count", String.valueOf(n));
			o = map("id", st.id(), "count", String.valueOf(n), "free", g == null ? "0" : g.get("free"), "paytype", s(p, "paytype"), "paid", "0", "addtime", ShopState.now());
			l(u, "recharges").add(0, o);
			return ok(map("id", o.get("id"), "data", "recharge:" + o.get("id") + ":" + n));
		}
		case "RECALIPAY":
			o = find(l(u, "recharges"), "id", s(p, "id"));
			if (o == null || "1".equals(o.get("paid"))) return no("No unpaid recharge");
			if (!paid(p)) return ans(1003, "Not paid", "");
			o.put("paid", "1");
			u.put("balance", str(num(u.get("balance")).add(num(o.get("count"))).add(num(o.get("free")))));
			return ok(map("total", u.get("balance")));
		case "CHECHORDER":
		case "ADDORDER":
		case "CHECKADDRESS":
		case "ADDADDRESS": {
			item = find(st.panic, "bid", s(p, "bid"));
			if (item == null) return no("No such item");
			Map<String, Object> v = ShopState.view(item);
			v.put("gold", u.get("balance"));
			v.put("mine", ShopState.buyers(item).getOrDefault(uid, "0"));
			if (req.equals("CHECHORDER")) return ok(v);
			if (req.equals("ADDORDER")) {
				int n = num(s(p, "count")).intValue();
				if (n <= 0 || n > num(item.get("remaining")).intValue() || !"1".equals(item.get("status"))) return no("Not enough shares left");
				o = map("ordercode", "PB" + st.id(), "uid", uid, "bid", s(item, "bid"), "count", String.valueOf(n),
						"sum", str(num(item.get("price")).multiply(BigDecimal.valueOf(n))), "paid", "0");
				st.pborders.add(o);
				return ok(map("ordercode", o.get("ordercode"), "sum", o.get("sum"), "data", "panic:" + o.get("ordercode") + ":" + o.get("sum")));
			}
			if (!uid.equals(item.get("wuid"))) return no("You did not win this item");
			g = find(l(u, "addresses"), "aid", req.equals("ADDADDRESS") ? s(p, "aid") : s(item, "aid"));
			if (req.equals("CHECKADDRESS")) {
				if (g != null) v.putAll(map("receiver", g.get("receiver"), "phone", g.get("phone"), "address", g.get("address")));
				return ok(v);
			}
			if (g == null) return no("Please choose an address");
			item.put("aid", g.get("aid"));
			item.put("note", s(p, "description"));
			return ok(ShopState.view(item));
		}
		case "PAYBYM": {
			o = find(st.pborders, "ordercode", s(p, "ordercode"));
			if (o == null || !uid.equals(o.get("uid")) || "1".equals(o.get("paid"))) return no("No unpaid order");
			String why = st.payPanic(o, u, true);
			return why != null ? no(why) : ok(paidView(o, u));
		}
		case "PBREC":
			for (Map<String, Object> x : st.panic) {
				Object count = ShopState.buyers(x).get(uid);
				boolean won = uid.equals(x.get("wuid"));
				if (count != null) res.add(map("bid", x.get("bid"), "name", x.get("name"), "picture", x.get("picture"), "count", count,
						"status", "1".equals(x.get("status")) ? "1" : won ? "2" : "3", "aid", won ? s(x, "aid") : ""));
			}
			return list(res);
		case "UAL":
			return list(l(u, "addresses"));
		case "UAI":
			g = find(l(u, "addresses"), "aid", s(p, "id"));
			return g == null ? no("No such address") : ok(g);
		case "UAS": {
			if (s(p, "receiver").isEmpty() || s(p, "phone").isEmpty() || s(p, "address").isEmpty()) return no("Please fill in receiver, phone and address");
			List<Map<String, Object>> all = l(u, "addresses");
			g = s(p, "aid").isEmpty() ? null : find(all, "aid", s(p, "aid"));
			if (g == null && !s(p, "aid").isEmpty()) return no("No such address");
			if (g == null) all.add(g = map("aid", st.id()));
			g.putAll(map("receiver", s(p, "receiver"), "phone", s(p, "phone"), "address", s(p, "address"),
					"isdefault", "1".equals(s(p, "isdefault")) || all.size() == 1 ? "1" : "0"));
			for (Map<String, Object> x : all) if (x != g && "1".equals(g.get("isdefault"))) x.put("isdefault", "0");
			return ok(g);
		}
		case "CONSULT":
			if (s(p, "content").trim().isEmpty()) return no("Please write your question");
			o = map("id", st.id(), "title", "My question", "content", s(p, "content"), "addtime", ShopState.now(), "uid", uid);
			st.messages.add(0, o);
			return ok(o);
		case "ULOGO": {
			byte[] png;
			try {
				png = Base64.getDecoder().decode(s(p, "logo").replaceAll("\\s", ""));
			} catch (IllegalArgumentException e) {
				png = new byte[0];
			}
			if (png.length == 0) return no("No picture");
			st.logos.put(uid, png);
			u.put("logo", st.base + "/logo/" + uid + ".png?v=" + st.id());
			return ok(map("logo", u.get("logo")));
		}
		default:
			return no("Unknown request " + req);
		}
	}

	private List<Object> answerList(String req, Map<?, ?> p) {
		Object r = answer(req, p).get("result");
		return r instanceof List ? (List) r : new ArrayList<>();
	}

	private List<Map<String, Object>> cart(Map<String, Object> u) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> x : (List<Map<String, Object>>) l(u, "cart"))
			rows.add(ShopState.row(find(st.goods, "id", x.get("gid")), s(x, "pid"), num(x.get("count")).intValue()));
		return rows;
	}

	private Map<String, Object> paidView(Map<String, Object> o, Map<String, Object> u) {
		Map<String, Object> item = find(st.panic, "bid", o.get("bid"));
		return map("ordercode", o.get("ordercode"), "count", o.get("count"), "sum", o.get("sum"), "gold", u.get("balance"),
				"remaining", item.get("remaining"), "status", item.get("status"), "winner", item.get("winner"));
	}
}
