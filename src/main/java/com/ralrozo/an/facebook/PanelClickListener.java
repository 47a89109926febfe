/*
 * Handles a click on the share-prompt panel by moving GameEngine to a screen chosen from the
 * screen currently shown.
 */
package com.ralrozo.an.facebook;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.RankScreen;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class PanelClickListener implements ButtonListener
{
	final SharePromptScreen owner;
	
	PanelClickListener(final SharePromptScreen sharePromptScreen)
	{
		owner = sharePromptScreen;
	}
	
	@Override
	public final void onClick(final Tile tile)
	{
		final int prevScreen = GameEngine.getCurrentScreen();
		
		switch (prevScreen)
		{
		// Goes to 7 unless RankScreen is paused. If it is paused, it goes to 3 and clears the
		// pause, so the next click from 14 goes to 7.
		case 14:
			
			if(RankScreen.isPaused()==false)
			GameEngine.setCurrentScreen(7);
			else
			{
				GameEngine.setCurrentScreen(3);
				RankScreen.setPaused(false);
			}
			break;

			
		// From 15 it goes to 9. On any other screen the click does nothing.
		case 15:
			
			GameEngine.setCurrentScreen(9);
			break;
		}
	}
}
