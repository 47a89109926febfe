package com.ralrozo.wordswipe2;

import java.util.Comparator;

//WeightComparator orders word entries by weight, highest first. 
public final class WeightComparator implements Comparator {
	/**
	 * Arguments are compared swapped, so larger weight sorts first; NaN weights come first, as
	 * Float.compareTo ranks NaN highest.
	 */
	@Override
	public final int compare(Object firstItem, Object secondItem) {
		//Convert each object to a word meaning object:
		WordMeaning firstEntry = (WordMeaning)firstItem;
		WordMeaning secondEntry = (WordMeaning)secondItem;
		Float firstWeight = new Float(firstEntry.weight);
		Float secondWeight = new Float(secondEntry.weight);
		return(secondWeight.compareTo(firstWeight));
	}
}
