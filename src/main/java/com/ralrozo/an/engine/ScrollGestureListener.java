/*
 * Feeds gestures to a ScrollMenu, and only a fling moves it. The fling starts the menu's Scroller
 * from scrollPos, snaps the end to a slot edge within the scroll bounds, restarts the three label
 * fade timers and plays sound 3. The Scroller works in values passed through
 * GameEngine.roundScaleX, and drawMenu converts its x back with BitmapCache.toDesignX.
 */
package com.ralrozo.an.engine;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener implements GestureDetector.OnGestureListener {
	final ScrollMenu	owner;

	ScrollGestureListener( ScrollMenu owner ) {
		this.owner = owner;
	}

	@Override
	public final boolean onDown( MotionEvent e ) {
		return true;
	}

	@Override
	public final boolean onFling( MotionEvent event1, MotionEvent event2, float velocityX, float velocityY ) {
		if ( !owner.scroller.isFinished() ) {
			owner.scroller.forceFinished( true );
		}
		owner.scroller.fling( GameEngine.roundScaleX( owner.scrollPos ), 0, ( int ) velocityX, ( int ) velocityY, GameEngine.roundScaleX( ScrollMenu.minScroll ), GameEngine
				.roundScaleX( ScrollMenu.maxScroll ), 0, 0 );
		owner.flinging = true;
		// Snap the fling end position to a whole slot, kept within the scroll bounds.
		int scrollDiff = GameEngine.roundScaleX( ScrollMenu.maxScroll ) - owner.scroller.getFinalX();
		// The remainder moves the end toward maxScroll; e.g. maxScroll 0, slot 160, end -250 gives
		// diff 250, remainder 90, snapped -160.
		int scrollRemainder = scrollDiff % GameEngine.roundScaleX( ScrollMenu.itemWidth );
		int snappedX = owner.scroller.getFinalX();
		if ( scrollRemainder != 0 ) {
			snappedX += scrollDiff % GameEngine.roundScaleX( ScrollMenu.itemWidth );
		}
		// Clamps in case snapping passed a bound.
		if ( snappedX > GameEngine.roundScaleX( ScrollMenu.maxScroll ) ) {
			snappedX = GameEngine.roundScaleX( ScrollMenu.maxScroll );
		}
		if ( snappedX < GameEngine.roundScaleX( ScrollMenu.minScroll ) ) {
			snappedX = GameEngine.roundScaleX( ScrollMenu.minScroll );
		}
		owner.scroller.setFinalX( snappedX );
		owner.titleLabel.resetTimer();
		owner.subtitleLabel.resetTimer();
		owner.valueLabel.resetTimer();
		SoundEffects.playSound( 3 );
		return true;
	}

	@Override
	public final void onLongPress( MotionEvent e ) {
	}

	@Override
	public final boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
		return true;
	}

	@Override
	public final void onShowPress( MotionEvent e ) {
	}

	@Override
	public final boolean onSingleTapUp( MotionEvent e ) {
		return true;
	}
}
