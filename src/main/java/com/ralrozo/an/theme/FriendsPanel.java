package com.ralrozo.an.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;
import com.ralrozo.an.sprite.Tile;

import java.io.BufferedReader;

/** An inviting panel displayed on the promo screen - it allows the user to
 * invite friends to play the game via other applications */
final class FriendsPanel {
	/** Facebook share button and invite button */
	Tile shareButton, inviteButton;
	TextPainter titleText, nameText;
	float scrollX = 0;
	/**
	 * Horizontal slot per friend: 55 design units converted to screen pixels.
	 */
	float itemSpacing = GameEngine.roundScaleX(55.0F);

	float rowY = GameEngine.roundScaleY(28);

	TextStyle headerStyle = new TextStyle();
	TextStyle valueStyle = new TextStyle();
	/** Resource ID, x, y, width and height of the facebook share button, in design coordinates */
	IntRecord shareButtonSpec = new IntRecord();
	/** Resource ID, x, y, width and height of the invite button, in design coordinates */
	IntRecord inviteButtonSpec = new IntRecord();
	boolean scrollingRight = true;

	/** Image ID, x, y, width, height in screen coordinates */
	IntRecord backgroundSpec = new IntRecord();

	/** Shows the android share dialog to let the user send an invite by
	 * whichever medium they choose (installed applications which can provide 
	 * this service will show up on the list)
	 * @param ctx android context */
	public static void shareInvite(Context ctx) {
		// The store link at the end is built from the package name.
		String msg = "Hi...I am playing WordSwipe2 in Android and its awesome...Try this game so that we can compete with each other...";

		msg += "\nHere's the Link:\n";

		msg += "https://play.google.com/store/apps/details?id="
				+ LevelManager.backButton.context.getPackageName();

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				"WordSwipe 2 is cooool..Have a try");
		sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
		// The chooser lists every installed app that can send plain text.
		ctx.startActivity(Intent.createChooser(sendIntent, "Invite Your Friends"));
	}

	/** Loads settings from the asset file specified.
	 * @param inspection reader to the open file
	 * @param ctx android context */
	public final void loadConfig(BufferedReader inspection, Context ctx) {
		// Reads five non-blank lines that do not start with "//", fields split by "~": background,
		// header style, value style, friends button, invite button. The reader is left after the
		// last line consumed, so the next loader continues from there.
		String line, delimiter = new String("~");
		String items[];

		try {

			do {
				line = inspection.readLine();
			} while (line != null
					&& (line.trim().length() == 0 || line.startsWith("//")));
			items = line.split(delimiter);

			// Only the image name up to the first '.' is looked up as a drawable.
			int substr = items[0].indexOf('.');

			backgroundSpec.first = ctx.getResources().getIdentifier(items[0].substring(0, substr), "drawable", ctx.getPackageName());
			// Background coordinates are converted to screen pixels here. Button coordinates below
			// stay in design units.
			backgroundSpec.second = GameEngine.roundScaleX((float) Integer.parseInt(items[1]));
			backgroundSpec.third = GameEngine.roundScaleY(Integer.parseInt(items[2]));
			backgroundSpec.fourth = GameEngine.roundScaleX((float) Integer.parseInt(items[3]));
			backgroundSpec.fifth = GameEngine.roundScaleY(Integer.parseInt(items[4]));


			do {
				line = inspection.readLine();
			} while (line != null
					&& (line.trim().length() == 0 || line.startsWith("//")));
			items = line.split(delimiter);


			headerStyle.fontPath = items[0];
			headerStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(items[1]));
			int r = Integer.parseInt(items[2]);
			int g = Integer.parseInt(items[3]);
			int b = Integer.parseInt(items[4]);
			// The text colour is opaque RGB, while the stroke colour below also reads alpha first.
			headerStyle.color = Color.rgb(r, g, b);
			headerStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(items[5]));

			int a = Integer.parseInt(items[6]);
			r = Integer.parseInt(items[7]);
			g = Integer.parseInt(items[8]);
			b = Integer.parseInt(items[9]);
			headerStyle.outlineColor = Color.argb(a, r, g, b);


			do {
				line = inspection.readLine();
			} while (line != null
					&& (line.trim().length() == 0 || line.startsWith("//")));
			items = line.split(delimiter);


			valueStyle.fontPath = items[0];
			valueStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(items[1]));
			r = Integer.parseInt(items[2]);
			g = Integer.parseInt(items[3]);
			b = Integer.parseInt(items[4]);
			valueStyle.color = Color.rgb(r, g, b);
			valueStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(items[5]));

			a = Integer.parseInt(items[6]);
			r = Integer.parseInt(items[7]);
			g = Integer.parseInt(items[8]);
			b = Integer.parseInt(items[9]);
			valueStyle.outlineColor = Color.argb(a, r, g, b);

			do {
				line = inspection.readLine();
			} while (line != null
					&& (line.trim().length() == 0 || line.startsWith("//")));
			items = line.split(delimiter);

			substr = items[0].indexOf('.');

			shareButtonSpec.first = ctx.getResources().getIdentifier(items[0].substring(0, substr), "drawable", ctx.getPackageName());
			shareButtonSpec.second = Integer.parseInt(items[1]);
			shareButtonSpec.third = Integer.parseInt(items[2]);
			shareButtonSpec.fourth = Integer.parseInt(items[3]);
			shareButtonSpec.fifth = Integer.parseInt(items[4]);

			do {
				line = inspection.readLine();
			} while (line != null
					&& (line.trim().length() == 0 || line.startsWith("//")));
			items = line.split(delimiter);

			substr = items[0].indexOf('.');

			inviteButtonSpec.first = ctx.getResources().getIdentifier(items[0].substring(0, substr), "drawable", ctx.getPackageName());
			inviteButtonSpec.second = Integer.parseInt(items[1]);
			inviteButtonSpec.third = Integer.parseInt(items[2]);
			inviteButtonSpec.fourth = Integer.parseInt(items[3]);
			inviteButtonSpec.fifth = Integer.parseInt(items[4]);
		} catch (Exception e) {
			// Any parse or read error stops loading, and every later field keeps its default.
			System.out.println("--------error: in play with friends"
					+ e.toString());
		}
	}
}
