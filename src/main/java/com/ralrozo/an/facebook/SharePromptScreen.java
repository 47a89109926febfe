/*
 * Shows a share prompt on a 320 by 480 design background in two forms: drawResult congratulates
 * the player on a completed pack with its number and score, and drawHelp invites them to introduce
 * the app to friends. loadLayout must run first, because it fills the background id, the two
 * button records, and the scaled title and body styles and positions. setupBackground and
 * setupHelpBackground load the same bitmap. Both draw methods and dispatchTouch use the same two
 * tiles and two text painters.
 */
package com.ralrozo.an.facebook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.IOException;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.engine.GameData;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;
import com.ralrozo.an.sprite.Tile;

public final class SharePromptScreen
{
	/**
	 * Both tiles receive every touch in dispatchTouch. They are drawn after the text, so they sit
	 * above it.
	 */
	Tile shareButton;
	Tile closeButton;
	
	/**
	 * Drawable id from the first layout line; getIdentifier leaves it 0 when no drawable has that
	 * name.
	 */
	int backgroundId;
	
	/**
	 * Read from layout lines two and three: first is a drawable id, and the other four fields are
	 * integers stored as read, without scaling.
	 */
	IntRecord primaryButton = new IntRecord();
	IntRecord secondaryButton = new IntRecord();
	
	TextPainter titleText;
	TextStyle titleStyle = new TextStyle();
	
	TextPainter bodyText;
	TextStyle bodyStyle = new TextStyle();
	
	/**
	 * Centre and baseline of the title line, both scaled; the second title line is drawn
	 * subtitleOffset below titleY.
	 */
	float centerX;
	float titleY;
	float subtitleOffset;
	
	/**
	 * Body line k is drawn at bodyY plus k times bodyLineSpacing, so with a spacing of 20 the
	 * sixth line sits 100 below the first.
	 */
	float bodyX;
	float bodyY;
	float bodyLineSpacing;
	String appName;
	
	public SharePromptScreen(Context appContext)
	{
		// getIdentifier returns 0 when the package has no app_name string, and getString then
		// throws Resources.NotFoundException, so construction fails.
		int appNameId = appContext.getResources().getIdentifier("app_name", "string",
                appContext.getPackageName());
		 this.appName = appContext.getResources().getString(appNameId);
	}
	
	public final void setupBackground()
	{
		// Loads the background at the same 320 by 480 design size that the draw methods use.
		BitmapCache.loadBitmap(backgroundId, 320, 480, false, false);
	}
	
	public final void dispatchTouch(final int x, final int y, final int action)
	{
		// Each tile gets the same event, and neither call stops the other from seeing it.
		shareButton.handleTouch(x, y, action);
		closeButton.handleTouch(x, y, action);
	}
	
	public final void drawResult(final Canvas canvas) {
		BitmapCache.drawBitmapFitted(canvas, backgroundId, 0, 0, 320, 480, true);
		
		//draw title
		titleText.drawFading(canvas, "Congratulations!!!", centerX, titleY);
		// The underline sits two scaled units below the baseline, centred on centerX and as wide
		// as the text: a 200-wide title at centerX 160 runs from 60 to 260.
		canvas.drawLine((centerX-(titleText.measureWidth("Congratulations!!!"))/2), GameEngine.roundScaleY(2)+titleY, 
				 		(centerX+(titleText.measureWidth("Congratulations!!!"))/2), GameEngine.roundScaleY(2)+titleY, titleText.getPaint());
		// draw name
		 if (FacebookScores.currentPlayer != null)
		 {
			// The player-name line is drawn only when a current Facebook player is set.
			String cPlayer = 	FacebookScores.currentPlayer.displayName;
			 
			 titleText.drawFading(canvas,cPlayer,centerX, titleY+subtitleOffset);
			 canvas.drawLine((centerX-(titleText.measureWidth(cPlayer))/2), (GameEngine.roundScaleY(2))+(titleY+subtitleOffset),
					 		 (centerX+(titleText.measureWidth(cPlayer))/2), (GameEngine.roundScaleY(2))+(titleY+subtitleOffset), titleText.getPaint());
		 }
		// draw message
		
		 String temp = new String("Well Done!!!");
		 bodyText.drawFading(canvas, temp, bodyX, bodyY);
		 temp = new String("You have successfully");
		 bodyText.drawFading(canvas, temp, bodyX, bodyY+bodyLineSpacing);
		 // Pack numbers are shown from 1, so selected index 0 reads as pack 1.
		 temp = new String("completed pack "+(LevelManager.getSelectedIndex()+1));
		 bodyText.drawFading(canvas, temp, bodyX, bodyY+bodyLineSpacing+bodyLineSpacing);
		 temp = new String("and scored "+GameData.getTotalUnlocked());
		 bodyText.drawFading(canvas, temp, bodyX, bodyY+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing);
		 temp = new String("To Share on Facebook ");
		 bodyText.drawFading(canvas, temp, bodyX, bodyY+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing);
		 temp = new String("tap the share Button..");
		 bodyText.drawFading(canvas, temp, bodyX, bodyY+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing);
		shareButton.draw(canvas);
		closeButton.draw(canvas);
	}
	
	/**
	 * Reads seven layout lines in a fixed order, and each do-while skips blank lines and lines
	 * starting with //. Only IOException is caught and printed, and fields read before it keep
	 * their values. If the stream ends early, data is null and split throws NullPointerException
	 * out of this method, as bad numbers and missing fields also throw.
	 */
	public final void loadLayout(BufferedReader reader, final Context appContext)
	{
		String data;
		final String DELIMITER = new String("~");
		
		String[] elements;
		
		try
		{
			do {
				data = reader.readLine();
			} while (data != null && (data.trim().length() == 0 || data.startsWith("//")));
		
			elements = data.split(DELIMITER);
			// The drawable name is the file name up to its first '.', so bg.png gives bg; a name
			// with no '.' makes substring throw.
			backgroundId = appContext.getResources().getIdentifier(elements[0].substring(0, elements[0].indexOf('.')),
						"drawable", appContext.getPackageName());
			
			do {
				data = reader.readLine();
			} while (data != null && (data.trim().length() == 0 || data.startsWith("//")));
		
			elements = data.split(DELIMITER);
			primaryButton.first =  appContext.getResources().getIdentifier(elements[0].substring(0, elements[0].indexOf('.')),
					"drawable", appContext.getPackageName());
			// Unlike the positions further on, button numbers are not scaled through GameEngine.
			primaryButton.second = Integer.parseInt(elements[1]);
			primaryButton.third = Integer.parseInt(elements[2]);
			primaryButton.fourth = Integer.parseInt(elements[3]);
			primaryButton.fifth = Integer.parseInt(elements[4]);

			do {
				data = reader.readLine();
			}	while (data != null && (data.trim().length() == 0 || data.startsWith("//")));
	
			elements = data.split(DELIMITER);
			secondaryButton.first =  appContext.getResources().getIdentifier(elements[0].substring(0, elements[0].indexOf('.')),
					"drawable", appContext.getPackageName());
			secondaryButton.second = Integer.parseInt(elements[1]);
			secondaryButton.third = Integer.parseInt(elements[2]);
			secondaryButton.fourth = Integer.parseInt(elements[3]);
			secondaryButton.fifth = Integer.parseInt(elements[4]);
			
			do {
				data = reader.readLine();
			} while (data != null && (data.trim().length() == 0 || data.startsWith("//")));
			
			elements = data.split(DELIMITER);
			titleStyle.fontPath = elements[0];
			// Fields on a text line: 0 is the font path, 1 the size, 2 to 4 an opaque RGB colour,
			// 5 the outline width, and 6 to 9 an outline colour with alpha first.
			titleStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(elements[1]));
			final int r = Integer.parseInt(elements[2]), g = Integer.parseInt(elements[3]), 
					  b = Integer.parseInt(elements[4]);
			titleStyle.color = Color.rgb(r, g, b);
			titleStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(elements[5]));
			final int a1 = Integer.parseInt(elements[6]), r1 = Integer.parseInt(elements[7]), 
					  g1 = Integer.parseInt(elements[8]), b1 = Integer.parseInt(elements[9]);
			titleStyle.outlineColor = Color.argb(a1, r1, g1, b1);
			
			do {
				data = reader.readLine();
			} while (data != null && (data.trim().length() == 0 || data.startsWith("//")));
			
			elements = data.split(DELIMITER);
			// Positions scale x values with scaleXFloat, and scale y values and offsets with
			// scaleYFloat.
			centerX = GameEngine.scaleXFloat(Float.parseFloat(elements[0]));
			titleY = GameEngine.scaleYFloat(Float.parseFloat(elements[1]));
			subtitleOffset = GameEngine.scaleYFloat(Float.parseFloat(elements[2]));

	
			do {
				data = reader.readLine();
			} while (data != null && (data.trim().length() == 0 || data.startsWith("//")));
			
			elements = data.split(DELIMITER);
			bodyStyle.fontPath = elements[0];
			bodyStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(elements[1]));
			final int r2 = Integer.parseInt(elements[2]), g2 = Integer.parseInt(elements[3]), 
					  b2 = Integer.parseInt(elements[4]);
			bodyStyle.color = Color.rgb(r2, g2, b2);
			bodyStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(elements[5]));
			final int a3 = Integer.parseInt(elements[6]), r3 = Integer.parseInt(elements[7]), 
					  g3 = Integer.parseInt(elements[8]), b3 = Integer.parseInt(elements[9]);
			bodyStyle.outlineColor = Color.argb(a3, r3, g3, b3);	

			do {
				data = reader.readLine();
			} while (data != null && (data.trim().length() == 0 || data.startsWith("//")));

			elements = data.split(DELIMITER);
			bodyX = GameEngine.scaleXFloat(Float.parseFloat(elements[0]));
			bodyY = GameEngine.scaleYFloat(Float.parseFloat(elements[1]));
			bodyLineSpacing = GameEngine.scaleYFloat(Float.parseFloat(elements[2]));			
			
			
		} catch (IOException e)
		{
			System.out.println("--------error: in read open graph"+e.toString());
		}
	}
	public final void setupHelpBackground()
	{
		BitmapCache.loadBitmap(backgroundId, 320, 480, false, false);
	}
	
	public final void drawHelp(final Canvas canvas) {
		//draw bg
		BitmapCache.drawBitmapFitted(canvas, backgroundId, 0, 0, 320, 480, true);
		
		//draw title
		
		titleText.drawFading(canvas, "Help Your Friends", centerX, titleY);		
		canvas.drawLine((centerX-(titleText.measureWidth("Help Your Friends"))/2), GameEngine.roundScaleY(2)+titleY, 
				 (centerX+(titleText.measureWidth("Help Your Friends"))/2), GameEngine.roundScaleY(2)+titleY, titleText.getPaint());
		// The second title line names the app read in the constructor.
		final String temp = new String("Get "+appName);		
		titleText.drawFading(canvas, temp, centerX, titleY+subtitleOffset);
		canvas.drawLine((centerX-(titleText.measureWidth(temp))/2), (GameEngine.roundScaleY(2))+(titleY+subtitleOffset),
				  (centerX+(titleText.measureWidth(temp))/2), (GameEngine.roundScaleY(2))+(titleY+subtitleOffset), titleText.getPaint());
		
		
		// Seven body lines are drawn here, with k running from 0 to 6, spaced as in drawResult.
		bodyText.drawFading(canvas, "If you enjoy Playing", bodyX, bodyY);
		bodyText.drawFading(canvas, new String(appName+", Introduce "), bodyX, bodyY+bodyLineSpacing);
		bodyText.drawFading(canvas, new String(appName+" to your Friends"), bodyX, bodyY+bodyLineSpacing+bodyLineSpacing);
		bodyText.drawFading(canvas, " and compete With them.", bodyX, bodyY+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing);
		bodyText.drawFading(canvas, "To Share "+appName+" and", bodyX, bodyY+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing);
		bodyText.drawFading(canvas, "invite your facebook friends", bodyX, bodyY+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing);
		bodyText.drawFading(canvas, "tap the share Button..", bodyX, bodyY+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing+bodyLineSpacing);	

		shareButton.draw(canvas);
		closeButton.draw(canvas);
	}
}
