/*
 * Holds one ad: package name, link, weight, image URL and downloaded bytes from AdFetcher, and the
 * rounded bitmap that loadCurrentAd builds.
 */
package com.ralrozo.ads.promo;

import android.graphics.Bitmap;

final class AdEntry {
	final AdBanner owner;
	Bitmap image;
	String link;
	byte[] imageBytes;
	String packageName;
	String url;
	int percentage;
	
	AdEntry(AdBanner adBanner) {
		this.owner = adBanner;
	}
	
	AdEntry(AdBanner adBanner, String link, String url, int percentage, String packageName) {
		this.owner = adBanner;
		this.link = link;
		this.imageBytes = null;
		this.percentage = percentage;
		this.packageName = packageName;
		this.url = url;
	}

}
