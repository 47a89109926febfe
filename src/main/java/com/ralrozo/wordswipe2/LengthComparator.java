package com.ralrozo.wordswipe2;

import java.util.Comparator;

//LengthComparator orders items by the length of their text, longest first. 
public final class LengthComparator implements Comparator {
	/**
	 * Compares toString() lengths with the arguments swapped, so longer text sorts first; equal
	 * lengths give 0.
	 */
	@Override
	public final int compare(Object firstItem, Object secondItem) {
		//Take the text length of each object:
		Integer firstLength = new Integer(firstItem.toString().length());
		Integer secondLength = new Integer(secondItem.toString().length());
		return(secondLength.compareTo(firstLength));
	}
}
