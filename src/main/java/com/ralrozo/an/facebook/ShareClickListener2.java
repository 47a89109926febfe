package com.ralrozo.an.facebook;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.GameView;
import com.ralrozo.an.engine.PackManager;
import com.ralrozo.an.engine.RankScreen;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class ShareClickListener2 implements ButtonListener
{
	final ScoreScreen2 owner;
	
	ShareClickListener2(final ScoreScreen2 scoreScreen2)
	{
		owner = scoreScreen2;
	}
	
	@Override
	public final void onClick(final Tile tile)
	{
		final int prevScreen = GameEngine.getPreviousScreen();
		
		switch (prevScreen)
		{
		case 14:
			
			FacebookManager.shareCompletedPack();
			if(RankScreen.isPaused()==false)
			GameView.switchScreen(7);
			else
			{
				GameView.switchScreen(3);
				RankScreen.setPaused(false);
			}

			break;

		case 15:
			FacebookManager.shareScore();
			PackManager.scoreEditor.putBoolean("IGT_FB_IS_ALREADY_SHARED", true);
    		PackManager.scoreEditor.commit();
			GameView.switchScreen(9);
			break;
		}
	}
}
