/*
 * Turns a level's word count into a time limit in seconds. secondsPerWord gives the time per word
 * for a difficulty and board size, and that times the word count is the base. Levels 1..8 take off
 * a rounded share of the base that rises with the level.
 */
package com.ralrozo.wordswipe2;

public final class TimeLimit{
	
	static int penaltyTable[][] = {
           {36,37,38,39,40},
           {30,31,32,33,34},
           {27,28,30,31,32},
           {24,26,27,28,30}};

   /**
    * Rows are difficulty 1..4 and columns board size 10..14; the last two rows hold the same
    * values.
    */
   static int secondsPerWord[][] = {
           {17,18,19,19,20},
           {15,16,17,18,18},
           {14,15,16,17,17},
           {14,15,16,17,17}};   
   
	/**
	 * difficulty must be 1..4 and boardSize 10..14, or the array lookup throws. levelIndex 1..8
	 * deducts 3..21%; any other value gives the full time. Example: difficulty 1, boardSize 10,
	 * wordCount 2 gives 34; with levelIndex 3, 34 - round(1.02) = 33.
	 */
	public static int computeSeconds(final int difficulty, final int boardSize, final int levelIndex, final int wordCount){
		switch (levelIndex){			
		case 0:
			// wordCount 0 gives 0 here and in every other case.
			return secondsPerWord[difficulty-1][boardSize-10]*wordCount;				
		case 1:
			// Example: difficulty 2, boardSize 12, wordCount 5 gives a base of 17*5 = 85; 3% is
			// 2.55, which Math.round makes 3, so the result is 82.
			return (secondsPerWord[difficulty-1][boardSize-10]*wordCount) - Math.round((0.03f*(secondsPerWord[difficulty-1][boardSize-10]*wordCount)));				
		case 2:
			return (secondsPerWord[difficulty-1][boardSize-10]*wordCount) - Math.round((0.06f*(secondsPerWord[difficulty-1][boardSize-10]*wordCount)));
		case 3: 
			return (secondsPerWord[difficulty-1][boardSize-10]*wordCount) - Math.round((0.09f*(secondsPerWord[difficulty-1][boardSize-10]*wordCount)));
		case 4:
			// The step is 1% here, between the 3% steps of cases 1..3 and 5..8.
			return (secondsPerWord[difficulty-1][boardSize-10]*wordCount) - Math.round((0.10f*(secondsPerWord[difficulty-1][boardSize-10]*wordCount)));
		case 5:
			return (secondsPerWord[difficulty-1][boardSize-10]*wordCount) - Math.round((0.12f*(secondsPerWord[difficulty-1][boardSize-10]*wordCount)));
		case 6:
			return (secondsPerWord[difficulty-1][boardSize-10]*wordCount) - Math.round((0.15f*(secondsPerWord[difficulty-1][boardSize-10]*wordCount)));
		case 7:
			return (secondsPerWord[difficulty-1][boardSize-10]*wordCount) - Math.round((0.18f*(secondsPerWord[difficulty-1][boardSize-10]*wordCount)));
		case 8:
			return (secondsPerWord[difficulty-1][boardSize-10]*wordCount) - Math.round((0.21f*(secondsPerWord[difficulty-1][boardSize-10]*wordCount)));			
		default: 
			return secondsPerWord[difficulty-1][boardSize-10]*wordCount;
		}				
	}
}
