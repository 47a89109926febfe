package com.ralrozo.an.sprite;

public interface ButtonListener
{
	/**
	 * Called on a release inside the tile that was pressed.
	 */
	public abstract void onClick(final Tile tile);
}
