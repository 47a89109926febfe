package com.heyzap.sdk.ads;

/**
 * Settles a fetch started by a show request: clears the loading mark, reports fetch failure plus
 * show failure, or on success records the ad, signals availability and shows it at once.
 */
final class ShowAfterFetchListener implements Manager.OnFetchResponse
{
  ShowAfterFetchListener(AdShowRunnable parent)
  {
    this.parent = parent;
  }

  final AdShowRunnable parent;

  @Override
  public final void onFetchResponse(AbstractAd ad, String error, Throwable throwable)
  {
    // The loading mark is keyed by the parent's ad ID, while the ad map and listener calls use the
    // string passed in.
    VideoAd.loadingAds.remove(this.parent.adId);
    if (throwable != null)
    {
      if (Manager.statusListener != null)
      {
        Manager.statusListener.onFailedToFetch(error);
        Manager.statusListener.onFailedToShow(error);
      }
    }
    else
    {
      VideoAd.ads.put(error, ad.getImpressionId());

      if (Manager.statusListener != null)
      {
        Manager.statusListener.onAvailable(error);
      }

      // Reset the last display time so the fetched ad is displayed right away.
      VideoAd.lastDisplayTimeMillis = 0;

      VideoAd.display(parent.activity, error);
    }
  }
}
