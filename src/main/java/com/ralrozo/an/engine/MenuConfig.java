package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.FloatRect;

/**
 * Plain holder of a count, a label and a rectangle; settings is created with the object, so it is
 * never null.
 */
public final class MenuConfig {
	int count;
	String label;
	FloatRect settings = new FloatRect();
}
