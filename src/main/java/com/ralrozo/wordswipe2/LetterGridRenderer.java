package com.ralrozo.wordswipe2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.SoundManager;
import com.ralrozo.an.sprite.TextPainter;

/**
 * Draws the board's letter grid and runs the end of a level: the completed or failed stamp, the
 * score sliding in under it and, once every word is found and the player taps, the results panel.
 */
public final class LetterGridRenderer {
	/**
	 * Milliseconds of frame time per revealed cell; a 12 x 12 grid shows in under a second.
	 */
	private static final int REVEAL_STEP_MS = 6;
	/**
	 * True once the level has ended; GameScreen then sends board touches to resultsPanel.
	 */
	boolean isComplete;
	MeaningScreen resultsPanel;
	PopupAnimator completionAnim;
	/**
	 * True while the results panel is shown.
	 */
	static boolean inResults;
	// Still animating: the results panel is shown (waitingForInput), or the reveal or the stamp
	// runs (needsRedraw). GameScreen keeps the full frame rate while either is set.
	boolean waitingForInput, needsRedraw;
	/**
	 * Reveal cursor: cells before (revealRow, revealColumn) in reading order are shown. revealMillis
	 * banks the frame milliseconds not yet spent on a step.
	 */
	int revealRow, revealMillis, revealColumn;
	Paint selectionPaint, gridPaint;
	TextPainter textRenderer;
	private IntRecord stamp;

	public LetterGridRenderer(Context context) {
		resultsPanel = new MeaningScreen(context);
		completionAnim = new PopupAnimator(context);
		stamp = new IntRecord();
		selectionPaint = new Paint();
		selectionPaint.setAntiAlias(true);
		selectionPaint.setStyle(Paint.Style.STROKE);
		selectionPaint.setStrokeWidth(GameEngine.scaleXFloat(2.0F));
		gridPaint = new Paint();
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(GameEngine.scaleXFloat(1.0F));
	}

	/**
	 * Play state: reveals the grid cell by cell, with the cursor cell outlined, then keeps drawing
	 * every letter.
	 */
	public final void animateGrid(Canvas canvas, LetterCell[][] grid, TextPainter painter, float cellW, float cellH, float left, float firstBaseline) {
		isComplete = false;
		int rows = grid.length;
		int cols = grid[0].length;
		if (revealRow < rows) {
			revealMillis += GameEngine.getFrameTime();
			revealColumn += revealMillis / REVEAL_STEP_MS;
			revealMillis %= REVEAL_STEP_MS;
			while (revealColumn >= cols && revealRow < rows) {
				revealColumn -= cols;
				revealRow++;
			}
			if (revealRow >= rows) {
				revealColumn = 0;
			}
		}
		needsRedraw = revealRow < rows;
		drawLines(canvas, rows, cols, cellW, cellH, left);
		for (int row = 0; row < rows && row <= revealRow; row++) {
			for (int col = 0; col < cols; col++) {
				if (row == revealRow && col >= revealColumn) {
					break;
				}
				drawLetter(canvas, grid[row][col], painter, left + (col + 0.5F) * cellW, firstBaseline + row * cellH);
			}
		}
		if (needsRedraw) {
			float top = GameScreen.boardTop + revealRow * cellH;
			canvas.drawRect(left + revealColumn * cellW, top, left + (revealColumn + 1) * cellW, top + cellH, selectionPaint);
		}
	}

	/**
	 * End state (all words found, or time out): draws every letter and the stamp, then the results
	 * panel when all words were found and the player has tapped.
	 */
	public final void drawGrid(Canvas canvas, LetterCell[][] grid, TextPainter painter, float cellW, float cellH, float left, float firstBaseline) {
		int rows = grid.length;
		int cols = grid[0].length;
		drawLines(canvas, rows, cols, cellW, cellH, left);
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				drawLetter(canvas, grid[row][col], painter, left + (col + 0.5F) * cellW, firstBaseline + row * cellH);
			}
		}
		if (!isComplete) {
			// First end frame of this level: the stamp starts once, centred on the board (design
			// units).
			isComplete = true;
			revealRow = rows;
			revealColumn = 0;
			stamp.first = GameTimer.paused ? R.drawable.g_levelcompleted_stamp_hd : R.drawable.g_levelfailed_stamp_hd;
			stamp.second = 160;
			stamp.third = Math.round(BitmapCache.toDesignY(GameScreen.boardTop + rows * cellH / 2.0F));
			stamp.fourth = 220;
			stamp.fifth = 110;
			completionAnim.reset(stamp);
			SoundManager.play(GameTimer.paused ? R.raw.levelcompleted_sud : R.raw.levelfiled_sud);
		}
		completionAnim.draw(canvas);
		// After the stamp settles the score slides in from the right edge (x 320 to 65, design
		// units) under it.
		boolean sliding = false;
		if (completionAnim.scrolling) {
			sliding = completionAnim.scroller.computeScrollOffset();
			textRenderer.drawFading(canvas, "Score: " + ScoreBoard.score, GameEngine.scaleXFloat(completionAnim.scroller.getCurrX()), 
					GameEngine.scaleYFloat(stamp.third + stamp.fifth / 2 + 30));
		}
		needsRedraw = !completionAnim.finished || sliding;
		if (GameTimer.paused && inResults) {
			waitingForInput = true;
			resultsPanel.draw(canvas);
			resultsPanel.drawHint(canvas, GameEngine.roundScaleY(128));
			if (resultsPanel.boardOpened) {
				resultsPanel.drawList(canvas);
				// The same buttons MeaningScreen.onTouch feeds: Skip in a pack level, Main menu and
				// Next level in relax mode.
				if (!GameEngine.isRelaxMode()) {
					resultsPanel.skipButton.draw(canvas);
				} else {
					resultsPanel.mainMenuButton.draw(canvas);
					resultsPanel.nextLevelButton.draw(canvas);
				}
			}
		} else {
			waitingForInput = false;
		}
	}

	private static void drawLetter(Canvas canvas, LetterCell cell, TextPainter painter, float x, float y) {
		if (cell.letter != 0) {
			painter.drawFading(canvas, String.valueOf(cell.letter), x, y);
		}
	}

	/**
	 * Faint lines between the rows and columns of the board.
	 */
	private void drawLines(Canvas canvas, int rows, int cols, float cellW, float cellH, float left) {
		// applyTheme sets an opaque colour, so the alpha is set here.
		gridPaint.setAlpha(50);
		float top = GameScreen.boardTop;
		float bottom = top + rows * cellH;
		float right = left + cols * cellW;
		for (int row = 1; row < rows; row++) {
			canvas.drawLine(left, top + row * cellH, right, top + row * cellH, gridPaint);
		}
		for (int col = 1; col < cols; col++) {
			canvas.drawLine(left + col * cellW, top, left + col * cellW, bottom, gridPaint);
		}
	}
}
