/*
 * Button handler for a share tap. When logged in, it switches to screen 9. If the stored shared
 * flag is false, more than three days have passed since the recorded time and
 * RankScreen.passedCount exceeds 1, it then switches to screen 15 and stores the current time.
 * When logged out, it starts a Facebook login instead.
 */
package com.ralrozo.an.engine;

import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class FacebookShareListener implements ButtonListener {

    FacebookShareListener(PlayModeSelection owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Tile unused) {
        if (FacebookManager.isLoggedIn()) {
            GameEngine.setCurrentScreen(9);
            boolean alreadyShared = GameData.scorePrefs.getBoolean("IGT_FB_IS_ALREADY_SHARED", false);
            if (!alreadyShared) {
                // A missing time reads as 0, so the first qualifying tap always passes the time
                // test.
                long lastShared = GameData.scorePrefs.getLong("IGT_LAST_FB_SHARED_TIME", 0L);
                // three days since the last share prompt
                if (System.currentTimeMillis() - lastShared > 259200000L && RankScreen.passedCount > 1) {
                    GameEngine.setCurrentScreen(15);
                    GameData.scoreEditor.putLong("IGT_LAST_FB_SHARED_TIME", System.currentTimeMillis());
                    GameData.scoreEditor.commit();
                }
            }
        } else {
            FacebookManager.login(FacebookManager.getAppContext());
        }
    }

    final PlayModeSelection owner;
}
