/*
 * Loads three sounds into a shared SoundPool from three non-comment lines of a reader. It plays
 * them by number 1 to 3, but only when MenuScreen's current boolean setting is on.
 */
package com.ralrozo.an.engine;

import android.content.Context;
import android.media.SoundPool;

import java.io.BufferedReader;
import java.io.IOException;

public final class SoundEffects {

    /**
     * Each line must be a bare raw resource name. A name that is not found gives id 0, which is
     * still passed to load.
     */
    public static void loadSounds(BufferedReader bufferedreader, Context context) {
        String s;
        try {
            for (s = bufferedreader.readLine(); s != null && (s.trim().length() == 0 || s.startsWith("//")); s = bufferedreader.readLine())
                ;
            int i = context.getResources().getIdentifier(s, "raw", context.getPackageName());
            // The sample id returned by load is kept so playSound can refer to it; priority 1 is
            // passed.
            soundIdOne = soundPool.load(context, i, 1);
            for (s = bufferedreader.readLine(); s != null && (s.trim().length() == 0 || s.startsWith("//")); s = bufferedreader.readLine())
                ;
            int j = context.getResources().getIdentifier(s, "raw", context.getPackageName());
            soundIdTwo = soundPool.load(context, j, 1);
            for (s = bufferedreader.readLine(); s != null && (s.trim().length() == 0 || s.startsWith("//")); s = bufferedreader.readLine())
                ;
            int k = context.getResources().getIdentifier(s, "raw", context.getPackageName());
            soundIdThree = soundPool.load(context, k, 1);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    public static void playSound(int soundId) {
        // Returns without playing when MenuScreen.currentBoolSetting() is false, so that setting
        // gates all playback.
        if (!MenuScreen.currentBoolSetting()) {
            return;
        }
        // Ids other than 1, 2 and 3 play nothing. Each sound plays at full volume on both
        // channels, with priority 1, no loop and normal rate.
        switch (soundId) {
            default:
                break;

            case 1:
                soundPool.play(soundIdOne, 1.0F, 1.0F, 1, 0, 1.0F);
                break;

            case 2:
                soundPool.play(soundIdTwo, 1.0F, 1.0F, 1, 0, 1.0F);
                break;

            case 3:
                soundPool.play(soundIdThree, 1.0F, 1.0F, 1, 0, 1.0F);
                break;
        }
    }

    static int soundIdOne;
    static int soundIdTwo;
    static int soundIdThree;
    /**
     * Both methods use this directly, so it must be set before loadSounds or playSound runs.
     */
    static SoundPool soundPool;
}
