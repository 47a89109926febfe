/*
 * Single-tap part of ZoomView's GestureDetector: a tap-up goes to ZoomView.selectPlayerAt for
 * avatar hit-testing. The other gestures are only reported as handled, because
 * ZoomView.onTouchEvent does the dragging itself.
 */
package com.ralrozo.an.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapListener implements GestureDetector.OnGestureListener {
   final ZoomView view;

   TapListener(ZoomView view) {
      this.view = view;
   }

   @Override
   public final boolean onDown(MotionEvent event) {
      return true;
   }

   @Override
   public final boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
      return true;
   }

   @Override
   public final void onLongPress(MotionEvent event) {
   }

   @Override
   public final boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
      return true;
   }

   @Override
   public final void onShowPress(MotionEvent event) {
   }

   @Override
   public final boolean onSingleTapUp(MotionEvent event) {
      // Fires without waiting to rule out a double tap, so the first tap of a double tap also
      // reaches selectPlayerAt.
      ZoomView.selectPlayerAt(this.view, event);
      return true;
   }
}
