package com.ralrozo.wordswipe2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Override the default actions of the web view client.
// Any url is loaded inside the same web view. When a page
// is fully loaded, dismiss the progress dialog and, unless
// the fetch timed out or was cancelled, show the meaning
// dialog to the user.
	
final class MeaningWebViewClient extends WebViewClient{
	         
	final MeaningScreen screen;
	private final ProgressDialog progressDialog;
	private final Dialog meaningDialog;
	
	MeaningWebViewClient(final MeaningScreen screen, final ProgressDialog progressDialog, 
    		final Dialog meaningDialog){
		this.screen = screen;
		this.progressDialog = progressDialog;
		this.meaningDialog = meaningDialog;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;            
	}
	
	@Override
	public final void onPageFinished(WebView view, String url){
		progressDialog.dismiss();  
		// After a timeout or cancel, the page finishing dismisses only the progress dialog.
		if (!screen.fetchTimedOut){
			meaningDialog.show();
		}
	}
}
