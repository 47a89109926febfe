package com.ralrozo.an.sprite;

/**
 * One record per bitmap stored while recording. drawn flips true on the first draw, so later draws
 * keep the first measurements.
 */
final public class CacheEntry{
	int resId;			// set by constructor
	int drawMode;		// set by drawer
	int initialBytes;	// set by constructor
	int bytes;			// set by drawer
	int width;			// set by constructor
	int height;			// set by constructor
	int drawWidth;		// set by drawer
	int drawHeight;		// set by drawer
	boolean drawn;		// set initially by constructor
	
	public CacheEntry(int resId, int initialBytes, int width, int height) {
		this.resId = resId;
		this.drawMode = 0;
		this.initialBytes = initialBytes;
		this.bytes = 0;
		this.width = width;
		this.height = height;
		this.drawWidth = 0;
		this.drawHeight = 0;
		this.drawn = false;
	}
}
