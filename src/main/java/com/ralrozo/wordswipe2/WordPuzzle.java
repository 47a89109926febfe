package com.ralrozo.wordswipe2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.MenuScreen;
import com.ralrozo.an.engine.MenuItem;
import com.ralrozo.an.engine.GameData;
import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.FloatRect;
import com.ralrozo.an.sprite.TextPainter;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Holds the level's words, draws the two scrollable word rows, the score and the timer bar, and
 * marks words found by swipes.
 */
public final class WordPuzzle {
	
	//wordList is the list of words to search for:
	static List<String> wordList = new ArrayList<String>();
	
	//placedWords is the list of words placed on the grid, found or not:
	static List<WordCell> placedWords = new ArrayList<WordCell>();
	
	//levelEntries holds the lines read from the level file:
	static List<WordMeaning> levelEntries = new ArrayList<WordMeaning>();
	
	//The words are shown in two rows; these are the lists for each.
	static List<WordCell> horizontalWords;
	static List<WordCell> verticalWords;
	
	//Random is used to generate random numbers:
	static Random random;
	
	//difficulty takes the pack's level count, totalSeconds scales the timer bar:
	static int difficulty, totalSeconds;
	
	//foundCount simply tracks how many words have been found:
	int foundCount;
	
	//The rectangle set when a word is found:
	FloatRect highlightRect = new FloatRect();
	
	WordPlacer rectBuffer = new WordPlacer();
	
	//linePaint is used to draw the line through found words:
	Paint linePaint;
	
	//The Y coordinate of the first word row:
	int rowBottom;
	
	//The left margin of the word rows:
	int rowTop;
	
	//The current scroll position of the word rows:
	int scrollX;
	
	//The Y coordinate of the second word row:
	int columnY;
	
	//The height of a row of words (used to strike through found words):
	float lineHeight;
	
	//This is the total width of the word rows:
	int contentWidth;
	
	//touchStartX tracks the location of the first touch (i.e. when user first touches screen to swipe):
	float touchStartX;
	
	//touchX is the current touch X coordinate:
	float touchX;
	
	//A flag that indicates the user is dragging the word rows:
	boolean dragging;
	
	//A flag that indicates the word rows should slide back into range:
	boolean snapBack;
	
	//complete is true while no words have been found:
	boolean complete;
	
	//Store the current word we're drawing here:
	String currentWord;
	
	AlphaFader effects;
	
	//The TextPainter to draw letters in the word bar:
	TextPainter letterRenderer, foundLetterRenderer;
	
	ScoreBoard scoreKeeper;
	
	/**
	 * Example: an option of "8x8" sets both boardWidth and boardHeight to 8; a value without a
	 * leading number throws NumberFormatException.
	 */
	public static void initScreenSize() {
		//The board size is read from the first setting's "NxN" value:
		GameScreen.boardWidth = GameScreen.boardHeight = Integer.parseInt(MenuScreen.items[0].currentOption().split("x")[0]);
	}
	
	public WordPuzzle() {
		random = new Random();
		linePaint = new Paint();
		linePaint.setStrokeWidth(GameEngine.roundScaleX(2));
		linePaint.setColor(Color.BLACK);
		linePaint.setAlpha(90);
		linePaint.setAntiAlias(true);
		rowTop = GameEngine.roundScaleX(13);
		// The rows start scrolled to the left margin.
		scrollX = rowTop;
		rowBottom = GameEngine.roundScaleY(80);
		columnY = GameEngine.roundScaleY(100);
		snapBack = false;
		dragging = false;
		// Initial width only; drawWords replaces it with the measured row width each frame.
		contentWidth = GameEngine.roundScaleX(308);
		scoreKeeper = new ScoreBoard();
		currentWord = new String();
		effects = new AlphaFader();
	}
	
	/*
	 * Reads the current level's word list, from the assets when the pack is
	 * bundled there, else from the app's data folder.
	*/
	public static void loadLevels(Context context) {
		// Cleared first, so a failed read leaves an empty list rather than the previous level's
		// words.
		levelEntries.clear();
			try {
				AssetManager manager = context.getAssets();
				String choice = MenuScreen.items[MenuItem.selectedSetting].currentOption();
				ArrayList<String> allChoices = new ArrayList<String>(Arrays.asList(manager.list(choice)));
				// The pack is read from the assets only when its folder is listed under the chosen
				// option's asset folder (or holds files there: Robolectric lists asset folders
				// with their files' paths).
				if (allChoices.contains(GameData.packs[LevelManager.getSelectedIndex()].author) || manager.list(choice + "/" + GameData.packs[LevelManager.getSelectedIndex()].author).length > 0) {
					// Path form: option/folder/levelN.txt, e.g. level3.txt for level index 3.
					InputStream rawInputStream = manager.open(MenuScreen.items[MenuItem.selectedSetting].currentOption() + "/" + GameData.packs[LevelManager.getSelectedIndex()].author + "/level" + LevelManager.getLevelIndex() + ".txt");
					InputStreamReader inputReader = new InputStreamReader(rawInputStream);
					BufferedReader bufferReader = new BufferedReader(inputReader);
					//Load the level directly from file:
					readLevelLines(bufferReader);
					inputReader.close();
				} else {
					FileInputStream fstream;
				    // Same path layout, under the app's data directory.
				    fstream = new FileInputStream(GameData.dataDir(context) + "/" + MenuScreen.items[MenuItem.selectedSetting].currentOption() + "/" + GameData.packs[LevelManager.getSelectedIndex()].author + "/level" + LevelManager.getLevelIndex() + ".txt");
			    	// Get the object of DataInputStream
				    DataInputStream in = new DataInputStream(fstream);
				    BufferedReader br = new BufferedReader(new InputStreamReader(in));
				    //Load the level directly from file:
				    readLevelLines(br);
					in.close();
				}
				// Set only when reading finished without an exception.
				difficulty = GameData.packs[LevelManager.getSelectedIndex()].difficulty;
			} catch (Exception e) {
				// Any failure, including a missing file, is only printed; levelEntries may then be
				// empty.
				System.err.println("Error: " + e.getMessage());
			}	
	}
	
	/*
	 * Reads the lines of a level file into levelEntries, skipping blank and comment lines. 
	 */
	private static void readLevelLines(BufferedReader br) {
		String strLine;
		try {
			// Kept lines are stored whole, untrimmed, with weight 0; only lines whose first
			// characters are "//" count as comments.
			while ((strLine = br.readLine()) != null) {
				//Pass over blank lines:
				if (strLine.trim().length() == 0)
					continue;
				//Pass over comment lines:
				if (strLine.startsWith("//"))
					continue;
				WordMeaning currentEntry = new WordMeaning();
				currentEntry.word = strLine;
				currentEntry.weight = 0;
				levelEntries.add(currentEntry);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * This method is the main drawing handler for words on the screen. 
	 * It draws both word rows, strikes through the found words, and
	 * draws the timer bar and the header edges. 
	 */
	public final void drawWords(Canvas g) {
		if (snapBack) {
			// Scroll position at which the right end of the widest row meets the right edge.
			// Example at scale 1: rowTop 13, contentWidth 500, screen 320 gives 13 - 487 + 306 =
			// -168.
			int finalX = rowTop - (contentWidth - rowTop) + ((int)GameEngine.getScreenWidth() - GameEngine.roundScaleX(14));
			if (scrollX > rowTop) {
				scrollX -= GameEngine.roundScaleX(10);
				// Within one step of the target the position snaps to it exactly and sliding stops.
				if (rowTop - GameEngine.roundScaleX(10) <= scrollX && 
						rowTop + GameEngine.roundScaleX(10) >= scrollX) {
					scrollX = rowTop;
					snapBack = false;
				}
			} else if (scrollX < finalX) {
				scrollX += GameEngine.roundScaleX(10);
				if (finalX - GameEngine.roundScaleX(10) <= scrollX && 
						finalX + GameEngine.roundScaleX(10) >= scrollX) {
					scrollX = finalX;
					snapBack = false;
				}
			} else {
				snapBack = false;
			}
		}
		//Both rows start at the current scroll position:
		int hX = scrollX, vX = scrollX;
		//Set initial vertical values:
		int hY = rowBottom, vY = columnY;
		//The width of each row starts at the left margin:
		int hSize = rowTop, vSize = rowTop;
		//hSolved counts the found words of both rows:
		int hSolved = 0;
		for (int i=0; i<horizontalWords.size(); i++) {
			if (!horizontalWords.get(i).found) {
				letterRenderer.drawFading(g, horizontalWords.get(i).text, hX, hY);
			} else {
				foundLetterRenderer.drawFading(g, horizontalWords.get(i).text, hX, hY);
				//The line goes through the middle of the letters:
				g.drawLine(hX, hY - (lineHeight / 2), hX + foundLetterRenderer.measureWidth(horizontalWords.get(i).text), hY - (lineHeight / 2), linePaint);
				hSolved++;
			}
			// Spacing uses letterRenderer for every word, so positions don't shift when a word
			// turns found.
			float additionalSize = letterRenderer.measureWidth(horizontalWords.get(i).text) + GameEngine.roundScaleX(10);
			hSize = Math.round(hSize + additionalSize);
			hX += additionalSize;
		}
		// contentWidth becomes the wider of the two rows, for the snap-back limit.
		contentWidth = hSize;
		for (int i=0; i<verticalWords.size(); i++) {
			if (!verticalWords.get(i).found) {
				letterRenderer.drawFading(g, verticalWords.get(i).text, vX, vY);
			} else {
				hSolved++;
				foundLetterRenderer.drawFading(g, verticalWords.get(i).text, vX, vY);
				//The line goes through the middle of the letters:
				g.drawLine(vX, vY - (lineHeight / 2), vX + foundLetterRenderer.measureWidth(verticalWords.get(i).text), vY - (lineHeight / 2), linePaint);
			}
			float additionalSize = letterRenderer.measureWidth(verticalWords.get(i).text) + GameEngine.roundScaleX(10);
			vSize = Math.round(vSize + additionalSize);
			vX += additionalSize;
		}
		if (vSize > contentWidth) {
			contentWidth = vSize;
		}
		
		//Draw the timer to match the new time remaining:
		if (!GameEngine.isRelaxMode()) {
			// Example: totalSeconds 120, 60 s left gives width 51.5, drawRatio 103 and a source
			// clip from 103 to 206 of 206. This call also updates GameTimer each frame.
			float widthRatio = 103f / totalSeconds * GameTimer.getRemainingSeconds();
			if (widthRatio <= 0) {
				// At 0 s the width is held at 1 so a sliver stays visible.
				widthRatio = 1f;
			}
			float drawRatio = widthRatio / 103f * 206f;
			float filledPart = 206f - drawRatio;
			if (filledPart < 0) {
				filledPart = 0;
			}
			BitmapCache.drawClippedBitmapMode(g, R.drawable.g_progress_bar, 
					42f, 28f, widthRatio, 15f, BitmapCache.ratio((int)filledPart, 206f), 0f, BitmapCache.ratio((int)(filledPart + drawRatio), 206f), 1f, true);
		}
		
		//Stop the timer once every word is found:
		if (hSolved >= placedWords.size() && !GameScreen.swipeHighlight.showing) {
			// Held back while swipeHighlight.showing is true, which markWordFound sets when a
			// word is found.
			GameTimer.paused = true;
		}
		// Left and right 12-wide edge strips, at x 0 and 308 of a 320-wide layout, cut from rows
		// 56 to 110 of the theme image.
		BitmapCache.drawClippedBitmapMode(g, GameScreen.theme.width, 
				0f, 56f, 12f, 54f, 0f, BitmapCache.ratio(56, 480), BitmapCache.ratio(12, 320), BitmapCache.ratio(110, 480), true);
		BitmapCache.drawClippedBitmapMode(g, GameScreen.theme.width, 
				308f, 56f, 12f, 54f, BitmapCache.ratio(308, 320), BitmapCache.ratio(56, 480), BitmapCache.ratio(320, 320), BitmapCache.ratio(110, 480), true);
		if (hSolved > 0) {
			complete = false;
		} else {
			complete = true;
		}
	}

	/*
	 * This method is used to scroll the word rows by dragging. 
	 */
	public final void handleScroll(MotionEvent event) {
		// Only touches in the band from 25 above the first row to 10 below the second start or
		// move a drag; a release anywhere ends it.
		if (event.getY() > rowBottom - GameEngine.roundScaleY(25) && event.getY() < columnY + GameEngine.roundScaleY(10)) {
			//Starting point is x of touch:
    		if (event.getAction() == MotionEvent.ACTION_DOWN) {
    			touchStartX = event.getX();
    			dragging = true;
    		}
    		if (event.getAction() == MotionEvent.ACTION_MOVE) {
    			//If we're currently dragging, then move the rows:
    			if (dragging) {
    				touchX = event.getX();
					// Adds only the change since the last event, then moves the start point to the
					// current X.
					scrollX += Math.round(touchX - touchStartX);
					touchStartX = event.getX();
    			}
    		}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (dragging) {
				// On release, drawWords slides the rows back if they are past either end.
				snapBack = true;
				dragging = false;
			}
		}
	}

	/**
	 * Marks the first unfound entry whose text equals selectedWord, scores it and sorts found
	 * words to the end of both rows. If no unfound entry matches, only selectionMatches changes.
	 */
	public final void markWordFound(String selectedWord, int startRow, int startCol, int endRow, int endCol) {
		boolean firstFind = true;
		for (int i=0; i<placedWords.size(); i++) {
			WordCell cell = placedWords.get(i);
			// selectionMatches ends true exactly when selectedWord equals some entry's text, found or
			// not.
			if (firstFind) {
				if (selectedWord.equals(cell.text)) {
					firstFind = false;
					GameScreen.selectionMatches = true;
				} else {
					GameScreen.selectionMatches = false;
				}
			}
			if (!cell.found) {
				if (selectedWord.equals(cell.text)) {
					GameScreen.hintFirstFrame = true;
					// Read before this word is marked found.
					int secondsSinceFind = scoreKeeper.secondsSinceFind();
					
					//Start the highlight around the found word:
					GameScreen.swipeHighlight.showing = true;						
					GameScreen.swipeHighlight.startRow = startRow;
					GameScreen.swipeHighlight.startCol = startCol;
					GameScreen.swipeHighlight.endRow = endRow;
					GameScreen.swipeHighlight.endCol = endCol;
					GameScreen.swipeHighlight.green = 100;
					GameScreen.swipeHighlight.greenRising = true;
					GameScreen.swipeHighlight.outlinePaint.setColor(Color.rgb(200, GameScreen.swipeHighlight.green, 100));
					GameScreen.swipeHighlight.fade = 255;
					GameScreen.swipeHighlight.outlinePaint.setAlpha(GameScreen.swipeHighlight.fade);
					GameScreen.swipeHighlight.startTime = System.currentTimeMillis();
					//Record the remaining time before updating the score:
					scoreKeeper.lastFindSeconds = GameTimer.getRemainingSeconds();
					if (secondsSinceFind >= GameScreen.hintIdleSeconds) {
						GameScreen.hintCooldown++;
					}
					//Update the score:
					if (secondsSinceFind <= 2) {
						// Lower secondsSinceFind() values give larger factors: up to 2 gives 2, 3
						// gives 1.8, 4 or 5 gives 1.5, more gives 1; each tier sets its own
						// highlightRect rows.
						this.effects.fadeIn();
						this.highlightRect.left = 0;
						this.highlightRect.top = 240;
						this.highlightRect.right = 640;
						this.highlightRect.bottom = 120;
						scoreKeeper.updateScore(2f, selectedWord, secondsSinceFind);
					} else if (secondsSinceFind <= 3) {
						this.effects.fadeIn();
						this.highlightRect.left = 0;
						this.highlightRect.top = 120;
						this.highlightRect.right = 640;
						this.highlightRect.bottom = 120;
						scoreKeeper.updateScore(1.8f, selectedWord, secondsSinceFind);
					} else if (secondsSinceFind <= 5) {
						this.effects.fadeIn();
						this.highlightRect.left = 0;
						this.highlightRect.top = 0;
						this.highlightRect.right = 640;
						this.highlightRect.bottom = 120;
						scoreKeeper.updateScore(1.5f, selectedWord, secondsSinceFind);
					} else {
						scoreKeeper.updateScore(1f, selectedWord, secondsSinceFind);
					}
					//Track the current word:
					currentWord = selectedWord;
					WordCell.initialized = true;
					GameScreen.floatingTextVisible = true;
					GameScreen.floatingTextTimer = 0f;
					placedWords.get(i).found = true;
					/*
					 * Add the line to complete the marked word graphically. 
					 */
					GameScreen.addLine(startRow, startCol, endRow, endCol);
					// Collections.sort is stable, so unfound words keep their order ahead of the
					// found ones.
					Collections.sort(horizontalWords, new SolvedComparator());
					Collections.sort(verticalWords, new SolvedComparator());
					int solved = 0;
					// Counted from the list each time rather than incremented.
					for (int j=0; j<placedWords.size(); j++) {
						if (placedWords.get(j).found) {
							solved++;
						}
					}
					foundCount = solved;
					if (foundCount >= placedWords.size()) {
						// The timer freezes once every entry is found.
						GameScreen.freezeTimer();
					}
					// Only one entry is marked per call, even if the word appears twice in
					// placedWords.
					break;
				}
			}
		}
	}
	
	public final String getCurrentWord() {
		return currentWord;
	}
	
	/**
	 * shownScore is the shown value counting up to score. Example: scoreDelta 3000 and frame time
	 * 16 add 32 per frame; a step under 1 becomes 21, and the value is clamped to score.
	 */
	public final void drawScore(Canvas g) {
		if (ScoreBoard.shownScore < ScoreBoard.score) {
			float toAdd = ScoreBoard.scoreDelta / 1500f * GameEngine.getFrameTime();
			toAdd = toAdd < 1 ? 21f : toAdd;
			ScoreBoard.shownScore = Math.round(ScoreBoard.shownScore + toAdd);
		} 
		if (ScoreBoard.shownScore > ScoreBoard.score) {
			//Do not count past the score:
			ScoreBoard.shownScore = ScoreBoard.score;
		}
		scoreKeeper.scorePainter.drawFading(g, (ScoreBoard.shownScore + ""), scoreKeeper.scoreX, scoreKeeper.scoreY);
		scoreKeeper.multiplierPainter.drawFading(g, ScoreBoard.computeMultiplier() + "x", scoreKeeper.multiplierX, scoreKeeper.multiplierY);
	}

}
