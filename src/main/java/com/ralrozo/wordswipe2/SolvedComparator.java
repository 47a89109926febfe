package com.ralrozo.wordswipe2;

import java.util.Comparator;

//SolvedComparator is a helper class to sort words based on whether or not they have been solved yet. 
public final class SolvedComparator implements Comparator {
	/**
	 * Unfound words sort before found ones, since false compares below true; a non-WordCell
	 * argument throws ClassCastException.
	 */
	@Override
	public final int compare(Object firstItem, Object secondItem) {
		//Convert each object to a word cell:
		WordCell firstCell = (WordCell)firstItem;
		WordCell secondCell = (WordCell)secondItem;
		//The ordering is on the basis of whether or not they're found:
		return(new Boolean(firstCell.found).compareTo(secondCell.found));
	}
}
