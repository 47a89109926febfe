/*
 * A launcher activity for Google+ deep links. It reads the deep link id from its intent, starts
 * WordSwipe2Activity and finishes at once.
 */
package com.ralrozo.an.wordswipe2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrozo.wordswipe2.WordSwipe2Activity;

public class ParseDeepLinkActivity extends Activity
{
	public static String deepLinkHost = "wordswipe2";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		String s = com.google.android.gms.plus.PlusShare.getDeepLinkId(this.getIntent());

		System.out.println("seldeep" + s);
		Intent intent = buildIntent(s);
		// Start the appropriate activity
		if (intent != null)
		{
			startActivity(intent);
		}
		// End the activity
		finish();
	}

	/**
	 * Both branches target the same activity, so any link, including null, opens
	 * WordSwipe2Activity. The intent is never null.
	 */
	private Intent buildIntent(String link)
	{
		Intent intent = new Intent();
		if (deepLinkHost.equalsIgnoreCase(link))
			intent.setClass(getApplicationContext(), WordSwipe2Activity.class);
		else
			intent.setClass(getApplicationContext(), WordSwipe2Activity.class);
		return intent;
	}
}
