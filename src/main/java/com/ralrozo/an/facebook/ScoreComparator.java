/*
 * Comparator for PlayerEntry used to sort the FacebookScores lists; the int scores are boxed as
 * Float and compared in reversed order.
 */
package com.ralrozo.an.facebook;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {

		// Sorts players by score, highest first.
		PlayerEntry first = (PlayerEntry) o1;
		PlayerEntry second = (PlayerEntry) o2;
		Float firstScore = (float) first.score;
		Float secondScore = (float) second.score;
		return secondScore.compareTo(firstScore);
	}

}
