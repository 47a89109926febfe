/*
 * Orders AdEntry objects by percentage, highest first, by comparing b against a, so pickWeightedAd
 * walks the largest ranges first.
 */
package com.ralrozo.ads.promo;

import java.util.Comparator;

final class AdComparator implements Comparator {
	final AdBanner owner;

	AdComparator(AdBanner parent) {
		this.owner = parent;
	}

	public final int compare(Object o, Object p) {
		AdEntry a = ((AdEntry) o);
		AdEntry b = ((AdEntry) p);
		Integer aValue = a.percentage;
		Integer bValue = b.percentage;
		return bValue.compareTo(aValue);
	}
}
