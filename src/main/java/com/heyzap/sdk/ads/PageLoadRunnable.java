package com.heyzap.sdk.ads;

import android.webkit.WebView;

/**
 * Moves a web view URL load onto the UI thread through PageLoadPostRunnable.
 */
final class PageLoadRunnable implements Runnable
{
  PageLoadRunnable(AbstractActivity activity, WebView webView, String url)
  {
    this.activity = activity;
    this.webView = webView;
    this.url = url;
  }

  final AbstractActivity activity;
  final WebView webView;
  final String url;

  public final void run()
  {
    this.activity.runOnUiThread(new PageLoadPostRunnable(this));
  }
}
