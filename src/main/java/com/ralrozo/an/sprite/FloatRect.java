/*
 * Mutable rectangle with four public float edges, held as plain data.
 */
package com.ralrozo.an.sprite;

final public class FloatRect {
	public float left;
	public float top;
	public float right;
	public float bottom;
}
