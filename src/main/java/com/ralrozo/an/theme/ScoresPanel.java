/*
 * Parses the scores panel layout from a reader into two bitmap records, two text styles and four
 * margins. Before each section, load skips blank lines and lines starting with "//", then splits
 * the next line on "~". Primary bitmap coordinates are scaled through GameEngine, while secondary
 * bitmap coordinates and margins are stored as read. Any exception, such as a short file or a bad
 * number, is caught and printed, and fields parsed before it keep their values.
 */
package com.ralrozo.an.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;

import java.io.BufferedReader;

/**
 * Reads the scores panel from five data lines in a fixed order: primary bitmap, primary text,
 * secondary bitmap, secondary text, margins. Fields on each line are separated by "~".
 */
public final class ScoresPanel
{
	float spacing = 0;
	TextStyle primaryStyle = new TextStyle();
	float marginTop;
	float marginLeft;
	float marginRight;
	float marginBottom;
	TextStyle secondaryStyle = new TextStyle();
	boolean active = true;
	/**
	 * first holds a drawable resource id; second and fourth are scaled on x, and third and fifth
	 * on y.
	 */
	IntRecord primaryBounds = new IntRecord();
	IntRecord secondaryBounds = new IntRecord();
	TextPainter primaryRenderer;
	TextPainter secondaryRenderer;
	
	
	ScoresPanel()
	{
		
	}
	
	public final void load(final Context context, final BufferedReader br) 
	{
		String strLine = null;
		String seperator = new String("~");

		try {
			// primary bitmap
			while((strLine = br.readLine()) != null && (strLine.trim().length() == 0 ||
				strLine.startsWith("//"))) 
			{
				continue;
			}
			String[] sparts = strLine.split(seperator);
			Resources resources = context.getResources();
			// The resource name is the text before the first '.'; for example, "panel.png" looks
			// up drawable "panel". A name with no '.' makes substring throw.
			primaryBounds.first = resources.getIdentifier(sparts[0].substring(0,
				sparts[0].indexOf('.')), "drawable", context.getPackageName());
				primaryBounds.second = GameEngine.roundScaleX(Integer.parseInt(sparts[1]));
				primaryBounds.third = GameEngine.roundScaleY(Integer.parseInt(sparts[2]));
				primaryBounds.fourth = GameEngine.roundScaleX(Integer.parseInt(sparts[3]));
				primaryBounds.fifth = GameEngine.roundScaleY(Integer.parseInt(sparts[4]));
			
			// primary text
			while((strLine = br.readLine()) != null && (strLine.trim().length() == 0 ||
				strLine.startsWith("//"))) 
			{
				continue;
			}
			sparts = strLine.split(seperator);
			primaryStyle.fontPath = sparts[0];
			
			// Text size and outline width scale along x only.
			primaryStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(sparts[1]));
			
			final int red = Integer.parseInt(sparts[2]);
			final int green = Integer.parseInt(sparts[3]);
			final int blue = Integer.parseInt(sparts[4]);
			// The text colour is always opaque; only the outline colour carries alpha.
			primaryStyle.color = Color.rgb(red, green, blue);
			
			primaryStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(sparts[5]));
			
			// Outline colour fields come in the order alpha, red, green, blue.
			final int a = Integer.parseInt(sparts[6]);
			final int r = Integer.parseInt(sparts[7]);
			final int g = Integer.parseInt(sparts[8]);
			final int b = Integer.parseInt(sparts[9]);
			
			
			primaryStyle.outlineColor = Color.argb(a, r, g, b);
			
			// secondary bitmap
			while((strLine = br.readLine()) != null && (strLine.trim().length() == 0 ||
				strLine.startsWith("//"))) 
			{
				continue;
			}
			sparts = strLine.split(seperator);
			resources = context.getResources();
			secondaryBounds.first = resources.getIdentifier(sparts[0].substring(0,
				sparts[0].indexOf('.')), "drawable", context.getPackageName());
			// Unlike the primary record, these values are stored without scaling.
			secondaryBounds.second = Integer.parseInt(sparts[1]);
			secondaryBounds.third = Integer.parseInt(sparts[2]);
			secondaryBounds.fourth = Integer.parseInt(sparts[3]);
			secondaryBounds.fifth = Integer.parseInt(sparts[4]);
			
			// secondary text
			while((strLine = br.readLine()) != null && (strLine.trim().length() == 0 ||
				strLine.startsWith("//"))) 
			{
				continue;
			}
			sparts = strLine.split(seperator);
			secondaryStyle.fontPath = sparts[0];
			
			secondaryStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(sparts[1]));
			
			final int red2 = Integer.parseInt(sparts[2]);
			final int green2 = Integer.parseInt(sparts[3]);
			final int blue2 = Integer.parseInt(sparts[4]);
			secondaryStyle.color = Color.rgb(red2, green2, blue2);
			
			secondaryStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(sparts[5]));
			
			final int a2 = Integer.parseInt(sparts[6]);
			final int r2 = Integer.parseInt(sparts[7]);
			final int g2 = Integer.parseInt(sparts[8]);
			final int b2 = Integer.parseInt(sparts[9]);
			
			
			secondaryStyle.outlineColor = Color.argb(a2, r2, g2, b2);
			
			// margins
			while((strLine = br.readLine()) != null && (strLine.trim().length() == 0 ||
				strLine.startsWith("//"))) 
			{
				continue;
			}
			sparts = strLine.split(seperator);
			// Margins come in the order top, left, right, bottom and are not scaled.
			marginTop = Float.parseFloat(sparts[0]);
			marginLeft = Float.parseFloat(sparts[1]);
			marginRight = Float.parseFloat(sparts[2]);
			marginBottom = Float.parseFloat(sparts[3]);
		}
		catch (Exception e) {
			System.out.println("--------error: in play with friends" + e.toString());
		}
	}
	
	
}
