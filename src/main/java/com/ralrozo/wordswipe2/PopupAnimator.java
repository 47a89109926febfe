package com.ralrozo.wordswipe2;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.Scroller;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.IntRecord;

/**
 * This is a special animator for a popup item. The item starts at three
 * times its size and shrinks down to it, then grows slightly, starts a
 * horizontal scroll and shrinks back to its size. It has a fixed number
 * of stages and draw() does both the drawing and the updating.
 */
public final class PopupAnimator {
	private IntRecord item;
	private float currentWidth, currentHeight;
	public boolean expanded, scrolling, finished;
	Scroller scroller;
	public PopupAnimator(Context context){
		scroller = new Scroller(context);
	}

	/**
	 * Each call draws at the current size centred on (second, third), then advances the current
	 * stage. Steps scale with frame time, so stage lengths do not depend on frame rate.
	 */
	public final void draw(Canvas canvas) {
        BitmapCache.drawBitmapFitted(canvas, item.first, item.second - currentWidth / 2, 
        		item.third - currentHeight / 2, currentWidth, currentHeight, true);
        
        if(!expanded && !scrolling && !finished){
	        // The shrink speeds up as the item nears its resting width. At 3x width this is 50+300
	        // = 350, so a 16 ms frame with fourth = 100 removes about 4.6; near rest it is 50,
	        // removing 32.
	        float speed = 50 + Math.abs(300f*(currentWidth - item.fourth)/(item.fourth*2));
	        currentWidth   -= item.fourth  * GameEngine.getFrameTime() / speed;
	        currentHeight  -= item.fifth * GameEngine.getFrameTime() / speed;
        	// A frame can overshoot, so both sides snap to the resting size together. This ends
        	// stage one.
        	if (currentWidth  < item.fourth ||
	            currentHeight < item.fifth){
	            currentWidth   = item.fourth;
	            currentHeight  = item.fifth;
	            expanded = true;
	        }
        }else if(expanded && !scrolling){
        	// The item grows by 10% of its resting size over about 150 ms.
        	float growthW = 0.1f * item.fourth;
        	float growthH = 0.1f * item.fifth;
	        currentWidth   += growthW * GameEngine.getFrameTime() / 150;
	        currentHeight  += growthH * GameEngine.getFrameTime() / 150;
        	if (currentWidth  > (item.fourth+growthW) ||
	            currentHeight > (item.fifth+growthH)){
	            currentWidth  = item.fourth+growthW;
	            currentHeight = item.fifth+growthH;
	            scrolling = true;
	            // Moves x from 320 to 65 (delta -255) over 500 ms.
	            scroller.startScroll(320, 0, - (320-65), 0 , 500);
	        }        	
        }else if(expanded && scrolling && !finished){
      	float shrinkW = 0.1f * item.fourth;
      	float shrinkH = 0.1f * item.fifth;
	        currentWidth   -= shrinkW * GameEngine.getFrameTime() / 150;
	        currentHeight  -= shrinkH * GameEngine.getFrameTime() / 150;
      	// The item shrinks back by the same 10% over about 150 ms. Once finished, draw() keeps
      	// drawing at resting size with no further updates.
      	if (currentWidth  < item.fourth ||
	            currentHeight < item.fifth){
	            currentWidth  = item.fourth;
	            currentHeight = item.fifth;
	            finished = true; 
	        }        	
      }      		
    }
	// Resets the animator with a different item and restarts all the stages.
	public final void reset(IntRecord item) {
		this.item = item;
        // The item starts at three times its resting size. Clearing all three flags sends draw()
        // back to stage one.
        currentWidth   = item.fourth * 3;
        currentHeight  = item.fifth * 3;
        finished = false;
        scrolling = false;
        expanded = false;
	}
}
