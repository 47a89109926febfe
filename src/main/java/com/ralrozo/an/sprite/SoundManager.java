/*
 * Plays short sounds through one SoundPool that mixes at most two streams, mapping resource ids to
 * pool sound ids. init must run before load, and play is silent when
 * MenuScreen.currentBoolSetting() is false or the id was never loaded.
 */
package com.ralrozo.an.sprite;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ralrozo.an.engine.MenuScreen;

import java.util.HashMap;

public final class SoundManager{
	static SoundPool soundPool;
	static HashMap<Integer,Integer> soundIds;
	
	public static void init() {
		SoundManager.soundPool = new SoundPool(2,AudioManager.STREAM_MUSIC,0);
		SoundManager.soundIds = new HashMap<Integer,Integer>();
	}
	/**
	 * 	Plays a sound. Requires Sound Manager Initialization, as well as loading the sound.
	 */
	public static void play(int resourceId) {
		if(MenuScreen.currentBoolSetting()){
			if (SoundManager.soundIds.containsKey(resourceId)) {
				// Plays at full volume on both channels, priority 2, no loop and normal rate.
				SoundManager.soundPool.play(SoundManager.soundIds.get(resourceId),1,1,2,0,1.0f);
			}
		}
	}
	
	public static void load(int resourceId,Context context) {
		SoundManager.soundIds.put(resourceId, SoundManager.soundPool.load(context,resourceId, 1));
	}

}
