/*
 * Routes the back button by the current screen: 2 goes to 1, 5, 6 and unlisted screens to 0, 8 to
 * 11, and 1 to 0, or to 8 while RankScreen.active. Every branch requests an interstitial ad.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

//Return to the main menu listener
final class MenuNavListener implements ButtonListener {

    final LevelManager menu;

    MenuNavListener(LevelManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(Tile button) {
        switch (GameEngine.getCurrentScreen()) {
            case 1 :
                GameEngine.requestInterstitial();
            	if (!RankScreen.active) {
            		GameEngine.setCurrentScreen(0);
                    // The main-menu page view is logged to Google Analytics and dispatched at once
                    // instead of waiting for the next scheduled send.
                    GameEngine.getTracker().sendView("/MAINMENU");
                    com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatch();
            	} else {
            		GameEngine.setCurrentScreen(8);
            	}
                break;

            case 2 :
                // Screen 2 and the rank branch of screen 1 are the only paths that log no page
                // view.
                GameEngine.setCurrentScreen(1);
                GameEngine.requestInterstitial();
                break;

            case 5 :
                GameEngine.setCurrentScreen(0);
                GameEngine.requestInterstitial();
                GameEngine.getTracker().sendView("/MAINMENU");
                com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatch();
                break;

            case 6 :
                GameEngine.setCurrentScreen(0);
                GameEngine.requestInterstitial();
                GameEngine.getTracker().sendView("/MAINMENU");
                com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatch();
                break;

            case 8 :
                GameEngine.requestInterstitial();
	            GameEngine.setCurrentScreen(11);
                GameEngine.getTracker().sendView("/MAINMENU");
                com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatch();
	            break;

            default:
                GameEngine.setCurrentScreen(0);
                GameEngine.getTracker().sendView("/MAINMENU");
                com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatch();
                GameEngine.requestInterstitial();
                break;
        }

    }

}
