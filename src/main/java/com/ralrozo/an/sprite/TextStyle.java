package com.ralrozo.an.sprite;

/**
 * One text style record: font asset, size, colour and outline, as TextPainter reads it.
 */
public class TextStyle
{
	public String fontPath;
	public float textSize;
	public int color;
	public float outlineWidth;
	public int outlineColor;
}
