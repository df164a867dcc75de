/*
 * Settings screen built from a custom action bar and a list of text rows. Each row opens another
 * screen, starts a share or browser intent, shows a rate dialog, or clears app data. The
 * notification switch reads and writes the "notifiy" flag in Helper's preferences, keeping the
 * in-memory flag and the button image in step. The action bar's home button starts HomeScreen with
 * "setting"="home", which HomeScreen.onResume turns into a fresh home page load, and then closes
 * this screen.
 */
package com.galmelio;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.utils.Helper;

public class Setting_Screen_New extends FragmentActivity {

	ImageButton imgBtn_On_Off;
	TextView txtvw_privacy_policy;
	TextView txtvw_shareapp;
	TextView txtvw_rateapp;
	TextView txtvw_celar_cache;
	/**
	 * Static, so the value read from preferences is shared by every instance of this screen; 15 is
	 * used when no text_size_pref is stored.
	 */
	static int textSize = 15;
	TextView txtvw_about;
	String notification;
	SharedPreferences customSharedPreference;
	private Dialog dialogPrivacy_Policy;
	private Dialog dialogAbout;
	TextView txtvw_like_us_wfb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting__screen__new);

		ActionBar mActionBar = getActionBar();
		// Title and icon are hidden so the custom view installed below fills the bar.
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);

		// Inflated with no parent and installed with setCustomView after its two buttons are
		// wired.
		View mCustomView = mInflater.inflate(R.layout.custom_action_bar, null);
		ImageView topButton = (ImageView) mCustomView
				.findViewById(R.id.topButton);
		topButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Setting_Screen_New.this, HomeScreen.class);
				intent.putExtra("setting", "home");
				startActivity(intent);
				// finish removes this screen, so back from the new home screen doesn't land here.
				finish();

			}
		});
		// Must run before any row field is used, because every listener below dereferences these
		// views.
		connect_id();
		//getting values from preferences
		customSharedPreference = getSharedPreferences(
				"myCustomSharedPrefs", Activity.MODE_PRIVATE);
		textSize = customSharedPreference.getInt("text_size_pref",
				textSize);
		notification = customSharedPreference.getString("notification", "off");
		// A missing preference counts as on, so notifications start enabled; flag 1 means on and 0
		// means off.
		flag = Helper.getPrefrences(this).getBoolean("notifiy", true) ? 1 : 0;
		imgBtn_On_Off.setBackgroundResource(flag == 1 ? R.drawable.on : R.drawable.off);
		dialogPrivacy_Policy = new Dialog(this);
		dialogPrivacy_Policy.setContentView(R.layout.privacy); 
		dialogPrivacy_Policy.setTitle("About Box");
		
		ImageView img_back = (ImageView) mCustomView
				.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// The back arrow only closes this screen and returns to whatever started it, with
				// no home reload.
				finish();
			}
		});
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

		
		txtvw_privacy_policy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				
				
				Intent intentprivacy_screen = new Intent(getApplicationContext(),	Privacy.class);
				startActivity(intentprivacy_screen);
				
			}
		});
		
		txtvw_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				
				
				Intent intentabout_screen = new Intent(getApplicationContext(),	AboutUs.class);
				startActivity(intentabout_screen);
				
			}
		});
		
		imgBtn_On_Off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				
				SharedPreferences mSharedPreferences = Helper.getPrefrences(Setting_Screen_New.this);
				SharedPreferences.Editor mEditor = mSharedPreferences.edit();
				
				// flag holds the saved state, read in onCreate (on unless turned off); a tap turns
				// it over.
				if (flag == 0) {
					flag = 1;
					imgBtn_On_Off.setBackgroundResource(R.drawable.on);
					mEditor.putBoolean("notifiy", true);
				} else {
					flag = 0;
					imgBtn_On_Off.setBackgroundResource(R.drawable.off);
					mEditor.putBoolean("notifiy", false);
				}
				// commit writes synchronously, so the new value is stored before the click
				// returns.
				mEditor.commit();
			}

		});

		txtvw_shareapp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(
						Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent
						.putExtra(
								android.content.Intent.EXTRA_TEXT,
								"\n\nDownload Mid-Day android app to stay updated with latest Bollywood News & Gossip on the go. Click here: https://play.google.com/store/apps/details?id=com.galmelio ");
				// The chooser lets the user pick any app that accepts plain text rather than using
				// a default.
				startActivity(Intent.createChooser(
						sharingIntent, "Share the App"));
			}
		});
		
		txtvw_celar_cache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clears stored app data through the application object. The toast below appears
				// after the call returns, whatever it removed.
				MidayApplication.getInstance().clearApplicationData(Setting_Screen_New.this);
				
				Toast.makeText(
						getApplicationContext(),
						"Application cache is cleared ",
						Toast.LENGTH_LONG)
						.show();
			}
		});

		txtvw_like_us_wfb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens a fixed social page in whichever app handles the URL.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.facebook.com/dailynews.page")));
			}
		});
txtvw_rateapp.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		// Shows RateitBySetting under the same "rateit" tag that HomeScreen uses for its prompt.
		RateitBySetting rateitDialog = new RateitBySetting();
		rateitDialog.show(fm, "rateit");
	}
});
	}
	
	private void connect_id() {
		// The layout must already be set; each lookup binds one row of
		// activity_setting__screen__new.
		imgBtn_On_Off = (ImageButton) findViewById(R.id.img_btn_ON_OFF);
		
		txtvw_privacy_policy = (TextView) findViewById(R.id.txtvw_privacy);
		txtvw_shareapp = (TextView) findViewById(R.id.txtvw_share);
		txtvw_rateapp = (TextView) findViewById(R.id.txtvw_rate_app);
		txtvw_celar_cache = (TextView) findViewById(R.id.txtvw_celar_cache);
		txtvw_about = (TextView) findViewById(R.id.txtvw_about);
		txtvw_like_us_wfb = (TextView) findViewById(R.id.txtvw_like_us_wfb);
	}
	
	// Save user preferences. We need an Editor object to make changes.
		private void savePreferences() {
			SharedPreferences customSharedPreference = getSharedPreferences(
					"myCustomSharedPrefs", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = customSharedPreference.edit();
			editor.putInt("text_size_pref", textSize);
			editor.putString("Notification On", notification);
			editor.commit();
		}

	
	/**
	 * Declared here, but set in onCreate from the saved preference before any click can read it.
	 */
	private int flag = 0;

	@Override
	protected void onResume() {
		
		// Tracked on each resume, including coming back from the about, privacy or share screens.
		MidayApplication.getInstance().trackScreenView("Setting  Screen");
		super.onResume();
	}

}
