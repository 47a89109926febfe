package com.heyzap.sdk.ads;

/**
 * The UI-thread half of MarketCheckLoadRunnable, loading its URL into its web view.
 */
final class MarketCheckPostRunnable implements Runnable
{
  MarketCheckPostRunnable(MarketCheckLoadRunnable parent)
  {
    this.parent = parent;
  }

  final MarketCheckLoadRunnable parent;

  public final void run()
  {
    this.parent.webView.loadUrl(this.parent.url);
  }
}
