/*
 * Stand-in for Google Analytics' Tracker (not served by the registries reached here):
 * logs each hit that it is given, with the current screen name, and sends nothing.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Only logs; Analytics would send it.
	 */
	public void send(Map<String, String> params) {
		Log.i("Tracker", "screen=" + screenName + " " + params);
	}
}
