package com.ralrozo.wordswipe2;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * This is the thread that does the job of the drawing the canvas on to
 * a surface that is attached to a view whose gets the events from the 
 * user. The view and the drawing surface works independently and finds
 * it easier to be on separate threads. 
 * The thread will be running until it is stopped with setRunning(false).
 * The thread will just be driving the game and all the logic will be
 * written in the view class. The view class will be called as part of
 * the thread run cycle.
 */

public final class GameThread extends Thread{

//----------------------------------------------------------------------
	public SurfaceHolder holder; 
	GameView game;
	volatile boolean isRunning = false;
//----------------------------------------------------------------------  
	//Constructor for the thread
	//---------------------------------------------------------------
	public GameThread(final SurfaceHolder holder, final GameView game)	{
		this.holder = holder;	
		this.game = game;
		firstFrame = true;
		firstFrameDrawn = false;
		// This is the construction time, not the time of the first frame.
		startTime = System.currentTimeMillis();
	}
	
	static boolean running = true;
	           
	public final void setRunning(final boolean running){
		System.out.println("-----------set running:"+running);
		isRunning = running;
	}
	
	private boolean paused = false;
		
	public final void setPaused(final boolean paused){
		this.paused = paused;
	}
	
	private boolean firstFrame;
	long startTime;
	public static boolean firstFrameDrawn;
	
	@Override
	public final void run(){
		while (isRunning) {
			Canvas c = null;
            try {
            	// While paused, the loop stays alive, polling every 1 ms without drawing.
            	if (!paused){
	            	c = holder.lockCanvas();
	            	// lockCanvas gives null while the surface is not available, so the loop
	            	// retries. The finally block still runs on continue, with c null.
	            	if (c == null){
	            		//one 1000th of a second is much smaller than
	            		//waiting till the next frame starts.
	            		sleep(1);
	            		continue;
	            	}
	            	// Another thread locking on holder waits until a whole frame is drawn.
	            	synchronized (holder) {
	            		game.draw(c);
	            		// firstFrameDrawn is static and set once, after the first completed draw.
	            		if(firstFrame){
	            			firstFrameDrawn=true;
	            			firstFrame = false;
	            		}
	            	}
            	}else{
            		//one 1000th of a second is much smaller than
            		//waiting till the next frame starts.
            		sleep(1);
            	}
            } catch (InterruptedException ie) {
            	ie.printStackTrace();
            } finally {
            	// Posting in finally releases a locked canvas even if draw throws. A null c means
            	// no canvas was locked.
            	if (c != null) {
            		holder.unlockCanvasAndPost(c);
            	}
            }
        }
	}
}
