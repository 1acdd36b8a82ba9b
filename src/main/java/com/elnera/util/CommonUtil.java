/*
 * Static helpers over Android system services: package version and channel metadata, the device's
 * ANDROID_ID, network state, phone validation, the soft keyboard and the list of installed apps.
 * Version, channel and device id fall back to "" when missing. The network checks return false
 * when there is no active network.
 */
package com.elnera.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CommonUtil {

	/**
	 * Returns "" when the package cannot be found.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The UMENG_CHANNEL meta-data of the application, "" when absent. */
	public static String getChannelID(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data at all, so it is checked
			// before the get.
			Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
			return channel == null ? "" : channel.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getLocaldeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Returns "" instead of null when the setting is unset.
		return id == null ? "" : id;
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// True only when the active network is connected and is Wi-Fi. Mobile data gives false
		// here but true from isNetworkConnected.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when the service or an active network is missing, which both callers treat as
		// offline.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** A mainland mobile number: 11 digits, "1" then 3-9. */
	public static boolean isPhoneNumberValid(String phone) {
		// String.matches needs the whole string to match. "13800138000" passes, while
		// "12800138000", a 10-digit number or a number with spaces fails.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static void closeInputBoard(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/** Labels of the installed non-system apps, comma separated. */
	public static String getAllApplicationName(Context context) {
		PackageManager pm = context.getPackageManager();
		StringBuilder names = new StringBuilder();
		for (ApplicationInfo app : pm.getInstalledApplications(0)) {
			// Keeps apps whose FLAG_SYSTEM bit is clear. The comma goes only between names, so no
			// matching apps gives "".
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				if (names.length() > 0) {
					names.append(',');
				}
				names.append(pm.getApplicationLabel(app));
			}
		}
		return names.toString();
	}
}
