/*
 * Stand-in for Google Play services' InstanceID (not served by the registries reached here):
 * issues this install's registration token for a sender and scope, made once and kept.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

	private final SharedPreferences tokens;

	private InstanceID(Context context) {
		tokens = context.getSharedPreferences("gcm_instance_id", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getToken(String authorizedEntity, String scope, Bundle extras)
			throws IOException {
		String key = authorizedEntity + "|" + scope;
		String token = tokens.getString(key, null);
		if (token == null) {
			// The token is made locally, not fetched from Play services' server.
			token = UUID.randomUUID().toString().replace("-", "");
			tokens.edit().putString(key, token).commit();
		}
		return token;
	}
}
