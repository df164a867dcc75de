/*
 * Turns incoming push messages into status-bar notifications that open HomeScreen when tapped.
 * onMessageReceived checks a stored on/off preference, requires a title, and picks one of three
 * builders from the message's type value. The builders differ only in which extras they put on the
 * HomeScreen intent. Each one draws the title as HTML into a custom RemoteViews layout, marks the
 * notification auto-cancel, and adds vibration when the catsound preference is non-empty.
 */
package com.galmelio.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;
import com.galmelio.HomeScreen;
import com.galmelio.R;
import com.utils.Helper;

public class MyGcmListenerService extends GcmListenerService {

	private static final String TAG = "MyGcmListenerService";

	/**
	 * Called when message is received.
	 * 
	 * @param from
	 *            SenderID of the sender.
	 * @param extras
	 *            Data bundle containing message data as key/value pairs. For
	 *            Set of keys use
	 *            extras.keySet().
	 */
	@Override
	public void onMessageReceived(String from, Bundle extras) {
		// The preference defaults to true, so notifications show until false is explicitly stored
		// under this key.
		boolean isNotify = Helper.getPrefrences(this).getBoolean("notifiy",
				true);
		if (isNotify) {
			if (extras != null) {
				System.out.print("extras         " + extras);
				String title = extras.getString("title");
				String type = extras.getString("type");
				// type picks the builder: "launch" ignores data, "id" passes data, and any other
				// value, including a missing type, takes the update path. A message without a
				// title shows nothing in every branch.
				if (type != null && type.equals("launch")) {
					if (title != null) {
						generateNotificationLaunch(title, "");
					}

				} else if (type != null && type.equals("id")) {
					if (title != null) {
						String msg = extras.getString("data");
						generateNotificationId(title, msg);
					}

				} else {
					if (title != null) {
						String msg = extras.getString("data");
						generateNotificationUpdate(title, msg);
					}

				}
			}
		}
	}

	private void generateNotificationUpdate(String title, String data) {

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(
				R.drawable.ic_notification, Html.fromHtml(title),
				System.currentTimeMillis());
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.widget);
		remoteViews.setTextViewText(R.id.title, Html.fromHtml(title));

		Intent resultIntent = new Intent(this, HomeScreen.class);
		resultIntent.putExtra("msg", data);
		// Only the update path adds this second extra, and it is the sole difference from the
		// intent built by generateNotificationId.
		resultIntent.putExtra("updte", "data");
		// The title's hash is both the request code and the notification id. A second message with
		// the same title replaces the shown notification, and FLAG_UPDATE_CURRENT swaps in the new
		// data extras. Different titles with equal hashes collide the same way.
		PendingIntent intent = PendingIntent.getActivity(this, title.hashCode(),
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView = remoteViews;
		notification.contentIntent = intent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		String cat_sound = getSharedPreferences("myCustomSharedPrefs",
				MODE_PRIVATE).getString("catsound", "");
		// An empty or absent catsound value leaves the defaults untouched, because the default
		// read here is "". Any other value adds the system default vibration.
		if (cat_sound.length() != 0) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		mNotificationManager.notify(title.hashCode(), notification);
	}

	private void generateNotificationId(String title, String data) {

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(
				R.drawable.ic_notification, Html.fromHtml(title),
				System.currentTimeMillis());
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.widget);
		remoteViews.setTextViewText(R.id.title, Html.fromHtml(title));

		Intent resultIntent = new Intent(this, HomeScreen.class);
		resultIntent.putExtra("msg", data);

		PendingIntent intent = PendingIntent.getActivity(this, title.hashCode(),
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView = remoteViews;
		notification.contentIntent = intent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		String cat_sound = getSharedPreferences("myCustomSharedPrefs",
				MODE_PRIVATE).getString("catsound", "");
		if (cat_sound.length() != 0) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		mNotificationManager.notify(title.hashCode(), notification);
	}

	private void generateNotificationLaunch(String title, String data) {

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(
				R.drawable.ic_notification, Html.fromHtml(title),
				System.currentTimeMillis());
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.widget);
		remoteViews.setTextViewText(R.id.title, Html.fromHtml(title));

		// No extras are added, so a tap opens HomeScreen plainly; the data argument is not used.
		Intent resultIntent = new Intent(this, HomeScreen.class);

		PendingIntent intent = PendingIntent.getActivity(this, title.hashCode(),
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView = remoteViews;
		notification.contentIntent = intent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		String cat_sound = getSharedPreferences("myCustomSharedPrefs",
				MODE_PRIVATE).getString("catsound", "");
		if (cat_sound.length() != 0) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		mNotificationManager.notify(title.hashCode(), notification);
	}

}
