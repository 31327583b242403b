package shopserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** The server replacement's state, in memory, seeded from seed.json ("{HOST}" there = the server's url). */
@SuppressWarnings({"unchecked", "rawtypes"})
class ShopState {
	final String base;
	final List<Map<String, Object>> goods, stores, events, panic, ads, messages, posts, free, accounts;
	final List<Object> headlines;
	final Map<String, Object> shop, service;
	final List<Map<String, Object>> pborders = new ArrayList<>();
	final Map<String, byte[]> logos = new HashMap<>();
	private int seq = 100;

	ShopState(String base) {
		this.base = base;
		String text = new Scanner(ShopState.class.getResourceAsStream("seed.json"), "UTF-8").useDelimiter("\\A").next();
		Map<String, Object> seed = new Gson().fromJson(text.replace("{HOST}", base), new TypeToken<Map<String, Object>>() {}.getType());
		goods = (List) seed.get("goods");
		stores = (List) seed.get("stores");
		events = (List) seed.get("events");
		panic = (List) seed.get("panic");
		ads = (List) seed.get("ads");
		messages = (List) seed.get("messages");
		posts = (List) seed.get("posts");
		free = (List) seed.get("free");
		accounts = (List) seed.get("accounts");
		headlines = (List) seed.get("headlines");
		shop = (Map) seed.get("shop");
		service = (Map) seed.get("service");
		for (Map<String, Object> e : events) {
			List<Object> good = new ArrayList<>();
			for (Object id : (List) e.remove("goods")) good.add(find(goods, "id", id));
			e.put("aid", e.get("id"));
			e.put("good", good);
		}
		for (Map<String, Object> a : accounts)
			points(a, num(a.put("points", "0")).intValue(), "Welcome points");
	}

	String id() {
		return String.valueOf(++seq);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
	}

	static String s(Map<?, ?> m, String k) {
		Object v = m.get(k);
		if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
		return v == null ? "" : v.toString();
	}

	static Map<String, Object> find(List<? extends Map<String, Object>> l, String k, Object v) {
		for (Map<String, Object> m : l) if (String.valueOf(v).equals(s(m, k))) return m;
		return null;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static BigDecimal num(Object o) {
		try {
			return new BigDecimal(String.valueOf(o));
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	static String str(BigDecimal d) {
		return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
	}

	/** A per-account list (cart, favs, addresses, orders, recharges, jf), created on first use. */
	static List l(Map<String, Object> a, String k) {
		return (List) a.computeIfAbsent(k, x -> new ArrayList<>());
	}

	/** The account whose uid and token are both given and match, else null. */
	Map<String, Object> user(String uid, String token) {
		Map<String, Object> a = find(accounts, "uid", uid);
		return a != null && !token.isEmpty() && token.equals(a.get("token")) ? a : null;
	}

	/** The login map; the account's token is issued on its first login. */
	Map<String, Object> login(Map<String, Object> a) {
		a.putIfAbsent("token", UUID.randomUUID().toString().replace("-", ""));
		return map("token", a.get("token"), "uid", a.get("uid"), "phone", a.get("phone"), "logo", a.get("logo"));
	}

	Map<String, Object> register(String phone, String pwd) {
		Map<String, Object> a = map("uid", id(), "phone", phone, "pwd", pwd, "balance", "0", "points", "0", "logo", "");
		accounts.add(a);
		return a;
	}

	/** Adds change to the account's points and a points record (newest first). */
	void points(Map<String, Object> a, int change, String info) {
		if (change == 0) return;
		String total = String.valueOf(num(a.get("points")).intValue() + change);
		a.put("points", total);
		l(a, "jf").add(0, map("id", id(), "balance", total, "change", String.valueOf(change), "info", info, "addtime", now()));
	}

	static List<Map<String, Object>> specs(Map<String, Object> g) {
		return g.get("specs") instanceof List ? (List) g.get("specs") : new ArrayList<>();
	}

	/** Order/cart rows for the app's goods param ({gid, pid, count} each); null when a goods is unknown or short. */
	List<Map<String, Object>> rows(Object param) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<?, ?> p : param instanceof List ? (List<Map<?, ?>>) param : new ArrayList<Map<?, ?>>()) {
			Map<String, Object> g = find(goods, "id", s(p, "gid"));
			int count = num(s(p, "count")).intValue();
			if (g == null || count <= 0 || count > num(g.get("stock")).intValue()) return null;
			rows.add(row(g, s(p, "pid"), count));
		}
		return rows.isEmpty() ? null : rows;
	}

	/** One row: the goods' name, picture and prices (a chosen spec's price replaces price and dprice). */
	static Map<String, Object> row(Map<String, Object> g, String pid, int count) {
		Map<String, Object> r = map("gid", g.get("id"), "pid", pid, "name", g.get("name"), "picture", g.get("picture"),
				"count", String.valueOf(count), "price", g.get("price"), "dprice", g.get("dprice"), "jifen", g.get("jifen"),
				"balance", g.get("balance"), "stock", g.get("stock"), "warranty", g.get("warranty"));
		Map<String, Object> spec = find(specs(g), "id", pid);
		if (spec != null) {
			r.put("price", spec.get("price"));
			r.put("dprice", "0");
		}
		return r;
	}

	/** {goods, sum, integral}: money = dprice (else price) × count, points goods cost balance × count points. */
	static Map<String, Object> totals(List<Map<String, Object>> rows) {
		BigDecimal sum = BigDecimal.ZERO;
		int integral = 0;
		for (Map<String, Object> r : rows) {
			BigDecimal n = num(r.get("count")), d = num(r.get("dprice"));
			boolean points = "1".equals(r.get("jifen"));
			sum = sum.add((points || d.signum() == 0 ? num(r.get("price")) : d).multiply(n));
			if (points) integral += num(r.get("balance")).multiply(n).intValue();
		}
		return map("goods", rows, "sum", str(sum), "integral", String.valueOf(integral));
	}

	static long meters(double lo1, double la1, double lo2, double la2) {
		double dLa = Math.toRadians(la2 - la1), dLo = Math.toRadians(lo2 - lo1);
		double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(dLo / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	/** A panic item as the app sees it (without buyers and the winner's uid). */
	static Map<String, Object> view(Map<String, Object> item) {
		Map<String, Object> v = new LinkedHashMap<>(item);
		v.remove("buyers");
		v.remove("wuid");
		return v;
	}

	static Map<String, Object> buyers(Map<String, Object> item) {
		return (Map) item.computeIfAbsent("buyers", x -> new LinkedHashMap<>());
	}

	/**
	 * Pays a panic order (count shares of bid), from the balance when fromBalance. Null when done, else why not.
	 * When the last share sells, a winner is drawn among the buyers, weighted by their shares.
	 */
	String payPanic(Map<String, Object> o, Map<String, Object> u, boolean fromBalance) {
		Map<String, Object> item = find(panic, "bid", o.get("bid"));
		int n = num(o.get("count")).intValue(), left = num(item.get("remaining")).intValue();
		BigDecimal sum = num(o.get("sum")), bal = num(u.get("balance"));
		if (!"1".equals(item.get("status")) || n > left) return "Not enough shares left";
		if (fromBalance && bal.compareTo(sum) < 0) return "Balance too low";
		if (fromBalance) u.put("balance", str(bal.subtract(sum)));
		o.put("paid", "1");
		item.put("remaining", String.valueOf(left - n));
		Map<String, Object> b = buyers(item);
		b.put(s(u, "uid"), String.valueOf(num(b.get(u.get("uid"))).intValue() + n));
		if (left == n) {
			int t = new Random(num(item.get("bid")).longValue()).nextInt(num(item.get("total")).intValue());
			for (Map.Entry<String, Object> e : b.entrySet())
				if ((t -= num(e.getValue()).intValue()) < 0) {
					item.put("wuid", e.getKey());
					break;
				}
			item.putIfAbsent("wuid", u.get("uid"));
			Map<String, Object> w = find(accounts, "uid", item.get("wuid"));
			item.put("status", "2");
			item.put("winner", w.get("phone"));
			item.put("aid", "");
			headlines.add(0, s(w, "phone").replaceAll("(\\d{3})\\d{4}", "$1****") + " won the " + item.get("name") + ", congratulations!");
		}
		return null;
	}
}
