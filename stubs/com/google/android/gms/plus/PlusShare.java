// Stand-in for Google Play services PlusShare deep-link parsing:
// gives the host of the intent's data, or null.
package com.google.android.gms.plus;

import android.content.Intent;
import android.net.Uri;

public class PlusShare {
	public static String getDeepLinkId(Intent intent) {
		Uri data = intent.getData();
		return data == null ? null : data.getHost();
	}
}
