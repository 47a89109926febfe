package com.ralrozo.wordswipe2;

/**
 * This is a struct that specifies the board theme of a Word Puzzle instance.
 * This is used for easy access to the swipe styles for different themes.
 */
public final class BoardTheme{
	int width;
	int height;
	SwipeStyle north;
	SwipeStyle south;
	SwipeStyle east;
	SwipeStyle west;
	SwipeStyle southWest;
	SwipeStyle northWest;
	SwipeStyle southEast;
	SwipeStyle northEast;
	/**
	 * This array is separate from the eight named direction fields above.
	 */
	SwipeStyle[] neighbors;
}
