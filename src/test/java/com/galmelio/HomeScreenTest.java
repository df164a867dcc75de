/*
 * Drives HomeScreen and Settings under Robolectric against a local HTTP server started once for
 * the class. Tests check what the web view loads, which activities and services start, and what
 * the rating dialog writes to preferences. The start helpers pump the main looper until the
 * config-driven load or a notification message shows up, so assertions can follow directly. The
 * rating tests read and seed the "myCustomSharedPrefs" file, whose "myrate" entry counts back
 * presses.
 */
package com.galmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import backend.Backend;
import com.galmelio.gcm.RegistrationIntentService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * These must match what the served config holds, as configParsing checks.
	 */
	static final String HOME = "http://localhost:18089/news/home.html";
	static final String LOAD = "http://localhost:18089/news/latest.html";
	/**
	 * Shared by all tests and bound to port 18089, which every URL here uses.
	 */
	static HttpServer server;

	@BeforeClass
	public static void serve() throws Exception {
		// Must run before any HomeScreen starts, because the URLs asserted below come from the
		// config this server hands out.
		server = Backend.start(Paths.get("stubs/server/config.xml"));
	}

	@AfterClass
	public static void stop() {
		// A delay of 0 stops the server at once, freeing the port for the next class that binds
		// it.
		server.stop(0);
	}

	/** Starts HomeScreen with the intent and lets its config download finish when it has one. */
	static HomeScreen start(ActivityController<HomeScreen> controller) throws Exception {
		HomeScreen home = controller.setup().get();
		// Polls at most 200 times at 50 ms each (about 10 s), idling the main looper so posted
		// work runs. It stops once a URL is loaded or message is set. On timeout it still returns,
		// and the assertions fail.
		for (int i = 0; i < 200 && TextUtils.isEmpty(web(home).getLastLoadedUrl()) && home.message == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return home;
	}

	static HomeScreen start() throws Exception {
		return start(Robolectric.buildActivity(HomeScreen.class));
	}

	static ShadowWebView web(Activity home) {
		// Returning the shadow lets tests read load history, reload counts and the installed
		// WebViewClient.
		return shadowOf((WebView) home.findViewById(R.id.webview));
	}

	static Intent nextActivity(Activity activity) {
		// Pops the queued intent, so the next call returns the one started after it, or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	static HomeScreen open(String msg, String updte) throws Exception {
		// msg and updte are the extras that a notification's intent carries (see
		// PushTest.pushMessages).
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class)
				.putExtra("msg", msg).putExtra("updte", updte);
		return start(Robolectric.buildActivity(HomeScreen.class, intent));
	}

	@Test
	public void startLoadsConfigPageAndRegistersForPush() throws Exception {
		HomeScreen home = start();
		// The first start shows the config's load URL, not its home URL.
		assertEquals(LOAD, web(home).getLastLoadedUrl());
		Intent service = shadowOf(home).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
		// The config's push_url is passed to the service unchanged.
		assertEquals("http://localhost:18089/register?", service.getStringExtra("push_url"));
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen=Home Screen"));
	}

	@Test
	public void openedFromNotification() throws Exception {
		// A plain msg is trimmed and loaded as a URL. With updte "data", msg is rendered as HTML
		// data. An ftp URL loads nothing.
		assertEquals("https://news.example/a", web(open(" https://news.example/a ", null)).getLastLoadedUrl());
		assertEquals("<b>Hi</b>", web(open("<b>Hi</b>", "data")).getLastLoadDataWithBaseURL().data);
		assertNull(web(open("ftp://news.example/a", null)).getLastLoadedUrl());
	}

	@Test
	public void footer() throws Exception {
		HomeScreen home = start();
		ShadowWebView web = web(home);
		View back = home.findViewById(R.id.imgBack);
		View forward = home.findViewById(R.id.imgForward);
		// With two entries and the second one current, only back is possible, so only the back
		// arrow shows after onPageFinished.
		web.pushEntryToHistory("https://news.example/1");
		web.pushEntryToHistory("https://news.example/2");
		web.getWebViewClient().onPageFinished(home.web, "https://news.example/2");
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(View.GONE, forward.getVisibility());
		back.performClick();
		// After going back, the first page has no back entry but does have a forward one, so the
		// arrows swap.
		web.getWebViewClient().onPageFinished(home.web, "https://news.example/1");
		assertEquals(View.GONE, back.getVisibility());
		assertEquals(View.VISIBLE, forward.getVisibility());

		home.findViewById(R.id.imgRefresh).performClick();
		assertEquals(1, web.getReloadInvocations());
		// Home clears history before loading HOME, so back cannot return to the earlier pages.
		home.findViewById(R.id.bHome).performClick();
		assertTrue(web.wasClearHistoryCalled());
		assertEquals(HOME, web.getLastLoadedUrl());
		home.findViewById(R.id.imgSetting).performClick();
		assertEquals(Setting_Screen_New.class.getName(), nextActivity(home).getComponent().getClassName());
	}

	@Test
	public void linksInPage() throws Exception {
		HomeScreen home = start();
		WebViewClient client = web(home).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(home.web, "whatsapp://send?text=Read%20this"));
		Intent share = nextActivity(home);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Read this", share.getStringExtra(Intent.EXTRA_TEXT));
		// An https link returns false and still shows as the last loaded URL.
		assertFalse(client.shouldOverrideUrlLoading(home.web, "https://news.example/b"));
		assertEquals("https://news.example/b", web(home).getLastLoadedUrl());
	}

	static Rateit pressBack(HomeScreen home) {
		// Idling attaches the committed dialog fragment before it is looked up by the "rateit"
		// tag. A null result means no dialog was shown.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		return (Rateit) home.getSupportFragmentManager().findFragmentByTag("rateit");
	}

	@Test
	public void backAtFirstPageAsksForRatingAndNoWaitsFifteenDays() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("myCustomSharedPrefs", Context.MODE_PRIVATE);
		// The first two back presses only raise "myrate" to 2. The third shows the dialog and
		// resets the count to 0.
		assertNull(pressBack(start()));
		assertNull(pressBack(start()));
		assertEquals(2, prefs.getInt("myrate", 0));
		HomeScreen home = start();
		Rateit dialog = pressBack(home);
		assertEquals(0, prefs.getInt("myrate", -1));

		// No stores "no" and the current time in "smstimestamp", then finishes HomeScreen. The
		// next back press shows no dialog.
		dialog.getDialog().findViewById(R.id.btnNo).performClick();
		assertEquals("no", prefs.getString("rateApp", ""));
		assertTrue(System.currentTimeMillis() - prefs.getLong("smstimestamp", 0) < 60000);
		assertTrue(home.isFinishing());

		assertNull(pressBack(start()));
		// Backdating the timestamp by 16 days (16*24*3600*1000 = 1,382,400,000 ms) passes the
		// fifteen-day wait, so the dialog appears again.
		prefs.edit().putLong("smstimestamp", System.currentTimeMillis() - 16L * 24 * 3600 * 1000).commit();
		assertNotNull(pressBack(start()));
	}

	static Rateit ratingDialog() throws Exception {
		// Seeding myrate with 2 makes the very next back press show the dialog.
		RuntimeEnvironment.getApplication().getSharedPreferences("myCustomSharedPrefs", Context.MODE_PRIVATE)
				.edit().putInt("myrate", 2).commit();
		return pressBack(start());
	}

	@Test
	public void ratingDialogYesAndClose() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("myCustomSharedPrefs", Context.MODE_PRIVATE);
		Rateit dialog = ratingDialog();
		Activity home = dialog.getActivity();
		// Closing through imageView1 leaves rateApp reading "Yes" (stored or defaulted), resets
		// myrate and finishes the host.
		dialog.getDialog().findViewById(R.id.imageView1).performClick();
		assertEquals("Yes", prefs.getString("rateApp", "Yes"));
		assertEquals(0, prefs.getInt("myrate", -1));
		assertTrue(home.isFinishing());

		dialog = ratingDialog();
		home = dialog.getActivity();
		// Yes stores "done", opens the app's Play Store page and finishes the host.
		dialog.getDialog().findViewById(R.id.btnYes).performClick();
		assertEquals("done", prefs.getString("rateApp", ""));
		assertEquals("https://play.google.com/store/apps/details?id=com.galmelio&hl=en",
				nextActivity(home).getDataString());
		assertTrue(home.isFinishing());
	}

	@Test
	public void settingsActionBar() throws Exception {
		Setting_Screen_New settings = Robolectric.buildActivity(Setting_Screen_New.class).setup().get();
		// topButton lives in the action bar's custom view. It starts HomeScreen and finishes
		// Settings.
		settings.getActionBar().getCustomView().findViewById(R.id.topButton).performClick();
		Intent home = shadowOf(settings).getNextStartedActivity();
		assertTrue(settings.isFinishing());
		// The intent that Settings started is replayed into a fresh HomeScreen, which clears its
		// history on arrival.
		ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class, home);
		HomeScreen screen = start(controller);
		assertTrue(web(screen).wasClearHistoryCalled());
		web(screen).getWebViewClient().shouldOverrideUrlLoading(screen.web, "https://news.example/c");
		// The link followed before the pause is still the last load after resume, so resume loads
		// nothing new.
		controller.pause().resume();
		assertEquals("https://news.example/c", web(screen).getLastLoadedUrl());

		settings = Robolectric.buildActivity(Setting_Screen_New.class).setup().get();
		// img_back only finishes Settings.
		settings.getActionBar().getCustomView().findViewById(R.id.img_back).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void configParsing() throws Exception {
		// The second case shows that tags absent from the XML come back as empty strings, not
		// null.
		ItemModel item = XMLParser.parseDownloadResource("http://localhost:18089/config.xml");
		assertEquals(HOME, item.getHomeUrl());
		assertEquals(LOAD, item.getLoadUrl());
		assertEquals("http://localhost:18089/register?", item.getPushUrl());

		File file = File.createTempFile("config", ".xml");
		// Only home_url is present. A file: URI is read the same way as an http URL.
		Files.write(file.toPath(), "<urls><url><home_url>h</home_url></url></urls>".getBytes());
		item = XMLParser.parseDownloadResource(file.toURI().toString());
		assertEquals("h", item.getHomeUrl());
		assertEquals("", item.getLoadUrl());
		assertEquals("", item.getPushUrl());
	}
}
