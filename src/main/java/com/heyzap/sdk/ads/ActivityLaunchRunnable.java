/*
 * Builds and fires the intent that opens the ad's full-screen activity; AdShowRunnable chooses the
 * class and posts this to the UI thread.
 */
package com.heyzap.sdk.ads;

import android.content.Intent;

final class ActivityLaunchRunnable implements Runnable
{
  ActivityLaunchRunnable(AdShowRunnable parent, Class activityClass, AbstractAd ad)
  {
    this.parent = parent;
    this.activityClass = activityClass;
    this.ad = ad;
  }

  final AdShowRunnable parent;
  final Class activityClass;
  final AbstractAd ad;

  public final void run()
  {
    Intent intent = new Intent(this.parent.activity, this.activityClass);
    // SINGLE_TOP reuses the activity if it is already on top rather than stacking a second copy.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("impression_id", this.ad.getImpressionId());
    intent.putExtra("ad_context", VideoAd.AD_UNIT);
    intent.putExtra("action", 1);
    this.parent.activity.startActivity(intent);
  }
}
