package com.ralrozo.wordswipe2;

import android.graphics.Color;
import android.graphics.Paint;

import com.ralrozo.an.engine.GameEngine;

public final class StrokePaint
{
	  int endX, endY, startX, startY;
	  Paint paint;
	  
	  public StrokePaint(int startX, int startY, int endX, int endY, SwipeStyle swipeStyle){
		   this.startX = startX;
		   this.startY = startY;
		   this.endX = endX;
		   this.endY = endY;
		   
		   paint = new Paint();
		   paint.setStrokeWidth(GameEngine.roundScaleX(20.0F));
		   paint.setColor(Color.rgb(swipeStyle.red, swipeStyle.green, swipeStyle.blue));
		   // Alpha is set after setColor because setColor also replaces alpha; 65 of 255 leaves
		   // the stroke mostly transparent.
		   paint.setAlpha(65);
	  }
}
