/*
 * Boots the app from its launcher intent as a device would and waits for the web view's first
 * page. It then runs every service the launch started and prints the loaded page and the stored
 * push registration result.
 */
package com.galmelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone would, under Robolectric, against the backend stand-in that the
 * README's start command runs: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Gives the phone a device id before launch, since registration sends one to the backend.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("358240051111110");

		// The launcher activity is resolved from the manifest, so the test follows whatever entry
		// point is declared.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher)
				.setup().get();
		WebView web = (WebView) home.findViewById(R.id.webview);
		// Uses the same wait as HomeScreenTest.start: up to 200 rounds of 50 ms, stopping at the
		// first loaded URL.
		for (int i = 0; i < 200 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		Intent started;
		// Robolectric does not run started services by itself. Each queued intent is run through
		// create, handleIntent and destroy until none remain.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			Robolectric.buildIntentService((Class<IntentService>) Class.forName(
					started.getComponent().getClassName()), started).create().handleIntent().destroy();
		}

		System.out.println("Page loaded: " + shadowOf(web).getLastLoadedUrl());
		// regID holds the server's answer once registration has run; otherwise "not registered" is
		// printed.
		System.out.println("Push registration: " + Helper.getPrefrences(app).getString("regID", "not registered"));
	}
}
