/*
 * Shows the current player beside the friend stored in beatenPlayerId and can post the score to
 * the feed. onScoreUpdated re-sorts the shared FacebookScores lists, records a newly passed friend
 * and switches to screen 13; draw then slides and fades in both players' text under a popup that
 * shrinks, overshoots and settles. loadLayout must run before init and loadImages, which use the
 * sprite records and styles it fills; resetAnimation rewinds everything for the next showing.
 */
package com.ralrozo.an.facebook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.GameData;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;
import com.ralrozo.an.sprite.Tile;
import com.ralrozo.an.sprite.ToastOverlay;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public final class ScoreScreen {
	float pivotX;
	float pivotY;

	float leftColumnX;
	float rightColumnX;
	/**
	 * Current y of the player's and the opponent's text blocks; resetAnimation starts each at the
	 * other avatar's y so each slides toward its own avatar.
	 */
	float myRowY;
	float opponentRowY;
	float rowHeight;
	boolean fading;

	/**
	 * Text opacity 0..255, kept as a float so small per-frame increments accumulate.
	 */
	float alpha;

	int opponentNameY;
	float opponentAvatarX;
	float opponentAvatarY;
	float myAvatarX;
	float myAvatarY;

	int titleX;
	int titleY;
	/**
	 * Each IntRecord holds a drawable id in first and four layout numbers in second to fifth; for
	 * the popup, second and third are its centre and fourth and fifth its resting size.
	 */
	IntRecord leftButtonSprite = new IntRecord();
	Tile leftButton;
	IntRecord rightButtonSprite = new IntRecord();
	Tile rightButton;

	TextStyle titleStyle = new TextStyle();
	TextPaint titlePaint;
	TextStyle scoreStyle = new TextStyle();
	TextPaint scorePaint;
	TextPainter titleWriter;
	TextPainter scoreWriter;
	IntRecord popupSprite = new IntRecord();
	IntRecord overlaySprite = new IntRecord();
	Random random = new Random();
	/**
	 * Friend just overtaken, set by onScoreUpdated and read by draw; static so the static score
	 * hook can set it.
	 */
	static String beatenPlayerId;
	int backgroundId;
	/**
	 * Entries keyed by player id; when either the current or the beaten player is missing, draw
	 * shows only the backgrounds, buttons and popup.
	 */
	static HashMap<String, PlayerEntry> playersById = new HashMap<String, PlayerEntry>();

	float expandedWidth;
	float expandedHeight;
	boolean shrinkDone;
	boolean growDone;
	boolean settleDone;

	/**
	 * The buttons are created in init, so touches must not arrive before it has run.
	 */
	public void dispatchTouch(int screenX, int screenY, int action) {
		leftButton.handleTouch(screenX, screenY, action);
		rightButton.handleTouch(screenX, screenY, action);
	}

	/**
	 * Opens a feed dialog with a prefilled post when the active session is open, otherwise starts
	 * a login through FacebookManager; FacebookManager.appContext must already be set.
	 */
	public static void shareScore() {
		Context context = FacebookManager.appContext;

		Session session = Session.getActiveSession();

		if (session != null && session.isOpened()) {
			/*
			 * Publish the post using the Feed Dialog
			 */

			int appNameId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
			String appName = context.getResources().getString(appNameId);

			Bundle postParams = new Bundle();
			// The number posted is GameData.getTotalUnlocked().
			postParams.putString("name", "I just scored " + GameData.getTotalUnlocked() + " in " + appName);
			postParams.putString("caption", "Hi Friends!" + appName + " is super fun and very exciting. Get this game and beat my score if you can...");
			postParams.putString("link", "http://market.android.com/details?id=" + context.getPackageName());
			postParams.putString("picture", "http://www.studio.example/img/android/ard_wordswipe2/wsd2_icon_150x120.png");

			WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(FacebookManager.appContext, Session.getActiveSession(), postParams)).setOnCompleteListener(new FeedPostListener()).build();

			feedDialog.show();

		} else {
			FacebookManager.login(context);
		}
	}

	/**
	 * A move up in players is treated as passing the entry now directly below the user. Example:
	 * user at index 2, new score sorts them to 1; 1 < 2, so the entry at index 2, the one that was
	 * at 1, becomes beatenPlayerId.
	 */
	public static void onScoreUpdated(int newScore) {

		if (FriendsLoader.currentUser != null) {
			String currentUserId = FriendsLoader.currentUser.getId();
			PlayerEntry currentUser = playersById.get(currentUserId);
			// Taken before the score changes so it can be compared with the index after sorting.
			int currentPosition = FacebookScores.players.indexOf(currentUser);

			if (currentUser != null) {
				currentUser.score = newScore;
			}

			Collections.sort(FacebookScores.players, new ScoreComparator());
			Collections.sort(FacebookScores.rankedPlayers, new ScoreComparator());

			int upperPosition = FacebookScores.players.indexOf(currentUser);
			if (upperPosition < currentPosition) {
				beatenPlayerId = FacebookScores.players.get(upperPosition + 1).id;
				ToastOverlay.show("Congrats...You just beat " + FacebookScores.players.get(upperPosition + 1).displayName);
				GameEngine.setCurrentScreen(13);
			}
		}

	}

	/**
	 * Returns to the first frame: blocks swapped, text invisible, popup at triple size. scorePaint
	 * must exist, so init has to have run; both button listeners call this so the next showing
	 * animates again.
	 */
	void resetAnimation() {
		myRowY = opponentAvatarY;
		opponentRowY = myAvatarY;
		fading = true;
		alpha = 0;
		scorePaint.setAlpha((int) alpha);
		resetScale();
	}

	private void resetScale() {
		expandedWidth = popupSprite.fourth * 3;
		expandedHeight = popupSprite.fifth * 3;
		settleDone = false;
		growDone = false;
		shrinkDone = false;
	}

	/**
	 * Builds the buttons, paints and text painters from what loadLayout read; the left button
	 * shares the score and the right one dismisses.
	 */
	public void init(Context context) {
		leftButton = new Tile(context, leftButtonSprite.first, 0);
		leftButton.enable();
		leftButton.setBounds(leftButtonSprite.second, leftButtonSprite.third, leftButtonSprite.fourth, leftButtonSprite.fifth);
		leftButton.setTapListener(new ShareButtonListener(this));

		rightButton = new Tile(context, rightButtonSprite.first, 0);
		rightButton.enable();
		rightButton.setBounds(rightButtonSprite.second, rightButtonSprite.third, rightButtonSprite.fourth, rightButtonSprite.fifth);
		rightButton.setTapListener(new DismissButtonListener(this));

		titlePaint = new TextPaint();
		titlePaint.setColor(titleStyle.color);
		Typeface titleFont;
		titleFont = Typeface.createFromAsset(context.getAssets(), titleStyle.fontPath);
		titlePaint.setTypeface(titleFont);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setTextSize(titleStyle.textSize);
		titlePaint.setShadowLayer(titleStyle.outlineWidth, titleStyle.outlineWidth, titleStyle.outlineWidth, titleStyle.outlineColor);
		titlePaint.setAntiAlias(true);

		scorePaint = new TextPaint();
		scorePaint.setColor(scoreStyle.color);
		Typeface scoreFont;
		scoreFont = Typeface.createFromAsset(context.getAssets(), scoreStyle.fontPath);
		scorePaint.setTypeface(scoreFont);
		scorePaint.setTextSize(scoreStyle.textSize);
		scorePaint.setShadowLayer(scoreStyle.outlineWidth, scoreStyle.outlineWidth, scoreStyle.outlineWidth, scoreStyle.outlineColor);
		scorePaint.setAntiAlias(true);

		titleWriter = new TextPainter(titleStyle, context, true);
		titleWriter.enablePulse(false, true, false);
		scoreWriter = new TextPainter(scoreStyle, context, false);

		resetAnimation();
		resetScale();
	}

	/**
	 * Draws one frame and advances both animations by GameEngine.getFrameTime(), so progress
	 * depends on draw being called each frame.
	 */
	public void draw(Canvas canvas) {

		BitmapCache.drawBitmapFitted(canvas, backgroundId, 0, 0, 320, 480, true);
		BitmapCache.drawBitmapFitted(canvas, overlaySprite.first, overlaySprite.second, overlaySprite.third, overlaySprite.fourth, overlaySprite.fifth, true);
		PlayerEntry currentPlayer = playersById.get(FriendsLoader.currentUserId);
		PlayerEntry opponentPlayer = playersById.get(beatenPlayerId);
		if (currentPlayer != null && opponentPlayer != null) {
			titleWriter.drawFading(canvas, "You Beat", titleX, titleY);
			titleWriter.drawFading(canvas, opponentPlayer.displayName, titleX, opponentNameY);

			// Each block's first line sits one rowHeight below its moving y, with two more lines
			// at the same step; right-column lines subtract their measured width so they end at
			// rightColumnX.
			float dy = myRowY + rowHeight;
			scoreWriter.drawWithAlpha(canvas, currentPlayer.displayName, leftColumnX, dy, (int) alpha);
			dy += rowHeight;
			String scoreline = "Score:" + currentPlayer.score;
			scoreWriter.drawWithAlpha(canvas, scoreline, leftColumnX, dy, (int) alpha);
			dy += rowHeight;
			String levelsline = "Levels:" + currentPlayer.levelsCompleted;
			scoreWriter.drawWithAlpha(canvas, levelsline, leftColumnX, dy, (int) alpha);

			dy = opponentRowY + rowHeight;
			scoreWriter.drawWithAlpha(canvas, opponentPlayer.displayName, rightColumnX - scoreWriter.measureWidth(opponentPlayer.displayName), dy, (int) alpha);
			dy += rowHeight;
			scoreline = "Score:" + opponentPlayer.score;
			scoreWriter.drawWithAlpha(canvas, scoreline, rightColumnX - scoreWriter.measureWidth(scoreline), dy, (int) alpha);
			dy += rowHeight;
			levelsline = "Levels:" + opponentPlayer.levelsCompleted;
			scoreWriter.drawWithAlpha(canvas, levelsline, rightColumnX - scoreWriter.measureWidth(levelsline), dy, (int) alpha);

			// Avatar positions were scaled on load, so they are turned back into design units
			// before drawing at 50 by 50.
			BitmapCache.drawBitmapRect(canvas, currentPlayer.avatar, BitmapCache.toDesignX(myAvatarX), BitmapCache.toDesignY(myAvatarY), 50, 50, true);
			BitmapCache.drawBitmapRect(canvas, opponentPlayer.avatar, BitmapCache.toDesignX(opponentAvatarX), BitmapCache.toDesignY(opponentAvatarY), 50, 50, true);

			if (fading) {
				final float preLife = 2000;
				// The slide moves a scaled 100 units per 2000 ms and alpha gains 255 per 2000 ms.
				// Example: a 40 ms frame adds 40*255/2000 = 5.1 to alpha and moves each block 2%
				// of the scaled 100.
				float dty = GameEngine.scaleYFloat(100) * GameEngine.getFrameTime() / preLife;
				alpha += GameEngine.getFrameTime() * 255 / preLife;
				// Clamped because the slide keeps going past 2000 ms when the avatars are more
				// than a scaled 100 apart.
				if (alpha > 255) {
					alpha = 255;
				}
				// Both blocks travel the same distance, so the first to arrive snaps both in place
				// and ends the fade at full opacity. This needs myAvatarY below opponentAvatarY;
				// otherwise neither block moves and only alpha rises.
				if (myRowY > myAvatarY) {
					myRowY -= dty;
					if (myRowY <= myAvatarY) {
						myRowY = myAvatarY;
						opponentRowY = opponentAvatarY;
						fading = false;
						alpha = 255;
					}
				}
				if (opponentRowY < opponentAvatarY) {
					opponentRowY += dty;
					if (opponentRowY >= opponentAvatarY) {
						myRowY = myAvatarY;
						opponentRowY = opponentAvatarY;
						fading = false;
						alpha = 255;
					}
				}
				scorePaint.setAlpha((int) alpha);
			}
		}

		leftButton.draw(canvas);
		rightButton.draw(canvas);
		// Offsetting by half the current size keeps the popup centred while it scales.
		BitmapCache.drawBitmapFitted(canvas, popupSprite.first, popupSprite.second - expandedWidth / 2, popupSprite.third - expandedHeight / 2, expandedWidth, expandedHeight, true);

		// popup animation: shrink from triple size, overshoot by 10%, then settle
		if (!shrinkDone && !growDone && !settleDone) {
			// Shrink time tracks the remaining excess: at triple size it is 300*2w/2w + 50 = 350
			// ms per width w, near rest about 50 ms, so the shrink speeds up. Example: w = 100 at
			// width 300 with a 35 ms frame loses 100*35/350 = 10.
			float scaledownTime = Math.abs(300 * (expandedWidth - popupSprite.fourth) / (popupSprite.fourth * 2)) + 50;
			expandedWidth -= popupSprite.fourth * GameEngine.getFrameTime() / scaledownTime;
			expandedHeight -= popupSprite.fifth * GameEngine.getFrameTime() / scaledownTime;
			// Stopping on either dimension and snapping both leaves the exact resting size for the
			// next phase.
			if (expandedWidth < popupSprite.fourth || expandedHeight < popupSprite.fifth) {
				expandedWidth = popupSprite.fourth;
				expandedHeight = popupSprite.fifth;
				shrinkDone = true;
			}
		} else if (shrinkDone && !growDone) {
			// Overshoot adds 10% of the resting size per 150 ms; the following branch takes it
			// back at the same rate, after which no branch runs and the size stays fixed.
			float dxMax = popupSprite.fourth * 0.1f;
			float dyMax = popupSprite.fifth * 0.1f;
			expandedWidth += dxMax * GameEngine.getFrameTime() / 150;
			expandedHeight += dyMax * GameEngine.getFrameTime() / 150;
			if (expandedWidth > popupSprite.fourth + dxMax || expandedHeight > popupSprite.fifth + dyMax) {
				expandedWidth = popupSprite.fourth + dxMax;
				expandedHeight = popupSprite.fifth + dyMax;
				growDone = true;
			}
		} else if (shrinkDone && growDone && !settleDone) {
			float dxMax = popupSprite.fourth * 0.1f;
			float dyMax = popupSprite.fifth * 0.1f;
			expandedWidth -= dxMax * GameEngine.getFrameTime() / 150;
			expandedHeight -= dyMax * GameEngine.getFrameTime() / 150;
			if (expandedWidth < popupSprite.fourth || expandedHeight < popupSprite.fifth) {
				expandedWidth = popupSprite.fourth;
				expandedHeight = popupSprite.fifth;
				settleDone = true;
			}
		}

	}

	/**
	 * Reads eleven records in fixed order, skipping blank lines and lines starting with //, each
	 * split on ~. Image names are looked up as drawables by the part before the first dot; the
	 * screen positions and text sizes are scaled through GameEngine while the sprite records keep
	 * layout units. Only IOException is caught: a missing record leaves line null and split
	 * throws, as does a name without a dot.
	 */
	public void loadLayout(BufferedReader instream, Context context) {
		String line = null;
		String delimiter = new String("~");
		try {
			// background
			do {
				line = instream.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			String[] elements = line.split(delimiter);
			backgroundId = context.getResources().getIdentifier(elements[0].substring(0, elements[0].indexOf('.')), "drawable", context.getPackageName());

			// overlay image
			do {
				line = instream.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			elements = line.split(delimiter);
			overlaySprite.first = context.getResources().getIdentifier(elements[0].substring(0, elements[0].indexOf('.')), "drawable", context.getPackageName());
			overlaySprite.second = Integer.parseInt(elements[1]);
			overlaySprite.third = Integer.parseInt(elements[2]);
			overlaySprite.fourth = Integer.parseInt(elements[3]);
			overlaySprite.fifth = Integer.parseInt(elements[4]);

			// popup; its height is derived from the scaled width
			do {
				line = instream.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			elements = line.split(delimiter);
			popupSprite.first = context.getResources().getIdentifier(elements[0].substring(0, elements[0].indexOf('.')), "drawable", context.getPackageName());
			popupSprite.second = Integer.parseInt(elements[1]);
			popupSprite.third = Integer.parseInt(elements[2]);
			popupSprite.fourth = Integer.parseInt(elements[3]);
			// The height is not read: the width goes through GameEngine.scaleXFloat and back
			// through BitmapCache.toDesignY, so the popup's screen height follows its screen
			// width.
			float realHeight = GameEngine.scaleXFloat(popupSprite.fourth);
			float drawHeight = BitmapCache.toDesignY(realHeight);
			popupSprite.fifth = Math.round(drawHeight);

			// pivot point x,y
			do {
				line = instream.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			elements = line.split(delimiter);
			pivotX = Integer.parseInt(elements[0]);
			pivotY = Integer.parseInt(elements[1]);

			// left button
			do {
				line = instream.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			elements = line.split(delimiter);
			leftButtonSprite.first = context.getResources().getIdentifier(elements[0].substring(0, elements[0].indexOf('.')), "drawable", context.getPackageName());
			leftButtonSprite.second = Integer.parseInt(elements[1]);
			leftButtonSprite.third = Integer.parseInt(elements[2]);
			leftButtonSprite.fourth = Integer.parseInt(elements[3]);
			leftButtonSprite.fifth = Integer.parseInt(elements[4]);

			// right button
			do {
				line = instream.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			elements = line.split(delimiter);
			rightButtonSprite.first = context.getResources().getIdentifier(elements[0].substring(0, elements[0].indexOf('.')), "drawable", context.getPackageName());
			rightButtonSprite.second = Integer.parseInt(elements[1]);
			rightButtonSprite.third = Integer.parseInt(elements[2]);
			rightButtonSprite.fourth = Integer.parseInt(elements[3]);
			rightButtonSprite.fifth = Integer.parseInt(elements[4]);

			// title style
			do {
				line = instream.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			elements = line.split(delimiter);
			titleStyle.fontPath = elements[0];
			// Ten fields: font asset, text size, RGB colour, outline width, then outline opacity
			// and RGB; sizes use the x scale factor.
			titleStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(elements[1]));
			int red = Integer.parseInt(elements[2]);
			int green = Integer.parseInt(elements[3]);
			int blue = Integer.parseInt(elements[4]);
			titleStyle.color = Color.rgb(red, green, blue);
			titleStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(elements[5]));
			int opacity = Integer.parseInt(elements[6]);
			red = Integer.parseInt(elements[7]);
			green = Integer.parseInt(elements[8]);
			blue = Integer.parseInt(elements[9]);
			titleStyle.outlineColor = Color.argb(opacity, red, green, blue);

			// title y, title x, opponent name y
			do {
				line = instream.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			elements = line.split(delimiter);
			// This record lists y before x.
			titleY = GameEngine.roundScaleY(Integer.parseInt(elements[0]));
			titleX = GameEngine.roundScaleX(Integer.parseInt(elements[1]));
			opponentNameY = GameEngine.roundScaleY(Integer.parseInt(elements[2]));

			// my avatar x,y, opponent avatar x,y
			do {
				line = instream.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			elements = line.split(delimiter);
			myAvatarX = GameEngine.roundScaleX(Integer.parseInt(elements[0]));
			myAvatarY = GameEngine.roundScaleY(Integer.parseInt(elements[1]));
			opponentAvatarX = GameEngine.roundScaleX(Integer.parseInt(elements[2]));
			opponentAvatarY = GameEngine.roundScaleY(Integer.parseInt(elements[3]));

			// leftcolumnX, rightcolumnX, spacing
			do {
				line = instream.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			elements = line.split(delimiter);
			leftColumnX = GameEngine.roundScaleX(Integer.parseInt(elements[0]));
			rightColumnX = GameEngine.roundScaleX(Integer.parseInt(elements[1]));
			rowHeight = GameEngine.roundScaleY(Integer.parseInt(elements[2]));

			// score style
			do {
				line = instream.readLine();
			} while (line != null && (line.trim().length() == 0 || line.startsWith("//")));
			elements = line.split(delimiter);
			// Same ten-field format as the title style.
			scoreStyle.fontPath = elements[0];
			scoreStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(elements[1]));
			red = Integer.parseInt(elements[2]);
			green = Integer.parseInt(elements[3]);
			blue = Integer.parseInt(elements[4]);
			scoreStyle.color = Color.rgb(red, green, blue);
			scoreStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(elements[5]));
			opacity = Integer.parseInt(elements[6]);
			red = Integer.parseInt(elements[7]);
			green = Integer.parseInt(elements[8]);
			blue = Integer.parseInt(elements[9]);
			scoreStyle.outlineColor = Color.argb(opacity, red, green, blue);

		} catch (IOException e) {
			System.out.println("--------error: in read open graph" + e.toString());
		}

	}

	/**
	 * Requires the ids from loadLayout; the background is loaded at the 320 by 480 design size,
	 * popup and overlay at their layout sizes.
	 */
	public void loadImages() {
		BitmapCache.loadBitmap(backgroundId, 320, 480, false, false);
		BitmapCache.loadBitmap(popupSprite.first, popupSprite.fourth, popupSprite.fifth, false, false);
		BitmapCache.loadBitmap(overlaySprite.first, overlaySprite.fourth, overlaySprite.fifth, false, false);
	}

	/**
	 * Only the background is released here; the popup and overlay bitmaps loaded above stay in
	 * BitmapCache.
	 */
	public void releaseImages() {
		BitmapCache.release(backgroundId);
	}

}
