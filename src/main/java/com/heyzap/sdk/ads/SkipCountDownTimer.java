package com.heyzap.sdk.ads;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.StyleSpan;

/**
 * Counts down until skipping is allowed, updating the bold "Skip in N" label every 100 ms. When
 * time runs out it enables the skip button and swaps in the view's skip label in bold white.
 */
final class SkipCountDownTimer extends CountDownTimer
{
  SkipCountDownTimer(VideoControlView controlView, long millisInFuture)
  {
    super(millisInFuture, 100L);
    this.controlView = controlView;
  }

  final VideoControlView controlView;

  public final void onFinish()
  {
    this.controlView.skipButton.setEnabled(true);

    SpannableString text = new SpannableString(this.controlView.skipLabel);
    text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
    this.controlView.skipTextView.setText(text);
    this.controlView.skipTextView.setTextColor(Color.WHITE);

  }

  public final void onTick(long millisUntilFinished)
  {
    // Rounding up keeps the label from showing 0 early: 4300 ms remaining gives 4.3, shown as 5.
    int seconds = (int)Math.ceil(millisUntilFinished / 1000.0D);
    String message = "Skip in " + String.format("%d", new Object[] { Integer.valueOf(seconds) });
    SpannableString text = new SpannableString(message);
    text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
    this.controlView.skipTextView.setText(text);
  }
}
