package com.ralrozo.an.theme;

import android.content.Context;
import android.graphics.Color;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.FloatRect;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;
import com.ralrozo.an.sprite.Tile;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Loads a layout from '~'-separated records of a text file.
 * <br/><br/>
 * Most coordinates are scaled with the {@link GameEngine} scale helpers.
 */
public final class LayoutLoader {

	/**
	 * The style of primary text.
	 */
	TextStyle primaryStyle;
	/**
	 * The style of secondary text.
	 */
	TextStyle secondaryStyle;
	/**
	 * The style of tertiary text.
	 */
	TextStyle tertiaryStyle;
	/**
	 * The resource id of the icon image.
	 */
	int iconId;
	/**
	 * The resource id of the overlay image.
	 */
	int overlayId;
	/**
	 * The resource id of the title image.
	 */
	int titleId;
	/**
	 * The resource id of the label image.
	 */
	int labelId;
	/**
	 * The last frame coordinates and resource id in IntRecord.
	 */
	IntRecord lastFrame;
	/**
	 * The first frame coordinates and resource id in IntRecord.
	 */
	IntRecord firstFrame;
	/**
	 * The sprite associated with the layout.
	 */
	Tile sprite;
	/**
	 * The x offset of the text.
	 */
	int xOffset;
	/**
	 * The y offset of the text.
	 */
	int yOffset;
	/**
	 * The title coordinates in FloatRect.
	 */
	FloatRect titleRect;
	/**
	 * The overlay coordinates in FloatRect.
	 */
	FloatRect overlayRect;
	/**
	 * The label coordinates in FloatRect.
	 */
	FloatRect labelRect;
	/**
	 * The icon coordinates in FloatRect.
	 */
	FloatRect iconRect;

	/**
	 * Left inner bound.
	 */
	float innerLeft;
	/**
	 * Top inner bound.
	 */
	float innerTop;
	/**
	 * Right inner bound.
	 */
	float innerRight;
	/**
	 * Bottom inner bound.
	 */
	float innerBottom;
	/**
	 * Minimum x coordinate.
	 */
	float minX;
	/**
	 * Minimum y coordinate.
	 */
	float minY;
	/**
	 * Maximum x coordinate.
	 */
	float maxX;
	/**
	 * Maximum y coordinate.
	 */
	float maxY;
	TextPainter titlePainter;
	TextPainter labelPainter;
	TextPainter valuePainter;
	TextPainter hintPainter;

	float valueGap;

	LayoutLoader() {
		primaryStyle = new TextStyle();
		secondaryStyle = new TextStyle();
		tertiaryStyle = new TextStyle();
		overlayRect = new FloatRect();
		iconRect = new FloatRect();
		lastFrame = new IntRecord();
		labelRect = new FloatRect();
		titleRect = new FloatRect();
		firstFrame = new IntRecord();
	}

	/**
	 * Parses the layout records, skipping blank and comment lines.
	 * 
	 * @param reader The buffered reader of the layout file.
	 * @param context The context to access resources.
	 */
	public final void loadLayout(BufferedReader reader, Context context) {
		// Twelve records must appear in this fixed order: first frame, three styles, text offsets,
		// outer bounds, icon, overlay, inner bounds, label, title, last frame. Blank and "//"
		// lines may come between them. A missing record leaves line null and throws out of this
		// method, and fields read before it stay set.
		String line; //buffer for containing line
		String delimiter, data[];

		delimiter = new String("~");

		try{
			//loading the frame
			while ((line = reader.readLine()) != null) {
				if(line.trim().length() == 0 || line.startsWith("//")){
					continue;
				} else {
					break;
				}
			}
			data = line.split(delimiter);
			// getIdentifier gives 0 when no drawable has that name.
			firstFrame.first = context.getResources().getIdentifier(data[0].substring(0, data[0].indexOf('.')), 
					"drawable", context.getPackageName());
			// The second and fourth values are scaled along x, the third and fifth along y.
			firstFrame.second = GameEngine.roundScaleX(Integer.parseInt(data[1]));
			firstFrame.third = GameEngine.roundScaleY(Integer.parseInt(data[2]));
			firstFrame.fourth = GameEngine.roundScaleX(Integer.parseInt(data[3]));
			firstFrame.fifth = GameEngine.roundScaleY(Integer.parseInt(data[4]));

			//primary style
			while ((line = reader.readLine()) != null) {
				if(line.trim().length() == 0 || line.startsWith("//")){
					continue;
				} else {
					break;
				}
			}
			data = line.split(delimiter);
			// Style record: font~size~r~g~b~shadowRadius~a~r~g~b. Size and shadow radius scale
			// along x, and colour parts are 0–255.
			primaryStyle.fontPath = data[0];		
			primaryStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(data[1]));			
			primaryStyle.color = Color.rgb(Integer.parseInt(data[2]), Integer.parseInt(data[3]), Integer.parseInt(data[4]));
			primaryStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(data[5]));
			// Alpha comes first here, unlike the text colour above.
			primaryStyle.outlineColor = Color.argb(Integer.parseInt(data[6]), Integer.parseInt(data[7]), Integer.parseInt(data[8]), 
					Integer.parseInt(data[9]));

			//secondary style
			while ((line = reader.readLine()) != null) {
				if(line.trim().length() == 0 || line.startsWith("//")){
					continue;
				} else {
					break;
				}
			}
			data = line.split(delimiter);
			secondaryStyle.fontPath = data[0];		
			secondaryStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(data[1]));			
			secondaryStyle.color = Color.rgb(Integer.parseInt(data[2]), Integer.parseInt(data[3]), Integer.parseInt(data[4]));
			secondaryStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(data[5]));
			secondaryStyle.outlineColor = Color.argb(Integer.parseInt(data[6]), Integer.parseInt(data[7]), Integer.parseInt(data[8]), 
					Integer.parseInt(data[9]));

			//tertiary style
			while ((line = reader.readLine()) != null) {
				if(line.trim().length() == 0 || line.startsWith("//")){
					continue;
				} else {
					break;
				}
			}
			data = line.split(delimiter);
			tertiaryStyle.fontPath = data[0];		
			tertiaryStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(data[1]));			
			tertiaryStyle.color = Color.rgb(Integer.parseInt(data[2]), Integer.parseInt(data[3]), Integer.parseInt(data[4]));
			tertiaryStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(data[5]));
			tertiaryStyle.outlineColor = Color.argb(Integer.parseInt(data[6]), Integer.parseInt(data[7]), Integer.parseInt(data[8]), 
					Integer.parseInt(data[9]));

			//text offsets; both are scaled along x.
			while ((line = reader.readLine()) != null) {
				if(line.trim().length() == 0 || line.startsWith("//")){
					continue;
				} else {
					break;
				}
			}
			data = line.split(delimiter);
			xOffset = GameEngine.roundScaleX(Integer.parseInt(data[0]));			
			yOffset = GameEngine.roundScaleX(Integer.parseInt(data[1]));

			//outer bounds
			while ((line = reader.readLine()) != null) {
				if(line.trim().length() == 0 || line.startsWith("//")){
					continue;
				} else {
					break;
				}
			}
			data = line.split(delimiter);
			// Record order is minX~minY~maxX~maxY, with x values scaled along x and y values along
			// y.
			minX = GameEngine.scaleXFloat(Float.parseFloat(data[0]));
			minY = GameEngine.scaleYFloat(Float.parseFloat(data[1]));
			maxX = GameEngine.scaleXFloat(Float.parseFloat(data[2]));
			maxY = GameEngine.scaleYFloat(Float.parseFloat(data[3]));

			//icon
			while ((line = reader.readLine()) != null) {
				if(line.trim().length() == 0 || line.startsWith("//")){
					continue;
				} else {
					break;
				}
			}
			data = line.split(delimiter);
			iconId = context.getResources().getIdentifier(data[0].substring(0, data[0].indexOf('.')), 
					"drawable", context.getPackageName());
			// Icon, overlay, label and title rectangles are kept unscaled, unlike the bounds.
			iconRect.left = Float.parseFloat(data[1]);
			iconRect.top = Float.parseFloat(data[2]);
			iconRect.right = Float.parseFloat(data[3]);
			iconRect.bottom = Float.parseFloat(data[4]);

			//overlay
			while ((line = reader.readLine()) != null) {
				if(line.trim().length() == 0 || line.startsWith("//")){
					continue;
				} else {
					break;
				}
			}
			data = line.split(delimiter);
			overlayId = context.getResources().getIdentifier(data[0].substring(0, data[0].indexOf('.')), 
					"drawable", context.getPackageName());
			overlayRect.left = Float.parseFloat(data[1]);
			overlayRect.top = Float.parseFloat(data[2]);
			overlayRect.right = Float.parseFloat(data[3]);
			overlayRect.bottom = Float.parseFloat(data[4]);

			//inner bounds
			while ((line = reader.readLine()) != null) {
				if(line.trim().length() == 0 || line.startsWith("//")){
					continue;
				} else {
					break;
				}
			}
			data = line.split(delimiter);
			// Same field order and scaling as the outer bounds.
			innerLeft = GameEngine.scaleXFloat(Float.parseFloat(data[0]));
			innerTop = GameEngine.scaleYFloat(Float.parseFloat(data[1]));
			innerRight = GameEngine.scaleXFloat(Float.parseFloat(data[2]));
			innerBottom = GameEngine.scaleYFloat(Float.parseFloat(data[3]));

			//label
			while ((line = reader.readLine()) != null) {
				if(line.trim().length() == 0 || line.startsWith("//")){
					continue;
				} else {
					break;
				}
			}
			data = line.split(delimiter);
			labelId = context.getResources().getIdentifier(data[0].substring(0, data[0].indexOf('.')), 
					"drawable", context.getPackageName());
			labelRect.left = Float.parseFloat(data[1]);
			labelRect.top = Float.parseFloat(data[2]);
			labelRect.right = Float.parseFloat(data[3]);
			labelRect.bottom = Float.parseFloat(data[4]);

			//title
			while ((line = reader.readLine()) != null) {
				if(line.trim().length() == 0 || line.startsWith("//")){
					continue;
				} else {
					break;
				}
			}
			data = line.split(delimiter);
			titleId = context.getResources().getIdentifier(data[0].substring(0, data[0].indexOf('.')), 
					"drawable", context.getPackageName());
			titleRect.left = Float.parseFloat(data[1]);
			titleRect.top = Float.parseFloat(data[2]);
			titleRect.right = Float.parseFloat(data[3]);
			titleRect.bottom = Float.parseFloat(data[4]);

			//last frame, unscaled
			while ((line = reader.readLine()) != null) {
				if(line.trim().length() == 0 || line.startsWith("//")){
					continue;
				} else {
					break;
				}
			}
			data = line.split(delimiter);
			lastFrame.first = context.getResources().getIdentifier(data[0].substring(0, data[0].indexOf('.')), 
					"drawable", context.getPackageName());
			// Unlike firstFrame, these four values are not passed through the scale helpers.
			lastFrame.second = Integer.parseInt(data[1]);
			lastFrame.third = Integer.parseInt(data[2]);
			lastFrame.fourth = Integer.parseInt(data[3]);
			lastFrame.fifth = Integer.parseInt(data[4]);

		} catch(IOException e){
			System.out.println("--------error: in play with friends" + e.toString());
		}
	}
}
