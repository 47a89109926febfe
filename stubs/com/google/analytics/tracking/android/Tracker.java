// Stand-in for the Google Analytics v2 Tracker: keeps the page views it was given, sends nothing.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
	public final List<String> pages = new ArrayList<String>();

	/** Page view. */
	public void sendView(String page) {
		pages.add(page);
	}
}
