/*
 * Provides static helpers over the app's default SharedPreferences and the connectivity service.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

public class Helper {

	/**
	 * The app's default preferences: notification switch, push registration and token.
	 */
	public static SharedPreferences getPrefrences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void setBooleanValueinPrefs(Context context, String key,
			boolean value) {
		// commit() writes synchronously, so the value is stored before the call returns. The
		// string setter below works the same way.
		getPrefrences(context).edit().putBoolean(key, value).commit();
	}

	public static void saveStringValueInPrefs(Context context, String key,
			String value) {
		getPrefrences(context).edit().putString(key, value).commit();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Returns false when no network is active (getActiveNetworkInfo gives null) or when the
		// active one is not yet connected.
		return info != null && info.isConnected();
	}
}
