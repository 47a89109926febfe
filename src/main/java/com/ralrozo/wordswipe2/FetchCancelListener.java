/*
 * Cancelling the fetch progress dialog also cancels the meaning dialog and sets fetchTimedOut, so
 * MeaningWebViewClient will not show that dialog when the page finishes.
 */
package com.ralrozo.wordswipe2;

import android.app.Dialog;
import android.content.DialogInterface;

final class FetchCancelListener implements DialogInterface.OnCancelListener{
	
	final MeaningScreen screen;
	private final Dialog meaningDialog;
	
	FetchCancelListener(final MeaningScreen screen, final Dialog meaningDialog){
		this.screen = screen;
		this.meaningDialog = meaningDialog;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		meaningDialog.cancel();
		screen.fetchTimedOut = true;
	}
}
