/*
 * Checks push registration and incoming push messages under Robolectric. The backend serves a temp
 * config that config rewrites, so the push URL the app sees can change between launches within one
 * test. startAndRegister launches HomeScreen and runs by hand the registration service it
 * requests. push feeds a message intent to the listener service and returns the intent inside the
 * notification it posts.
 */
package com.galmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import backend.Backend;
import com.galmelio.gcm.MyGcmListenerService;
import com.galmelio.gcm.RegistrationIntentService;
import com.sun.net.httpserver.HttpServer;
import com.utils.Constant;
import com.utils.Helper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	static final String REGISTER = "http://localhost:18089/register?";
	/**
	 * The file is created empty in serve, so config must write it before the app starts.
	 */
	static Path config;
	static HttpServer server;

	@BeforeClass
	public static void serve() throws Exception {
		config = Files.createTempFile("config", ".xml");
		server = Backend.start(config);
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	static void config(String pushUrl) throws Exception {
		// Only load_url and push_url are written, and home_url is left out.
		Files.write(config, ("<urls><url><load_url>" + HomeScreenTest.LOAD + "</load_url><push_url>"
				+ pushUrl + "</push_url></url></urls>").getBytes());
	}

	/** Starts the app and runs the push registration that it asks for; false when it asks for none. */
	static boolean startAndRegister() throws Exception {
		// getNextStartedService pops the intent, so null means this launch asked for no
		// registration.
		Intent service = shadowOf(HomeScreenTest.start()).getNextStartedService();
		if (service == null) {
			return false;
		}
		// handleIntent runs the service's work synchronously, so its preference writes are visible
		// on return.
		Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
		return true;
	}

	@Test
	public void registration() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setDeviceId("35824005");
		SharedPreferences prefs = Helper.getPrefrences(app);
		config(REGISTER);
		assertTrue(startAndRegister());
		// The token stored under GCM_ID matches what the backend recorded for this device id, so
		// it reached /register as devicekey.
		assertEquals(prefs.getString(Constant.GCM_ID, null), Backend.registrations.get("35824005"));
		assertEquals("SUCCESS", prefs.getString("regID", ""));
		assertEquals(REGISTER, prefs.getString("pushURL", ""));
		assertTrue(prefs.getBoolean(Constant.SENT_TOKEN_TO_SERVER, false));
		// Once the token is sent and the push URL is unchanged, a launch starts no registration.
		assertFalse(startAndRegister());

		config("http://localhost:18089/moved?");
		// A new push URL triggers registration again. /moved is not a backend path, and the stored
		// pushURL stays REGISTER.
		assertTrue(startAndRegister());
		assertEquals(REGISTER, prefs.getString("pushURL", ""));

		// Without the phone-state permission, registration still runs but leaves
		// SENT_TOKEN_TO_SERVER false.
		phone.setReadPhoneStatePermission(false);
		assertTrue(startAndRegister());
		assertFalse(prefs.getBoolean(Constant.SENT_TOKEN_TO_SERVER, true));
	}

	static Intent push(String type, String title) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing earlier notifications makes index 0 below the one this push posted.
		manager.cancelAll();
		Intent message = new Intent().putExtra("type", type).putExtra("title", title)
				.putExtra("data", "https://news.example/n");
		// startCommand delivers the intent to onStartCommand, which hands its extras to
		// onMessageReceived.
		Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		// Returns null when nothing was posted; otherwise the intent saved in the notification's
		// PendingIntent.
		return posted.isEmpty() ? null : shadowOf(posted.get(0).contentIntent).getSavedIntent();
	}

	@Test
	public void pushMessages() {
		// launch opens HomeScreen without msg, id passes data as msg, and update also adds updte
		// "data".
		Intent launch = push("launch", "Launch");
		assertEquals(HomeScreen.class.getName(), launch.getComponent().getClassName());
		assertNull(launch.getStringExtra("msg"));
		Intent story = push("id", "Story");
		assertEquals("https://news.example/n", story.getStringExtra("msg"));
		assertNull(story.getStringExtra("updte"));
		Intent update = push("update", "<b>News</b>");
		assertEquals("https://news.example/n", update.getStringExtra("msg"));
		assertEquals("data", update.getStringExtra("updte"));

		// No notification is posted when the title is missing or "notifiy" is off.
		assertNull(push("id", null));
		Helper.setBooleanValueinPrefs(RuntimeEnvironment.getApplication(), "notifiy", false);
		assertNull(push("id", "Story"));
	}
}
