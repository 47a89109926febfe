/*
 * Builds a map screen from two text assets when it is constructed. loadConfig() reads mapinfo.txt
 * as a fixed sequence of "~"-separated records covering drawable ids, marker sizes, sprite
 * records, the canvas size, the view bounds and the label styles, then creates the back button and
 * the two label painters. loadPath() reads path_new.txt as a node count followed by that many
 * space-separated column, row and anchor records. Both readers find each record by skipping blank
 * lines and lines starting with "//". loadImages() pushes the drawable ids gathered by
 * loadConfig() into BitmapCache, so it must be called after construction.
 */
package com.ralrozo.an.zoom;

import android.content.Context;
import android.graphics.Color;
import android.widget.Scroller;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.an.sprite.Anim;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.FloatRect;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;
import com.ralrozo.an.sprite.Tile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MapScreen
{
	// Containers
	Scroller scroller;
	/**
	 * Created in loadConfig() from the sprite4 record, and it stays null if that method stops
	 * before reaching that point.
	 */
	public Tile backButton;
	// Info record
	IntRecord sprite1 = new IntRecord();
	/**
	 * Raw floats taken from the file with no screen scaling applied, unlike the marker sizes.
	 */
	FloatRect sprite1Bounds = new FloatRect();
	IntRecord sprite2 = new IntRecord();
	FloatRect sprite2Bounds = new FloatRect();
	IntRecord sprite3 = new IntRecord();
	IntRecord sprite4 = new IntRecord();
	IntRecord sprite5 = new IntRecord();
	/**
	 * Read from the overlay record and scaled to the screen on the X and Y axes separately.
	 */
	float bigMarkerWidth, bigMarkerHeight;
	float smallMarkerWidth, smallMarkerHeight;
	// Marker labels
	TextStyle labelStart = new TextStyle();
	TextStyle labelEnd = new TextStyle();
	/**
	 * Read from the start point record as integers, without scaling.
	 */
	float startX, startY;
	float contentWidth, contentHeight;
	/**
	 * The view bounds are read in the order left, top, right, bottom.
	 */
	float viewLeft, viewRight, viewTop, viewBottom;
	//==========
	//
	// Path
	//
	//==========
	ArrayList<Placement> pathNodes = new ArrayList<Placement>();
	Tile overlay;
	// Bitmaps
	int backgroundId;
	int overlayId;
	int markerIconId;
	int pathIconId;
	int endIconId;
	TextPainter startMarker;
	TextPainter endMarker;

	/**
	 * The scroller is created only after both files have been read.
	 */
	public MapScreen(Context pContext)
	{
		loadConfig(pContext);
		loadPath(pContext);
		// Create the scroller
		scroller = new Scroller(pContext);
	}

	/**
	 * Records have no keys, so their position in the file alone decides their meaning, and the
	 * order below must match the file exactly. For each drawable record, field 0 is a file name
	 * whose text before the first '.' becomes the resource name: "map.png" is looked up as
	 * drawable "map", and a name without a dot makes substring throw. An IOException leaves every
	 * field at whatever was read before it.
	 */
	private void loadConfig(Context pContext)
	{
		try
		{
			InputStream in = FacebookManager.getAppContext().getAssets().open("mapinfo.txt");
			InputStreamReader reader = new InputStreamReader(in);
			BufferedReader buffer = new BufferedReader(reader);
			String aLine;
			String sep = new String("~");
			// BACKGROUND
			while (true)
			{
				aLine = buffer.readLine();
				// The "//" test is made on the untrimmed line, so an indented comment line is
				// taken as a record.
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			String[] fields = aLine.split(sep);
			backgroundId = FacebookManager.getAppContext().getResources().getIdentifier(fields[0].substring(0, fields[0].indexOf('.')), "drawable", FacebookManager.getAppContext().getPackageName());

			// MAP OVERLAY
			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			overlayId = FacebookManager.getAppContext().getResources().getIdentifier(fields[0].substring(0, fields[0].indexOf('.')), "drawable", FacebookManager.getAppContext().getPackageName());
			// Fields 1 and 2 of this record give the big marker's width and height in design
			// units.
			bigMarkerWidth = GameEngine.scaleXFloat(Float.parseFloat(fields[1]));
			bigMarkerHeight = GameEngine.scaleYFloat(Float.parseFloat(fields[2]));

			// ICON
			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			markerIconId = FacebookManager.getAppContext().getResources().getIdentifier(fields[0].substring(0, fields[0].indexOf('.')), "drawable", FacebookManager.getAppContext().getPackageName());
			smallMarkerWidth = GameEngine.scaleXFloat(Float.parseFloat(fields[1]));
			smallMarkerHeight = GameEngine.scaleYFloat(Float.parseFloat(fields[2]));

			// PATH NODE
			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			pathIconId = FacebookManager.getAppContext().getResources().getIdentifier(fields[0].substring(0, fields[0].indexOf('.')), "drawable", FacebookManager.getAppContext().getPackageName());

			// END NODE
			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			endIconId = FacebookManager.getAppContext().getResources().getIdentifier(fields[0].substring(0, fields[0].indexOf('.')), "drawable", FacebookManager.getAppContext().getPackageName());

			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			// Sprite records here use the supplied Context for the lookup rather than the
			// application context, and fields 1 to 4 fill second through fifth in order.
			sprite1.first = pContext.getResources().getIdentifier(fields[0].substring(0, fields[0].indexOf('.')), "drawable", pContext.getPackageName());
			sprite1.second = Integer.parseInt(fields[1]);
			sprite1.third = Integer.parseInt(fields[2]);
			sprite1.fourth = Integer.parseInt(fields[3]);
			sprite1.fifth = Integer.parseInt(fields[4]);
			// Fields 5 to 8 give the left, top, right and bottom of the sprite's bounds.
			sprite1Bounds.left = Float.parseFloat(fields[5]);
			sprite1Bounds.top = Float.parseFloat(fields[6]);
			sprite1Bounds.right = Float.parseFloat(fields[7]);
			sprite1Bounds.bottom = Float.parseFloat(fields[8]);

			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			sprite2.first = pContext.getResources().getIdentifier(fields[0].substring(0, fields[0].indexOf('.')), "drawable", pContext.getPackageName());
			sprite2.second = Integer.parseInt(fields[1]);
			sprite2.third = Integer.parseInt(fields[2]);
			sprite2.fourth = Integer.parseInt(fields[3]);
			sprite2.fifth = Integer.parseInt(fields[4]);
			sprite2Bounds.left = Float.parseFloat(fields[5]);
			sprite2Bounds.top = Float.parseFloat(fields[6]);
			sprite2Bounds.right = Float.parseFloat(fields[7]);
			sprite2Bounds.bottom = Float.parseFloat(fields[8]);

			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			sprite3.first = pContext.getResources().getIdentifier(fields[0].substring(0, fields[0].indexOf('.')), "drawable", pContext.getPackageName());
			sprite3.second = Integer.parseInt(fields[1]);
			sprite3.third = Integer.parseInt(fields[2]);
			sprite3.fourth = Integer.parseInt(fields[3]);
			sprite3.fifth = Integer.parseInt(fields[4]);

			// MAP canvas size
			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			// The sizes are parsed as integers and stored as floats, so a decimal value in the
			// file fails to parse.
			contentWidth = Integer.parseInt(fields[0]);
			contentHeight = Integer.parseInt(fields[1]);

			// View bounds
			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			viewLeft = Integer.parseInt(fields[0]);
			viewTop = Integer.parseInt(fields[1]);
			viewRight = Integer.parseInt(fields[2]);
			viewBottom = Integer.parseInt(fields[3]);

			// Start label
			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			labelStart.fontPath = fields[0];
			labelStart.textSize = GameEngine.scaleXFloat(Float.parseFloat(fields[1]));
			// The text colour takes three RGB fields, while the outline colour takes four fields
			// with alpha first.
			labelStart.color = Color.rgb(Integer.parseInt(fields[2]), Integer.parseInt(fields[3]), Integer.parseInt(fields[4]));
			labelStart.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(fields[5]));
			labelStart.outlineColor = Color.argb(Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), Integer.parseInt(fields[8]), Integer.parseInt(fields[9]));

			// Start point
			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			startX = Integer.parseInt(fields[0]);
			startY = Integer.parseInt(fields[1]);

			// End label
			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			labelEnd.fontPath = fields[0];
			labelEnd.textSize = GameEngine.scaleXFloat(Float.parseFloat(fields[1]));
			labelEnd.color = Color.rgb(Integer.parseInt(fields[2]), Integer.parseInt(fields[3]), Integer.parseInt(fields[4]));
			labelEnd.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(fields[5]));
			labelEnd.outlineColor = Color.argb(Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), Integer.parseInt(fields[8]), Integer.parseInt(fields[9]));

			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			sprite5.first = pContext.getResources().getIdentifier(fields[0].substring(0, fields[0].indexOf('.')), "drawable", pContext.getPackageName());
			sprite5.second = Integer.parseInt(fields[1]);
			sprite5.third = Integer.parseInt(fields[2]);
			sprite5.fourth = Integer.parseInt(fields[3]);
			sprite5.fifth = Integer.parseInt(fields[4]);
			// The parsed fifth value is replaced: fourth is scaled on the X axis, converted back
			// through toDesignY, and rounded.
			float newX = (GameEngine.scaleXFloat(sprite5.fourth));
			newX = BitmapCache.toDesignY(newX);
			sprite5.fifth = Math.round(newX);

			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			fields = aLine.split(sep);
			sprite4.first = pContext.getResources().getIdentifier(fields[0].substring(0, fields[0].indexOf('.')), "drawable", pContext.getPackageName());
			sprite4.second = Integer.parseInt(fields[1]);
			sprite4.third = Integer.parseInt(fields[2]);
			sprite4.fourth = Integer.parseInt(fields[3]);
			sprite4.fifth = Integer.parseInt(fields[4]);

			// Back button
			backButton = new Tile(pContext, sprite4.first, 0);
			backButton.setBounds(sprite4.second, sprite4.third, sprite4.fourth, sprite4.fifth);
			backButton.enable();
			backButton.slideIn(Anim.ZOOM_IN);

			// A tap goes to BackListener, which switches the engine to screen 0.
			backButton.setTapListener(new BackListener(this));

			// Markers
			startMarker = new TextPainter(labelStart, pContext, true);
			endMarker = new TextPainter(labelEnd, pContext, true);

			buffer.close();
			reader.close();
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * The file format is one record holding the node count, followed by exactly that many records
	 * of "column row anchor" separated by single spaces. A double space yields an empty field and
	 * a NumberFormatException.
	 */
	private void loadPath(Context pContext)
	{
		System.out.println("read success");
		String separator = new String(" ");
		try
		{
			InputStream in = pContext.getAssets().open("path_new.txt");
			InputStreamReader reader = new InputStreamReader(in);
			BufferedReader buffer = new BufferedReader(reader);
			String aLine;
			//
			// Number of path nodes
			//
			while (true)
			{
				aLine = buffer.readLine();
				if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
			}
			String[] fields = aLine.split(separator);
			// Fewer node records than this count leaves aLine null, and the split that follows
			// fails.
			int numNodes = Integer.parseInt(fields[0]);
			pathNodes.clear();
			for (int i = 0; i < numNodes; i++)
			{
				while (true)
				{
					aLine = buffer.readLine();
					if (aLine == null || (aLine.trim().length() != 0 && !aLine.startsWith("//"))) break;
				}
				fields = aLine.split(separator);
				Placement aPlacement = new Placement();
				aPlacement.column = Integer.parseInt(fields[0]);
				aPlacement.row = Integer.parseInt(fields[1]);
				aPlacement.anchor = Integer.parseInt(fields[2]);
				pathNodes.add(aPlacement);
			}
			buffer.close();
		}
		catch (IOException e)
		{
			// After an I/O error, pathNodes keeps whatever nodes were added before it.
			System.out.println("--------error:" + e.toString());
		}

	}

	/**
	 * This depends on the ids set by loadConfig(). sprite3 passes its fourth and fifth values, and
	 * the background passes 480 and 800, in the two positions where the other calls pass null.
	 */
	public final void loadImages()
	{
		BitmapCache.loadBitmap(sprite1.first, null, null, false, true);
		BitmapCache.loadBitmap(sprite2.first, null, null, false, true);
		BitmapCache.loadBitmap(sprite3.first, sprite3.fourth, sprite3.fifth, false, false);
		BitmapCache.loadBitmap(backgroundId, 480, 800, false, false);
		BitmapCache.loadBitmap(overlayId, null, null, false, true);
		BitmapCache.loadBitmap(markerIconId, null, null, false, true);
		BitmapCache.loadBitmap(pathIconId, null, null, false, true);
		BitmapCache.loadBitmap(endIconId, null, null, false, true);
	}
}
