/*
 * Calls the manifest's components directly, as the platform would, and uses Robolectric shadows to
 * read what they produce: notifications by id from the notification manager, the activity a
 * notification's PendingIntent starts, log lines by tag, started activities and shared
 * preferences. Each test builds its own component, so only the Application context and its
 * notification manager are shared between calls within a test.
 */
package com.ralrozo.an.wordswipe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.ralrozo.wordswipe2.WordSwipe2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** The manifest's services, receivers and deep-link activity, called as Android calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
public class ComponentsTest
{
	Application app = RuntimeEnvironment.getApplication();

	Notification posted(int id)
	{
		// Returns the notification posted under this id, or null if none was posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** The activity the notification's tap starts. */
	static String opens(Notification notification)
	{
		// Reads the intent saved in the notification's PendingIntent and returns the class name of
		// its target component.
		return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void pushMessagePostsNotificationOpeningTheGame()
	{
		// create runs the service's onCreate before any message is delivered, as the platform
		// would.
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		service.onMessageReceived(new RemoteMessage("sender", "New levels are out"));
		Notification notification = posted(0);
		assertEquals("WordSwipe2", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("New levels are out", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(WordSwipe2Activity.class.getName(), opens(notification));
		// A data-only message has no notification part: nothing more is posted.
		service.onMessageReceived(new RemoteMessage("sender", null));
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void tokenRefreshLogsTheNewToken()
	{
		ShadowLog.clear();
		// The token is expected under tag MyFirebaseIIDService; the log is cleared first so that
		// index 0 is this call's entry.
		Robolectric.buildService(FireBaseInstanceIdService.class).create().get().onTokenRefresh();
		assertEquals("Refreshed token: local-token", ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
	}

	@Test
	public void broadcastPostsLivesOrPromotionNotification()
	{
		// Without the random extra the receiver posts the lives notification under id 555, on a
		// notification channel.
		new IGT_BroadCastReceiver().onReceive(app, new Intent(app, IGT_BroadCastReceiver.class));
		Notification notification = posted(555);
		assertEquals("Lives refilled", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(WordSwipe2Activity.class.getName(), opens(notification));
		assertNotNull(notification.getChannelId());
		// With random set to false the title is one of three promotion texts, posted under the
		// same id 555 so it replaces the first.
		new IGT_BroadCastReceiver().onReceive(app, new Intent(app, IGT_BroadCastReceiver.class).putExtra("random", false));
		assertTrue(Arrays.asList("Reveal It", "New levels are waiting!", "Monkeys are hungry, Feed them")
				.contains(posted(555).extras.getString(Notification.EXTRA_TITLE)));
	}

	@Test
	public void installReferrerSetsTheTrackingFlagOnce()
	{
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test");
		// Two deliveries of the same referrer both leave the tracking flag true; the second call
		// must not clear it.
		new MyInstallReceiver().onReceive(app, referrer);
		assertTrue(app.getSharedPreferences("PREF_TRACK_INSTALL", Context.MODE_PRIVATE).getBoolean("KEY_TRACK_INSTALL", false));
		new MyInstallReceiver().onReceive(app, referrer);
		assertTrue(app.getSharedPreferences("PREF_TRACK_INSTALL", Context.MODE_PRIVATE).getBoolean("KEY_TRACK_INSTALL", false));
	}

	@Test
	public void deepLinkStartsTheGameAndFinishes()
	{
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wordswipe2://wordswipe2/play"));
		// setup takes the activity through its creation with the link as its intent; it must start
		// the game activity and finish itself.
		ParseDeepLinkActivity activity = Robolectric.buildActivity(ParseDeepLinkActivity.class, link).setup().get();
		assertEquals(WordSwipe2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
