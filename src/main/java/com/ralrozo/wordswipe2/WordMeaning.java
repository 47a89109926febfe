package com.ralrozo.wordswipe2;

// Struct pairing a word with a weight.

public final class WordMeaning{
	/**
	 * Plain holder with no constructor; fields start as null and 0.
	 */
	String word;
	float weight;		
}
