/*
 * Stand-in for Google Play services' GcmPubSub (not served by the registries reached here):
 * records each topic subscription in this install's own preferences.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

public class GcmPubSub {

	private final SharedPreferences subscriptions;

	private GcmPubSub(Context context) {
		subscriptions = context.getSharedPreferences("gcm_pubsub", Context.MODE_PRIVATE);
	}

	public static GcmPubSub getInstance(Context context) {
		return new GcmPubSub(context);
	}

	public void subscribe(String registrationToken, String topic, android.os.Bundle extras)
			throws IOException {
		// Stores locally; Play services subscribes over the network.
		subscriptions.edit().putString(topic, registrationToken).commit();
	}
}
