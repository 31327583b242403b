/*
 * Static fields live for the whole process, and nothing here resets them; every list and map
 * starts null until a task or screen assigns it, so readers need a null check before the first
 * load.
 */
package data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.AddressMap;

/**
 * App-wide state shared by the screens and filled by the tasks. Lists hold maps of String values.
 */
public class AppState {
	/** The login map (token, uid, phone, logo); null when logged out. */
	public static Map<String, String> loginInfo;

	public static ArrayList<AddressMap<String, String>> goodsList;
	public static ArrayList<AddressMap<String, String>> panicBuyingList;
	public static ArrayList<AddressMap<String, String>> purchaseGoods;
	public static ArrayList<AddressMap<String, String>> discountList;
	public static ArrayList<AddressMap<String, String>> integralList;
	public static ArrayList<AddressMap<String, String>> eventList;
	public static ArrayList<AddressMap<String, String>> aroundStoreList;
	public static ArrayList<AddressMap<String, String>> cartGoods;
	public static ArrayList<AddressMap<String, String>> rechargeRecords;

	/** Cart rows: index -> ticked, and index -> index of the rows chosen for checkout. */
	public static HashMap<String, Boolean> checkedItems;
	public static HashMap<String, String> selectedItems;

	public static AddressMap<String, String> selectedAddress;

	public static Map<String, Object> goodsDetail;
	public static List<String> goodsImages;
	public static Map<String, String> shopInfo;
	public static AddressMap<String, Object> serviceInfo;
	public static Object hintInfo;

	public static String country;
	public static String picUrl;
	/**
	 * Typed as Object, so readers must cast or convert whatever type the code that assigns them
	 * stores.
	 */
	public static Object longitude;
	public static Object latitude;

	/** Code and message of the last answer of any task. */
	public static int lastCode = -1;
	public static String lastMessage = "";
}
