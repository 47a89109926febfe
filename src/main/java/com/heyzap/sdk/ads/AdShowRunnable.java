package com.heyzap.sdk.ads;

import android.app.Activity;

import java.util.Map;

/**
 * Shows an ad from a background thread, first waiting on any fetch in progress for the same ID. If
 * a ready ad exists, it posts the activity launch to the UI thread; otherwise it drops the stale
 * ad, marks the ID as loading and starts a fetch whose listener shows the ad once it arrives.
 */
final class AdShowRunnable implements Runnable
{
  AdShowRunnable(String adId, Activity activity)
  {
    this.adId = adId;
    this.activity = activity;
  }

  final String adId;
  final Activity activity;

  @Override
  public final void run()
  {
    // Wait up to 15 seconds for a pending fetch of this ad to finish.
    for (int i = 0; i < 15 && VideoAd.loadingAds.containsKey(this.adId); ++i)
    {
      // An interrupted sleep is only printed, so the loop simply carries on to its next check.
      try { Thread.sleep(1000L); }
      catch (InterruptedException e) { e.printStackTrace(); }
    }

    Map additionalParams = VideoAd.createAdditionalParams();
    AbstractAd ad = VideoAd.getAd(this.adId, true);

    if (ad != null && ad.isReadyToShow(this.activity))
    {
      // Video creatives open the video activity; any other creative type opens the interstitial
      // activity.
      Class<?> activityClass = ad.getCreativeType() == VideoModel.CREATIVE_TYPE
        ? HeyzapVideoActivity.class
        : HeyzapInterstitialActivity.class;

      this.activity.runOnUiThread(new ActivityLaunchRunnable(this, activityClass, ad));
    }
    else
    {
      if (ad != null) Manager.getInstance().removeAd(ad);
      // Marking the ID as loading makes later show calls wait in the loop above until this fetch
      // settles.
      VideoAd.loadingAds.put(this.adId, true);
      Manager.fetch(VideoAd.AD_UNIT, VideoAd.CREATIVE_TYPES, this.adId, additionalParams, new ShowAfterFetchListener(this));
    }
  }
}
