package com.ralrozo.wordswipe2;

import android.graphics.Color;
import android.graphics.Paint;

import com.ralrozo.an.engine.GameEngine;

public final class PulseRing {
	
	int x;
	int y;
    int radius;
    int width;
    int height;
	boolean active;
	long startTime;
	boolean finished = false;
	Paint outlinePaint = new Paint();
	long duration;
	int alpha;
	float progress;
	Paint highlightPaint;
	
	
	/**
	 * Position, radius, size and startTime stay zero and active false; only the paints and timing
	 * defaults are set.
	 */
	public PulseRing() {
	    outlinePaint.setStyle(Paint.Style.STROKE);
	    outlinePaint.setAntiAlias(true);
	    outlinePaint.setStrokeWidth(GameEngine.scaleXFloat(2.0F));
	    duration = 2000;
	    alpha = 100;
	    progress = 0.0F;
	    
	    highlightPaint = new Paint();
	    highlightPaint.setStyle(Paint.Style.STROKE);
	    highlightPaint.setAntiAlias(true);
	    highlightPaint.setStrokeWidth(GameEngine.scaleXFloat(2.0F));
	    highlightPaint.setColor(Color.BLACK);

	 }
	
}
