package com.ralrozo.an.sprite;

/**
 * The ways a Tile slides or zooms into place.
 */
public enum Anim
{
	LEFT_IN, RIGHT_IN, TOP_IN, BOTTOM_IN, ZOOM_IN
}
