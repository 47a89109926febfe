package com.ralrozo.ads.promo;

/**
 * Runs AdBanner.loadCurrentAd off the calling thread; AdBanner.update starts it.
 */
final class AdReloader implements Runnable {

	final AdBanner owner;

	AdReloader(AdBanner parent) {
		owner = parent;
	}

	public final void run() {
		owner.loadCurrentAd(owner.bannerContext);
	}
}
