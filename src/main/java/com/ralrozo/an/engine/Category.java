package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.FloatRect;

/**
 * Plain holder of an image id, a label and a rectangle; uv is created with the object, so it is
 * never null.
 */
public final class Category {
	int imageId;
	String label;
	FloatRect uv = new FloatRect();
}
