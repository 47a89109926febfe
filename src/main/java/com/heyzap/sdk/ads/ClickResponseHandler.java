package com.heyzap.sdk.ads;

import com.heyzap.internal.APIResponseHandler;
import com.heyzap.internal.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a click report and marks the ad clicked only when the reply carries
 * status 200.
 */
final class ClickResponseHandler extends APIResponseHandler
{
  final AbstractAd ad;

  ClickResponseHandler(AbstractAd ad)
  {
    this.ad = ad;
  }

  public final void onSuccess(JSONObject json)
  {
    try
    {
      if (json.getInt("status") == 200)
      {
        Logger.log("(CLICK) [" + this.ad.tag + "] Impression ID:" + this.ad.impressionId);
        this.ad.clicked = true;
      }
    }
    catch (JSONException e) { }
  }
}
