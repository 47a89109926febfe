package com.ralrozo.an.wordswipe2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralrozo.wordswipe2.R;
import com.ralrozo.wordswipe2.WordSwipe2Activity;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
	private static final String TAG = "MyFirebaseMsgService";

	/**
	 * Called when message is received.
	 * 
	 * @param remoteMessage
	 *            Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		Log.d(TAG, "From: " + remoteMessage.getFrom());

		// A data-only message has no notification part and shows nothing.
		if (remoteMessage.getNotification() == null) return;

		Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());

		sendNotification(remoteMessage.getNotification().getBody());
	}

	/**
	 * Create and show a simple notification containing the received FCM message.
	 * 
	 * @param messageBody
	 *            FCM message body received.
	 */
	private void sendNotification(String messageBody)
	{
		Intent intent = new Intent(this, WordSwipe2Activity.class);
		// If WordSwipe2Activity is already in the task, activities above it are cleared rather
		// than stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ONE_SHOT lets this pending intent be sent only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

		Uri defaultSoundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.notify_logo4_64x64)
				.setContentTitle("WordSwipe2").setContentText(messageBody).setAutoCancel(true).setSound(defaultSoundUri)
				.setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Every message uses id 0, so a new message replaces the notification from the previous
		// one.
		notificationManager.notify(0, mBuilder.build());
	}
}
