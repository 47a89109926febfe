package com.heyzap.sdk.ads;

/**
 * Runs on the UI thread to load the parent's URL into its web view.
 */
final class PageLoadPostRunnable implements Runnable
{
  PageLoadPostRunnable(PageLoadRunnable parent)
  {
    this.parent = parent;
  }

  final PageLoadRunnable parent;

  public final void run()
  {
    this.parent.webView.loadUrl(this.parent.url);
  }
}
