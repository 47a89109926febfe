/*
 * Holds the state of a ring effect between two grid cells: fade, timing, a green level and dash
 * phase, plus an outline paint and a black highlight paint, both anti-aliased strokes.
 */
package com.ralrozo.wordswipe2;

import android.graphics.Color;
import android.graphics.Paint;

import com.ralrozo.an.engine.GameEngine;

public final class PulseRing {
	
	int startRow;
	int startCol;
    int fade;
    int endRow;
    int endCol;
	boolean greenRising;
	long startTime;
	boolean showing = false;
	/**
	 * No colour is set on this paint here, so it keeps Paint's default colour.
	 */
	Paint outlinePaint = new Paint();
	long duration;
	int green;
	float dashPhase;
	Paint highlightPaint;
	
	
	/**
	 * Cells, fade and startTime stay zero and greenRising false; only the paints and timing
	 * defaults are set.
	 */
	public PulseRing() {
	    outlinePaint.setStyle(Paint.Style.STROKE);
	    outlinePaint.setAntiAlias(true);
	    // Both paints take their stroke width from GameEngine.scaleXFloat(2.0F) rather than a
	    // fixed pixel count.
	    outlinePaint.setStrokeWidth(GameEngine.scaleXFloat(2.0F));
	    duration = 2000;
	    green = 100;
	    dashPhase = 0.0F;
	    
	    highlightPaint = new Paint();
	    highlightPaint.setStyle(Paint.Style.STROKE);
	    highlightPaint.setAntiAlias(true);
	    highlightPaint.setStrokeWidth(GameEngine.scaleXFloat(2.0F));
	    highlightPaint.setColor(Color.BLACK);

	 }
	
}
