package com.ralrozo.wordswipe2;

/**
 * This is the struct that holds a word of the puzzle along with its
 * position details and whether it has been found.
 */
public final class WordCell{
	/**
	 * These two flags are static, so they are shared by every cell.
	 */
	static boolean ready, initialized;		
	int row, column, endColumn, endRow;
	boolean found;
	String text;
	static { initialized = false; }  
}
