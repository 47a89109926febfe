/*
 * Draws a zoomable, horizontally paged level map: background pages, level markers up to
 * RankScreen.passedCount, and player avatars from FacebookScores.rankedPlayers placed beside their
 * level. onTouchEvent feeds a ScaleGestureDetector and a GestureDetector wired to ScaleListener,
 * TapListener and DoubleTapListener. These and the drag code only write shared fields
 * (viewW/viewH, focusX/Y, scaleStartW/H, dragStartX/Y, zoomScroller), and onDraw turns them into
 * the viewport each frame through applyZoom and clampViewport. Positions are worked out in content
 * space, one screen per page, and mapped through viewport to the screen. Tapping an avatar opens a
 * sliding card with a reorder button, and gestures are ignored while it is open.
 */
package com.ralrozo.an.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Scroller;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.RankScreen;
import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.an.facebook.FacebookScores;
import com.ralrozo.an.facebook.FriendsLoader;
import com.ralrozo.an.facebook.PlayerEntry;
import com.ralrozo.an.sprite.Anim;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.Tile;

import java.util.HashMap;

public final class ZoomView extends MapScreen {
   GestureDetector gestureDetector;
   ScaleGestureDetector scaleDetector;

   /**
    * Counts the extra pages a progress value reaches: page 0 holds totalLevels levels and each
    * later page totalLevels - 1. With 10 nodes, progress 9 gives 0, 10 to 18 give 1, and 19 gives
    * 2. Needs totalLevels of at least 2 once progress reaches it.
    */
   private static int countPages(int progress, int totalLevels) {
      return progress < totalLevels?0:(progress - totalLevels) / (totalLevels - 1) + 1;
   }

   /**
    * Maps a content-space rect (contentRect is one screen at 0,0) to the screen by scaling with
    * the viewport/content size ratio and adding viewport's origin. At 2x zoom on an 800 px screen
    * with viewport.left -400, content x 100 maps to -400 + 200 = -200.
    */
   private RectF toScreenRect(RectF r) {
      int left = this.contentRect.left;
      int top = this.contentRect.top;
      int right = this.contentRect.right;
      int bottom = this.contentRect.bottom;
      int contentW = right - left;
      int contentH = bottom - top;
      float viewportW = this.viewport.right - this.viewport.left;
      float viewportH = this.viewport.bottom - this.viewport.top;
      RectF result = new RectF();
      float offsetX = r.left * viewportW / (float)contentW;
      float offsetY = r.top * viewportH / (float)contentH;
      float rectW = r.right - r.left;
      float rectH = r.bottom - r.top;
      float scaledW = rectW * viewportW / (float)contentW;
      float scaledH = rectH * viewportH / (float)contentH;
      result.left = this.viewport.left + offsetX;
      result.top = this.viewport.top + offsetY;
      result.right = result.left + scaledW;
      result.bottom = result.top + scaledH;
      return result;
   }

   /**
    * Sets the zoomed size, clamped to 1x-4x the screen, and shifts viewport so focusX/focusY keep
    * their relative place. viewW/viewH must be non-zero on entry.
    */
   private void applyZoom(float newWidth, float newHeight) {
      if(newWidth < 1.0F * GameEngine.getScreenWidth()) {
         newWidth = 1.0F * GameEngine.getScreenWidth();
      }

      if(newHeight < 1.0F * GameEngine.getScreenHeight()) {
         newHeight = 1.0F * GameEngine.getScreenHeight();
      }

      if(newWidth > 4.0F * GameEngine.getScreenWidth()) {
         newWidth = 4.0F * GameEngine.getScreenWidth();
      }

      if(newHeight > 4.0F * GameEngine.getScreenHeight()) {
         newHeight = 4.0F * GameEngine.getScreenHeight();
      }

      // keep the focus point fixed while resizing
      float focusOffsetX = this.focusX - this.viewport.left;
      float focusOffsetY = this.focusY - this.viewport.top;
      // Example: with viewport.left 0, viewW 800, focusX 400 and newWidth 1200, left moves by 400
      // * 400 / 800 to -200, so the focus still sits halfway across the new 1200 px span.
      this.viewport.left -= focusOffsetX * (newWidth - this.viewW) / this.viewW;
      this.viewport.top -= focusOffsetY * (newHeight - this.viewH) / this.viewH;
      this.viewport.right = this.viewport.left + newWidth;
      this.viewport.bottom = this.viewport.top + newHeight;
      this.viewW = newWidth;
      this.viewH = newHeight;
   }

   /**
    * Draws a level marker centred on (cx, cy) in content coordinates, scaled by pulse. Every ninth
    * level uses the bigMarkerWidth/bigMarkerHeight size, the others
    * smallMarkerWidth/smallMarkerHeight. highlightPaint carries the pulsing saturation filter.
    */
   private void drawMarker(Canvas c, int i, float cx, float cy, float pulse, int imgId) {
      // A pulse of 1 draws the marker at its base size; onDraw passes values from 1 to 1.5.
      RectF marker = new RectF();
      float markerWidth = i % 9 == 0?this.bigMarkerWidth:this.smallMarkerWidth;
      float markerHeight = i % 9 == 0?this.bigMarkerHeight:this.smallMarkerHeight;
      markerWidth *= pulse;
      markerHeight *= pulse;
      marker.left = cx - markerWidth / 2.0F;
      marker.top = cy - markerHeight / 2.0F;
      marker.right = marker.left + markerWidth;
      marker.bottom = marker.top + markerHeight;
      RectF markerRect = this.toScreenRect(marker);
      BitmapCache.drawBitmapInRect(c, imgId, markerRect.left, markerRect.top, markerRect.width(), markerRect.height(), this.highlightPaint);
   }

   // Levels beyond the first page run along the path back and forth, mirrored on every other page.
   private float[] positionOf(int placementIndex) {
      float cx = 0.0F;
      float anchor = 0.0F;
      float cy = 0.0F;
      int dir;
      // Returns {cx, cy, anchor} in content space. Indices below pathNodes.size() sit on page 0 as
      // given; later ones form runs of size - 1. The first run (cycleIndex 0) is mirrored, the
      // next is not, and so on, alternating like the background pages.
      if(placementIndex < this.pathNodes.size()) {
         dir = 0;
      } else {
         int positionIndex = placementIndex - this.pathNodes.size();
         int cycleLen = this.pathNodes.size() - 1;
         int cycleIndex = positionIndex / cycleLen;
         dir = ((cycleIndex + 1) % 2 != 0?1:0);
      }

      int nodeIndex;
      switch(dir) {
      case 0:
         if(placementIndex < this.pathNodes.size()) {
            nodeIndex = placementIndex;
         } else {
            int posInCycle = placementIndex - this.pathNodes.size();
            int cycleLen = this.pathNodes.size() - 1;
            nodeIndex = posInCycle % cycleLen;
         }

         // Non-mirrored later pages skip node 0 and use nodes 1 to size - 1.
         if(placementIndex > this.pathNodes.size()) {
            nodeIndex += 1;
         }

         Placement placement = this.pathNodes.get(nodeIndex);
         float columnPos = GameEngine.scaleXFloat((float)placement.column);
         cx = columnPos + (float)countPages(placementIndex, this.pathNodes.size()) * GameEngine.getScreenWidth();
         cy = GameEngine.scaleYFloat(placement.row);
         anchor = (float)placement.anchor;
         break;
      case 1:
         if(placementIndex < this.pathNodes.size()) {
            nodeIndex = placementIndex;
         } else {
            int posInCycle = placementIndex - this.pathNodes.size();
            int cycleLen = this.pathNodes.size() - 1;
            nodeIndex = posInCycle % cycleLen;
         }

         // Mirrored pages walk nodes size - 2 down to 0, with x flipped across the screen. With 10
         // nodes and screen width W, index 10 uses node 8 at 2W - column(8), index 18 uses node 0,
         // and index 19 starts page 2 at node 1.
         int mirroredIndex = this.pathNodes.size() - nodeIndex - 2;
         Placement mirrored = this.pathNodes.get(mirroredIndex);
         float mirroredColumnPos = GameEngine.getScreenWidth() - GameEngine.scaleXFloat((float)mirrored.column);
         cx = mirroredColumnPos + (float)countPages(placementIndex, this.pathNodes.size()) * GameEngine.getScreenWidth();
         cy = GameEngine.scaleYFloat(mirrored.row);
         anchor = (float)mirrored.anchor;
      }

      return new float[]{cx, cy, anchor};
   }

   /**
    * Keeps the map covering the screen: viewport left and top stay at or below 0, the right edge
    * of the last page (left + pages * width) stays at or past the screen width, and bottom stays
    * at or past the screen height. Unzoomed, on an 800 px screen with 3 pages, left is held within
    * -1600 to 0. The page count is the same one onDraw uses for the background.
    */
   private void clampViewport() {
      int numLevels = countPages(RankScreen.passedCount, this.pathNodes.size()) + 3;
      if(this.viewport.left > 0.0F) {
         this.viewport.left = 0.0F;
         this.viewport.right = this.viewport.left + this.viewW;
      }

      if(this.viewport.top > 0.0F) {
         this.viewport.top = 0.0F;
         this.viewport.bottom = this.viewport.top + this.viewH;
      }

      if((float)numLevels * this.viewport.width() + this.viewport.left < GameEngine.getScreenWidth()) {
         this.viewport.left += GameEngine.getScreenWidth() - (this.viewport.left + (float)numLevels * this.viewport.width());
         this.viewport.right = this.viewport.left + this.viewW;
      }

      if(this.viewport.bottom < GameEngine.getScreenHeight()) {
         this.viewport.top += GameEngine.getScreenHeight() - this.viewport.bottom;
         this.viewport.bottom = this.viewport.top + this.viewH;
      }

   }

   /**
    * Hit-tests the tap against each player's screen-space bounds as written by the last onDraw and
    * takes the first match. Avatars are painted in reverse list order, so that match is the
    * topmost one. A hit opens the card and slides it from x 320 to sprite3.second over 500 ms.
    */
   static void selectPlayerAt(ZoomView view, MotionEvent event) {
      for(int i = 0; i < FacebookScores.rankedPlayers.size(); ++i) {
         PlayerEntry player = FacebookScores.rankedPlayers.get(i);
         if(player.bounds.contains(event.getX(), event.getY())) {
            view.selecting = true;
            BitmapCache.designWidth();
            view.scrollOffset = 320.0F;
            view.scroller.startScroll((int)view.scrollOffset, 0, Math.round(view.sprite3.second - view.scrollOffset), 0, 500);
            view.selectedCard = player;
            break;
         }
      }

   }

   float[] scratch = new float[4];
   final float baseWidth = GameEngine.getScreenWidth();
   final float baseHeight = GameEngine.getScreenHeight();
   float scaleFactor = 1.0F;
   /**
    * Zoom pivot in screen pixels, set by pinch and double tap and read by applyZoom.
    */
   float focusX;
   float focusY;
   /**
    * Current zoomed content size, kept between 1x and 4x the screen by applyZoom.
    */
   float viewW;
   float viewH;
   boolean touching;
   /**
    * Last pointer position. Each move adds its delta to dragStartX/Y, the pending viewport origin
    * that onDraw applies while touching.
    */
   float downX;
   float downY;
   float dragStartX;
   float dragStartY;
   /**
    * Pinch target size, compounded by ScaleListener and applied by onDraw while scaling.
    */
   float scaleStartW;
   float scaleStartH;
   /**
    * Screen rect that the first content page maps to; later pages follow at multiples of its
    * width.
    */
   RectF viewport;
   Paint fillPaint;
   /**
    * Drives the double-tap zoom; its x and y carry width and height, not a position.
    */
   Scroller zoomScroller;
   Paint bitmapPaint;
   Rect contentRect;
   TextPaint labelPaint;
   float labelSize;
   Rect textBounds;
   /**
    * True while the player card is open, which makes onTouchEvent ignore input.
    */
   boolean selecting;
   boolean scaling;
   /**
    * Current x of the sliding card, advanced from scroller.
    */
   float scrollOffset;
   int touchCount;
   /**
    * Chooses filtered drawing (bitmapPaint and the flag passed to BitmapCache); switched by
    * onDraw's frame-rate check.
    */
   boolean pulsing;
   ColorMatrix colorMatrix;
   /**
    * Pulse angle in degrees, kept in [0, 360).
    */
   float pulsePhase;
   Paint highlightPaint;
   long lastPulseTime;
   PlayerEntry selectedCard;

   public ZoomView(Context context) {
      super(context);
      this.viewport = new RectF();
      this.viewW = GameEngine.getScreenWidth();
      this.viewH = GameEngine.getScreenHeight();
      this.fillPaint = new Paint();
      this.fillPaint.setColor(-1);
      this.zoomScroller = new Scroller(context);
      this.bitmapPaint = new Paint();
      this.bitmapPaint.setFilterBitmap(true);
      this.contentRect = new Rect(0, 0, (int)GameEngine.getScreenWidth(), (int)GameEngine.getScreenHeight());
      this.labelPaint = new TextPaint();
      this.labelPaint.setTextSize(10.0F);
      this.labelPaint.setColor(-16777216);
      float radius = GameEngine.scaleXFloat(0.6F);
      this.labelPaint.setShadowLayer(radius, radius, radius, -1);
      this.labelPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
      this.labelPaint.setAntiAlias(true);
      this.labelSize = GameEngine.scaleXFloat(8.0F);
      this.textBounds = new Rect();
      this.selecting = false;
      this.scaling = false;
      // The overlay tile is the card's reorder button, and its taps go to ReorderListener.
      this.overlay = new Tile(context, this.sprite5.first, 0);
      this.overlay.setBounds(this.sprite5.second, this.sprite5.third, this.sprite5.fourth, this.sprite5.fifth);
      this.overlay.enable();
      this.overlay.slideIn(Anim.ZOOM_IN);
      this.overlay.setTapListener(new ReorderListener(this));
      // viewport starts zeroed and the focus is at 0, so this only sets right and bottom, filling
      // the screen unzoomed.
      this.applyZoom(GameEngine.getScreenWidth(), GameEngine.getScreenHeight());
      this.touchCount = 200;
      this.pulsing = true;
      this.colorMatrix = new ColorMatrix();
      this.pulsePhase = 0.0F;
      this.highlightPaint = new Paint();
      this.highlightPaint.setFilterBitmap(true);
   }

   /**
    * Both the back button and the card's reorder tile receive every raw touch.
    */
   public final void onTouch(int x, int y, int action) {
      this.backButton.handleTouch(x, y, action);
      this.overlay.handleTouch(x, y, action);
   }

   public final void onDraw(Canvas c) {
      // drop the filtered drawing on slow devices, retry after a while
      if(this.pulsing) {
         if(GameEngine.getFps() < 20) {
            this.pulsing = false;
            this.lastPulseTime = System.currentTimeMillis();
         }
      } else if(System.currentTimeMillis() - this.lastPulseTime > 10000L && GameEngine.getFps() > 45) {
         this.pulsing = true;
         this.lastPulseTime = System.currentTimeMillis();
      }

      // Avatars are filtered only while pulsing; a null paint draws them plain.
      Paint paint = this.pulsing?this.bitmapPaint:null;
      // The viewport comes from one source per frame, in priority order: the double-tap animation,
      // then the pinch, then the drag. Each one is clamped afterwards.
      if(this.zoomScroller.computeScrollOffset()) {
         int currX = this.zoomScroller.getCurrX();
         float currY = (float)this.zoomScroller.getCurrY();
         this.applyZoom((float)currX, currY);
         this.clampViewport();
      } else if(this.scaling) {
         this.applyZoom(this.scaleStartW, this.scaleStartH);
         this.clampViewport();
      } else if(this.touching) {
         float dragX = this.dragStartX;
         float dragY = this.dragStartY;
         this.viewport.left = dragX;
         this.viewport.top = dragY;
         this.viewport.right = this.viewport.left + this.viewW;
         this.viewport.bottom = this.viewport.top + this.viewH;
         this.clampViewport();
      }

      // The phase advances 180 degrees per second, a 2 s cycle. pulse = (1 + sin) / 4 ranges from
      // 0 to 0.5. At 90 degrees it is 0.5, which gives saturation 5 and markers scaled by 1.5
      // through 1 + pulse.
      this.pulsePhase += 180.0F * GameEngine.getFrameTime() / 1000.0F;
      this.pulsePhase %= 360.0F;
      float pulse = (float)(1.0D + Math.sin(Math.toRadians((double)this.pulsePhase))) / 4.0F;
      this.colorMatrix.setSaturation(1.0F + 8.0F * pulse);
      this.highlightPaint.setColorFilter(new ColorMatrixColorFilter(this.colorMatrix));
      // Same page count as clampViewport, so the drawn pages and the scroll limits agree.
      int pageCount = countPages(RankScreen.passedCount, this.pathNodes.size()) + 3;
      RectF dest = new RectF();

      // background pages, every other one mirrored
      for(int page = 0; page < pageCount && !BitmapCache.isRecycled(this.backgroundId); ++page) {
         if(page % 2 == 0) {
            dest.left = this.viewport.left + (float)page * this.viewport.width();
            dest.right = dest.left + this.viewport.width();
            dest.top = this.viewport.top;
            dest.bottom = this.viewport.bottom;
            BitmapCache.drawBitmapScaled(c, this.backgroundId, dest.left, dest.top, dest.width(), dest.height(), this.pulsing);
         } else {
            // Odd pages use a negative x scale, so they are translated to their right edge, (page
            // + 1) * width; the flipped image then covers page * width to (page + 1) * width.
            Matrix matrix = new Matrix();
            matrix.setScale(-(this.viewport.width() / BitmapCache.getBitmap(this.backgroundId).getWidth()),
                  this.viewport.height() / BitmapCache.getBitmap(this.backgroundId).getHeight());
            matrix.postTranslate(this.viewport.left + (float)(page + 1) * this.viewport.width(), this.viewport.top);
            BitmapCache.drawBitmapMatrix(c, this.backgroundId, matrix, this.pulsing);
         }
      }

      // Draws every level up to and including RankScreen.passedCount. Every ninth level (0, 9,
      // 18...) gets the large overlayId marker and a group number i / 9 + 1, so i = 18 is labelled
      // 3.
      for(int i = 0; i <= RankScreen.passedCount; ++i) {
         float[] point = this.positionOf(i);
         float cx = point[0];
         float cy = point[1];
         int imgId = i % 9 == 0?this.overlayId:this.markerIconId;
         RectF marker = new RectF();
         float markerWidth = i % 9 == 0?this.bigMarkerWidth:this.smallMarkerWidth;
         float markerHeight = i % 9 == 0?this.bigMarkerHeight:this.smallMarkerHeight;
         marker.left = cx - markerWidth / 2.0F;
         marker.top = cy - markerHeight / 2.0F;
         marker.right = marker.left + markerWidth;
         marker.bottom = marker.top + markerHeight;
         RectF markerRect = this.toScreenRect(marker);
         BitmapCache.drawBitmapScaled(c, imgId, markerRect.left, markerRect.top, markerRect.width(), markerRect.height(), this.pulsing);
         if(i % 9 == 0) {
            // Text size follows the zoom ratio. drawText takes a baseline, so the height of "8" is
            // used to centre the digits vertically on the marker.
            this.labelPaint.setTextSize(this.labelSize * (this.viewport.right - this.viewport.left) / (float)(this.contentRect.right - this.contentRect.left));
            this.labelPaint.getTextBounds("8", 0, 1, this.textBounds);
            int textHeight = this.textBounds.bottom - this.textBounds.top;
            String text = "" + (i / 9 + 1);
            int contentW = this.contentRect.right - this.contentRect.left;
            // Same content-to-screen mapping as toScreenRect, applied to a point.
            float scaledX = (this.viewport.right - this.viewport.left) * cx / (float)contentW;
            float textX = scaledX + this.viewport.left;
            int contentH = this.contentRect.bottom - this.contentRect.top;
            float scaledY = (this.viewport.bottom - this.viewport.top) * cy / (float)contentH;
            float textY = scaledY + this.viewport.top;
            c.drawText(text, textX, textY + (float)textHeight / 2.0F, this.labelPaint);
         }

         // The current level gets an extra pulsing path icon on top.
         if(i == RankScreen.passedCount) {
            int resId = this.pathIconId;
            this.drawMarker(c, i, cx, cy, 1.0F + pulse, resId);
         }
      }

      // Counts players already placed on each level, so each further player on that level takes
      // the next stack step.
      HashMap counts = new HashMap();
      counts.clear();

      for(int i = 0; i < FacebookScores.rankedPlayers.size(); ++i) {
         PlayerEntry player = FacebookScores.rankedPlayers.get(i);
         int levelsCompleted = player.levelsCompleted;
         float[] playerPos = this.positionOf(levelsCompleted);
         float playerX = playerPos[0];
         float playerY = playerPos[1];
         // The current user gets no end icon; other players' levels are marked.
         if(!player.id.equals(FriendsLoader.currentUserId)) {
            int level = player.levelsCompleted;
            int endIcon = this.endIconId;
            this.drawMarker(c, level, playerX, playerY, 1.0F + pulse, endIcon);
         }

         float[] pos = new float[]{playerX, playerY};
         float markerRadius;
         // Marker width / 1.5 serves as a radius that pushes the icon clear of the marker.
         if(levelsCompleted % 9 == 0) {
            markerRadius = this.bigMarkerWidth / 1.5F;
         } else {
            markerRadius = this.smallMarkerWidth / 1.5F;
         }

         // players on the same level are stacked with a small offset
         int charOffset = 0;
         if(!counts.containsKey(player.levelsCompleted)) {
            counts.put(player.levelsCompleted, Integer.valueOf(1));
         } else {
            charOffset = ((Integer)counts.get(player.levelsCompleted)).intValue();
            counts.put(player.levelsCompleted, Integer.valueOf(charOffset + 1));
         }

         float iconWidth = GameEngine.roundScaleX(25.0F);
         float iconHeight = GameEngine.roundScaleY(25.0F);
         int anchor = (int)playerPos[2];
         float stackOffset = (float)charOffset * GameEngine.scaleXFloat(5.0F);
         // Anchors 1 to 8 place the 25-unit icon around the level point: 1 up-left, 2 above, 3
         // up-right, 4 right, 5 down-right, 6 below, 7 down-left, 8 left. Each stack step shifts
         // the icon up 5 scaled units and 5 sideways. Any other anchor leaves the icon's top-left
         // on the point.
         switch(anchor) {
         case 1:
            pos[0] = pos[0] - (iconWidth + markerRadius / 1.5F) - stackOffset;
            pos[1] = pos[1] - (markerRadius / 1.5F + iconHeight) - stackOffset;
            break;
         case 2:
            pos[0] = pos[0] - iconWidth / 2.0F - stackOffset;
            pos[1] = pos[1] - (markerRadius + iconHeight) - stackOffset;
            break;
         case 3:
            pos[0] = pos[0] + markerRadius / 1.5F + stackOffset;
            pos[1] = pos[1] - (markerRadius / 1.5F + iconHeight) - stackOffset;
            break;
         case 4:
            pos[0] = markerRadius + pos[0] + stackOffset;
            pos[1] = pos[1] - iconHeight / 2.0F - stackOffset;
            break;
         case 5:
            pos[0] = pos[0] + markerRadius / 1.5F + stackOffset;
            pos[1] = markerRadius / 1.5F + pos[1] - stackOffset;
            break;
         case 6:
            pos[0] = pos[0] - iconWidth / 2.0F - stackOffset;
            pos[1] = markerRadius + pos[1] - stackOffset;
            break;
         case 7:
            pos[0] = pos[0] - (iconWidth + markerRadius / 1.5F) - stackOffset;
            pos[1] = markerRadius / 1.5F + pos[1] - stackOffset;
            break;
         case 8:
            pos[0] = pos[0] - (markerRadius + iconWidth) - stackOffset;
            pos[1] = pos[1] - iconHeight / 2.0F - stackOffset;
         }

         float x = pos[0];
         float y = pos[1];
         float w = GameEngine.roundScaleX(25.0F);
         float h = GameEngine.roundScaleY(25.0F);
         // Bounds are set in content space, then converted in place to screen space with
         // toScreenRect's arithmetic; selectPlayerAt hit-tests the result.
         player.bounds.set(x, y, x + w, y + h);
         RectF bounds = player.bounds;
         int left = this.contentRect.left;
         int top = this.contentRect.top;
         int right = this.contentRect.right;
         int bottom = this.contentRect.bottom;
         int contentW = right - left;
         int contentH = bottom - top;
         float viewportW = this.viewport.right - this.viewport.left;
         float viewportH = this.viewport.bottom - this.viewport.top;
         float offsetX = bounds.left * viewportW / (float)contentW;
         float offsetY = bounds.top * viewportH / (float)contentH;
         float rectW = bounds.right - bounds.left;
         float rectH = bounds.bottom - bounds.top;
         float scaledW = rectW * viewportW / (float)contentW;
         float scaledH = rectH * viewportH / (float)contentH;
         bounds.left = this.viewport.left + offsetX;
         bounds.top = this.viewport.top + offsetY;
         bounds.right = bounds.left + scaledW;
         bounds.bottom = bounds.top + scaledH;
         // Only the first player placed on each level is marked ready.
         player.ready = charOffset <= 0;
      }

      // Reverse order paints index 0 last, on top, which matches selectPlayerAt's first-match
      // pick.
      for(int i = FacebookScores.rankedPlayers.size() - 1; i >= 0; --i) {
         PlayerEntry player = FacebookScores.rankedPlayers.get(i);
         Bitmap avatar = player.avatar;
         Rect src = player.drawRect;
         c.drawBitmap(avatar, src, player.bounds, paint);
      }

      BitmapCache.drawClippedBitmapMode(c, this.sprite1.first, this.sprite1.second, this.sprite1.third, this.sprite1.fourth, this.sprite1.fifth, this.sprite1Bounds.left, this.sprite1Bounds.top, this.sprite1Bounds.right, this.sprite1Bounds.bottom, true);
      BitmapCache.drawClippedBitmapMode(c, this.sprite2.first, this.sprite2.second, this.sprite2.third, this.sprite2.fourth, this.sprite2.fifth, this.sprite2Bounds.left, this.sprite2Bounds.top, this.sprite2Bounds.right, this.sprite2Bounds.bottom, this.pulsing);
      // The card: the screen is dimmed with 100-alpha black, then the card, avatar, score, level
      // and name are drawn, all offset by scrollOffset so they slide together.
      if(this.selecting) {
         c.drawColor(Color.argb(100, 0, 0, 0));
         if(this.scroller.computeScrollOffset()) {
            this.scrollOffset = (float)this.scroller.getCurrX();
         }

         BitmapCache.drawBitmapFitted(c, this.sprite3.first, this.scrollOffset, this.sprite3.third, this.sprite3.fourth, this.sprite3.fifth, this.pulsing);
         Bitmap icon = this.selectedCard.avatar;
         float iconX = this.contentWidth + this.scrollOffset;
         float iconY = this.contentHeight + this.sprite3.third;
         BitmapCache.drawBitmapRect(c, icon, iconX, iconY, 100.0F, 100.0F, this.pulsing);
         startMarker.drawFading(c, "" + this.selectedCard.score, GameEngine.roundScaleX(this.scrollOffset + this.viewLeft), GameEngine.roundScaleY(this.sprite3.third + this.viewTop));
         startMarker.drawFading(c, "" + this.selectedCard.levelsCompleted, GameEngine.roundScaleX(this.scrollOffset + this.viewRight), GameEngine.roundScaleY(this.sprite3.third + this.viewBottom));
         endMarker.drawFading(c, this.selectedCard.displayName, GameEngine.roundScaleX(this.scrollOffset + this.startX), GameEngine.roundScaleY(this.sprite3.third + this.startY));
         // The reorder tile appears only once the slide has finished.
         if(!this.scroller.computeScrollOffset()) {
            this.overlay.draw(c);
         }
      }

      // backButton is drawn last, above the card.
      this.backButton.draw(c);
   }

   /**
    * Ignores all input while the card is open. The detectors are created on first use. The scale
    * detector sees every event, but the tap detector only sees events while no pinch is in
    * progress, so a pinch does not register as taps.
    */
   public final boolean onTouchEvent(MotionEvent e) {
      if(!this.selecting) {
         if(this.gestureDetector == null) {
            this.gestureDetector = new GestureDetector(new TapListener(this));
            this.gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));
         }

         if(this.scaleDetector == null) {
            Context context = FacebookManager.getAppContext();
            this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
         }

         this.scaleDetector.onTouchEvent(e);
         if(!this.scaleDetector.isInProgress()) {
            this.gestureDetector.onTouchEvent(e);
         }

         // Masked action codes: 0 down, 1 up, 2 move, and 5 and 6 for a secondary pointer going
         // down or up.
         switch(e.getAction() & 255) {
         case 0:
            ++this.touchCount;
            this.downX = e.getX();
            this.downY = e.getY();
            this.dragStartX = this.viewport.left;
            this.dragStartY = this.viewport.top;
            this.touching = true;
            break;
         case 1:
            this.touching = false;
            break;
         case 2:
            if(this.touching) {
               // Adds the move delta to the pending viewport origin, which onDraw copies into
               // viewport while touching.
               this.dragStartX += e.getX() - this.downX;
               this.dragStartY += e.getY() - this.downY;
               this.downX = e.getX();
               this.downY = e.getY();
            }
            break;
         case 5:
         // A second finger ends the drag, so a pinch does not also pan.
         case 6:
            this.touching = false;
         }

         this.clampViewport();
      }

      // Always reports the event as consumed, even while the card is open.
      return true;
   }
}
