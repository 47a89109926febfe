/*
 * Shows a local notification each time the broadcast arrives. The text depends on the boolean
 * extra "random". Tapping the notification opens WordSwipe2Activity, and it is dismissed on tap.
 * Every notification uses id 555, so a new one replaces the previous one instead of stacking.
 */
package com.ralrozo.an.wordswipe2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.ralrozo.wordswipe2.R;
import com.ralrozo.wordswipe2.WordSwipe2Activity;

import java.util.Random;

public class IGT_BroadCastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// From Android 8 a notification without a channel is not shown.
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Creating a channel that already exists with the same id is harmless, so doing it on
			// every receive is fine.
			nm.createNotificationChannel(new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "default");
		} else
			builder = new Notification.Builder(context);

		builder.setTicker("WordSwipe2");

		// The large icon is set only before Lollipop; newer versions show the small icon alone.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon));

		Intent myIntent = new Intent(context, WordSwipe2Activity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myIntent, PendingIntent.FLAG_IMMUTABLE);

		// The extra defaults to true, so an intent without it gets the lives-refilled text.
		boolean random = intent.getBooleanExtra("random", true);

		if (random)
		{
			builder.setContentTitle("Lives refilled");
			builder.setContentText("Got all lives back, Play now!");
		} else
		{
			Random generator = new Random();
			// nextInt(4) yields 0 to 3. The value 3 matches no case and falls to default, so
			// "Reveal It" shows for both 0 and 3.
			int rand = generator.nextInt(4);

			switch (rand)
			{
			case 0:
			default:
				builder.setContentTitle("Reveal It");
				builder.setContentText("Play Reveal It to find hidden object");
				break;

			case 1:
				builder.setContentTitle("New levels are waiting!");
				builder.setContentText("We haven't seen you for a while...");
				break;

			case 2:
				builder.setContentTitle("Monkeys are hungry, Feed them");
				builder.setContentText("Play Bring It Down to feed monkeys");
				break;
			}
		}

		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setAutoCancel(true);
		// The light argument is an ARGB colour, followed by the on and off times in milliseconds.
		builder.setLights(1, 1500, 1500);
		builder.setSmallIcon(R.drawable.notify_logo4_64x64);
		builder.setContentIntent(pendingIntent);
		nm.notify(555, builder.build());
	}
}
