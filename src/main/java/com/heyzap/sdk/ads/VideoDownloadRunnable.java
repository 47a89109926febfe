package com.heyzap.sdk.ads;

import android.os.Looper;

import com.heyzap.internal.DownloadTask;

import java.io.File;

/**
 * Starts caching an ad's video on a worker thread. It makes sure the cache subfolder exists, names
 * the file after the impression ID and hands the first video URL to a DownloadTask whose
 * DownloadStateListener reports the result.
 */
final class VideoDownloadRunnable implements Runnable
{
  VideoDownloadRunnable(VideoModel ad)
  {
    this.ad = ad;
  }

  final VideoModel ad;

  public final void run()
  {
    // Prepares a Looper for this thread before DownloadTask is built here.
    Looper.prepare();
    try
    {
      File dir = new File(Manager.applicationContext.getCacheDir() + "/heyzap");
      if (!dir.exists()) { dir.mkdirs(); }

      // The path is relative to the cache directory, matching how DownloadStateListener resolves
      // it.
      String filename = "heyzap/video-" + this.ad.getImpressionId();

      this.ad.downloadTask = new DownloadTask(Manager.applicationContext, new DownloadStateListener(this, filename));

      // With no URLs the task is created but never run, so no result is ever reported.
      if (this.ad.videoUrls.size() > 0)
      {
        this.ad.downloadTask.execute(new String[]{ (String)this.ad.videoUrls.get(0), filename });
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
