package com.ralrozo.wordswipe2;

//LetterCell holds a letter and a colour. 
public final class LetterCell {

	//letter is a single character:
	char letter;
	
	//Red, green and blue kept for the letter:
	int[] rgb = new int[3];
}
