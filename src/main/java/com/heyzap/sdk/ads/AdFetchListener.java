package com.heyzap.sdk.ads;

import com.heyzap.internal.Logger;

/**
 * Relays the outcome of an ad's asset fetch to the request's listener, passing along the request's
 * tag and a null listener being ignored.
 */
final class AdFetchListener implements AbstractAd.ModelAssetFetchListener
{
  AdFetchListener(AdFetchRequest request)
  {
    this.request = request;
  }

  final AdFetchRequest request;

  public final void failure(Throwable error)
  {
    if (this.request.listener != null) this.request.listener.onFetchResponse(null, this.request.tag, error);
  }

  public final void success(AbstractAd ad)
  {
    Logger.log("(FETCH) " + ad.getImpressionId());
    // The ad is registered with Manager before the listener hears of it.
    Manager.getInstance().addAd(ad);

    if (this.request.listener != null) this.request.listener.onFetchResponse(ad, this.request.tag, null);
  }
}
