/*
 * Runs the share prompt's share action, chosen by the current screen: 14 shares a completed pack,
 * 15 shares a score, and any other screen does nothing.
 */
package com.ralrozo.an.facebook;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.GameData;
import com.ralrozo.an.engine.RankScreen;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class PromptShareListener implements ButtonListener
{
	final SharePromptScreen owner;
	
	PromptShareListener(final SharePromptScreen sharePromptScreen)
	{
		owner = sharePromptScreen;
	}
	
	@Override
	public final void onClick(final Tile tile)
	{
		final int prevScreen = GameEngine.getCurrentScreen();
		
		switch (prevScreen)
		{
		case 14:
			
			FacebookManager.shareCompletedPack();
			// After a pack share it goes to screen 7, unless RankScreen is paused; then it goes to
			// screen 3 and clears the pause.
			if(RankScreen.isPaused()==false)
			GameEngine.setCurrentScreen(7);
			else
			{
				GameEngine.setCurrentScreen(3);
				RankScreen.setPaused(false);
			}

			break;

		case 15:
			FacebookManager.shareScore();
			GameData.scoreEditor.putBoolean("IGT_FB_IS_ALREADY_SHARED", true);
    		GameData.scoreEditor.commit();
			GameEngine.setCurrentScreen(9);
			break;
		}
	}
}
