package com.ralrozo.wordswipe2;

//LetterCell holds a letter and three counts. 
public final class LetterCell {

	//letter is a single character:
	char letter;
	
	//Three counters kept for the letter:
	int[] letterCounts = new int[3];
}
