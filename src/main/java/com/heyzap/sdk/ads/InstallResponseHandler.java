package com.heyzap.sdk.ads;

import com.heyzap.internal.APIResponseHandler;
import com.heyzap.internal.Logger;

import org.json.JSONObject;

/**
 * Handles the server reply to an install report, marking the package installed only on status 200.
 */
final class InstallResponseHandler extends APIResponseHandler
{
  final Manager manager;
  final String installName;
  final String packageName;

  InstallResponseHandler(Manager manager, String installName, String packageName)
  {
    this.manager = manager;
    this.installName = installName;
    this.packageName = packageName;
  }

  public final void onFailure(Throwable error)
  {
    Logger.log(error);
  }

  public final void onSuccess(JSONObject json)
  {
    try
    {
      if (json.getInt("status") == 200)
      {
        Logger.log("(INSTALL) " + this.installName);
        Manager.markInstalled(this.packageName);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
