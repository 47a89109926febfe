// Stand-in for the Chartboost SDK: no interstitial is ever cached or shown.
package com.chartboost.sdk;

import android.app.Activity;

/**
 * Fixed false in this stub; the SDK reports whether an interstitial is cached.
 */
public class Chartboost {
	private static final Chartboost INSTANCE = new Chartboost();

	public static Chartboost sharedChartboost() {
		return INSTANCE;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
	}

	public void startSession() {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void cacheInterstitial() {
	}

	public boolean hasCachedInterstitial() {
		return false;
	}

	public void showInterstitial() {
	}
}
