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
		WordMeaning wordCell = (WordMeaning)firstItem;
		WordMeaning wordCell2 = (WordMeaning)secondItem;
		Float firstDiff = new Float(wordCell.weight);
		Float secondDiff = new Float(wordCell2.weight);
		return(secondDiff.compareTo(firstDiff));
	}
}
