package com.ralrozo.wordswipe2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.MenuScreen;
import com.ralrozo.an.engine.Navigable;
import com.ralrozo.an.sprite.Anim;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;
import com.ralrozo.an.sprite.Tile;

/**
 * The theme and board-size panel shown before a level, at most once per 24 hours. GameScreen.draw
 * draws it from these fields; this class keeps its state and takes its touches.
 */
public final class ThemePanel implements ButtonListener {
	/**
	 * When the panel was last opened; GameView shows it again once 24 hours have passed.
	 */
	static long lastShownTime;
	TextPainter titleText, subtitleText;
	/**
	 * UV of each theme picture in g_bg_themes_hd, one of six equal columns per theme.
	 */
	TileUv[] themeUvs;
	/**
	 * Index of the current theme, the same as MenuScreen.items[1].choiceIndex.
	 */
	int selectedTheme;
	/**
	 * Screen rectangle of the large current-theme picture, outlined by the two paints.
	 */
	RectF currentThemeRect;
	Paint outlinePaint, highlightPaint;
	/**
	 * Dash phase of the marching outline; GameScreen.draw steps it down each frame.
	 */
	float dashPhase;
	// Design units: left and top of the row of small theme tiles, and the step between them.
	float tilesStartX, tilesStartY, tileWidth;
	Tile boardSizeButton, playButton;

	public ThemePanel(Context context) {
		TextStyle style = new TextStyle();
		style.fontPath = "Nunito-Bold.ttf";
		style.textSize = GameEngine.scaleXFloat(17.0F);
		style.color = Color.rgb(255, 204, 51);
		style.outlineWidth = GameEngine.scaleXFloat(2.0F);
		style.outlineColor = Color.BLACK;
		titleText = new TextPainter(style, context, true);
		style.textSize = GameEngine.scaleXFloat(13.0F);
		style.color = Color.WHITE;
		style.outlineWidth = GameEngine.scaleXFloat(1.5F);
		subtitleText = new TextPainter(style, context, true);

		themeUvs = new TileUv[6];
		for (int i = 0; i < themeUvs.length; i++) {
			themeUvs[i] = new TileUv();
			themeUvs[i].uLeft = i / 6f;
			themeUvs[i].vTop = 0f;
			themeUvs[i].uRight = (i + 1) / 6f;
			themeUvs[i].vBottom = 1f;
		}
		selectedTheme = MenuScreen.items[1].choiceIndex;

		currentThemeRect = new RectF(GameEngine.scaleXFloat(127.0F), GameEngine.scaleYFloat(60.0F), 
				GameEngine.scaleXFloat(193.0F), GameEngine.scaleYFloat(156.0F));
		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(GameEngine.scaleXFloat(3.0F));
		outlinePaint.setColor(Color.BLACK);
		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setStrokeWidth(GameEngine.scaleXFloat(2.0F));
		highlightPaint.setColor(Color.WHITE);
		dashPhase = 999999.0F;

		// Five 46-wide tiles (the current theme is left out) centred in the 86-high frame at y 174.
		tileWidth = 58.0F;
		tilesStartX = (320.0F - (4 * tileWidth + 46.0F)) / 2.0F;
		tilesStartY = 183.0F;

		boardSizeButton = new Tile(context, R.drawable.g_boardsize_btn, 0);
		boardSizeButton.setBounds(22, 300, 123, 50);
		boardSizeButton.slideIn(Anim.LEFT_IN);
		boardSizeButton.enable();
		boardSizeButton.setTapListener(this);
		playButton = new Tile(context, R.drawable.g_resume_btn, 0);
		playButton.setBounds(175, 300, 123, 50);
		playButton.slideIn(Anim.RIGHT_IN);
		playButton.enable();
		playButton.setTapListener(this);
	}

	/**
	 * A release on a small theme tile makes that theme current. Down and up also go to the two
	 * buttons as 6 and 5.
	 */
	public final void handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			boardSizeButton.handleTouch((int)event.getX(), (int)event.getY(), 6);
			playButton.handleTouch((int)event.getX(), (int)event.getY(), 6);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = BitmapCache.toDesignX(event.getX());
			float y = BitmapCache.toDesignY(event.getY());
			// Same layout as the draw: the current theme is skipped without leaving a gap.
			float tileX = tilesStartX;
			for (int i = 0; i < themeUvs.length; i++) {
				if (i == selectedTheme) {
					continue;
				}
				if (x >= tileX && x < tileX + 46.0F && y >= tilesStartY && y < tilesStartY + 68.0F) {
					MenuScreen.items[1].setChoice(1, i);
					selectedTheme = i;
					break;
				}
				tileX += tileWidth;
			}
			boardSizeButton.handleTouch((int)event.getX(), (int)event.getY(), 5);
			playButton.handleTouch((int)event.getX(), (int)event.getY(), 5);
		}
	}

	/**
	 * Board size opens the size choice; play asks GameView for state 302, which now builds the
	 * level since lastShownTime was just set.
	 */
	@Override
	public final void onClick(Tile tile) {
		if (tile == boardSizeButton) {
			MenuScreen.showChoiceDialog(0, tile.context);
		} else if (tile == playButton) {
			Navigable.navigation.value = 302;
		}
	}
}
