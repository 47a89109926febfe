/*
 * Handler that delays game setup. It keeps the saved Bundle from construction and passes it to
 * initGame when a matching message arrives; other message codes are ignored.
 */
package com.ralrozo.wordswipe2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class RestoreHandler extends Handler{
	
	final WordSwipe2Activity activity;
	private final Bundle savedState;
	RestoreHandler(final WordSwipe2Activity activity, final Bundle savedState){
		this.activity = activity;
		this.savedState = savedState;
	}
	@Override
	public final void handleMessage(final Message message){			
		// Message 5 triggers the game initialisation with the saved state.
		if (message.what == 5){
			activity.initGame(savedState);
		}
	 }
}
