/*
 * Pinch-zoom callbacks for ZoomView. onScaleBegin copies viewW/viewH into scaleStartW/H, and
 * onScale scales them and moves the pivot. While scaling is true, ZoomView.onDraw passes
 * scaleStartW/H to applyZoom, which clamps the size.
 */
package com.ralrozo.an.zoom;

import android.view.ScaleGestureDetector;

final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
   final ZoomView view;

   ScaleListener(ZoomView view) {
      this.view = view;
   }

   @Override
   public final boolean onScale(ScaleGestureDetector detector) {
      this.view.scaleFactor = detector.getScaleFactor();
      this.view.focusX = detector.getFocusX();
      this.view.focusY = detector.getFocusY();
      // getScaleFactor is relative to the previous event, so the factors compound across the
      // gesture.
      this.view.scaleStartW *= this.view.scaleFactor;
      this.view.scaleStartH *= this.view.scaleFactor;
      return true;
   }

   @Override
   public final boolean onScaleBegin(ScaleGestureDetector detector) {
      this.view.scaling = true;
      this.view.scaleFactor = 1.0F;
      this.view.scaleStartW = this.view.viewW;
      this.view.scaleStartH = this.view.viewH;
      return true;
   }

   @Override
   public final void onScaleEnd(ScaleGestureDetector detector) {
      this.view.scaling = false;
      this.view.scaleFactor = 1.0F;
   }
}
