/*
 * Draws a horizontal carousel of level packs whose slots shrink with distance from maxScroll,
 * where a slot is full size. scrollPos is the first slot's left edge; during a fling drawMenu
 * takes it from the Scroller that ScrollGestureListener starts. computeScrollBounds must run
 * whenever GameData.packs changes. At minScroll, the slot after the last pack sits at maxScroll,
 * or the next one when hasExtraSlot is set.
 */
package com.ralrozo.an.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.widget.Scroller;

import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;

public final class ScrollMenu {

	float dragStartX;
	static boolean dragging;

	float currentX;
	float lastX;
	float deltaX;
	float flingOffset;
	float flingVelocity;
	float dragDistance;

	/**
	 * Design-unit x of the first slot's left edge.
	 */
	float scrollPos;
	/**
	 * Set by ScrollGestureListener when a fling starts; pack titles draw only while the Scroller
	 * is idle or this is false.
	 */
	boolean flinging;
	boolean settled;

	long startTime;
	long lastTime;

	float dragStartY;
	float tintAlpha;
	int centerIndex;

	public static boolean snapPending;

	float velocityP;
	float velocityQ;
	float targetR;
	float targetS;

	int baseY;

	int areaWidth;
	int areaHeight;

	int itemOffsetD;

	int titleLabelY;
	int descriptionLabelY;

	/**
	 * Slot pitch in design units, set to 160 by the constructor and shared by all instances.
	 */
	static int itemWidth;

	static int maxScroll;
	static int minScroll;

	static boolean hasExtraSlot;

	int scoreLabelY;
	float starsY;
	float starsX;

	int packImageX;
	int packImageY;

	int rankLabelY;

	TextPainter titleLabel;
	TextPainter subtitleLabel;
	TextPainter valueLabel;
	TextStyle iconRenderer;
	TextStyle valueRenderer;
	TextStyle bgRenderer;
	Scroller scroller;
	GestureDetector gestureDetector;

	/**
	 * drawMenu and ScrollGestureListener use titleLabel, subtitleLabel and valueLabel, which this
	 * constructor does not set, so they must be assigned before either runs.
	 */
	public ScrollMenu( Context context ) {
		itemWidth = 160;
		resetState();
		scroller = new Scroller( context );
		iconRenderer = new TextStyle();
		valueRenderer = new TextStyle();
		bgRenderer = new TextStyle();
	}

	/**
	 * Scales a length laid out for a full-size slot to the current box; e.g. value 50, areaWidth
	 * 200, box width 160 gives 40.
	 */
	private float scaleWidth( float value, float[] bounds ) {
		return bounds[2] * value / areaWidth;
	}

	/**
	 * e.g. maxScroll 80, 5 packs, itemWidth 160: minScroll -720, or -880 with hasExtraSlot.
	 */
	public static void computeScrollBounds() {
		minScroll = maxScroll - GameData.packs.length * itemWidth;
		if ( hasExtraSlot )
			minScroll -= itemWidth;
	}

	private float scaleHeight( float value, float[] bounds ) {
		return bounds[3] * value / areaHeight;
	}

	private float scaleWidthCopy( float value, float[] bounds ) {
		return bounds[2] * value / areaWidth;
	}

	private float scaleHeightCopy( float value, float[] bounds ) {
		return bounds[3] * value / areaHeight;
	}

	// Draws the pack carousel each frame: every visible slot is scaled by its distance from the centre and gets its background, pack icon, labels and, for unlocked packs, the rating bar.
	public final void drawMenu( final Canvas canvas, final GameData levelManager ) {
		// Two slots follow the packs: one drawn from the bitmap id in centerIndex, then one with
		// the last background.
		int totalItemCount = GameData.packs.length + 2;

		float currentPosition;
		if ( scroller.computeScrollOffset() ) {
			currentPosition = scrollPos = BitmapCache.toDesignX( scroller.getCurrX() );
		} else {
			currentPosition = scrollPos;
		}
		for ( int itemIndex = 0; itemIndex < totalItemCount; itemIndex++ ) {
			// Skips slots lying wholly left of the screen or starting at 320 or beyond.
			if ( currentPosition > 0 - areaWidth && currentPosition < 320 ) {
				float maxBoxWidth = 60.0f * areaWidth / 100.0f;
				final float[] box = new float[ 4 ];
				float currentDistance = Math.abs( maxScroll - currentPosition );
				// Width falls linearly from areaWidth at maxScroll to 60% of it one slot away,
				// with no lower bound; e.g. areaWidth 200, distance 80, itemWidth 160 gives 160.
				// Height keeps the area's aspect.
				box[ 2 ] = areaWidth - ( areaWidth - maxBoxWidth ) * currentDistance / itemWidth;
				box[ 3 ] = areaHeight * box[ 2 ] / areaWidth;
				// Centres the box in its slot and vertically about baseY.
				box[ 0 ] = ( areaWidth - box[ 2 ] ) / 2.0f + currentPosition;
				box[ 1 ] = baseY + ( areaHeight - box[ 3 ] ) / 2.0f;
				if ( itemIndex == totalItemCount - 1 ) {
					BitmapCache.drawBitmapFitted( canvas, levelManager.levelBackgroundIds[ levelManager.levelBackgroundIds.length - 1 ], box[ 0 ], box[ 1 ], box[ 2 ], box[ 3 ], false );
				} else if ( itemIndex == totalItemCount - 2 ) {
					BitmapCache.drawBitmapFitted( canvas, centerIndex, box[ 0 ], box[ 1 ], box[ 2 ], box[ 3 ], false );
				} else {
					// Pack slots cycle through every background but the last; e.g. with 4
					// backgrounds the indices run 0, 1, 2, 0.
					BitmapCache.drawBitmapFitted( canvas, levelManager.levelBackgroundIds[ itemIndex % ( levelManager.levelBackgroundIds.length - 1 ) ], box[ 0 ], box[ 1 ], box[ 2 ], box[ 3 ],
							false );
					BitmapCache.drawClippedBitmapMode( canvas, GameData.packs[ itemIndex ].imageId, box[ 0 ] + scaleWidth( packImageX, box ), box[ 1 ] + scaleWidth( packImageY, box ), scaleWidthCopy(
							GameData.maxPacks, box ), scaleHeightCopy( GameData.scrollLimit, box ), GameData.packs[ itemIndex ].imageUv.left, GameData.packs[ itemIndex ].imageUv.top, GameData.packs[ itemIndex ].imageUv.right,
							GameData.packs[ itemIndex ].imageUv.bottom, true );
					if ( !scroller.computeScrollOffset() || ( scroller.computeScrollOffset() && !flinging ) ) {
						titleLabel.setTextSize( scaleWidthCopy( bgRenderer.textSize, box ) );
						titleLabel.drawFading( canvas, ( itemIndex + 1 ) + " . " + GameData.packs[ itemIndex ].name, GameEngine.scaleXFloat( box[ 0 ] + box[ 2 ] / 2.0f ), GameEngine
								.scaleYFloat( box[ 1 ] + scaleHeight( titleLabelY, box ) ) );
						titleLabel.drawFading( canvas, GameData.packs[ itemIndex ].description, GameEngine.scaleXFloat( box[ 0 ] + box[ 2 ] / 2.0f ), GameEngine.scaleYFloat( box[ 1 ]
								+ scaleHeight( descriptionLabelY, box ) ) );
					}
					if ( GameData.packs[ itemIndex ].locked ) {
						BitmapCache.drawBitmapFitted( canvas, GameData.backgroundId, box[ 0 ], box[ 1 ], box[ 2 ], box[ 3 ], false );
					} else {
						// Score and rank appear only once the Scroller has stopped.
						if ( !scroller.computeScrollOffset() ) {
							valueLabel.setTextSize( scaleWidthCopy( valueRenderer.textSize, box ) );
							valueLabel.drawFading( canvas, GameData.packs[ itemIndex ].bestScore + "", GameEngine.scaleXFloat( box[ 0 ] + box[ 2 ] / 2.0f ), GameEngine.scaleYFloat( box[ 1 ]
									+ scaleHeight( scoreLabelY, box ) ) );
							subtitleLabel.setTextSize( scaleWidthCopy( iconRenderer.textSize, box ) );
							subtitleLabel.drawFading( canvas, GameData.packs[ itemIndex ].rank, GameEngine.scaleXFloat( box[ 0 ] + box[ 2 ] / 2.0f ), GameEngine.scaleYFloat( box[ 1 ]
									+ scaleHeight( rankLabelY, box ) ) );
						}
						BitmapCache.drawClippedBitmapMode( canvas, GameData.hintIconId, box[ 0 ] + scaleWidth( starsX, box ), box[ 1 ] + scaleHeight( starsY, box ), scaleWidthCopy(
								GameData.buttonTextSize, box ), scaleHeightCopy( GameData.buttonCount, box ), GameData.secondaryBounds.left, GameData.secondaryBounds.top,
								GameData.secondaryBounds.right, GameData.secondaryBounds.bottom, true );
						// Fill is full width times averageStars / 5, and the source's right edge
						// scales the same way; e.g. width 100 and 3 stars fill 60.
						float starsWidth = GameData.buttonTextSize * GameData.packs[ itemIndex ].averageStars / 5.0f;
						BitmapCache.drawClippedBitmapMode( canvas, GameData.titleIconId, box[ 0 ] + scaleWidth( starsX, box ), box[ 1 ] + scaleHeight( starsY, box ), scaleWidthCopy(
								starsWidth, box ), scaleHeightCopy( GameData.buttonCount, box ), GameData.primaryBounds.left, GameData.primaryBounds.top,
								GameData.primaryBounds.right * GameData.packs[ itemIndex ].averageStars / 5.0f, GameData.primaryBounds.bottom, true );
					}
				}
			}
			currentPosition += itemWidth;
		}
		LevelManager.backButton.draw( canvas );
	}

	/**
	 * Places the list at itemOffsetD and clears drag, snap and settle state.
	 */
	public final void resetState() {
		baseY = itemOffsetD;
		dragging = false;
		snapPending = false;
		dragStartY = 0;
		tintAlpha = 0;
		settled = false;
	}
}
