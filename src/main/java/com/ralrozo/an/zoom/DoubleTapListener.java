/*
 * Animates the map zoom on a double tap. It sets ZoomView's zoom pivot to the tap point and starts
 * zoomScroller, and ZoomView.onDraw reads the scroller's current x and y as the new view width and
 * height on each frame.
 */
package com.ralrozo.an.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ralrozo.an.engine.GameEngine;

final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
   final ZoomView view;

   DoubleTapListener(ZoomView view) {
      this.view = view;
   }

   // zooms in by half, or back out to screen size once past the maximum
   @Override
   public final boolean onDoubleTap(MotionEvent event) {
      this.view.focusX = event.getX();
      this.view.focusY = event.getY();
      // Example on an 800 px screen: viewW 800 gives a delta of 400 (animating to 1200), while
      // viewW 3000 would pass 3200, so the delta becomes -2200, back to 800. The height delta
      // follows the width test.
      int deltaX = Math.round(this.view.viewW * 50.0F / 100.0F);
      int deltaY = Math.round(this.view.viewH * 50.0F / 100.0F);
      if((float)deltaX + this.view.viewW > 4.0F * GameEngine.getScreenWidth()) {
         deltaX = Math.round(GameEngine.getScreenWidth() - this.view.viewW);
         deltaY = Math.round(GameEngine.getScreenHeight() - this.view.viewH);
      }

      this.view.zoomScroller.startScroll((int)this.view.viewW, (int)this.view.viewH, deltaX, deltaY, 500);
      return true;
   }

   @Override
   public final boolean onDoubleTapEvent(MotionEvent event) {
      return true;
   }

   @Override
   public final boolean onSingleTapConfirmed(MotionEvent event) {
      return true;
   }
}
