package com.heyzap.sdk.ads;

import android.view.View;

/**
 * Sends skip taps to the view's listener onSkip, ignoring them while no listener is set.
 */
final class SkipClickListener implements View.OnClickListener
{
  SkipClickListener(VideoControlView controlView)
  {
    this.controlView = controlView;
  }

  final VideoControlView controlView;

  @Override
  public final void onClick(View v)
  {
    if (this.controlView.listener != null)
    {
      this.controlView.listener.onSkip();
    }
  }
}
