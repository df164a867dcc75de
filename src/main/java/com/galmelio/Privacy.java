/*
 * Reads an HTML asset into a TextView as styled text with tappable links.
 */
package com.galmelio;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.IOException;
import java.util.Scanner;

/**
 * Shows the privacy policy from assets/PrivacyPolicy.html.
 */
public class Privacy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy);
		TextView privacy = (TextView) findViewById(R.id.privacyText);
		try {
			Scanner scanner = new Scanner(getAssets().open("PrivacyPolicy.html"), "UTF-8");
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// file as one token.
			privacy.setText(Html.fromHtml(scanner.useDelimiter("\\A").next()));
			scanner.close();
		} catch (IOException e) {
			// When the open fails, a plain message is shown instead. Links are still made
			// clickable below.
			privacy.setText("Failed loading HTML.");
		}
		// Without LinkMovementMethod, anchors in the rendered HTML would not respond to taps.
		privacy.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
