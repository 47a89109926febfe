package com.heyzap.sdk.ads;

import android.view.View;

/**
 * Forwards taps on a secondary control to the view's listener onClick, ignoring them while no
 * listener is set.
 */
final class SecondaryClickListener implements View.OnClickListener
{
  SecondaryClickListener(VideoControlView controlView)
  {
    this.controlView = controlView;
  }

  final VideoControlView controlView;

  public final void onClick(View v)
  {
    if (this.controlView.listener != null)
    {
      this.controlView.listener.onClick();
    }
  }
}
