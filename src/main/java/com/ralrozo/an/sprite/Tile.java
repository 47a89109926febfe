/*
 * Represents a rectangular on-screen button that draws a region of a cached bitmap, reports
 * completed taps or toggles to a listener, and can slide in or pulse. handleTouch converts screen
 * coordinates to design units and tests them against left, top, width and height. A press inside
 * marks the tile pressed, and a later release inside fires the listener. draw reads bounds, which
 * the slide animation rewrites each frame while scrolling, and textureRect, and picks a paint from
 * the pressed, enabled and pulse state. setBounds must run before enablePulse, slideIn, touches
 * and drawing, and initRenderer must run before drawLabel.
 */
package com.ralrozo.an.sprite;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralrozo.an.engine.SoundEffects;
import com.ralrozo.wordswipe2.R;

import java.util.Random;

public final class Tile
{
	/**
	 * Hit area used by handleTouch; during a slide, draw overwrites left and top with the animated
	 * position.
	 */
	private float left;
	private float top;
	private float width;
	private float height;
	private int labelX;
	private int labelY;
	private int drawableId;
	/**
	 * Set by a press inside the tile and cleared by any release, wherever it lands; draw uses it
	 * to choose the pressed look.
	 */
	private boolean pressedDown;
	/**
	 * Stays false until enable() runs; while false, touches never press or fire, and draw shows
	 * the tile at alpha 100.
	 */
	private boolean interactive;
	private boolean toggled;
	protected ButtonListener tapListener;
	protected ToggleListener toggleListener;
	/**
	 * Normalized source region of the bitmap passed to BitmapCache.drawClippedBitmap.
	 */
	RectF textureRect;
	
	int kind; // 0, 2, 3 and 4 are tappable, 1 is toggleable
	public int index;
	/**
	 * True only when the most recent press landed inside an enabled tile; a release fires the
	 * listener only while it is still true.
	 */
	public boolean pressed;
	private int eventType; // touch event code: 5 releases, 6 presses
	Paint paint;
	BitmapFactory.Options decodeOptions;
	public Context context;
	RectF bounds;
	/**
	 * Static paint created by the first constructor and shared by all tiles; used for the pressed
	 * look of tiles that are not kind 1 or 2.
	 */
	static Paint sharedPaint;
	Rect shadowRect;
	
	/**
	 * Set by slideIn; while true, draw advances the slide animation on every frame.
	 */
	boolean scrolling;
	public SlideAnimator slide;
	/**
	 * Time of the last draw, or of slideIn; gaps over 1000 ms restart the slide and gaps over 3000
	 * ms re-randomize the pulse.
	 */
	long lastFrameTime;
	boolean animated;
	/**
	 * Pulse amplitude in the units of bounds; pulsePosition moves between 0 and this value, in the
	 * direction given by pulseGrowing.
	 */
	float pulseRange;
	float pulsePosition;
	boolean pulseGrowing;
	Paint pulsePaint;
	ColorMatrix pulseMatrix;
	
	
	/**
	 * Created by initRenderer; drawLabel needs it.
	 */
	TextPainter textRenderer;
	/**
	 * Sets up the paint and decode options; the first tile built also creates the static
	 * sharedPaint.
	 */
	public Tile(final Context context, final int drawableId, final int kind)
	{
		if (sharedPaint == null)
		{
			initSharedPaint();
		}
		
		this.paint = new Paint();
		this.context = context;
		this.drawableId = drawableId;
		this.bounds = new RectF();
		this.textureRect = new RectF();
		this.decodeOptions = new BitmapFactory.Options();
    	decodeOptions.inPurgeable = true;
    	decodeOptions.inSampleSize = 1;
    	decodeOptions.inScaled = false;
    	decodeOptions.inDensity = 0;
    	pressedDown = false;
    	interactive = false;
    	toggled = false;
    	this.kind = kind;
    	paint.setAntiAlias(true);
    	paint.setFilterBitmap(true);
    	// Tappable kinds sample the whole bitmap, while a toggle tile keeps an empty region until
    	// setUvRange picks a band of its sprite sheet.
    	if (kind == 0 || kind == 2 || kind == 3 || kind == 4)
    	{
	    	textureRect = new RectF(0, 0, 1, 1);
    	}
	}
	
	/**
	 * Same setup as the other constructor, and also stores index, which drawLabel shows as index +
	 * 1.
	 */
	public Tile(final Context context, final int drawableId, final int kind, final int index)
	{
		if (sharedPaint == null)
		{
			initSharedPaint();
		}
		
		this.paint = new Paint();
		this.context = context;
		this.drawableId = drawableId;
		this.bounds = new RectF();
		this.decodeOptions = new BitmapFactory.Options();
    	decodeOptions.inPurgeable = true;
    	decodeOptions.inSampleSize = 1;
    	decodeOptions.inScaled = false;
    	decodeOptions.inDensity = 0;
    	pressedDown = false;
    	interactive = false;
    	toggled = false;
    	this.kind = kind;
    	this.index = index;
    	paint.setAntiAlias(true);
    	paint.setFilterBitmap(true);
    	if (kind == 0 || kind == 2 || kind == 3 || kind == 4)
    	{
	    	textureRect = new RectF(0, 0, 1, 1);
    	}
	}
	
	/**
	 * Gives the pulse a random start in [0, pulseRange) and a random direction, so tiles do not
	 * all pulse in step.
	 */
	private void resetPulse()
	{
		Random r = new Random();
		pulsePosition = r.nextFloat() * pulseRange;
		pulseGrowing = r.nextBoolean();
	}
	
	/**
	 * Saturation 3 boosts colour intensity; this is the brighter look drawn while a tile is held.
	 */
	private static void initSharedPaint()
	{
		sharedPaint = new Paint();
    	ColorMatrix cm = new ColorMatrix();
    	cm.setSaturation(3);
    	
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(
				cm);
		
		sharedPaint.setColorFilter(f);
		sharedPaint.setFilterBitmap(true);
	}
	   /**
     * Enables the tile, so that it becomes tappable or toggleable.
     */
    public final void enable()
    {
    	interactive = true;
    }
	    
	// For sound on/off tile
    public final void setUvRange(final float y1, final float y2) 
    {
    	BitmapCache.loadBitmap(R.drawable.g_sound_onoff_btn_hd, null, null, false, true);
    	drawableId = R.drawable.g_sound_onoff_btn_hd;
    	textureRect = new RectF(0, y1, 1, y2);
    }
    
    /**
     * Range is a percentage of the current bounds width, so setBounds must come first; for
     * example, width 200 and range 10 give pulseRange 20.
     */
    public final void enablePulse(int range) 
    {
    	pulseRange = bounds.width() * range / 100;
	    animated = true;
	    if (animated)
	    {
		    resetPulse();
		    pulsePaint = new Paint();
			pulsePaint.setAntiAlias(true);
			pulsePaint.setFilterBitmap(true);
			pulseMatrix = new ColorMatrix();
	    }
    }
    
    /**
     * Sets the label position.
     *
     * @param x the new label x
     * @param y the new label y
     */
    public final void setLabelPosition(final int x, final int y)
    {
    	labelX = x;
    	labelY = y;
    }
    
    /**
      * Handles a touch event and notifies the listener on a completed tap or toggle.
      *
      * @param x the x coordinate of the touch
      * @param y the y coordinate of the touch
      * @param touchItem the event code, 5 for release and 6 for press
      */
    public final void handleTouch(final int x, final int y, final int touchItem) 
	    {
	    	// Touch coordinates arrive in screen pixels, and the hit test runs in design units.
	    	int designX = Math.round(BitmapCache.toDesignX(x));
	    	int designY = Math.round(BitmapCache.toDesignY(y));
	    	
	    	eventType = touchItem;
	    	// check for ontap
		    
		    float minX =0;
		    // minX is the right edge of the hit area and maxX the left edge. Kind 3 widens the
		    // area by 50 design units to the right and kind 4 by the same to the left.
		    if (kind == 3) // touch area extends to the right
		    {
		    	// For example, with left 100 and width 80, kind 3 accepts design x strictly
		    	// between 100 and 230, and kind 4 accepts x strictly between 50 and 180; touches
		    	// exactly on an edge miss.
		    	minX = left + width + 50;
		    }
		    else
		    {
		    	minX = left + width;
		    }
		    
		    float maxX = 0;
		    if (kind == 4) // touch area extends to the left
		    {
			    maxX = left - 50;
		    }
		    else
		    {
		    	maxX = left;
		    }
		    
		    if(eventType == 5) // release
		    {
		    	// Cleared before the hit test, so the pressed look ends even when the finger lifts
		    	// outside.
		    	Tile.this.pressedDown = false;
		    	// is inside the bounding box, handle tap
			    if ((designX > maxX) && 
			    	(designY > top) &&
			    		(designX < minX) && 
			    			(designY < top + height) &&
				    			(Tile.this.interactive) &&
					    			(Tile.this.pressed))
			    {
				    // A tap fires only if a listener is set, and pressed is cleared only in that
				    // case.
				    if (kind == 0 || kind == 2 || kind == 3 || kind == 4) // on tap
				    {
					    if (tapListener != null)
					    {
					    	pressed = false;
						    SoundEffects.playSound(1);
						    tapListener.onClick(Tile.this);
					    }
				    }
				    else if (kind == 1) // on toggle
				    {
					    // The state flips before the listener runs, so onToggle sees the new
					    // value; it flips even with no listener.
					    if (toggled == false)
					    {
						    toggled = true;
					    }
					    else
					    {
						    toggled = false;
					    }
					    if (toggleListener != null)
					    {
						    SoundEffects.playSound(1);
    						toggleListener.onToggle(this);
    					}
					}
			    }
		    }
		    else if(eventType == 6) // press
		    {
			    // is inside the bounding box, mark as pressed
			    if ((designX > maxX) && (designY > top) && (designX < minX) && 
			    	(designY < top + height) && Tile.this.interactive)
			    {	
				    Tile.this.pressedDown = true;
				    Tile.this.pressed = true;
			    }
			    else
			    {
				    // A press outside clears pressed, so a gesture that starts outside cannot fire
				    // on a release inside.
				    Tile.this.pressed = false;
			    }
		    }
		    
	    }
    
    /**
     * Stores the hit area and bounds, and builds shadowRect one screen pixel lower than the tile.
     */
    public final void setBounds(int left, int top, int width, int height) 
    { 
    	this.left = left;
    	this.top = top;
    	this.width = width;
    	this.height = height;
        bounds.left = left;
        bounds.right = left + width;
        bounds.top = top;
        bounds.bottom = top + height;
        
        shadowRect = new Rect();
    	shadowRect.left = left;
    	shadowRect.right = left + width;
    	shadowRect.top = top + BitmapCache.roundToScreenY(1);
    	shadowRect.bottom = shadowRect.top + height;
    }
    
    /**
     * Same as setBounds, and also replaces the texture region with (u1, v1)-(u2, v2).
     */
    public final void setBoundsWithUv(int left, int top, int width, int height, float u1, float v1, float u2, float v2) 
    { 
    	this.left = left;
    	this.top = top;
    	this.width = width;
    	this.height = height;
    	bounds.left = left;
        bounds.right = left + width;
        bounds.top = top;
        bounds.bottom = top + height;
        
        shadowRect = new Rect();
    	shadowRect.left = left;
    	shadowRect.right = left + width;
    	shadowRect.top = top + BitmapCache.roundToScreenY(1);
    	shadowRect.bottom = shadowRect.top + height;
    	
    	textureRect.set(u1, v1, u2, v2);
    }
    
    public final void initRenderer(Context context, TextStyle style)
    {
    	textRenderer = new TextPainter(style, context, true);
    }
    
    /**
     * Each frame, this reloads a recycled bitmap, advances any slide, and then draws in one of
     * three looks: pressed, enabled (optionally pulsing) or disabled.
     */
    public final void draw(final Canvas canvas) 
    { 
    	if ((BitmapCache.isRecycled(drawableId)))
		{
    		BitmapCache.release(drawableId);
    		BitmapCache.loadBitmap(drawableId, null, null, false, true);
		}
    	
    	if (scrolling)
    	{
    		// The scroll starts or restarts only when more than a second separates this frame from
    		// lastFrameTime.
    		if (System.currentTimeMillis() - lastFrameTime > 1000)
    		{
	        	switch (slide.direction)
	   	       	{
		       		case LEFT_IN:
		       		{
			            // The tile starts one width past the left edge; for example, target left
			            // 40 and right 140 give startX -100 and deltaX 140.
			            slide.startX = (float)(0 - (slide.bounds.right - slide.bounds.left));
			            slide.startY = (float)(slide.bounds.top);
			            slide.deltaX = (float)(slide.bounds.left - slide.startX);
		                slide.deltaY = 0.0f;
		                break;
		       		}
		       		
		       		case RIGHT_IN:
		       		{
		       			// The tile starts at x 320; a target left of 40 gives deltaX -280.
		       			slide.startX = 320.0f;
		                slide.startY = (float)(slide.bounds.top);
		                slide.deltaX = slide.bounds.left - 320.0f;
		                slide.deltaY = 0.0f;
		                break;
		       		}
		       		
		       		case TOP_IN:
		       		{
			            slide.startX = (float)(slide.bounds.left);
			            // The tile starts one height above the top edge and moves straight down to
			            // its target top.
			            slide.startY = (float)(0 - (slide.bounds.bottom - slide.bounds.top));
			            slide.deltaX = 0.0f;
		                slide.deltaY = (float)(slide.bounds.top - slide.startY);
		                break;
		       		}
		       		
					case BOTTOM_IN:
					{
		       			slide.startX = (float)(slide.bounds.left);
		                slide.startY = 480.0f;
		                slide.deltaX = 0.0f;
		                slide.deltaY = slide.bounds.top - 480.0f;
		                break;
					}
					
					case ZOOM_IN:
					{
		       			// Here the scroller's x and y stand for the current width and height,
		       			// growing from 0 to full size.
		       			slide.startX = 0.0f;
		                slide.startY = 0.0f;
		                slide.deltaX = (float)(slide.bounds.right - slide.bounds.left);
		                slide.deltaY = (float)(slide.bounds.bottom - slide.bounds.top);
		                break;
					}
	       		}
	        	
	        	// The animation runs over 800 ms.
	        	slide.scroller.startScroll((int)slide.startX, 
	            							(int)slide.startY, 
	            								(int)slide.deltaX, 
	            									(int)slide.deltaY,
	            									800);
	        	
    		}
        	
        	
        	// True only while the scroll is running; once it ends, bounds keep their last animated
        	// values.
        	if (slide.scroller.computeScrollOffset())
            {
        		if (slide.direction != Anim.ZOOM_IN)
        		{
	        		float mCurrX = slide.scroller.getCurrX();
	        		float mCurrY = slide.scroller.getCurrY();
	        		
	        		
	        		left = (int)mCurrX;
	        		top = (int)mCurrY;
	        		
	        		
	
	        		
	        		bounds.left = left;
	                bounds.right = left + width;
	                bounds.top = top;
	                bounds.bottom = top + height;
        		}
        		else
        		{
	        		float mCurrX = slide.scroller.getCurrX();
	        		float mCurrY = slide.scroller.getCurrY();
	        		// The zoom stays centred on the target rectangle; for example, target left 40
	        		// and width 100 give centre 90, and a current width of 50 gives left 65 and
	        		// right 115.
	        		float centerX = slide.bounds.left + (width/2);
	        		float centerY = slide.bounds.top + (height/2);
	        		
	        		left = centerX - (mCurrX/2);
	        		top = centerY - (mCurrY/2);
	
	        		bounds.left = left;
	                bounds.right = left + mCurrX;
	                bounds.top = top;
	                bounds.bottom = top + mCurrY;
        		}
            }
    	}
    	
    	if (pressedDown)
    	{
    		// While pressed, kinds 2 and 1 only change paint's alpha and draw nothing this frame.
    		if (kind == 2)
    		{
		    	paint.setAlpha(0);
    		}
		    else if (kind == 1)
	    	{
		    	paint.setAlpha(255);
	    	}
    		else if (animated)
    		{
    			// The pulse widens the tile by pulsePosition around its centre and shortens it by
    			// 40% of that; with pulseRange 20 and pulsePosition 10, dx is -5, dw 10, dy 2 and
    			// dh -4.
    			final float defaultScale = 40 * pulseRange / 100;
		    	if (pulseGrowing)
		    	{
			    	// Each frame moves the pulse by pulseRange × frameTime / 1000, so one sweep
			    	// from 0 to pulseRange takes 1000 units of accumulated frameTime; the position
			    	// is clamped and reversed at each end.
			    	pulsePosition += (pulseRange * SlideAnimator.getFrameTime())/ 1000;
			    	if (pulsePosition >= pulseRange)
			    	{
			    		pulseGrowing = false;
			    		pulsePosition = pulseRange;
			    	}
		    	}
		    	else
		    	{
			    	pulsePosition -= (pulseRange * SlideAnimator.getFrameTime())/ 1000;
			    	if (pulsePosition <= 0)
			    	{
			    		pulseGrowing = true;
			    		pulsePosition = 0;
			    	}
		    	}
			    float dx = -pulsePosition / 2;
		    	float dy = ((defaultScale * (pulsePosition)) / pulseRange) / 2;
		    	float dw =(pulsePosition);
		    	float dh = -((defaultScale * (pulsePosition)) / pulseRange);
	    		
				// The 1.5 downward offset, together with the saturated sharedPaint, gives the held
				// look.
				BitmapCache.drawClippedBitmap(canvas, drawableId, bounds.left + dx, 
												bounds.top + dy + 1.5f, bounds.right - bounds.left + dw, bounds.bottom - bounds.top + dh, 
												textureRect.left, textureRect.top, textureRect.right, textureRect.bottom, sharedPaint);
    		}
	    	else
	    	{
				BitmapCache.drawClippedBitmap(canvas, drawableId, bounds.left, bounds.top + 1.5f, 
												bounds.right - bounds.left, bounds.bottom - bounds.top, 
												textureRect.left, textureRect.top, textureRect.right, textureRect.bottom, sharedPaint);
	    	}
    	}
    	else
    	{
	    	if (interactive)
	    	{
	    		if (animated)
	    		{
	    			// After a long gap between frames, the pulse restarts at a new random phase.
	    			if (System.currentTimeMillis() - lastFrameTime > 3000)
		    		{
		    			resetPulse();
		    		}
	    			final float defaultScale = 40 * pulseRange / 100;
			    	if (pulseGrowing)
			    	{
				    	pulsePosition += (pulseRange * SlideAnimator.getFrameTime())/ 1000;
				    	if (pulsePosition >= pulseRange)
				    	{
				    		pulseGrowing = false;
				    		pulsePosition = pulseRange;
				    	}
			    	}
			    	else
			    	{
				    	pulsePosition -= (pulseRange * SlideAnimator.getFrameTime())/ 1000;
				    	if (pulsePosition <= 0)
				    	{
				    		pulseGrowing = true;
				    		pulsePosition = 0;
				    	}
			    	}
				    float dx = -pulsePosition / 2;
			    	float dy = ((defaultScale * (pulsePosition)) / pulseRange) / 2;
			    	float dw =(pulsePosition);
			    	float dh = -((defaultScale * (pulsePosition)) / pulseRange);
			    	
			    	// Saturation rises from 1 to 2 as the pulse grows.
			    	final float deltaSaturation = 1 * pulsePosition / pulseRange;
			    	pulseMatrix.setSaturation(deltaSaturation + 1);
			    	
			    	// A new filter is built each frame because ColorMatrixColorFilter copies the
			    	// matrix when it is constructed.
			    	pulsePaint.setColorFilter(new ColorMatrixColorFilter(pulseMatrix));
					BitmapCache.drawClippedBitmap(canvas, drawableId, bounds.left + dx, 
													bounds.top + dy, bounds.right - bounds.left + dw, bounds.bottom - bounds.top + dh, 
													textureRect.left, textureRect.top, textureRect.right, textureRect.bottom, pulsePaint);
	    		}
		    	else
		    	{
			    	paint.setAlpha(255);
					BitmapCache.drawClippedBitmap(canvas, drawableId, bounds.left, bounds.top, 
													bounds.right - bounds.left, bounds.bottom - bounds.top, 
													textureRect.left, textureRect.top, textureRect.right, textureRect.bottom, paint);
		    	}
	    	}
	    	else
	    	{
	    		// A disabled tile is drawn faded, at alpha 100 out of 255.
	    		paint.setAlpha(100);
				BitmapCache.drawClippedBitmap(canvas, drawableId, bounds.left, bounds.top, 
												bounds.right - bounds.left, bounds.bottom - bounds.top, 
												textureRect.left, textureRect.top, textureRect.right, textureRect.bottom, paint);
	    	}
    	}
    	
    	// Recorded after drawing, for the gap checks on the next frame.
    	lastFrameTime = System.currentTimeMillis();
    }

    /**
     *  Sets the listener to be notified when the tile is tapped.
     *
     *  @param tapListener the listener to notify
     */
    public final void setTapListener(final ButtonListener tapListener)
    {
    	this.tapListener = tapListener;
    }
    
    public final void setToggleListener(final ToggleListener toggleListener)
    {
    	this.toggleListener = toggleListener;
    }
    
    /**
     * Snapshots the current bounds as the slide's target, so setBounds must come first; draw
     * performs the motion.
     */
    public final void slideIn(final Anim direction)
	{
    	scrolling = true;
    	lastFrameTime = System.currentTimeMillis();
	 	slide = new SlideAnimator(context);
	 	
	 	slide.direction = direction;
	 	slide.bounds.left = bounds.left;
	 	slide.bounds.top = bounds.top;
	 	slide.bounds.right = bounds.right;
	 	slide.bounds.bottom = bounds.bottom;
	}
    
    /**
     * Sets the state directly, with no sound and no listener call.
     */
    public final void setToggled(final boolean toggled)
    {
    	this.toggled =toggled;
    }

	/**
	 * Draws the one-based tile number; for example, index 0 shows "1".
	 */
	public final void drawLabel(final Canvas canvas) 
	{
			textRenderer.drawFading(canvas, (this.index+1)+"", labelX, labelY);
	}
}
