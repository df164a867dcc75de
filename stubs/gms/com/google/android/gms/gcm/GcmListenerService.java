/*
 * Stand-in for Google Play services' GcmListenerService (not served by the registries reached here).
 * A push reaches the service as Google's push service would start it: an Intent whose extras are
 * the message's data, with the sender under "from"; that is handed to onMessageReceived.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

	public void onMessageReceived(String from, Bundle data) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Bundle data = intent.getExtras() == null ? new Bundle() : intent.getExtras();
			// Handled inline; Play services uses a worker thread.
			onMessageReceived(data.getString("from"), data);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
