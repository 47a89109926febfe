/*
 * Pairs a start and end grid cell with a wide, mostly transparent stroke paint coloured from a
 * SwipeStyle's RGB values.
 */
package com.ralrozo.wordswipe2;

import android.graphics.Color;
import android.graphics.Paint;

import com.ralrozo.an.engine.GameEngine;

public final class StrokePaint
{
	  int endRow, endCol, startRow, startCol;
	  Paint paint;
	  
	  public StrokePaint(int startRow, int startCol, int endRow, int endCol, SwipeStyle swipeStyle){
		   this.startRow = startRow;
		   this.startCol = startCol;
		   this.endRow = endRow;
		   this.endCol = endCol;
		   
		   paint = new Paint();
		   paint.setStrokeWidth(GameEngine.roundScaleX(20.0F));
		   paint.setColor(Color.rgb(swipeStyle.red, swipeStyle.green, swipeStyle.blue));
		   // Set after setColor, because Color.rgb gives full alpha and setColor would replace
		   // this 65 of 255.
		   paint.setAlpha(65);
	  }
}
