/*
 * Handles taps on the about pages: tile index 0 puts the logo panel back at its bottom start,
 * stops any drag, resets the slide and switches to screen 6; index 1 resets and switches to screen
 * 5; other indexes do nothing.
 */
package com.ralrozo.an.engine;

import android.content.Context;

import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class AboutPageListener implements ButtonListener {

	final AboutScreen menu;
	
	AboutPageListener(AboutScreen menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(Tile button) {
		
		AboutScreen menu = this.menu;
		int index = button.index;
		Context context = button.context;
		
		switch(index) {
		case 0:
			menu.panelY = BitmapCache.designHeight() - menu.bottomBarHeight;
			menu.dragging = false;
			menu.onPause();
			GameEngine.setCurrentScreen(6);
			break;
		case 1:
			menu.onPause();
			GameEngine.setCurrentScreen(5);
			break;
		}
			
	}

}
