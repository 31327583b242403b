/*
 * Static, non-final URLs computed once when the class loads, so changing HOST afterwards leaves
 * every derived field on the old base. All the pay and API fields equal URL, and BASE_URL +
 * "goods" + "/id/" + "7" gives HOST + "/page/goods/id/7".
 */
package config;

/**
 * Every URL derives from one base, the System property "shop.server" (loopback default).
 */
public class AppConfig {
	public static String HOST = System.getProperty("shop.server", "http://127.0.0.1:8080");
	/** The API endpoint: POST the request JSON, answer {"code":..,"message":..,"result":..}. */
	public static String URL = HOST + "/api";
	public static String apiUrl = URL;
	public static String serverUrl = URL;
	public static String payWayUrl = URL;
	public static String alipayUrl = URL;
	public static String payUrl = URL;
	public static String AP_RECHARGE = URL;
	/** Goods detail pages: BASE_URL + path + "/id/" + id. */
	public static String BASE_URL = HOST + "/page/";
	public static String baseUrl = HOST + "/share/";
	public static String convenienceServicesUrl = HOST + "/page/services";
	public static String gameCenterUrl = HOST + "/page/game";
}
