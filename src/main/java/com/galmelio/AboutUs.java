/*
 * Shows a full-screen about page with no title bar. The text view is first filled from a bundled
 * HTML asset, then set again from HTML held in the code, and its links are made tappable. A close
 * button finishes the activity. Each resume reports a screen view to the application's analytics.
 */
package com.galmelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutUs extends Activity {
	ImageButton close;
	AlertDialog alert;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		close=(ImageButton)findViewById(R.id.close);
		close.setOnClickListener(new	View.OnClickListener() {
			@Override
			public void onClick(View v) {
						finish();
			} 
		});

		TextView about = (TextView) findViewById(R.id.aboutText);

		try {
			InputStream istr = getResources().getAssets().open("PrivacyPolicy.html");
			// readLine strips each line break and the lines are appended with no separator. Text
			// split across two lines is therefore joined with no space, e.g. "about" then "us"
			// becomes "aboutus".
			BufferedReader r = new BufferedReader(new InputStreamReader(istr,"UTF8"));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null) {
			    total.append(line);
			}
			// Closing the reader also closes the asset stream it wraps.
			r.close();
						
			about.setText(Html.fromHtml(total.toString()));
		} catch (IOException e) {
			// Any failure to open or read the asset leaves this plain message in the view until
			// the next setText.
			about.setText("Failed loading HTML.");
		}
		// This call comes after the asset block on both paths, so this HTML is what the view ends
		// up showing. Html.fromHtml turns the tags into styled spans, with br and p giving line
		// and paragraph breaks.
		about.setText(Html.fromHtml(
				"MiD DAY is a part of Jagran Prakashan Ltd (JPL) - India's leading media and communications group "
						+"with its interests spanning across Print, OOH, Activations, Mobile and Online "
						+"that covers all of India as its footprint ' and is arguably amongst one of the largest media "
						+"conglomerates in the country.<br><br>"
						+"<p>India's most engaging local newspaper, MiD DAY, has become the quintessential physical connect for "
						+"the uber-social generation to consume their local city news today. Over the last couple of years, the "
						+"newspaper has been on a mission to up its engagement quotient with these social netizens. " 
						+"Whether it is local news, career guidance, dream homes, a look at what's on in the city or best of bollywood gossip, "
						+"MiD DAY's sections have it all, alongside staple news and amusers like comics and crosswords.</p>"
						+"</br></br>"
						+"<p>To add to the dynamic product delivery through content, MiD DAY has also been creating a unique experience "
						+"for its readers and clients through globally awarded marketing initiatives. The print innovations like "
						+"3D Impact Jacket, Format innovations and promotional activities like the MiD DAY Bollywood Lunch Contest, "
						+"MiD DAY Happy Hours @ Work & @ Home, MiD DAY Media Nights, MiD DAY Corporate Cricket League & many others " 
						+"have won top honours across International Award functions such as INMA, IFRA Cross Media Awards & "
						+"Asia Multimedia Publishing Awards.</p>"
						+"<p>The company also has an established presence in the multimedia space, with its web version, "
						+"www.dailynews.example with presently over 23 million page views per month as well as MiD DAY news feeds on cell "
						+"phones which have over 2 lakh subscribers across the country. These initiatives ensure that the uber-social "
						+"generation has access to the MiD DAY experience at anytime during the day and at anyplace as well.</p>"
						+"<p>MiD DAY is available in Mumbai and Pune</p>"
						));
		// LinkMovementMethod lets any link spans produced by fromHtml respond to taps, and lets
		// the text view scroll.
		about.setMovementMethod(LinkMovementMethod.getInstance());
	}
	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, so coming back from
		// another screen also counts as a view.
		MidayApplication.getInstance().trackScreenView("About Us Screen");
		super.onResume();
	}

	
}
