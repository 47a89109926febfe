/*
 * Callback that Tile invokes after a release inside an enabled kind 1 tile flips its toggled
 * state.
 */
package com.ralrozo.an.sprite;

public interface ToggleListener 
{
	public abstract void onToggle(final Tile tile);
}
