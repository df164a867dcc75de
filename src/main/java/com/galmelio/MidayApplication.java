/*
 * Keeps the running Application in a static field set in onCreate. It reports screen views and
 * events to an analytics Tracker as maps of hit parameters, and empties the app's cache directory
 * recursively.
 */
package com.galmelio;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MidayApplication extends Application {

	/**
	 * Null until onCreate runs, so getInstance returns null before then.
	 */
	private static MidayApplication mInstance;
	private Tracker mTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mTracker = new Tracker();
	}

	public static synchronized MidayApplication getInstance() {
		return mInstance;
	}

	public void trackScreenView(String screenName) {
		mTracker.setScreenName(screenName);
		Map<String, String> hit = new HashMap<String, String>();
		// The "&t" key sets the hit type. A screen view carries no other key and relies on the
		// screen name set on the tracker just above.
		hit.put("&t", "screenview");
		mTracker.send(hit);
	}

	public void trackEvent(String category, String action, String label) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", "event");
		hit.put("&ec", category);
		hit.put("&ea", action);
		hit.put("&el", label);
		mTracker.send(hit);
	}

	/**
	 * Removes the app's cached files; its settings stay.
	 */
	public void clearApplicationData(Context context) {
		File[] files = context.getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDir(file);
			}
		}
	}

	/**
	 * Deletes depth-first because File.delete fails on a non-empty directory. A plain file gives
	 * null from listFiles and is deleted directly. Failed deletions are ignored.
	 */
	private static void deleteDir(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		file.delete();
	}
}
