/*
 * Draws a vertically scrolling leaderboard of FacebookScores.players between a header bitmap and a
 * footer bitmap, and turns touches into scrolling. handleTouch moves scrollOffset directly on drag
 * and passes events to a GestureDetector, whose onFling starts the Scroller. Each drawList call
 * copies the Scroller position into scrollOffset, cuts a fling that has run past the list bounds,
 * and eases the offset back inside them. drawList also asks FacebookScores to fetch friends at
 * most every 30 seconds.
 */
package com.ralrozo.an.facebook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.FloatRect;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;

public final class ScoreListView implements GestureDetector.OnGestureListener {

    /**
     * Y of the first row in design units; larger values move the list down.
     */
    float scrollOffset;
    long lastRedrawMillis;
    float lastTouchY;
    GestureDetector gestureDetector;
    /**
     * Set when drawList cuts an overshooting fling; while it is set, drawList eases scrollOffset
     * back toward the bounds.
     */
    boolean edgeEffect;
    /**
     * Set on finger up and cleared on finger down; once no fling is running, drawList eases an
     * out-of-range offset back.
     */
    boolean snapBack;
    Scroller scroller;
    float visibleTop;
    int goldRowId;
    int silverRowId;
    int bronzeRowId;
    int otherRowId;
    int goldIconId;
    int silverIconId;
    int bronzeIconId;
    /**
     * first to fifth are passed as bitmap id, x, y, width and height, so headerBox.third +
     * headerBox.fifth is the header's bottom edge and footerBox.third is the footer's top.
     */
    IntRecord headerBox = new IntRecord();
    FloatRect headerBg = new FloatRect();
    IntRecord footerBox = new IntRecord();
    FloatRect footerBg = new FloatRect();
    FloatRect goldRowBg = new FloatRect();
    FloatRect silverRowBg = new FloatRect();
    FloatRect bronzeRowBg = new FloatRect();
    FloatRect otherRowBg = new FloatRect();
    FloatRect goldIconBg = new FloatRect();
    FloatRect silverIconBg = new FloatRect();
    FloatRect bronzeIconBg = new FloatRect();
    float rowLeft;
    float rowHeight;
    float rowWidth;
    float iconOffsetX;
    float iconOffsetY;
    float iconWidth;
    float iconHeight;
    TextPainter textPainter;
    TextStyle textStyle = new TextStyle();

    public ScoreListView(Context context) {
        scroller = new Scroller(context);
        lastRedrawMillis = 0;
    }

    public final void drawList(Canvas canvas) {
        // lastRedrawMillis starts at 0, so the first draw triggers a fetch. Later fetches come
        // only after 30 seconds, and only when no fetch is in progress.
        if (System.currentTimeMillis() - lastRedrawMillis > 30000 && !FacebookScores.fetchingFriends) {
            FacebookScores.fetchFriends();
            lastRedrawMillis = System.currentTimeMillis();
        }
        // scrollHigh is the smallest allowed offset, which puts the last row just above the
        // footer, and scrollLow is the largest, which puts the first row at the header bottom.
        // With header bottom 100, footer top 700, rowHeight 60, 20 players and roundScaleY(3)
        // giving 3, scrollHigh is 700 - 1200 - 3 = -503, so the offset ranges from -503 to 100.
        float scrollHigh = (footerBox.third - rowHeight * FacebookScores.players.size() - GameEngine.roundScaleY(3));
        if(FacebookScores.players.size()<5 || scrollHigh > headerBox.third + headerBox.fifth)
        {
        	// With fewer than five players, or rows that fit above the footer, both limits equal
        	// the header bottom, so the list stays pinned under the header.
        	scrollHigh = headerBox.third + headerBox.fifth;
        }
        float scrollLow = headerBox.third +headerBox.fifth ;
        boolean scrollerRunning = scroller.computeScrollOffset();
        // Stop a fling that has overshot the list bounds and let it bounce back
        if (scrollerRunning && !edgeEffect) {
            float endValue = BitmapCache.toDesignY(scroller.getFinalY());
            float currentValue = BitmapCache.toDesignY(scroller.getCurrY());
            float totalScroll = Math.abs(endValue - BitmapCache.toDesignY(scroller.getStartY()));
            // A fling is cut only when the offset is out of bounds and less than 60% of its
            // distance remains. For a fling from 0 to -1000, that means the current position is
            // past -400.
            if ((scrollOffset < scrollHigh || scrollOffset > scrollLow) && Math.abs(endValue - currentValue) < 0.6f * totalScroll) {
                System.out.println("edge effect on...");
                edgeEffect = true;
                scroller.forceFinished(true);
            }
        }
        // This is skipped on the frame the fling was cut, so the offset is not taken from the
        // stopped Scroller.
        if (scrollerRunning && !edgeEffect) {
            scrollOffset = BitmapCache.toDesignY(scroller.getCurrY());
        }
        // The test reduces to edgeEffect, or snapBack with no fling running. Each frame moves 6
        // scaled units per 20 units of getFrameTime(), so the speed follows frame time. Reaching a
        // bound clamps the offset to it and clears both flags.
        if (edgeEffect || (snapBack && (!scrollerRunning || edgeEffect))) {
            float bt = GameEngine.scaleXFloat(6) * GameEngine.getFrameTime() / 20.0f;
            if (scrollOffset < scrollHigh) {
                scrollOffset += bt;
                if (scrollOffset >= scrollHigh) {
                    scrollOffset = scrollHigh;
                    edgeEffect = snapBack = false;
                }
            }
            if (scrollOffset > scrollLow) {
                scrollOffset -= bt;
                if (scrollOffset <= scrollLow) {
                    scrollOffset = scrollLow;
                    edgeEffect = snapBack = false;
                }
            }
        }
        float destY = scrollOffset;
        for (int i = 0; i < FacebookScores.players.size() && !FacebookScores.pendingSubmit; i++) {
            // Rows wholly above visibleTop or below the footer top are not drawn, but destY still
            // advances so later rows keep their place.
            if (destY < visibleTop - rowHeight || destY > footerBox.third) {

            } else {
                Rect destinationRect = new Rect(Math.round(rowLeft), Math.round(destY), Math.round(rowLeft + rowWidth), Math.round(destY + rowHeight));
                // The first three ranks use the gold, silver and bronze row and icon bitmaps.
                if (i < 3) {
                	switch (i) {
					case 0:
						BitmapCache.drawClippedBitmapMode(canvas,
								goldRowId, rowLeft, destY, rowWidth,
								rowHeight, goldRowBg.left, goldRowBg.top,
								goldRowBg.right, goldRowBg.bottom, true);
						BitmapCache.drawClippedBitmapMode(canvas,
								goldIconId, rowLeft + iconOffsetX, destY
										+ iconOffsetY, iconWidth, iconHeight,
								goldIconBg.left, goldIconBg.top,
								goldIconBg.right, goldIconBg.bottom, true);
						break;
					case 1:
						BitmapCache.drawClippedBitmapMode(canvas,
								silverRowId, rowLeft, destY, rowWidth,
								rowHeight, silverRowBg.left, silverRowBg.top,
								silverRowBg.right, silverRowBg.bottom, true);
						BitmapCache.drawClippedBitmapMode(canvas,
								silverIconId, rowLeft + iconOffsetX, destY
										+ iconOffsetY, iconWidth, iconHeight,
								silverIconBg.left, silverIconBg.top,
								silverIconBg.right, silverIconBg.bottom, true);

						break;
					case 2:
						BitmapCache.drawClippedBitmapMode(canvas,
								bronzeRowId, rowLeft, destY, rowWidth,
								rowHeight, bronzeRowBg.left, bronzeRowBg.top,
								bronzeRowBg.right, bronzeRowBg.bottom, true);
						BitmapCache.drawClippedBitmapMode(canvas,
								bronzeIconId, rowLeft + iconOffsetX, destY
										+ iconOffsetY, iconWidth, iconHeight,
								bronzeIconBg.left, bronzeIconBg.top,
								bronzeIconBg.right, bronzeIconBg.bottom, true);
						break;
					}

                } else {
                    BitmapCache.drawClippedBitmapMode(canvas, otherRowId, rowLeft, destY, rowWidth, rowHeight, otherRowBg.left, otherRowBg.top, otherRowBg.right, otherRowBg.bottom, true);
                    // From rank 4 on, the 1-based "#n" is drawn at the icon slot's centre, lowered
                    // by half the measured height of "I".
                    textPainter.drawFading(canvas, "#" + (i + 1), GameEngine.scaleXFloat(rowLeft + iconOffsetX + iconWidth / 2), GameEngine.scaleYFloat(destY + iconOffsetY + iconHeight /2)+(textPainter.measureHeight("I")/2.0f));
                }
                if (i >= FacebookScores.players.size()) {
                        return;
                    
                }
                PlayerEntry p = FacebookScores.players.get(i);
                if (p.avatar != null) {
                    BitmapCache.drawBitmapRect(canvas, p.avatar, destinationRect.left + 45, destY+6f, 38f, 38f, true);
                }
                // Text takes design units converted with scaleXFloat and scaleYFloat, while the
                // bitmap calls take design units directly. Name and score sit at x 190, 20 and 37
                // units below the row top.
                textPainter.drawFading(canvas, p.displayName, GameEngine.scaleXFloat(190), GameEngine.scaleYFloat(20 + destY));
                textPainter.drawFading(canvas, "Score: " + p.score, GameEngine.scaleXFloat(190), GameEngine.scaleYFloat(37 + destY));
                

            }
            destY += rowHeight;
        }
        // Header and footer are drawn last, so they cover rows scrolled beneath them.
        BitmapCache.drawClippedBitmapMode(canvas, headerBox.first, headerBox.second, headerBox.third, headerBox.fourth, headerBox.fifth, headerBg.left, headerBg.top, headerBg.right, headerBg.bottom, true);
        BitmapCache.drawClippedBitmapMode(canvas, footerBox.first, footerBox.second, footerBox.third, footerBox.fourth, footerBox.fifth, footerBg.left, footerBg.top, footerBg.right, footerBg.bottom, true);
    }

    /**
     * Returns true for touches outside the band between header and footer, and otherwise what the
     * GestureDetector returns. DOWN and UP change snapBack wherever the finger is.
     */
    public final boolean handleTouch(MotionEvent event) {
        boolean handled = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getY();
            snapBack = false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            snapBack = true;
        }
        // Only touches between the header and the footer scroll the list
        if (event.getY() < GameEngine.roundScaleY(headerBox.third + headerBox.fifth) || event.getY() > GameEngine.roundScaleY(footerBox.third)) {
        } else {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The drag distance in screen pixels is converted to design units, so the list
                // follows the finger.
                scrollOffset += BitmapCache.toDesignY(event.getY() - lastTouchY);
                lastTouchY = event.getY();
            }
            if (gestureDetector == null) {
                // Created on the first touch inside the band, with this object as listener.
                gestureDetector = new GestureDetector(this);
            }
            handled = gestureDetector.onTouchEvent(event);
        }
        return handled;
    }

    public static void reset() {
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true makes handleTouch report the down event as handled.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        // The Scroller works in screen pixels, starting from the current offset and limited to six
        // rows either way. With rowHeight 60 and offset 100, it stays between roundScaleY(-260)
        // and roundScaleY(460), and drawList converts its position back with toDesignY.
        int min = GameEngine.roundScaleY(scrollOffset - rowHeight * 6);
        int max = GameEngine.roundScaleY(scrollOffset + rowHeight * 6);
        scroller.fling(0, GameEngine.roundScaleY(scrollOffset), 0, (int) velocityY, 0, 0, min, max);
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Dragging is done by ACTION_MOVE in handleTouch, so this only reports the event as
        // consumed.
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
