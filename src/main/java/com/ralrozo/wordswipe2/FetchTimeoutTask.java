package com.ralrozo.wordswipe2;

import android.app.ProgressDialog;

import com.ralrozo.an.sprite.ToastOverlay;

import java.util.Timer;
import java.util.TimerTask;

// The TimerTask that does the job of handling timeout 
// for fetch operation. The timer is started right after
// user taps on the word. If the fetch is still in progress
// when it fires, we stop the progress dialog and show an
// error message to the user saying that it could not
// fetch meaning.

final class FetchTimeoutTask extends TimerTask{
	
	final MeaningScreen screen;
	private final ProgressDialog progressDialog;
	private final Timer timer;
	FetchTimeoutTask(final MeaningScreen screen, final ProgressDialog progressDialog, 
			final Timer timer){
		this.screen = screen;
		this.progressDialog = progressDialog;
		this.timer = timer;
	}
	
	@Override
	public final void run() {
		// If the page already finished, the progress dialog is gone and nothing is reported.
		if (progressDialog.isShowing()){
			progressDialog.dismiss();
			ToastOverlay.show("Unable to fetch meaning...Check your internet connection...");
			screen.fetchTimedOut = true;
		}
		// Cancelling ends the timer thread, so the task runs once.
		timer.cancel();
	}
}
