package com.heyzap.sdk.ads;

/**
 * Loads a URL into the web view on the UI thread, unless the activity's flag shows a market intent
 * has already been launched.
 */
final class MarketCheckLoadRunnable implements Runnable
{
  MarketCheckLoadRunnable(AbstractActivity activity, android.webkit.WebView webView, String url)
  {
    this.activity = activity;
    this.webView = webView;
    this.url = url;
  }

  final AbstractActivity activity;
  final android.webkit.WebView webView;
  final String url;

  public final void run()
  {
    if (!this.activity.marketIntentLaunched.get())
    {
      this.activity.runOnUiThread(new MarketCheckPostRunnable(this));
    }
  }
}
