// Stand-in for the support library NotificationCompat and its Builder: builds a real
// android.app.Notification on channel "default".
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
	public static class Builder {
		private final Context context;
		private int smallIcon;
		private CharSequence title;
		private CharSequence text;
		private boolean autoCancel;
		private Uri sound;
		private PendingIntent contentIntent;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setSmallIcon(int smallIcon) {
			this.smallIcon = smallIcon;
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setContentText(CharSequence text) {
			this.text = text;
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			this.autoCancel = autoCancel;
			return this;
		}

		public Builder setSound(Uri sound) {
			this.sound = sound;
			return this;
		}

		public Builder setContentIntent(PendingIntent contentIntent) {
			this.contentIntent = contentIntent;
			return this;
		}

		/** Builds the notification, creating channel "default" first if missing. */
		public Notification build() {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The support library's Builder never creates a notification channel; this stub
			// creates one named "default" when it is missing and builds every notification on it.
			if (manager.getNotificationChannel("default") == null) {
				manager.createNotificationChannel(new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT));
			}
			return new Notification.Builder(context, "default")
					.setSmallIcon(smallIcon)
					.setContentTitle(title)
					.setContentText(text)
					.setAutoCancel(autoCancel)
					.setSound(sound)
					.setContentIntent(contentIntent)
					.build();
		}
	}
}
