/*
 * Exercises each Settings row, the rating dialog opened from Settings, and the About and Privacy
 * screens. click taps a row and names where its started intent leads: the target class for an
 * explicit intent, otherwise its action and data.
 */
package com.galmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.utils.Helper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static Setting_Screen_New open() {
		return Robolectric.buildActivity(Setting_Screen_New.class).setup().get();
	}

	static String click(Setting_Screen_New settings, int id) {
		settings.findViewById(id).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		// Implicit intents have no component and are described by action and data. The data reads
		// "null" when absent, as for the share chooser.
		return next.getComponent() != null ? next.getComponent().getClassName()
				: next.getAction() + " " + next.getDataString();
	}

	@Test
	public void rows() throws Exception {
		Setting_Screen_New settings = open();
		// The toggle stores false under "notifiy". A fresh Settings screen then reads that value
		// and switches it back to true.
		settings.findViewById(R.id.img_btn_ON_OFF).performClick();
		assertFalse(Helper.getPrefrences(settings).getBoolean("notifiy", true));
		open().findViewById(R.id.img_btn_ON_OFF).performClick();
		assertTrue(Helper.getPrefrences(settings).getBoolean("notifiy", false));

		assertEquals(Privacy.class.getName(), click(settings, R.id.txtvw_privacy));
		assertEquals(AboutUs.class.getName(), click(settings, R.id.txtvw_about));
		assertEquals(Intent.ACTION_CHOOSER + " null", click(settings, R.id.txtvw_share));
		assertEquals(Intent.ACTION_VIEW + " https://www.facebook.com/dailynews.page",
				click(settings, R.id.txtvw_like_us_wfb));

		// The nested file checks that clearing removes subdirectories too, not only top-level
		// files.
		File cached = new File(settings.getCacheDir(), "page/1.html");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		settings.findViewById(R.id.txtvw_celar_cache).performClick();
		assertEquals(0, settings.getCacheDir().list().length);
		assertEquals("Application cache is cleared ", ShadowToast.getTextOfLatestToast());
		// Preferences survive the cache clear; only the cache directory is emptied.
		assertTrue(Helper.getPrefrences(settings).contains("notifiy"));
	}

	@Test
	public void rateFromSettingsLeavesSettingsOpen() {
		Setting_Screen_New settings = open();
		settings.findViewById(R.id.txtvw_rate_app).performClick();
		// Idling lets the dialog fragment commit before it is looked up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		RateitBySetting dialog = (RateitBySetting) settings.getSupportFragmentManager()
				.findFragmentByTag("rateit");
		// Unlike on HomeScreen, No leaves Settings open, because RateitBySetting's finishHost does
		// nothing.
		dialog.getDialog().findViewById(R.id.btnNo).performClick();
		assertEquals("no", settings.getSharedPreferences("myCustomSharedPrefs", Context.MODE_PRIVATE).getString("rateApp", ""));
		assertFalse(settings.isFinishing());
	}

	@Test
	public void aboutAndPrivacy() {
		AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
		// Only the opening words of each text are checked, so edits further in don't break the
		// test.
		assertTrue(((TextView) about.findViewById(R.id.aboutText)).getText().toString().startsWith("MiD DAY"));
		about.findViewById(R.id.close).performClick();
		assertTrue(about.isFinishing());

		Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
		assertTrue(((TextView) privacy.findViewById(R.id.privacyText)).getText().toString()
				.startsWith("Privacy Policy"));
	}
}
