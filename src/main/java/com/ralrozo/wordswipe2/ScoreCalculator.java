package com.ralrozo.wordswipe2;

public final class ScoreCalculator{
	
	static int penaltyTable[][] = {
           {36,37,38,39,40},
           {30,31,32,33,34},
           {27,28,30,31,32},
           {24,26,27,28,30}};

   static int baseScores[][] = {
           {17,18,19,19,20},
           {15,16,17,18,18},
           {14,15,16,17,17},
           {14,15,16,17,17}};   
   
	/**
	 * level must be 1..4 and len 10..14, or the array lookup throws. nnhits 1..8 deducts 3..21%;
	 * any other value gives the full score. Example: level 1, len 10, multi 2 gives 34; with
	 * nnhits 3, 34 - round(1.02) = 33.
	 */
	public static int computeScore(final int level, final int len, final int nnhits, final int multi){
		switch (nnhits){			
		case 0:
			return baseScores[level-1][len-10]*multi;				
		case 1:
			return (baseScores[level-1][len-10]*multi) - Math.round((0.03f*(baseScores[level-1][len-10]*multi)));				
		case 2:
			return (baseScores[level-1][len-10]*multi) - Math.round((0.06f*(baseScores[level-1][len-10]*multi)));
		case 3: 
			return (baseScores[level-1][len-10]*multi) - Math.round((0.09f*(baseScores[level-1][len-10]*multi)));
		case 4:
			return (baseScores[level-1][len-10]*multi) - Math.round((0.10f*(baseScores[level-1][len-10]*multi)));
		case 5:
			return (baseScores[level-1][len-10]*multi) - Math.round((0.12f*(baseScores[level-1][len-10]*multi)));
		case 6:
			return (baseScores[level-1][len-10]*multi) - Math.round((0.15f*(baseScores[level-1][len-10]*multi)));
		case 7:
			return (baseScores[level-1][len-10]*multi) - Math.round((0.18f*(baseScores[level-1][len-10]*multi)));
		case 8:
			return (baseScores[level-1][len-10]*multi) - Math.round((0.21f*(baseScores[level-1][len-10]*multi)));			
		default: 
			return baseScores[level-1][len-10]*multi;
		}				
	}
}
