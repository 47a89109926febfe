// Stand-in for Google Play services deep-link parsing (obfuscated class e in com.google.android.gms.plus):
// gives the host of the intent's data, or null.
package com.google.android.gms.plus;

import android.content.Intent;
import android.net.Uri;

public class e {
	public static String a(Intent intent) {
		Uri data = intent.getData();
		return data == null ? null : data.getHost();
	}
}
