/*
 * Runnable wrapper that lets the activity's GameView.startGame, which builds the menu and game
 * screens, run on any thread with the stored context.
 */
package com.ralrozo.wordswipe2;

import android.content.Context;

final class LevelLoadTask implements Runnable {
	final WordSwipe2Activity activity;
	
	private final Context context;
	
	LevelLoadTask(WordSwipe2Activity activity, Context toastContext) {
		this.activity = activity;
		this.context = toastContext;
	}
	
	@Override
	public final void run() {
		activity.gameView.startGame(context);
	}
}
