/*
 * Hosts the app's main web view and picks its first page from the launch intent. HTML passed with
 * an update marker is rendered directly, and an http or https URL is loaded. With no message, a
 * background task parses a remote config that supplies the start URL and the push URL. The inner
 * WebViewClient tracks the current URL and turns share links matching a fixed pattern into a send
 * intent. On each finished page it dismisses the loading dialog and refreshes the back and forward
 * buttons. A back press with no history left may instead show the Rateit prompt, driven by
 * counters kept in shared preferences.
 */
package com.galmelio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.Tracker;
import com.galmelio.gcm.RegistrationIntentService;
import com.utils.Helper;

public class HomeScreen extends FragmentActivity implements View.OnClickListener {
	WebView web;
	/**
	 * Latest URL seen by the web client; it is set on page start, on URL override and on page
	 * finish.
	 */
	String pageurl = null;
	/**
	 * Shown as soon as the activity is created, and dismissed by the first onPageFinished or by
	 * onDestroy.
	 */
	private ProgressDialog mProgress;
	String message;
	int key = 0;
	private ProgressBar progress;
	String cat = "";

	/**
	 * Config from the remote XML. It starts as a fresh ItemModel and is replaced only when
	 * DownloadXmlTask parses successfully.
	 */
	ItemModel item = new ItemModel();

	private static final String TAG = "MainActivity";

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		mProgress = new ProgressDialog(this);
		mProgress.setMessage("Please wait...");
		mProgress.show();

		progress = (ProgressBar) findViewById(R.id.progressBar1);
		progress.setVisibility(View.GONE);

		web = (WebView) findViewById(R.id.webview);
		// Replaces the default user agent with a fixed mobile browser string, so every page
		// request reports that same device.
		web.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; U; Android 4.0.3; ko-kr; LG-L160L Build/IML74K) "
								+ "AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
		web.setWebViewClient(new myWebClient());
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setPluginState(WebSettings.PluginState.ON);
		// CookieSyncManager has to be created before CookieManager is used on older platform
		// versions. Cookies are accepted for the life of the activity and wiped in onDestroy.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.imgForward).setOnClickListener(this);
		findViewById(R.id.imgRefresh).setOnClickListener(this);
		findViewById(R.id.bHome).setOnClickListener(this);
		findViewById(R.id.imgSetting).setOnClickListener(this);

		Intent mIntent = getIntent();

		message = mIntent.getStringExtra("msg");
		if (mIntent != null) {
			// The "updte" extra marks message as raw HTML; without it, message is treated as a
			// URL.
			String update = mIntent.getStringExtra("updte");
			if (update != null) {
				if (message != null) {
					// An initial scale of 120 opens the inline HTML at 120% zoom. With a null base
					// URL, relative links in it have nothing to resolve against.
					web.setInitialScale(120);
					web.loadDataWithBaseURL(null, message, "text/html",
							"utf-8", null);
				}

			} else {
				if (message != null) {
					// Only http and https messages are loaded, after trim removes surrounding
					// spaces. A tel: or schemeless string loads nothing.
					String scheme = Uri.parse(message.trim()).getScheme();
					if ("http".equalsIgnoreCase(scheme)
							|| "https".equalsIgnoreCase(scheme)) {
						web.loadUrl(message.trim());
					}
				}
				else {
					// With no message at all, the remote config is fetched, and its onPostExecute
					// loads the start page.
					new DownloadXmlTask().execute();
				}
			}
		}
	}

	/**
	 * Called after each page finishes; it hides the arrow for any direction the history can't move
	 * in.
	 */
	public void checkNavigation() {

		if (web.canGoBack()) {
			findViewById(R.id.imgBack).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.imgBack).setVisibility(View.GONE);
		}
		if (web.canGoForward()) {
			findViewById(R.id.imgForward).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.imgForward).setVisibility(View.GONE);
		}
	}

	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bHome:
			web.clearHistory();
			// Clears the back/forward history and loads the home URL from item. When the app
			// started without a message, this depends on DownloadXmlTask having already filled
			// item.
			web.loadUrl(item.getHomeUrl());

			MidayApplication.getInstance().trackScreenView("Home Screen");
			break;

		case R.id.imgBack:
			if (web.canGoBack()) {
				// The spinner shown here is hidden again by onPageFinished, as it is for refresh
				// and forward.
				progress.setVisibility(View.VISIBLE);
				web.goBack();
			}
			break;

		case R.id.imgRefresh:
			progress.setVisibility(View.VISIBLE);
			MidayApplication.getInstance().trackEvent("Home Screen", "Reload",
					"Reload");
			web.reload();
			break;

		case R.id.imgForward:
			if (web.canGoForward()) {
				progress.setVisibility(View.VISIBLE);
				web.goForward();
			}
			break;

		case R.id.imgSetting:

			Intent intent = new Intent(this, Setting_Screen_New.class);
			startActivity(intent);
			MidayApplication.getInstance().trackScreenView("Setting Screen");

			break;

		default:
			break;
		}
	}

	public void setValue(int progress) {
	}

	public class myWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			pageurl = url;
			Log.d(" onPageStartedurl", url);
			super.onPageStarted(view, url, favicon);
		}

		@SuppressLint("LongLogTag")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any URL containing this literal becomes a plain-text share instead of a page load.
			// The text is everything after the first "=", URL-decoded: "...send?text=Hi%20there"
			// gives "Hi there". With no "=", indexOf returns -1, so +1 makes the whole URL the
			// text.
			if (url.contains("whatsapp")) {

				String msg = url.substring(url.indexOf("=") + 1, url.length());
				try {
					Log.d("msg", msg);
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, Uri.decode(msg));
					sendIntent.setType("text/plain");
					// Targets one app package first. If starting it throws, for example because
					// that app isn't installed, the catch sends the same text to any app that
					// handles ACTION_SEND.
					sendIntent.setPackage("com.whatsapp");
					startActivity(sendIntent);
				} catch (Exception e) {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, Uri.decode(msg));
					sendIntent.setType("text/plain");
					startActivity(sendIntent);
				}
				// Returning true tells the WebView the URL was handled, so it doesn't navigate.
				return true;
			}
			// Let the webview handle it.
			view.loadUrl(url);
			pageurl = url;
			Log.d("shouldOverrideUrl", url);
			return false;
		}

		public void onPageFinished(WebView view, String url) {
			// progress bar stuff
			pageurl = url;
			// Runs for every finished load, including back, forward and reload. The dialog and
			// spinner hide and the footer appears once the first page is done.
			mProgress.dismiss();
			progress.setVisibility(View.GONE);
			web.setVisibility(View.VISIBLE);
			findViewById(R.id.footerlayout).setVisibility(View.VISIBLE);
			checkNavigation();
			Log.d(" onPageFinished", url);
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every back press is tracked, whether it navigates, exits or opens the prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			MidayApplication.getInstance().trackEvent("Home Screen", "Back Press",
					"Back Press");

		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {

			web.goBack();
			return true;

		} else {
			// No history is left, so this back press would leave the screen; this is where the
			// rate prompt may take over.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && !web.canGoBack()) {
				SharedPreferences customSharedPreference = getSharedPreferences(
						"myCustomSharedPrefs", Activity.MODE_PRIVATE);

				int rate = customSharedPreference.getInt("myrate", 0);
				String rateApp = customSharedPreference.getString("rateApp",
						"Yes");
				// 15 days in milliseconds: 15 × 24 × 60 × 60 × 1000 = 1,296,000,000.
				long days_15 = 1296000000; // 15 Days
				long oldTime = customSharedPreference.getLong("smstimestamp",
						0);

				// While rateApp is "Yes", each exit bumps myrate. At 0→1 and 1→2 the press exits
				// through super.onKeyDown below. The exit that finds myrate at 2 resets it to 0
				// and shows Rateit instead, so the prompt comes on every third exit.
				if (rate < 2 && rateApp.equals("Yes")) {

					rate += 1;
					SharedPreferences.Editor editor = customSharedPreference
							.edit();
					editor.putInt("myrate", rate);
					editor.putString("rateApp", "Yes");
					editor.commit();
					web.goBack();

				} else if (rate == 2 && rateApp.equals("Yes")) {

					{
						SharedPreferences.Editor editor = customSharedPreference
								.edit();
						editor.putInt("myrate", 0);

						editor.commit();
						FragmentManager fm = getSupportFragmentManager();
						Rateit rateitDialog = new Rateit();
						rateitDialog.show(fm, "rateit");

						// Consuming the key keeps the activity open behind the dialog; Rateit's
						// buttons are what finish it.
						return true;
					}

				} else if ((System.currentTimeMillis() - oldTime) > days_15
						&& rateApp.equals("no")) {
					FragmentManager fm = getSupportFragmentManager();
					Rateit rateitDialog = new Rateit();
					rateitDialog.show(fm, "rateit");
					return true;

				}

			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		MidayApplication.getInstance().trackScreenView("Home Screen");
		// Setting_Screen_New starts this activity with "setting"="home" to ask for a fresh home
		// page; the extra is removed so that later resumes keep the current page.
		String str = getIntent().getStringExtra("setting");
		if (str != null) {
			if (str.equals("home")) {
				getIntent().removeExtra("setting");
				web.clearHistory();
				web.loadUrl(item.getHomeUrl());
			}
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity if it ends before any page
		// finished.
		mProgress.dismiss();
		super.onDestroy();
		// clearing data...
		web.clearFormData();
		web.clearHistory();
		web.clearMatches();
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * doInBackground runs on a worker thread and only sets item. All view work waits for
	 * onPostExecute on the UI thread.
	 */
	private class DownloadXmlTask extends AsyncTask<Void, Void, Void> {

		XMLParser parser = new XMLParser();

		@Override
		protected Void doInBackground(Void... params) {
			try {
				item = XMLParser.parseDownloadResource(getResources().getString(
						R.string.url_default));

			} catch (Exception e) {
				// On any parse or network error, item keeps its earlier value and the task still
				// reaches onPostExecute.
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			web.loadUrl(item.getLoadUrl());
			SharedPreferences mShP = Helper.getPrefrences(HomeScreen.this);
			String status = mShP.getString("regID", "");
			String pushURL = mShP.getString("pushURL", "");
			// Registration restarts when the saved regID status isn't "SUCCESS" or the saved push
			// URL differs from the config's. Otherwise the saved registration is kept.
			if (!status.equalsIgnoreCase("SUCCESS")
					|| !pushURL.equalsIgnoreCase(item.getPushUrl())) {
				Intent intent = new Intent(HomeScreen.this,
						RegistrationIntentService.class);
				intent.putExtra("push_url", item.getPushUrl());
				startService(intent);
			}

			super.onPostExecute(result);
		}

	}

}
