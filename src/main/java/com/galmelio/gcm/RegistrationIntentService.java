/*
 * Registers the device for push messages and reports the token to a server address given in the
 * starting intent. onHandleIntent stores the intent's push_url, gets an instance-ID token for the
 * configured sender, sends it with the device id through httpGet, and subscribes it to each topic
 * in TOPICS. The outcome is kept as a boolean preference under Constant.SENT_TOKEN_TO_SERVER: true
 * when every step returns, and false when any step throws.
 */
package com.galmelio.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.galmelio.R;
import com.utils.Constant;
import com.utils.Helper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RegistrationIntentService extends IntentService {

	private static final String TAG = "RegIntentService";
	private static final String[] TOPICS = { "global" };

	public RegistrationIntentService() {
		super(TAG);
	}
	
	/**
	 * Set from each handled intent before sendRegistrationToServer reads it, because the address
	 * travels in this field and not as an argument.
	 */
	private String pushURL = "";
	/**
	 * Returns the response body with its line breaks removed, or an empty string when the request
	 * fails or the body holds the server's page-not-found message.
	 */
	public static String httpGet(String address) {
		String result = "";

		try {
			URL url = new URL(address);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			InputStream in = new BufferedInputStream(
					urlConnection.getInputStream());
			if (in != null) {
				result = convertInputStreamToString(in);
				// The server reports a missing page in the body; treat it as no response
				if (result.contains("description\":\"Page not found !!\",\"status\":\"404"))
					result = "";

				System.out.println("####  " + result);
				Log.e("SUCCESS ", result);
			}
		} catch (Exception e) {
			Log.d("InputStream", e.getLocalizedMessage());
			result = "";
		}
		return result;
	}

	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			pushURL = intent.getStringExtra("push_url");
			InstanceID instanceID = InstanceID.getInstance(this);
			String token = instanceID.getToken(
					getString(R.string.gcm_defaultSenderId),
					"GCM", null);
			Log.i(TAG, "GCM Registration Token received");

			sendRegistrationToServer(token);
			subscribeTopics(token);

			Helper.setBooleanValueinPrefs(this, Constant.SENT_TOKEN_TO_SERVER,
					true);
		} catch (Exception e) {
			Log.d(TAG, "Failed to complete token refresh", e);
			Helper.setBooleanValueinPrefs(this, Constant.SENT_TOKEN_TO_SERVER,
					false);
		}
	}

	private void sendRegistrationToServer(String token) {
		// With no connection the method returns quietly, so onHandleIntent still records the token
		// as sent.
		if (Helper.isConnected(this)) {
			try {
				Helper.saveStringValueInPrefs(this, Constant.GCM_ID, token);

				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				String deviceId = telephonyManager.getDeviceId();

				String gcmUrl = pushURL + "id=" + deviceId + "&devicekey="
						+ token;
				// Only a body equal to SUCCESS, ignoring case, records regID and the push URL; any
				// other reply leaves those preferences unchanged.
				if (httpGet(gcmUrl).equalsIgnoreCase("SUCCESS")) {
					SharedPreferences mSharedPreferences = Helper
							.getPrefrences(this);
					SharedPreferences.Editor mEditor = mSharedPreferences
							.edit();
					mEditor.putString("regID", "SUCCESS");
					mEditor.putString("pushURL", pushURL);
					mEditor.commit();
				}
			} catch (Exception e) {
				// Wrapping lets the exception leave a method that has no throws clause, so
				// onHandleIntent's catch records the flag as false.
				throw new RuntimeException(e);
			}
		}
	}

	private void subscribeTopics(String token) throws IOException {
		GcmPubSub pubSub = GcmPubSub.getInstance(this);
		for (String topic : TOPICS) {
			pubSub.subscribe(token, "/topics/" + topic, null);
		}
	}
}
