/*
 * Collects device model, brand, Android release and network operator into a LinkedHashMap, so the
 * keys keep that order; operator is blank when the telephony service is unavailable.
 */
package data;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phone info sent with a login.
 */
public class DeviceInfo {

	public static Map<String, String> getPhoneInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("model", Build.MODEL);
		info.put("brand", Build.BRAND);
		info.put("release", Build.VERSION.RELEASE);
		info.put("operator", tm == null ? "" : tm.getNetworkOperatorName());
		return info;
	}
}
