package com.heyzap.sdk.ads;

/**
 * Launches the market intent for a URL, skipping it when the activity's flag shows one was already
 * launched.
 */
final class MarketIntentRunnable implements Runnable
{
  MarketIntentRunnable(AbstractActivity activity, String url)
  {
    this.activity = activity;
    this.url = url;
  }

  final AbstractActivity activity;
  final String url;

  public final void run()
  {
    if (!this.activity.marketIntentLaunched.get()) this.activity.launchMarketIntent(this.activity, this.url);
  }
}
