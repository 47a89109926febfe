package com.heyzap.sdk.ads;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches a web view's navigation for market links and hands them to the activity. Both page
 * starts and resource loads are checked, and when the activity reports it launched the link,
 * loading stops so the page goes no further; the other overrides only defer to the default
 * behaviour.
 */
final class MarketLinkWebViewClient extends WebViewClient
{
  final AbstractActivity activity;

  MarketLinkWebViewClient(AbstractActivity activity)
  {
    this.activity = activity;
  }

  public final void onLoadResource(WebView view, String url)
  {
    super.onLoadResource(view, url);

    // Resource loads are checked too, so a market link fetched inside a page is caught, not only
    // top-level navigation.
    if (this.activity.launchIfMarket(this.activity, url))
    {
      view.stopLoading();
    }
  }

  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
  }

  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);

    if (this.activity.launchIfMarket(this.activity, url))
    {
      view.stopLoading();
    }
  }

  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    return super.shouldOverrideUrlLoading(view, url);
  }
}
