package com.ralrozo.an.wordswipe2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class MyInstallReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Check if we have already been called before
		Boolean trackInstall = context.getSharedPreferences("PREF_TRACK_INSTALL", Context.MODE_PRIVATE)
				.getBoolean("KEY_TRACK_INSTALL", false);

		// The flag is only recorded here. The intent is forwarded below on every call, first or
		// not.
		if (!trackInstall)
		{
			// If it's our first time, record that we've been called
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"PREF_TRACK_INSTALL", Context.MODE_PRIVATE).edit();
			editor.putBoolean("KEY_TRACK_INSTALL", true);
			// commit() writes synchronously, so the flag is stored before the intent is forwarded.
			editor.commit();
		}

		// Pass the intent on to the campaign tracking receiver.
		CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();

		receiver.onReceive(context, intent);
	}
}
