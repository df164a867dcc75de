/*
 * Dialog fragment offering to rate the app as the user leaves the home screen. Each of its three
 * controls finishes the host activity and dismisses the dialog. Yes and no also write the answer
 * to the preferences file HomeScreen reads, which decides whether and when the prompt returns.
 */
package com.galmelio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class Rateit extends DialogFragment {
	public interface rateListener {
		void onFinishRateDialog(String inputText);
	}

	Button btnYes;
	Button btnNo;
	ImageView closeBox;

	static String DialogBoxTitle;

	/**
	 * Rateit is shown as the user leaves the app, so each choice finishes its host.
	 */
	void finishHost() {
		getActivity().finish();
	}

	public void setDialogTitle(String title) {
		DialogBoxTitle = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_layout, container);
		// Done inside onCreateView, before the dialog's content is set, because window features
		// can't be requested after that.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		btnYes = (Button) view.findViewById(R.id.btnYes);
		btnNo = (Button) view.findViewById(R.id.btnNo);
		closeBox = (ImageView) view.findViewById(R.id.imageView1);

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // finish only schedules the close, so getActivity() still returns the host for
				 // the lines below.
				 finishHost();
					SharedPreferences customSharedPreference = getActivity().getSharedPreferences(
							"myCustomSharedPrefs", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = customSharedPreference.edit();

					// "done" makes every prompt branch in HomeScreen.onKeyDown fail, so the user
					// isn't asked again.
					editor.putString("rateApp", "done");
					editor.commit();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.galmelio&hl=en")));
				dismiss();
			}

		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences customSharedPreference = getActivity().getSharedPreferences(
						"myCustomSharedPrefs", Activity.MODE_PRIVATE);
				finishHost();
				SharedPreferences.Editor editor = customSharedPreference.edit();
				editor.putString("rateApp", "no");
				// HomeScreen compares the time stored here against its 15-day wait before asking
				// again.
				editor.putLong("smstimestamp", System.currentTimeMillis());
				editor.commit();

				dismiss();

			}
		});
		closeBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		       // Close writes nothing. HomeScreen has already reset myrate to 0 while rateApp
		       // stays "Yes", so the prompt returns on the third exit after this.
		       finishHost();
				dismiss();
			}
		});

		return view;
	}

}
