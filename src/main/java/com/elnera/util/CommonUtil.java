package com.elnera.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elnera.ui.WebActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

public class CommonUtil {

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
			Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
			return channel == null ? "" : channel.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getLocaldeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** A mainland mobile number: 11 digits, "1" then 3-9. */
	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * The pay page a recharge order's answer (payOrder) names: its "url" plus the game query with
	 * data = RSA({"tm"}), in the stock browser for orderId "2", in WebActivity for "1", else null.
	 */
	public static Intent payPageIntent(Context context, JSONObject answer) throws Exception {
		JSONObject tm = new JSONObject().put("tm", Long.toString(System.currentTimeMillis()));
		String url = answer.getString("url") + "?vs=" + getVersionName(context) + "&pf=1&pkg=" + context.getPackageName()
				+ "&chl=" + getChannelID(context) + "&data=" + URLEncoder.encode(RsaUtil.encrypt(tm.toString(), RsaUtil.APP_KEY), "UTF-8")
				+ "&token=" + PreferenceUtil.getInstance(context).getToken();
		if (answer.getString("orderId").equals("2")) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		}
		return answer.getString("orderId").equals("1") ? new Intent(context, WebActivity.class).putExtra("url", url).putExtra("title", "支付") : null;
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
