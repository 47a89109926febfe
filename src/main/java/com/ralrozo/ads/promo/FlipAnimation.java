/*
 * Rotates a view about the vertical axis through (centerX, centerY) from fromDegrees to toDegrees
 * while moving it in depth, giving a card-flip look. With reverse false the view starts 310 units
 * back and comes forward to zero. With reverse true it starts at zero and recedes to 310. The
 * Camera is created in initialize, which the framework calls before applyTransformation.
 */
package com.ralrozo.ads.promo;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
   private final float fromDegrees;
   private final float toDegrees;

   private Camera camera;

   private final float centerX;
   private final float centerY;

   private final boolean reverse;
   
   private final float depth;

   public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, boolean reverse) {
      this.fromDegrees = fromDegrees;
      this.toDegrees = toDegrees;
      this.centerX = centerX;
      this.centerY = centerY;
      this.depth = 155*2;
      this.reverse = reverse;
   }

   @Override
   protected final void applyTransformation(float interpolatedTime, Transformation t) {
      final float fromDegrees = this.fromDegrees;
      // Linear in time; for example, 0 to 90 degrees at interpolatedTime 0.5 gives 45.
      float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

      final float centerX = this.centerX;
      final float centerY = this.centerY;
      final Camera camera = this.camera;

      final Matrix matrix = t.getMatrix();

      camera.save();
      if (reverse) {
    	  camera.translate(0.0f, 0.0f, (depth * interpolatedTime));
      } else {
    	  camera.translate(0.0f, 0.0f, (depth * (1.0f - interpolatedTime)));
      }
      camera.rotateY(degrees);
      camera.getMatrix(matrix);
      camera.restore();

      // Moves the pivot from the origin to the center, so the rotation and depth change are about
      // that point.
      matrix.preTranslate(-centerX, -centerY);
      matrix.postTranslate(centerX, centerY);
   }

   @Override
   public final void initialize(int width, int height, int parentWidth, int parentHeight) {
      super.initialize(width, height, parentWidth, parentHeight);
      camera = new Camera();
   }
}
