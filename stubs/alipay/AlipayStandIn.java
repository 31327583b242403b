package alipay;

/**
 * Stand-in for the Alipay SDK, which is not served here. pay() always answers unpaid
 * (resultStatus 6001, cancelled by the user); only a test's own call to setPaidForTest(true) makes it answer paid (9000).
 */
public class AlipayStandIn {
	private static boolean paid;

	/**
	 * Returns at once; the Alipay SDK shows a payment screen.
	 */
	public static String pay(String orderInfo) {
		return "resultStatus={" + (paid ? "9000" : "6001") + "};result={" + orderInfo + "}";
	}

	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}
}
