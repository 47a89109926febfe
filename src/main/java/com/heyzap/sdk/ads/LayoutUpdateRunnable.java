package com.heyzap.sdk.ads;

import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * Pushes new info text and a progress bar width to the video control view; these are view changes,
 * so they belong on the thread that owns the views.
 */
final class LayoutUpdateRunnable implements Runnable
{
  LayoutUpdateRunnable(VideoControlView controlView, SpannableString text, float widthRatio, DisplayMetrics metrics)
  {
    this.controlView = controlView;
    this.text = text;
    this.widthRatio = widthRatio;
    this.metrics = metrics;
  }

  final VideoControlView controlView;
  final SpannableString text;
  final float widthRatio;
  final DisplayMetrics metrics;

  public final void run()
  {
    // A null text keeps whatever the info view already shows.
    if (this.text != null)
    {
      this.controlView.infoTextView.setText(this.text);
    }

    ViewGroup.LayoutParams params = this.controlView.progressView.getLayoutParams();
    // Width is a fraction of screen width, e.g. 0.25 × 1080 pixels gives 270 pixels.
    params.width = (int)(this.widthRatio * this.metrics.widthPixels);
    this.controlView.progressView.setLayoutParams(params);
  }
}
