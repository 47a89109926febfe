package com.heyzap.sdk.ads;

/**
 * Settles a plain fetch: clears the loading mark, then reports success or failure to the status
 * listener; the string named error serves as the ad's key.
 */
final class AdFetchResponseHandler implements Manager.OnFetchResponse
{
  @Override
  public final void onFetchResponse(AbstractAd ad, String error, Throwable throwable)
  {
    VideoAd.loadingAds.remove(error);
    if (throwable != null)
    {
      if (Manager.statusListener != null)
      {
        Manager.statusListener.onFailedToFetch(error);
      }
    }
    else
    {
      // Only the success path records the impression ID, so a failed fetch leaves VideoAd.ads
      // unchanged.
      VideoAd.ads.put(error, ad.getImpressionId());

      if (Manager.statusListener != null)
      {
        Manager.statusListener.onAvailable(error);
      }
    }
  }
}
