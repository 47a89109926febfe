package com.ralrozo.wordswipe2;

/**
 * One colour of a theme, with the sound played when a found-word line takes it (0 for none).
 */
public final class SwipeStyle {
	int red, green, blue, soundId;

	public SwipeStyle(int red, int green, int blue) {
		this(red, green, blue, 0);
	}

	public SwipeStyle(int red, int green, int blue, int soundResId) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.soundId = soundResId;
	}
}
