package com.ralrozo.wordswipe2;

/**
 * UV rectangle (fractions 0..1) of one theme picture in g_bg_themes_hd.
 */
public final class TileUv {
	float uLeft, vTop, uRight, vBottom;
}
