package com.heyzap.sdk.ads;

import com.heyzap.internal.DownloadTask;
import com.heyzap.internal.Logger;

import java.io.File;
import java.net.URL;

/**
 * Follows the video download for one ad, whose file path is relative to the app cache directory.
 * Completion checks that the file exists before reporting success to the ad's asset fetch
 * listener; cancellation deletes the partial file; errors report failure, first clearing caches
 * when the device is full.
 */
final class DownloadStateListener implements DownloadTask.StateListener
{
  DownloadStateListener(VideoDownloadRunnable parent, String filePath)
  {
    this.parent = parent;
    this.filePath = filePath;
  }

  final VideoDownloadRunnable parent;
  final String filePath;

  public final void onCancelled(URL url)
  {
    Logger.log("(CANCELLED) " + this.parent.ad.getImpressionId());
    (new File(Manager.applicationContext.getCacheDir() + "/" + this.filePath)).delete();
  }

  public final void onComplete(URL url, String file, long duration)
  {
    // Integer division truncates, so 2500 ms is logged as 2 seconds.
    int seconds = (int)(duration / 1000L);

    Logger.log("(CACHED) " + this.parent.ad.getImpressionId() + " -> " + url.toString() + " in " + String.valueOf(seconds) + " seconds.");
    // The path is stored before the existence check, so it is set even when failure is reported
    // below.
    this.parent.ad.cachedVideoPath = file;

    if ((new File(Manager.applicationContext.getCacheDir() + "/" + file)).exists())
    {
      if (this.parent.ad.assetFetchListener != null) this.parent.ad.assetFetchListener.success(this.parent.ad);
    }
    else
    {
      Exception error = new Exception("File does not exist.");
      if (this.parent.ad.assetFetchListener != null) this.parent.ad.assetFetchListener.failure(error);
    }
  }

  public final void onError(DownloadTask task, URL url, Throwable error)
  {
    Logger.log("(ERROR) " + url.toString() + " -> " + error.toString());
    // Only this exact message triggers the cache dump; the failure is reported either way.
    if ("No space left on device".equals(error.getMessage()))
    {
      Logger.log("Dumping caches.");
      Manager.getInstance();
			Manager.dumpCaches();
    }

    if (this.parent.ad.assetFetchListener != null) this.parent.ad.assetFetchListener.failure(error);
  }

  public final void onProgress(Integer progress) {}

  public final void onStarted(URL url)
  {
    Logger.log("(DOWNLOADING) " + this.parent.ad.getImpressionId() + " -> " + url.toString());
  }
}
