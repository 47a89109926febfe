// Stand-in for the legacy AdMob SDK InterstitialAd: every load reports NO_FILL, nothing is shown.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.reportNoFill(listener, this);
	}

	public void show() {
	}
}
