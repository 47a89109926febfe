/*
 * Runs one word-search round on a square letter grid: the constructor loads sounds, menu tiles,
 * paints and the board size, init builds a level and its theme renderers, and draw and onTouch
 * then alternate for each frame. onTouch only records the touch-down and latest points and routes
 * taps to tiles or panels. draw turns those points into a snapped row, column or diagonal of
 * cells, outlines it and spells the word. Most board geometry, found-word lines and flags are
 * static and shared with the other game classes. init must run before the first draw, since
 * letterGrid, the cell sizes and every text renderer are created there.
 */
package com.ralrozo.wordswipe2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.ralrozo.an.sprite.Anim;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.SoundManager;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;
import com.ralrozo.an.sprite.Tile;
import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.engine.LevelResultScreen;
import com.ralrozo.an.engine.MenuScreen;
import com.ralrozo.an.engine.Navigable;
import com.ralrozo.an.engine.GameData;
import com.ralrozo.an.engine.RankScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Screen states come from getCurrentScreen(). State 65 draws the board. State 67 draws and routes
 * touches to the resume, restart, main-menu and settings tiles. State 68 does the same for the
 * back, sound, board-size and theme tiles. Any other value draws nothing here.
 */
public final class GameScreen extends GameEngine implements Navigable {
   static String otherLetters;
   static String firstLetters;
   /**
    * True only while init runs: it is set before the loader gets message 2 and cleared after
    * message 3 is sent.
    */
   static boolean loading;
   LetterGridRenderer gridRenderer;
   WordPuzzle board;
   TextPainter floatingTextRenderer;
   TextPainter cellTextRenderer;
   /**
    * Height of "A" in the cell renderer, measured in applyTheme; draw adds half of it to the row's
    * middle to centre letters vertically.
    */
   float cellTextHeight;
   /**
    * Row count of letterGrid (its first index); boardHeight counts its columns. The constructor
    * sets both from the same stored value, so the grid is square.
    */
   static int boardWidth;
   static int boardHeight;
   static BoardTheme theme;
   /**
    * Outline drawn over a span of cells while its showing flag is set; draw animates its dash
    * phase, green level and fade each frame.
    */
   static PulseRing swipeHighlight;
   int themeId;
   /**
    * freezeTimer sets this and init clears it; while it is set, draw hides the grid and the
    * found-word lines until every placed word is found.
    */
   static boolean timerFrozen;
   TextPainter titleRenderer;
   TextPainter subtitleRenderer;
   TextPainter timerRenderer;
   static float topMargin;
   /**
    * Screen y of the grid's top edge, roundScaleY(113) from init; every row-to-pixel conversion in
    * this class adds it.
    */
   static float boardTop;
   /**
    * Indexed [row][column], sized boardWidth × boardHeight in init, with each cell's rgb starting
    * at 204, 255, 204.
    */
   static LetterCell[][] letterGrid;
   /**
    * One line per found word, drawn by drawLines; addLine appends to it and init empties it for
    * each new level.
    */
   static List<StrokePaint> activeLines = new ArrayList<>();
   /**
    * Shuffled queue of the theme's line styles. addLine takes from the front and refills the queue
    * only when it is empty, so each style is used once per pass before any style repeats.
    */
   static List<SwipeStyle> pendingPatterns = new LinkedList<>();
   /**
    * Time in ms of the last countdown sound; draw compares against it to play that sound at most
    * once per second.
    */
   long lastTimeoutSound;
   Paint outlinePaint;
   Paint correctPaint;
   Paint textPaint;
   Paint selectionPaint;
   Paint validPaint;
   Paint gridPaint;
   Tile mainMenuButton;
   Tile pauseButton;
   Tile resumeButton;
   Tile restartButton;
   Tile settingsButton;
   Tile backButton;
   Tile soundButton;
   Tile boardSizeButton;
   Tile themeButton;
   TextStyle textStyle;
   static Random random;
   /**
    * The touch-down point (downX, downY) and the latest point (lastX, lastY) are in screen pixels;
    * draw maps them to the start and end cells of the swipe.
    */
   float downX;
   float lastX;
   float downY;
   float lastY;
   /**
    * Position of the rising word-and-score text. It is copied from the last touch point while
    * floatingTextTimer is 0 and moved up each frame after that.
    */
   float floatingX;
   float floatingY;
   static boolean touchReleased;
   static boolean floatingTextVisible;
   /**
    * Grows by frameTime / 50 per frame, and the floating text shows while it stays below 50; at 20
    * ms frames that is about 125 frames.
    */
   static float floatingTextTimer;
   /**
    * onTouch sets this once time is up and the completion animation has finished; draw then runs
    * the level-end flow.
    */
   static boolean levelEndPending;
   /**
    * True while a finger is down on the board. draw builds a selection only while it holds, and it
    * also keeps the frame loop from sleeping.
    */
   boolean touchActive;
   /**
    * Cell width, height and diagonal in pixels, plus the diagonal's angle in degrees, are all
    * computed in init from the screen size and board size.
    */
   static float cellWidth;
   static float cellHeight;
   static float cellDiagonal;
   static float rotationAngle;
   Paint highlightPaint;
   Paint trailPaint;
   /**
    * Green channel of the hint fill; drawHintHighlight steps it by 13 per frame, and
    * highlightRising picks the direction.
    */
   int highlightGreen;
   boolean highlightRising;
   /**
    * Read by draw to choose the green overlay over the red one for the live swipe.
    */
   static boolean selectionMatches;
   /**
    * Time of the first board frame after init, which is also when the start sound plays.
    */
   long startTime;
   boolean firstFrame;
   /**
    * Unit direction (hintDx, hintDy) and current position (hintX, hintY) of the hint hand, set on
    * the first hint frame and advanced every frame after.
    */
   float hintDx;
   float hintDy;
   float hintX;
   float hintY;
   /**
    * While true with settingsPanel set, state 65 draws the theme panel instead of the board, and
    * onTouch sends every event to that panel.
    */
   boolean settingsOpen;
   ThemePanel settingsPanel;
   /**
    * When true, the next hint frame recomputes the hand's path from the hinted word and then
    * clears this flag.
    */
   static boolean hintFirstFrame;
   /**
    * The hint shows only while this is 0 or less; init resets it to 0.
    */
   static int hintCooldown;
   /**
    * Seconds without a find before the hint appears; init sets it to 17.
    */
   static int hintIdleSeconds;
   /**
    * Pixel length of the hint path, used to turn its offset into a unit direction.
    */
   float hintLength;

   /**
    * Loads every sound the round plays, builds the menu tiles with their listeners, picks the
    * board size and prepares the paints; board state and text renderers wait for init.
    */
   public GameScreen(Context context) {
      this.gridRenderer = new LetterGridRenderer(context);
      SoundManager.init();
      SoundManager.load(R.raw.levelcompleted_sud, context);
      SoundManager.load(R.raw.levelfiled_sud, context);
      SoundManager.load(R.raw.swipe_a_sud, context);
      SoundManager.load(R.raw.swipe_b_sud, context);
      SoundManager.load(R.raw.swipe_c_sud, context);
      SoundManager.load(R.raw.swipe_cm_sud, context);
      SoundManager.load(R.raw.swipe_d_sud, context);
      SoundManager.load(R.raw.swipe_e_sud, context);
      SoundManager.load(R.raw.swipe_fs_sud, context);
      SoundManager.load(R.raw.swipe_g_sud, context);
      SoundManager.load(R.raw.gameclose_sud, context);
      SoundManager.load(R.raw.gamestart_sud, context);
      SoundManager.load(R.raw.timeout_sud, context);
      // Some tiles share bounds, such as resume and sound at 102,180. They are never live
      // together, because dispatchTouch and draw use the first group only in state 67 and the
      // second only in state 68.
      this.mainMenuButton = new Tile(context, R.drawable.g_mainmenu_btn2, 0);
      this.pauseButton = new Tile(context, R.drawable.g_pause, 0);
      this.mainMenuButton.setBounds(102, 345, 123, 50);
      this.mainMenuButton.slideIn(Anim.RIGHT_IN);
      this.mainMenuButton.enable();
      this.mainMenuButton.setTapListener(new MainMenuClickListener(this));
      this.pauseButton.setBounds(145, 24, 34, 28);
      this.pauseButton.slideIn(Anim.ZOOM_IN);
      this.pauseButton.enable();
      this.pauseButton.setTapListener(new PauseListener(this));
      this.resumeButton = new Tile(context, R.drawable.g_resume_btn, 0);
      this.resumeButton.setBounds(102, 180, 123, 50);
      this.resumeButton.slideIn(Anim.LEFT_IN);
      this.resumeButton.enable();
      this.resumeButton.setTapListener(new ResumeListener(this));
      this.restartButton = new Tile(context, R.drawable.g_restart_btn, 0);
      this.restartButton.enable();
      this.restartButton.setBounds(102, 290, 123, 50);
      this.restartButton.slideIn(Anim.LEFT_IN);
      this.restartButton.setTapListener(new RestartLevelListener(this));
      this.settingsButton = new Tile(context, R.drawable.g_settings_btn, 0);
      this.settingsButton.enable();
      this.settingsButton.setBounds(102, 235, 123, 50);
      this.settingsButton.slideIn(Anim.RIGHT_IN);
      this.settingsButton.setTapListener(new SettingsListener(this));
      this.backButton = new Tile(context, R.drawable.m_back, 0);
      this.backButton.enable();
      this.backButton.setBounds(118, 384, 84, 46);
      this.backButton.setTapListener(new BackListener(this));
      this.soundButton = new Tile(context, R.drawable.g_sound_onoff_btn_hd, 1);
      this.soundButton.enable();
      this.soundButton.setBounds(102, 180, 123, 50);
      this.soundButton.slideIn(Anim.ZOOM_IN);
      this.soundButton.setToggleListener(new SoundToggleListener(this));
      this.boardSizeButton = new Tile(context, R.drawable.g_boardsize_btn, 0);
      this.boardSizeButton.enable();
      this.boardSizeButton.setBounds(102, 290, 123, 50);
      this.boardSizeButton.slideIn(Anim.ZOOM_IN);
      this.boardSizeButton.setTapListener(new BoardSizeListener(this));
      this.themeButton = new Tile(context, R.drawable.g_theme_btn, 0);
      this.themeButton.enable();
      this.themeButton.setBounds(102, 235, 123, 50);
      this.themeButton.slideIn(Anim.ZOOM_IN);
      this.themeButton.setTapListener(new ThemeListener(this));
      theme = new BoardTheme();
      swipeHighlight = new PulseRing();
      // Default size when no choice is stored: below 400 px wide gives 10, below 500 gives 11,
      // otherwise 12. A 480-px-wide screen gets 11.
      float screenWidth = WordSwipe2Activity.screenWidth;
      float screenHeight = WordSwipe2Activity.screenHeight;
      int defaultSize;
      if (screenWidth < 400.0F) {
         defaultSize = 10;
      } else if (screenWidth < 500.0F) {
         defaultSize = 11;
      } else {
         defaultSize = 12;
      }

      // A stored choice under this key overrides the default; the same value sets both rows and
      // columns, which keeps the grid square.
      boardWidth = GameData.scorePrefs.getInt("SETTING_CHECK_BTN_VALUE0", defaultSize);
      boardHeight = boardWidth;
      String[] options = MenuScreen.items[0].options();

      // Selects the menu's board-size option whose text before the first x parses to boardHeight,
      // so the menu shows the size in use. If no option matches, the menu choice is left as it
      // was.
      for(int i = 0; i < options.length; ++i) {
         if (Integer.parseInt(options[i].split("x")[0]) == boardHeight) {
            MenuScreen.items[0].setChoice(0, i);
            break;
         }
      }

      this.selectionPaint = new Paint();
      // Overlays for the live swipe are 20 design units thick, scaled to the screen; red marks a
      // plain swipe and green a matching one.
      this.selectionPaint.setStrokeWidth(GameEngine.roundScaleX(20.0F));
      // Alpha 77 is about 30%.
      this.selectionPaint.setColor(Color.RED);
      this.selectionPaint.setAlpha(77);
      this.validPaint = new Paint();
      this.validPaint.setStrokeWidth(GameEngine.roundScaleX(20.0F));
      this.validPaint.setColor(Color.GREEN);
      this.validPaint.setAlpha(77);
      this.textStyle = new TextStyle();
      random = new Random();
      this.outlinePaint = new Paint();
      this.outlinePaint.setAntiAlias(true);
      this.outlinePaint.setStyle(Paint.Style.STROKE);
      this.outlinePaint.setStrokeWidth(roundScaleX(3.0F));
      this.outlinePaint.setColor(Color.BLACK);
      this.correctPaint = new Paint();
      this.correctPaint.setColor(Color.GREEN);
      this.correctPaint.setAntiAlias(true);
      this.textPaint = new Paint();
      this.textPaint.setColor(Color.BLACK);
      // Letter paint for the spelled-word box at the top; its font is loaded from the app's
      // assets, and centred alignment lets drawText take the box centre as x.
      this.textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "ariblk.TTF"));
      this.textPaint.setTextSize(roundScaleX(17.0F));
      this.textPaint.setTextAlign(Paint.Align.CENTER);
      this.textPaint.setAntiAlias(true);
      this.gridPaint = new Paint();
      this.gridPaint.setColor(Color.BLACK);
      this.gridPaint.setStyle(Paint.Style.STROKE);
      this.gridPaint.setStrokeWidth(roundScaleX(3.0F));
      this.gridPaint.setAntiAlias(true);
      // Translucent outline drawn around each live selection and hint bar; alpha 120 keeps the
      // letters underneath readable.
      this.gridPaint.setAlpha(120);
      this.highlightPaint = new Paint();
      // The hint fill starts at green 100 and rising; drawHintHighlight animates it from here.
      this.highlightGreen = 100;
      this.highlightRising = true;
      this.highlightPaint.setColor(Color.rgb(55, this.highlightGreen, 122));
      this.highlightPaint.setAlpha(90);
      this.trailPaint = new Paint();
      // Solid dark stroke that outlines the hinted word over the pulsing fill.
      this.trailPaint.setColor(Color.rgb(21, 36, 60));
      this.trailPaint.setStyle(Paint.Style.STROKE);
      this.trailPaint.setStrokeWidth(roundScaleX(3.0F));
      this.trailPaint.setAntiAlias(true);
      this.settingsOpen = false;
   }

   /**
    * Euclidean distance between two points; the hint hand uses it to size its path and to tell
    * when it has passed the end.
    */
   private static float distance(float x1, float y1, float x2, float y2) {
      float dx = x2 - x1;
      float dy = y2 - y1;
      return (float)Math.sqrt((double)(dx * dx + dy * dy));
   }

   /**
    * Routes one touch to the tiles of the current state. onTouch passes 6 for down and 5 for up,
    * and the value goes on unchanged; move events never reach this method.
    */
   private void dispatchTouch(float x, float y, int action) {
      switch(getCurrentScreen()) {
      case 65:
         // While the grid is unfinished only the pause tile listens; after completion, touches go
         // to the results panel instead.
         if (!this.gridRenderer.isComplete) {
            this.pauseButton.handleTouch((int)x, (int)y, action);
         } else {
            this.gridRenderer.resultsPanel.onTouch(x, y, action);
         }
         break;
      case 67:
         this.resumeButton.handleTouch((int)x, (int)y, action);
         this.mainMenuButton.handleTouch((int)x, (int)y, action);
         this.settingsButton.handleTouch((int)x, (int)y, action);
         this.restartButton.handleTouch((int)x, (int)y, action);
         break;
      case 68:
         this.backButton.handleTouch((int)x, (int)y, action);
         this.soundButton.handleTouch((int)x, (int)y, action);
         this.boardSizeButton.handleTouch((int)x, (int)y, action);
         this.themeButton.handleTouch((int)x, (int)y, action);
         break;
      default:
         break;
      }

   }

   /**
    * Stores the state in the shared navigation value, which the level-end code in draw also writes
    * (as 303) before switching screens.
    */
   public static void setScreenState(int state) {
      Navigable.navigation.value = state;
   }

   /**
    * Records a found word as a line from its start cell to its end cell, gives it the next style
    * from the shuffled queue and plays that style's sound. With the eight theme styles, the eight
    * finds after a refill each get a different colour.
    */
   public static void addLine(int startRow, int startCol, int endRow, int endCol) {
      if (pendingPatterns.isEmpty()) {
         // Refilling from theme.neighbors means a theme change reaches new lines at the next
         // refill, not in the middle of a pass.
         refillPatterns(theme.neighbors);
      }

      SwipeStyle style = pendingPatterns.get(0);
      pendingPatterns.remove(0);
      StrokePaint line = new StrokePaint(startRow, startCol, endRow, endCol, style);
      activeLines.add(line);
      SoundManager.play(style.soundId);
   }

   /**
    * Spells the letters from the start cell to the end cell in swipe order and draws them centred
    * in a green rounded box near the top. It then passes the word and its end cells to
    * board.markWordFound. draw calls it on every frame a swipe is held. A pair that is neither
    * straight nor diagonal yields an empty word and an empty box.
    */
   private void drawSelectedWord(Canvas canvas, int startRow, int startCol, int endRow, int endCol) {
      String word = new String("");
      // Vertical case, which also covers a single-cell tap (one letter). The loop runs up or down,
      // so a swipe from row 4 to row 2 reads rows 4, 3 and 2 in that order.
      if (startCol == endCol) {
         if (startRow <= endRow) {
            for(int row = startRow; row <= endRow; ++row) {
               word = word + letterGrid[row][startCol].letter;
            }
         } else {
            for(int row = startRow; row >= endRow; --row) {
               word = word + letterGrid[row][startCol].letter;
            }
         }
      } else if (startRow == endRow) {
         if (startCol <= endCol) {
            for(int col = startCol; col <= endCol; ++col) {
               word = word + letterGrid[startRow][col].letter;
            }
         } else {
            for(int col = startCol; col >= endCol; --col) {
               word = word + letterGrid[startRow][col].letter;
            }
         }
      } else if (Math.abs(endRow - startRow) == Math.abs(endCol - startCol)) {
         int rowStep = endRow - startRow;
         int colStep = endCol - startCol;
         if (rowStep > 0 && colStep > 0) {
            int col = startCol;

            for(int row = startRow; row <= endRow && col <= endCol; ++row) {
               word = word + letterGrid[row][col].letter;
               ++col;
            }
         } else if (rowStep < 0 && colStep < 0) {
            int col = startCol;

            for(int row = startRow; row >= endRow && col >= endCol; --row) {
               word = word + letterGrid[row][col].letter;
               --col;
            }
         } else if (rowStep > 0 && colStep < 0) {
            int col = startCol;

            for(int row = startRow; row <= endRow && col >= endCol; ++row) {
               word = word + letterGrid[row][col].letter;
               --col;
            }
         } else if (rowStep < 0 && colStep > 0) {
            int col = startCol;

            for(int row = startRow; row >= endRow && col <= endCol; --row) {
               word = word + letterGrid[row][col].letter;
               ++col;
            }
         }
      }

      // Box width follows the measured word plus 5 scaled units of padding on each side; its top
      // sits one text size above the baseline, which is at 60 scaled units.
      int centerX = Math.round(GameEngine.getScreenWidth() / 2.0F);
      float baseline = GameEngine.roundScaleY(60.0F);
      RectF box = new RectF();
      box.left = (float)centerX - this.textPaint.measureText(word) / 2.0F - roundScaleX(5.0F);
      box.top = baseline - this.textPaint.getTextSize();
      box.right = (float)centerX + this.textPaint.measureText(word) / 2.0F + roundScaleX(5.0F);
      box.bottom = roundScaleY(5.0F) + baseline;
      // Fill first, then outline, then text, so the outline stays visible over the fill and the
      // letters sit on top of both.
      canvas.drawRoundRect(box, GameEngine.roundScaleX(10.0F), GameEngine.roundScaleY(10.0F), this.correctPaint);
      canvas.drawRoundRect(box, GameEngine.roundScaleX(10.0F), GameEngine.roundScaleY(10.0F), this.outlinePaint);
      canvas.drawText(word, (float)centerX, baseline, this.textPaint);
      this.board.markWordFound(word, startRow, startCol, endRow, endCol);
   }

   /**
    * Draws one rounded bar over the cells from start to end with a single paint. Vertical bars are
    * inset by 12% of a cell width on each side and run the full rows. Horizontal bars are inset by
    * 12% of a cell height at top and bottom. Diagonals are built flat along the start row and then
    * rotated about the start cell. Pairs not on a line draw nothing.
    */
   private static void drawSelectionOutline(Canvas canvas, int startRow, int startCol, int endRow, int endCol, Paint paint) {
      RectF rect = new RectF();
      float insetX = 0.12F * cellWidth;
      float insetY = 0.12F * cellHeight;
      if (startCol == endCol) {
         rect.left = (float)startCol * cellWidth + insetX;
         // For an upward swipe, top is taken below the start row and bottom above the end row, so
         // top > bottom until the flipped RectF below swaps them. For example, rows 5 to 2 cover y
         // from 2·cellHeight to 6·cellHeight below boardTop.
         if (endRow > startRow) {
            rect.top = (float)startRow * cellHeight + boardTop;
         } else {
            rect.top = (float)(startRow + 1) * cellHeight + boardTop;
         }

         rect.right = (float)(endCol + 1) * cellWidth - insetX;
         if (endRow > startRow) {
            rect.bottom = (float)(endRow + 1) * cellHeight + boardTop;
         } else {
            rect.bottom = (float)endRow * cellHeight + boardTop;
         }

         if (endRow > startRow) {
            canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), paint);
         } else {
            canvas.drawRoundRect(new RectF(rect.left, rect.bottom, rect.right, rect.top), GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), paint);
         }
      } else if (startRow == endRow) {
         // A leftward swipe starts at the start cell's right edge and ends at the end cell's left
         // edge, so left > right until the flipped RectF below swaps them.
         if (endCol > startCol) {
            rect.left = (float)startCol * cellWidth;
         } else {
            rect.left = (float)(startCol + 1) * cellWidth;
         }

         rect.top = (float)startRow * cellHeight + boardTop + insetY;
         if (endCol > startCol) {
            rect.right = (float)(endCol + 1) * cellWidth;
         } else {
            rect.right = (float)endCol * cellWidth;
         }

         rect.bottom = (float)(endRow + 1) * cellHeight + boardTop - insetY;
         if (endCol > startCol) {
            canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), paint);
         } else {
            canvas.drawRoundRect(new RectF(rect.right, rect.top, rect.left, rect.bottom), GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), paint);
         }
      } else if (Math.abs(endRow - startRow) == Math.abs(endCol - startCol)) {
         // Diagonal selections are drawn as a rotated horizontal bar
         if (endCol > startCol) {
            rect.left = (float)startCol * cellWidth;
            rect.top = (float)startRow * cellHeight + boardTop + insetY;
            // The bar's length is the number of diagonal steps plus 0.8 of a diagonal; three
            // steps, for example, give 3.8 × cellDiagonal.
            rect.right = rect.left + ((float)(endCol - startCol) + 0.8F) * cellDiagonal;
            rect.bottom = (float)(startRow + 1) * cellHeight + boardTop - insetY;
            if (endRow > startRow) {
               canvas.save();
               // A positive rotationAngle tilts the bar down-right and a negated one tilts it
               // up-right. Subtracting insetY cancels the insetY added to top, so the pivot is the
               // exact centre of the start cell.
               canvas.rotate(rotationAngle, rect.left + cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
               canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), paint);
               canvas.restore();
            } else {
               canvas.save();
               canvas.rotate(rotationAngle * -1.0F, rect.left + cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
               canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), paint);
               canvas.restore();
            }
         } else {
            // Leftward diagonals anchor the bar's right end at the start cell's right edge and
            // extend it left. The rotation sign flips, so down-left uses the negated angle and
            // up-left the positive one.
            rect.right = (float)(startCol + 1) * cellWidth;
            rect.top = (float)startRow * cellHeight + boardTop + insetY;
            rect.left = rect.right - ((float)(startCol - endCol) + 0.8F) * cellDiagonal;
            rect.bottom = (float)(startRow + 1) * cellHeight + boardTop - insetY;
            if (endRow > startRow) {
               canvas.save();
               canvas.rotate(rotationAngle * -1.0F, rect.right - cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
               canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), paint);
               canvas.restore();
            } else {
               canvas.save();
               canvas.rotate(rotationAngle, rect.right - cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
               canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), paint);
               canvas.restore();
            }
         }
      }

   }

   /**
    * Same geometry as drawSelectionOutline, but each bar is drawn twice, first with fillPaint and
    * then with strokePaint, inside one save and restore so both passes share the rotation. It is
    * used for the live swipe overlay and for the hint.
    */
   private static void drawSelectionOutlineDual(Canvas canvas, int startRow, int startCol, int endRow, int endCol, Paint fillPaint, Paint strokePaint) {
      RectF rect = new RectF();
      float insetX = 0.12F * cellWidth;
      float insetY = 0.12F * cellHeight;
      if (startCol == endCol) {
         rect.left = (float)startCol * cellWidth + insetX;
         if (endRow > startRow) {
            rect.top = (float)startRow * cellHeight + boardTop;
         } else {
            rect.top = (float)(startRow + 1) * cellHeight + boardTop;
         }

         rect.right = (float)(endCol + 1) * cellWidth - insetX;
         if (endRow > startRow) {
            rect.bottom = (float)(endRow + 1) * cellHeight + boardTop;
         } else {
            rect.bottom = (float)endRow * cellHeight + boardTop;
         }

         if (endRow > startRow) {
            canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), fillPaint);
            canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), strokePaint);
         } else {
            // Built once and reused for both passes so the fill and the outline cover exactly the
            // same rectangle.
            RectF flipped = new RectF(rect.left, rect.bottom, rect.right, rect.top);
            canvas.drawRoundRect(flipped, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), fillPaint);
            canvas.drawRoundRect(flipped, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), strokePaint);
         }
      } else if (startRow == endRow) {
         if (endCol > startCol) {
            rect.left = (float)startCol * cellWidth;
         } else {
            rect.left = (float)(startCol + 1) * cellWidth;
         }

         rect.top = (float)startRow * cellHeight + boardTop + insetY;
         if (endCol > startCol) {
            rect.right = (float)(endCol + 1) * cellWidth;
         } else {
            rect.right = (float)endCol * cellWidth;
         }

         rect.bottom = (float)(endRow + 1) * cellHeight + boardTop - insetY;
         if (endCol > startCol) {
            canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), fillPaint);
            canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), strokePaint);
         } else {
            RectF flipped = new RectF(rect.right, rect.top, rect.left, rect.bottom);
            canvas.drawRoundRect(flipped, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), fillPaint);
            canvas.drawRoundRect(flipped, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), strokePaint);
         }
      } else if (Math.abs(endRow - startRow) == Math.abs(endCol - startCol)) {
         if (endCol > startCol) {
            rect.left = (float)startCol * cellWidth;
            rect.top = (float)startRow * cellHeight + boardTop + insetY;
            rect.right = rect.left + ((float)(endCol - startCol) + 0.8F) * cellDiagonal;
            rect.bottom = (float)(startRow + 1) * cellHeight + boardTop - insetY;
            if (endRow > startRow) {
               canvas.save();
               canvas.rotate(rotationAngle, rect.left + cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
               canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), fillPaint);
               canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), strokePaint);
               canvas.restore();
            } else {
               canvas.save();
               canvas.rotate(rotationAngle * -1.0F, rect.left + cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
               canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), fillPaint);
               canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), strokePaint);
               canvas.restore();
            }
         } else {
            rect.right = (float)(startCol + 1) * cellWidth;
            rect.top = (float)startRow * cellHeight + boardTop + insetY;
            rect.left = rect.right - ((float)(startCol - endCol) + 0.8F) * cellDiagonal;
            rect.bottom = (float)(startRow + 1) * cellHeight + boardTop - insetY;
            if (endRow > startRow) {
               canvas.save();
               canvas.rotate(rotationAngle * -1.0F, rect.right - cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
               canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), fillPaint);
               canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), strokePaint);
               canvas.restore();
            } else {
               canvas.save();
               canvas.rotate(rotationAngle, rect.right - cellWidth / 2.0F, rect.top + cellHeight / 2.0F - insetY);
               canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), fillPaint);
               canvas.drawRoundRect(rect, GameEngine.roundScaleX(12.0F), GameEngine.roundScaleY(12.0F), strokePaint);
               canvas.restore();
            }
         }
      }

   }

   /**
    * Replaces the queue with the non-null entries of styles in random order. styles needs at least
    * one non-null entry, because addLine reads get(0) right after a refill.
    */
   private static void refillPatterns(SwipeStyle[] styles) {
      if (!pendingPatterns.isEmpty()) {
         pendingPatterns.clear();
      }

      for(int i = 0; i < styles.length; ++i) {
         if (styles[i] != null) {
            pendingPatterns.add(styles[i]);
         }
      }

      Collections.shuffle(pendingPatterns);
   }

   // Whether the theme selected in the menu differs from the applied one
   static boolean isThemeChanged(GameScreen screen) {
      // themeId is captured in applyTheme, so this stays true after a menu change until applyTheme
      // runs again.
      return screen.themeId != MenuScreen.items[1].choiceIndex;
   }

   /**
    * Sets timerFrozen, which makes draw hide the grid and the lines until all words are found;
    * init clears the flag again.
    */
   public static void freezeTimer() {
      timerFrozen = true;
      GameTimer.getRemainingSeconds();
   }

   /**
    * Pulses the hint fill's green channel by 13 per frame and outlines the hinted word with that
    * fill and trailPaint. Starting at 100 and rising, eight steps reach 204, which turns it to
    * falling. Eight more steps return to 100, and the next step to 87 turns it back, so green runs
    * from 87 to 204.
    */
   private void drawHintHighlight(Canvas canvas) {
      if (this.highlightRising) {
         this.highlightGreen += 13;
      } else {
         this.highlightGreen += -13;
      }

      if (this.highlightGreen > 200 && this.highlightRising) {
         this.highlightRising = false;
      } else if (this.highlightGreen < 100 && !this.highlightRising) {
         this.highlightRising = true;
      }

      this.highlightPaint.setColor(Color.rgb(55, this.highlightGreen, 122));
      WordCell hint = findNextHint();
      // On WordCell, endRow and endColumn hold the end cell of the hinted word.
      drawSelectionOutlineDual(canvas, hint.row, hint.column, hint.endRow, hint.endColumn, this.highlightPaint, this.trailPaint);
   }

   /**
    * Releases level bitmaps from BitmapCache: the progress bar, the splash text, the hint hand,
    * the board image, both result stamps and the current theme background (theme.width). The two
    * 320 × 480 backgrounds that preloadLevelImages loads are not released here.
    */
   public static void preloadImages() {
      BitmapCache.release(R.drawable.g_progress_bar);
      BitmapCache.release(theme.width);
      BitmapCache.release(R.drawable.g_spl_text_hd);
      BitmapCache.release(R.drawable.g_hint_hand);
      BitmapCache.release(R.drawable.g_wikiboard);
      BitmapCache.release(R.drawable.g_levelcompleted_stamp_hd);
      BitmapCache.release(R.drawable.g_levelfailed_stamp_hd);
   }

   /**
    * Draws each found-word line through its cells.
    * Vertical lines stop 20% of a cell short of the outer edges. Horizontal lines
    * run edge to edge at mid-height. Diagonal lines stop a quarter cell in on both axes. Pairs not
    * on a line are skipped.
    */
   private static void drawLines(Canvas canvas) {
      for (StrokePaint line : activeLines) {
         int startRow = line.startRow;
         int startCol = line.startCol;
         int endRow = line.endRow;
         int endCol = line.endCol;
         Paint paint = line.paint;
         if (startCol == endCol) {
            // Vertical lines run through the column centre; with 40-px cells, for example, column
            // 3 gives x = 20 + 120 = 140.
            float x1 = cellWidth / 2.0F + (float)startCol * cellWidth;
            float y1;
            if (endRow > startRow) {
               y1 = (float)startRow * cellHeight + boardTop + cellHeight * 0.2F;
            } else {
               y1 = (float)(startRow + 1) * cellHeight + boardTop - cellHeight * 0.2F;
            }

            float x2 = cellWidth / 2.0F + (float)endCol * cellWidth;
            float y2;
            if (endRow > startRow) {
               y2 = (float)(endRow + 1) * cellHeight + boardTop - cellHeight * 0.2F;
            } else {
               y2 = (float)endRow * cellHeight + boardTop + cellHeight * 0.2F;
            }

            canvas.drawLine(x1, y1, x2, y2, paint);
            continue;
         }

         float x1;
         float y1;
         float x2;
         float y2;
         if (startRow == endRow) {
            if (endCol > startCol) {
               // A leftward line starts at the start cell's right edge, so it still crosses the
               // whole first cell.
               x1 = (float)startCol * cellWidth;
            } else {
               x1 = (float)(startCol + 1) * cellWidth;
            }

            y1 = (float)startRow * cellHeight + boardTop + cellHeight / 2.0F;
            if (endCol > startCol) {
               x2 = (float)(endCol + 1) * cellWidth;
            } else {
               x2 = (float)endCol * cellWidth;
            }

            y2 = (float)endRow * cellHeight + boardTop + cellHeight / 2.0F;
         } else {
            if (Math.abs(endRow - startRow) != Math.abs(endCol - startCol)) {
               continue;
            }

            if (endCol > startCol) {
               // Each end of a diagonal line pulls a quarter cell toward the line's interior on
               // both axes; the side on each axis follows the sign of that axis's delta.
               x1 = (float)startCol * cellWidth + cellWidth * 0.25F;
            } else {
               x1 = (float)(startCol + 1) * cellWidth - cellWidth * 0.25F;
            }

            if (endRow > startRow) {
               y1 = (float)startRow * cellHeight + boardTop + cellHeight * 0.25F;
            } else {
               y1 = (float)(startRow + 1) * cellHeight + boardTop - cellHeight * 0.25F;
            }

            if (endCol > startCol) {
               x2 = (float)(endCol + 1) * cellWidth - cellWidth * 0.25F;
            } else {
               x2 = (float)endCol * cellWidth + cellWidth * 0.25F;
            }

            if (endRow > startRow) {
               y2 = (float)(endRow + 1) * cellHeight + boardTop - cellHeight * 0.25F;
            } else {
               y2 = (float)endRow * cellHeight + boardTop + cellHeight * 0.25F;
            }
         }

         canvas.drawLine(x1, y1, x2, y2, paint);
      }

   }

   /**
    * Loads the level's bitmaps into BitmapCache before a round. The two full-screen backgrounds
    * get explicit 320 × 480 sizes and the progress bar 103 × 15; the rest pass null sizes. The
    * final flag is false only for the two full-screen backgrounds.
    */
   public static void preloadLevelImages() {
      BitmapCache.loadBitmap(R.drawable.g_progress_bar, 103, 15, false, true);
      BitmapCache.loadBitmap(R.drawable.g_spl_text_hd, null, null, false, true);
      BitmapCache.loadBitmap(R.drawable.g_hint_hand, null, null, false, true);
      BitmapCache.loadBitmap(R.drawable.m_pack_bg_hd, 320, 480, false, false);
      BitmapCache.loadBitmap(R.drawable.g_wikiboard, null, null, false, true);
      BitmapCache.loadBitmap(R.drawable.f_mode_selection_bg_hd, 320, 480, false, false);
      BitmapCache.loadBitmap(R.drawable.g_levelcompleted_stamp_hd, null, null, false, true);
      BitmapCache.loadBitmap(R.drawable.g_levelfailed_stamp_hd, null, null, false, true);
   }

   // Whether the board size selected in the menu differs from the current one
   static boolean isBoardSizeChanged() {
      // Reads the number before the first x of the current option; a label whose leading part is
      // not an integer makes parseInt throw NumberFormatException.
      return Integer.parseInt(MenuScreen.items[0].currentOption().split("x")[0]) != boardWidth;
   }

   /**
    * Converts a screen-pixel x into the 320-unit width that the BitmapCache draws in this class
    * take for the full screen; on a 640-px screen, for example, 100 px becomes 50.
    */
   private static float toDesignX(float value) {
      return 320.0F * value / GameEngine.getScreenWidth();
   }

   /**
    * Same conversion for y against a 480-unit height; on an 800-px-tall screen, for example, 400
    * px becomes 240.
    */
   private static float toDesignY(float value) {
      return 480.0F * value / GameEngine.getScreenHeight();
   }

   // First hint word not yet found, or the first one if all are found
   private static WordCell findNextHint() {
      // placedWords must hold at least one entry, because get(0) throws on an empty list.
      WordCell first = WordPuzzle.placedWords.get(0);
      if (first.found) {
         Iterator<WordCell> iterator = WordPuzzle.placedWords.iterator();
         while (iterator.hasNext()) {
            WordCell cell = iterator.next();
            if (!cell.found) {
               return cell;
            }
         }
         return first;
      }
      return first;
   }

   /**
    * Empty: all per-frame work in this class runs inside draw.
    */
   @Override
   public final void update() {
   }

   /**
    * Builds a fresh level: it resets flags and lines, loads level data, computes cell geometry,
    * applies the theme, fills the grid and sets the time limit, between loader messages 2 and 3.
    * Cell sizes must be set before applyTheme, which sizes the cell text from cellWidth. board
    * must also exist first, because applyTheme assigns its renderers.
    */
   @Override
   public final void init(Context context) {
      loading = true;
      WordSwipe2Activity.getGameLoader().sendEmptyMessage(2);
      levelEndPending = false;
      timerFrozen = false;
      activeLines.clear();
      boardTop = GameEngine.roundScaleY(113.0F);
      topMargin = GameEngine.roundScaleX(0.0F);
      this.board = new WordPuzzle();
      WordPuzzle.loadLevels(context);
      WordPuzzle.initScreenSize();
      // Columns share the full screen width, while rows share the height left below boardTop after
      // a 50-unit bottom margin; 480 px across 12 columns, for example, gives 40-px cells.
      cellWidth = WordSwipe2Activity.screenWidth / boardHeight;
      cellHeight = (WordSwipe2Activity.screenHeight - (boardTop + GameEngine.scaleYFloat(50.0F))) / boardWidth;
      cellDiagonal = (float)Math.sqrt(Math.pow((double)cellWidth, 2.0D) + Math.pow((double)cellHeight, 2.0D));
      // Angle of the board's full diagonal across the space the rows use. Dividing both sides by
      // the same count leaves the angle unchanged, so on a square grid it matches each cell's
      // diagonal whenever screenWidth and getScreenWidth() agree.
      rotationAngle = (float)Math.toDegrees(Math.atan((double)((WordSwipe2Activity.screenHeight - (boardTop + GameEngine.scaleYFloat(50.0F))) / GameEngine.getScreenWidth())));
      this.applyTheme(context);
      // Starts each level with a freshly shuffled pass of the new theme's line styles.
      refillPatterns(theme.neighbors);
      this.touchActive = false;
      this.firstFrame = true;
      hintIdleSeconds = 17;
      hintCooldown = 0;
      hintFirstFrame = true;
      letterGrid = new LetterCell[boardWidth][boardHeight];

      for(int row = 0; row < boardWidth; ++row) {
         for(int col = 0; col < boardHeight; ++col) {
            letterGrid[row][col] = new LetterCell();
            letterGrid[row][col].rgb[0] = 204;
            letterGrid[row][col].rgb[1] = 255;
            letterGrid[row][col].rgb[2] = 204;
         }
      }

      // Relax mode draws its own difficulty from a roll of 0–99: 0–19 gives 1, 20–49 gives 2 and
      // 50–99 gives 3, that is 20%, 30% and 50%.
      if (GameEngine.isRelaxMode()) {
         int roll = (new Random()).nextInt(100);
         int difficulty;
         if (roll < 20) {
            difficulty = 1;
         } else if (roll < 50) {
            difficulty = 2;
         } else {
            difficulty = 3;
         }

         WordPuzzle.difficulty = difficulty;
      }

      this.board.rectBuffer.generateGrid(WordPuzzle.wordList);
      // The limit depends on difficulty, board size, level index and the number of placed words.
      GameTimer.durationSeconds = TimeLimit.computeSeconds(WordPuzzle.difficulty, boardWidth, LevelManager.getLevelIndex(), WordPuzzle.placedWords.size());
      if (GameEngine.isRelaxMode()) {
         // In relax mode draw shows elapsed seconds, computed as totalSeconds minus the remaining
         // seconds, instead of the remaining ones.
         GameTimer.durationSeconds = 99999;
      }

      // totalSeconds and the score keeper's lastFindSeconds both take the final duration, so this
      // must follow the relax-mode override.
      WordPuzzle.totalSeconds = GameTimer.durationSeconds;
      this.board.scoreKeeper.lastFindSeconds = WordPuzzle.totalSeconds;
      GameTimer.needsStart = true;
      GameTimer.paused = false;
      TextStyle floatingStyle = new TextStyle();
      floatingStyle.textSize = GameEngine.scaleXFloat(16.0F);
      floatingStyle.outlineWidth = GameEngine.scaleXFloat(1.5F);
      floatingStyle.fontPath = "Nunito-Bold.ttf";
      floatingStyle.color = Color.rgb(255, 204, 51);
      floatingStyle.outlineColor = Color.BLACK;
      this.floatingTextRenderer = new TextPainter(floatingStyle, context, true);
      floatingTextVisible = false;
      activeLines.clear();
      // Reports a page view named by pack and level index (pack 0, level 2 gives /Game-P-0-L2),
      // then asks the analytics service to send its queued hits now.
      GameEngine.getTracker().sendView("/Game-P-" + LevelManager.getSelectedIndex() + "-L" + LevelManager.getLevelIndex());
      com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatch();
      LetterGridRenderer.inResults = false;
      LetterGridRenderer renderer = this.gridRenderer;
      // Resets the results panel and the redraw flags so the new level's grid drawing starts over.
      renderer.resultsPanel.resetBoard();
      renderer.waitingForInput = false;
      renderer.needsRedraw = true;
      this.board.foundCount = 0;
      WordSwipe2Activity.getGameLoader().sendEmptyMessage(3);
      loading = false;
   }

   /**
    * Renders one frame for the current state. In state 65 it draws, in order, the background,
    * words, score, timer, hint, grid, lines, pulse ring, live swipe, floating score text, labels
    * and splash. It then handles level end, the countdown sound and frame pacing.
    */
   @Override
   public final void draw(Canvas canvas) {
      switch(getCurrentScreen()) {
      case 65:
         // The theme panel replaces the board entirely: its break skips all board drawing, the
         // level-end check and the sleep below.
         if (this.settingsOpen && this.settingsPanel != null) {
            ThemePanel panel = this.settingsPanel;
            BitmapCache.drawBitmapFitted(canvas, R.drawable.m_pack_bg_hd, 0.0F, 0.0F, 320.0F, 480.0F, true);
            LevelManager.titleText.drawFading(canvas, "Settings", GameEngine.roundScaleX(160.0F), GameEngine.roundScaleY(25.0F));
            panel.titleText.drawFading(canvas, "Current Theme", BitmapCache.roundToScreenX(160.0F), BitmapCache.roundToScreenY(56.0F));
            BitmapCache.drawClippedBitmapMode(canvas, R.drawable.g_bg_themes_hd, 127.0F, 60.0F, 66.0F, 96.0F, panel.themeUvs[panel.selectedTheme].uLeft, panel.themeUvs[panel.selectedTheme].vTop, panel.themeUvs[panel.selectedTheme].uRight, panel.themeUvs[panel.selectedTheme].vBottom, true);
            canvas.drawRect(panel.currentThemeRect, panel.outlinePaint);
            Paint dashPaint = panel.highlightPaint;
            float[] intervals = new float[]{GameEngine.scaleXFloat(3.0F), GameEngine.scaleXFloat(2.0F), GameEngine.scaleXFloat(3.0F), GameEngine.scaleXFloat(2.0F)};
            // The dash phase drops by 1 per frame so the dashes march around the current-theme
            // frame; it wraps to 999999 on reaching 0, which keeps it positive.
            float phase = panel.dashPhase;
            panel.dashPhase = phase - 1.0F;
            DashPathEffect dash = new DashPathEffect(intervals, phase);
            float cornerRadius = GameEngine.scaleXFloat(1.5F);
            CornerPathEffect corner = new CornerPathEffect(cornerRadius);
            dashPaint.setPathEffect(new ComposePathEffect(dash, corner));
            if (panel.dashPhase <= 0.0F) {
               panel.dashPhase = 999999.0F;
            }

            canvas.drawRect(panel.currentThemeRect, panel.highlightPaint);
            panel.titleText.drawFading(canvas, MenuScreen.items[1].currentOption(), BitmapCache.roundToScreenX(160.0F), BitmapCache.roundToScreenY(171.0F));
            BitmapCache.drawBitmapFitted(canvas, R.drawable.g_selecttheme_frame, 0.0F, 174.0F, 320.0F, 86.0F, true);
            // Lays out every theme except the selected one. The selected slot subtracts tileWidth
            // and then adds it back, netting zero, so later tiles close the gap. With themes 0–5
            // and theme 2 selected, theme 3 lands where theme 2 would have been.
            float tileX = panel.tilesStartX;

            for(int i = 0; i < panel.themeUvs.length; ++i) {
               if (i == panel.selectedTheme) {
                  tileX -= panel.tileWidth;
               } else {
                  BitmapCache.drawClippedBitmapMode(canvas, R.drawable.g_bg_themes_hd, tileX, panel.tilesStartY, 46.0F, 68.0F, panel.themeUvs[i].uLeft, panel.themeUvs[i].vTop, panel.themeUvs[i].uRight, panel.themeUvs[i].vBottom, true);
               }

               tileX += panel.tileWidth;
            }

            panel.subtitleText.drawFading(canvas, "Tap over image to change theme", GameEngine.roundScaleX(160.0F), GameEngine.roundScaleY(280.0F));
            panel.boardSizeButton.draw(canvas);
            panel.playButton.draw(canvas);
            BitmapCache.drawBitmapFitted(canvas, R.drawable.g_select_theme_bottom_text, 42.0F, 369.0F, 237.0F, 59.0F, true);
            break;
         }

         // Runs once per init: it stamps startTime, resets the reveal counters to row 0 and column
         // 0, and plays the start sound.
         if (this.firstFrame) {
            this.startTime = System.currentTimeMillis();
            this.firstFrame = false;
            LetterGridRenderer renderer = this.gridRenderer;
            renderer.revealRow = 0;
            renderer.revealMillis = 0;
            renderer.revealColumn = 0;
            SoundManager.play(R.raw.gamestart_sud);
         }

         BitmapCache.drawBitmapFitted(canvas, theme.width, 0.0F, 0.0F, 320.0F, 480.0F, true);
         if (!this.gridRenderer.isComplete) {
            this.pauseButton.draw(canvas);
         }

         // Letter baseline for row 0: half a row below boardTop plus half the letter height, so
         // the letters sit centred in their row.
         float gridTextTop = boardTop + 0.5F * cellHeight + this.cellTextHeight / 2.0F;
         this.board.drawWords(canvas);
         this.board.drawScore(canvas);
         // Normal mode shows the remaining seconds; relax mode shows elapsed seconds, and its y
         // position is two units higher.
         if (!GameEngine.isRelaxMode()) {
            this.timerRenderer.drawFading(canvas, "" + GameTimer.getRemainingSeconds(), roundScaleX(16.0F), roundScaleY(41.0F));
         } else {
            this.timerRenderer.drawFading(canvas, "" + (WordPuzzle.totalSeconds - GameTimer.getRemainingSeconds()), roundScaleX(16.0F), roundScaleY(39.0F));
         }

         boolean showHint;
         // The hint is offered only on the first level of the first pack. It also needs time
         // remaining, no cooldown, and secondsSinceFind() of at least hintIdleSeconds (17 after
         // init).
         if (GameTimer.getRemainingSeconds() > 0 && hintCooldown <= 0 && this.board.scoreKeeper.secondsSinceFind() >= hintIdleSeconds && LevelManager.getSelectedIndex() == 0 && LevelManager.getLevelIndex() == 0) {
            this.drawHintHighlight(canvas);
            showHint = true;
         } else {
            showHint = false;
         }

         // With timerFrozen on, the grid and the lines stay hidden until every word is found.
         if (!timerFrozen || this.board.foundCount >= WordPuzzle.placedWords.size()) {
            // animateGrid runs while the clock is live; a paused or timed-out board is drawn with
            // drawGrid instead.
            if (!GameTimer.paused && GameTimer.getRemainingSeconds() > 0) {
               this.gridRenderer.animateGrid(canvas, letterGrid, this.cellTextRenderer, cellWidth, cellHeight, 0.0F, gridTextTop);
            } else {
               this.gridRenderer.drawGrid(canvas, letterGrid, this.cellTextRenderer, cellWidth, cellHeight, 0.0F, gridTextTop);
            }
         }

         if (showHint) {
            // Moves the hint hand along the hinted word, restarting at its end
            WordCell hint = findNextHint();
            int startRow = hint.row;
            int startCol = hint.column;
            int endRow = hint.endRow;
            int endCol = hint.endColumn;
            // The hand's path runs from the left edge of the start cell to the left edge of the
            // end cell, at mid-row height; each point is converted to design units before drawing.
            float fromX = (float)startCol * cellWidth;
            float fromY = boardTop + ((float)startRow + 0.5F) * cellHeight;
            float toX = (float)endCol * cellWidth;
            float toY = boardTop + ((float)endRow + 0.5F) * cellHeight;
            if (hintFirstFrame) {
               this.hintLength = distance(fromX, fromY, toX, toY);
               this.hintDx = (toX - fromX) / this.hintLength;
               this.hintDy = (toY - fromY) / this.hintLength;
               this.hintX = fromX;
               this.hintY = fromY;
               hintFirstFrame = false;
            }

            BitmapCache.drawBitmapFitted(canvas, R.drawable.g_hint_hand, toDesignX(this.hintX), toDesignY(this.hintY), 55.0F, 75.0F, true);
            // The hand moves frameTime / 11 pixels per frame along the unit direction (2 px at 22
            // ms) and jumps back to the start once it is farther from the start than the end is.
            float step = GameEngine.getFrameTime() / 11.0F;
            this.hintX += this.hintDx * step;
            this.hintY = step * this.hintDy + this.hintY;
            if (Math.abs(distance(fromX, fromY, this.hintX, this.hintY)) > Math.abs(distance(fromX, fromY, toX, toY))) {
               this.hintX = fromX;
               this.hintY = fromY;
            }
         }

         // Lines wait until the cell text renderer's alpha exceeds 200, and they follow the same
         // timerFrozen rule as the grid.
         if (this.cellTextRenderer.getAlpha() > 200 && (!timerFrozen || this.board.foundCount >= WordPuzzle.placedWords.size())) {
            drawLines(canvas);
         }

         // The pulse ring is drawn while showing is true, and this block clears that flag once
         // fade reaches 0.
         if (swipeHighlight.showing) {
            PulseRing pulse = swipeHighlight;
            // The ring is drawn twice: first filled with highlightPaint, then with the dashed
            // outlinePaint whose green channel pulses.
            drawSelectionOutline(canvas, pulse.startRow, pulse.startCol, pulse.endRow, pulse.endCol, pulse.highlightPaint);
            Paint dashPaint = pulse.outlinePaint;
            float[] intervals = new float[]{GameEngine.scaleXFloat(4.0F), GameEngine.scaleXFloat(2.0F), GameEngine.scaleXFloat(4.0F), GameEngine.scaleXFloat(2.0F)};
            float phase = pulse.dashPhase;
            // The phase grows by 1 per frame, so the dashes run the opposite way to the theme
            // panel's, and it wraps to 0 past 99999.
            pulse.dashPhase = 1.0F + phase;
            DashPathEffect dash = new DashPathEffect(intervals, phase);
            float cornerRadius = GameEngine.roundScaleX(1.0F);
            CornerPathEffect corner = new CornerPathEffect(cornerRadius);
            dashPaint.setPathEffect(new ComposePathEffect(dash, corner));
            if (pulse.dashPhase > 99999.0F) {
               pulse.dashPhase = 0.0F;
            }

            drawSelectionOutline(canvas, pulse.startRow, pulse.startCol, pulse.endRow, pulse.endCol, pulse.outlinePaint);
            if (pulse.greenRising) {
               // Green moves by round(30 × frameTime / 25) per frame, which is 30 at 25 ms, and is
               // clamped at 255 and 100 where it turns around.
               pulse.green += Math.round(30.0F * GameEngine.getFrameTime() / 25.0F);
               if (pulse.green > 255) {
                  pulse.green = 255;
                  pulse.greenRising = false;
               }
            } else {
               pulse.green -= Math.round(30.0F * GameEngine.getFrameTime() / 25.0F);
               if (pulse.green < 100) {
                  pulse.green = 100;
                  pulse.greenRising = true;
               }
            }

            pulse.outlinePaint.setColor(Color.rgb(200, pulse.green, 100));
            // Starting 2200 ms after startTime, fade shrinks by round(6 × frameTime / 12)
            // per frame until it hits 0.
            if (System.currentTimeMillis() - pulse.startTime > 2200L) {
               pulse.fade -= Math.round(6.0F * GameEngine.getFrameTime() / 12.0F);
               if (pulse.fade <= 0) {
                  pulse.fade = 0;
                  pulse.showing = false;
               }
            }
         }

         // A swipe is built only while a finger is down, the touch-down y lies between 25 scaled
         // units above boardTop and 25 units above the screen bottom, and the clock is running.
         if (this.touchActive && this.downY > boardTop - roundScaleX(25.0F) && this.downY < GameEngine.getScreenHeight() - roundScaleY(25.0F) && !GameTimer.paused && GameTimer.getRemainingSeconds() > 0) {
            // Pixel positions become cell indices by truncation; the clamps below keep every index
            // inside the grid so letterGrid lookups stay in range.
            int startRow = (int)((this.downY - boardTop) / cellHeight);
            int startCol = (int)(this.downX / cellWidth);
            int endRow = (int)((this.lastY - boardTop) / cellHeight);
            int endCol = (int)(this.lastX / cellWidth);
            if (startRow < 0) {
               startRow = 0;
            }

            if (startRow >= boardWidth) {
               startRow = boardWidth - 1;
            }

            if (endRow < 0) {
               endRow = 0;
            }

            if (endRow >= boardWidth) {
               endRow = boardWidth - 1;
            }

            if (startCol < 0) {
               startCol = 0;
            }

            if (startCol >= boardHeight) {
               startCol = boardHeight - 1;
            }

            if (endCol < 0) {
               endCol = 0;
            }

            if (endCol >= boardHeight) {
               endCol = boardHeight - 1;
            }

            // Snap the swipe to a horizontal, vertical or diagonal line
            int rowDelta = endRow - startRow;
            int colDelta = endCol - startCol;
            // The smaller delta becomes 0 when it is no larger than the gap, and otherwise grows
            // to match the larger one. Example: rowDelta 1 and colDelta 4 give a gap of 3, so the
            // swipe turns horizontal. rowDelta 3 and colDelta 4 give a gap of 1, so the row grows
            // to 4 and the swipe turns diagonal. Equal deltas reach the last branch unchanged.
            int deltaGap = Math.abs(Math.abs(rowDelta) - Math.abs(colDelta));
            if (Math.abs(rowDelta) < Math.abs(colDelta)) {
               if (Math.abs(rowDelta) <= deltaGap) {
                  endRow = startRow;
               } else {
                  if (rowDelta >= 0) {
                     endRow = startRow + Math.abs(colDelta);
                  } else {
                     endRow = startRow + Math.abs(colDelta) * -1;
                  }

                  endCol = startCol + colDelta;
               }
            } else if (Math.abs(colDelta) <= deltaGap) {
               endCol = startCol;
            } else {
               endRow = startRow + rowDelta;
               if (colDelta >= 0) {
                  endCol = startCol + Math.abs(rowDelta);
               } else {
                  endCol = startCol + Math.abs(rowDelta) * -1;
               }
            }

            // Clamped again because the diagonal snap can push the end cell past the grid edge; on
            // 10 rows, for example, start row 8 with a 4-step snap reaches row 12 and is cut back
            // to 9.
            if (startRow < 0) {
               startRow = 0;
            }

            if (startRow >= boardWidth) {
               startRow = boardWidth - 1;
            }

            if (endRow < 0) {
               endRow = 0;
            }

            if (endRow >= boardWidth) {
               endRow = boardWidth - 1;
            }

            if (startCol < 0) {
               startCol = 0;
            }

            if (startCol >= boardHeight) {
               startCol = boardHeight - 1;
            }

            if (endCol < 0) {
               endCol = 0;
            }

            if (endCol >= boardHeight) {
               endCol = boardHeight - 1;
            }

            this.drawSelectedWord(canvas, startRow, startCol, endRow, endCol);
            // The overlay is red while the selection is plain and green when selectionMatches is set.
            if (!selectionMatches) {
               drawSelectionOutlineDual(canvas, startRow, startCol, endRow, endCol, this.selectionPaint, this.gridPaint);
            } else {
               drawSelectionOutlineDual(canvas, startRow, startCol, endRow, endCol, this.validPaint, this.gridPaint);
            }
         }

         // Shown after a find until the timer reaches 50. While the timer is 0, the text anchors
         // at the last touch point; after that it rises one scaled unit per frame.
         if (floatingTextVisible && floatingTextTimer < 50.0F) {
            if (floatingTextTimer == 0.0F) {
               this.floatingX = this.lastX;
               this.floatingY = this.lastY;
            }

            float textX = this.floatingX;
            float textY = this.floatingY - roundScaleX(1.0F);
            this.floatingY = textY;
            // Keeps the word fully on screen by moving its centre whenever half its width would
            // cross the left or right edge.
            if (textX - this.floatingTextRenderer.measureWidth(this.board.getCurrentWord()) / 2.0F < 0.0F) {
               textX = this.floatingTextRenderer.measureWidth(this.board.getCurrentWord()) / 2.0F;
            } else if (this.floatingTextRenderer.measureWidth(this.board.getCurrentWord()) / 2.0F + textX > GameEngine.getScreenWidth()) {
               textX = GameEngine.getScreenWidth() - this.floatingTextRenderer.measureWidth(this.board.getCurrentWord()) / 2.0F;
            }

            // The word sits 18 scaled units above the score text, and both share the clamped
            // centre x.
            this.floatingTextRenderer.drawFading(canvas, this.board.getCurrentWord(), textX, textY - GameEngine.roundScaleY(18.0F));
            this.floatingTextRenderer.drawFading(canvas, this.board.scoreKeeper.scoreText, textX, textY);
            floatingTextTimer = GameEngine.getFrameTime() / 50.0F + floatingTextTimer;
         }

         // The title shows the pack's rank text at the top centre. The left label shows the level
         // number counted from 1, or Relax Mode.
         this.titleRenderer.drawFading(canvas, GameData.packs[LevelManager.getSelectedIndex()].rank, GameEngine.getScreenWidth() / 2.0F, roundScaleY(14.0F));
         String levelLabel;
         if (!GameEngine.isRelaxMode()) {
            levelLabel = "Level-" + (LevelManager.getLevelIndex() + 1);
         } else {
            levelLabel = "Relax Mode";
         }

         this.subtitleRenderer.drawFading(canvas, levelLabel, roundScaleX(5.0F), roundScaleY(13.0F));
         String rightLabel;
         if (!GameEngine.isRelaxMode()) {
            rightLabel = GameData.packs[LevelManager.getSelectedIndex()].description;
         } else {
            rightLabel = GameData.getDifficultyName(WordPuzzle.difficulty);
         }

         // The right label is right-aligned so it ends at 315 design units; it shows the pack
         // description, or the difficulty name in relax mode.
         float rightLabelWidth = this.subtitleRenderer.measureWidth(rightLabel);
         this.subtitleRenderer.drawFading(canvas, rightLabel, roundScaleX(315.0F) - rightLabelWidth, roundScaleY(13.0F));
         // Grows the splash text outward from the screen centre. The text is cut from the splash
         // image using board.highlightRect, whose left and top give the source corner and whose
         // right and bottom are used as its width and height.
         if (AlphaFader.splashRunning) {
            AlphaFader fader = this.board.effects;
            int fullWidth = GameEngine.roundScaleX(320.0F);
            int fullHeight = GameEngine.roundScaleY(60.0F);
            int srcX = (int)this.board.highlightRect.left;
            int srcY = (int)this.board.highlightRect.top;
            int srcWidth = (int)this.board.highlightRect.right;
            int srcHeight = (int)this.board.highlightRect.bottom;
            // aspect is the rounded width-to-height ratio of the final size; 320 by 60 at unit
            // scale gives 5, so x grows about five times as fast as y.
            float aspect = (float)Math.round((float)fullWidth * 1.0F / (float)fullHeight);
            // The target is centred: its left and top are the screen centre minus half the current
            // size, converted to design units.
            int left = Math.round(toDesignX(GameEngine.getScreenWidth() / 2.0F - fader.scaleX / 2.0F));
            int top = Math.round(toDesignY(GameEngine.getScreenHeight() / 2.0F - fader.scaleY / 2.0F));
            int width = Math.round(toDesignX(fader.scaleX));
            int height = Math.round(toDesignY(fader.scaleY));
            System.out.println("---------spl text:" + srcX + "  " + srcY + "  " + srcWidth + "  " + srcHeight);
            // The source rectangle is in the 640 × 360 pixels of the splash image and is converted
            // to fractions. The target is in design units via toDesignX and toDesignY.
            BitmapCache.drawClippedBitmap(canvas, R.drawable.g_spl_text_hd, left, top, width, height, BitmapCache.ratio(srcX, 640.0F), BitmapCache.ratio(srcY, 360.0F), BitmapCache.ratio(srcX + srcWidth, 640.0F), BitmapCache.ratio(srcY + srcHeight, 360.0F), fader.paint);
            // Growth per frame is 0.104166664 × frameTime, or 5 at 48 ms; once either side reaches
            // full size, the growth rate halves.
            float growth = 0.104166664F * GameEngine.getFrameTime();
            if (fader.scaleX < (float)fullWidth && fader.scaleY < (float)fullHeight) {
               fader.scaleX += GameEngine.scaleXFloat(growth * aspect);
               fader.scaleY = GameEngine.scaleYFloat(growth) + fader.scaleY;
            } else {
               fader.scaleX += GameEngine.scaleXFloat(growth / 2.0F * aspect);
               fader.scaleY = GameEngine.scaleYFloat(growth / 2.0F) + fader.scaleY;
            }

            // Fading starts only after both sides exceed full size: alpha drops by 0.3 × frameTime
            // per frame, and at 0 or below the splash stops and resets to scale 1 and alpha 255
            // for its next run.
            if (fader.scaleX > (float)fullWidth && fader.scaleY > (float)fullHeight && fader.alpha > 0) {
               fader.paint.setAlpha(fader.alpha);
               fader.alpha = Math.round((float)fader.alpha - 0.3F * GameEngine.getFrameTime());
            }

            if (fader.alpha <= 0) {
               AlphaFader.splashRunning = false;
               fader.scaleX = 1.0F;
               fader.scaleY = 1.0F;
               fader.alpha = 255;
               fader.paint.setAlpha(fader.alpha);
            }
         }

         // With no time left, the result is set to 1. Otherwise the score is saved, the next level
         // (and possibly the next pack) is unlocked, and the result is set to 0. When RankScreen
         // is paused, either branch goes to screen 3 instead of 7.
         if (levelEndPending) {
            if (GameTimer.getRemainingSeconds() <= 0) {
               if (!RankScreen.isPaused()) {
                  LevelResultScreen.setResult(1);
                  Navigable.navigation.value = 303;
                  setCurrentScreen(7);
               } else {
                  Navigable.navigation.value = 303;
                  setCurrentScreen(3);
                  RankScreen.setPaused(false);
               }
            } else {
               GameData.saveLevelResult(ScoreBoard.score);
               Handler handler = WordSwipe2Activity.getGameLoader();
               // Message 1 carries the pack total and is sent only when boolean setting 3 is on
               // and the current choice text is English.
               if (MenuScreen.getBoolSetting(3) && MenuScreen.currentChoiceText().equals(new String("English"))) {
                  Message message = new Message();
                  message.arg1 = GameData.getPackTotal(LevelManager.getSelectedIndex());
                  message.what = 1;
                  handler.sendMessage(message);
               }

               GameData.unlockNextLevel();
               // Completing a level in a pack flagged visible (finished) opens the following pack, if
               // there is one.
               if (GameData.packs[LevelManager.getSelectedIndex()].visible) {
                  int nextPack = LevelManager.getSelectedIndex() + 1;
                  if (nextPack < GameData.packs.length) {
                     GameData.unlockPack(nextPack);
                  }
               }

               // Finishing level 0 of the last pack makes PackGenerator build packs, using the
               // settings tile's context.
               if (LevelManager.getSelectedIndex() == GameData.packs.length - 1 && LevelManager.getLevelIndex() == 0) {
                  PackGenerator.generatePacks(this.settingsButton.context);
               }

               if (!RankScreen.isPaused()) {
                  LevelResultScreen.setResult(0);
                  Navigable.navigation.value = 303;
                  // The screen switch is skipped while the current screen is 13 or 14, though the
                  // navigation value is still set.
                  if (GameEngine.getCurrentScreen() != 13 && GameEngine.getCurrentScreen() != 14) {
                     setCurrentScreen(7);
                  }
               } else {
                  Navigable.navigation.value = 303;
                  if (GameEngine.getCurrentScreen() != 13 && GameEngine.getCurrentScreen() != 14) {
                     setCurrentScreen(3);
                  }
               }

               this.touchActive = false;
            }
         }

         // In the last five seconds of a running clock, the countdown sound plays at most once per
         // second.
         if (!GameTimer.paused && GameTimer.getRemainingSeconds() > 0 && GameTimer.getRemainingSeconds() <= 5 && System.currentTimeMillis() - this.lastTimeoutSound >= 1000L) {
            SoundManager.play(R.raw.timeout_sud);
            this.lastTimeoutSound = System.currentTimeMillis();
         }

         // animating is set whenever something still animates or the score has passed the shown
         // score. It decides whether the frame sleeps below.
         if (this.touchActive || AlphaFader.splashRunning || floatingTextVisible && floatingTextTimer < 50.0F || showHint || this.board.snapBack || ScoreBoard.score > ScoreBoard.shownScore || this.gridRenderer.needsRedraw || this.gridRenderer.waitingForInput || TextPainter.scrolling) {
            animating = true;
         } else {
            animating = false;
         }

         // Nothing animating: slow down the redraw loop
         if (!animating || GameEngine.getCurrentScreen() == 67 || GameEngine.getCurrentScreen() == 68) {
            // The 200 ms sleep limits idle board frames to at most about five per second. The 67
            // and 68 checks catch a state change made after the switch chose this branch.
            try {
               Thread.sleep(200L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }
         break;
      case 67:
         // The two tile states draw a shared background and their own tiles only; the frame sleep
         // sits in the board branch, so it never runs for them.
         BitmapCache.drawBitmapFitted(canvas, R.drawable.f_mode_selection_bg_hd, 0.0F, 0.0F, 320.0F, 480.0F, true);
         this.resumeButton.draw(canvas);
         this.restartButton.draw(canvas);
         this.mainMenuButton.draw(canvas);
         this.settingsButton.draw(canvas);
         break;
      case 68:
         BitmapCache.drawBitmapFitted(canvas, R.drawable.f_mode_selection_bg_hd, 0.0F, 0.0F, 320.0F, 480.0F, true);
         this.soundButton.draw(canvas);
         this.boardSizeButton.draw(canvas);
         this.themeButton.draw(canvas);
         this.backButton.draw(canvas);
         break;
      default:
         break;
      }

   }

   /**
    * Records touch positions for draw and routes taps; cell selection itself happens in draw from
    * downX/downY and lastX/lastY.
    */
   @Override
   public final void onTouch(MotionEvent event) {
      if (getCurrentScreen() == 65 && this.settingsOpen) {
         this.settingsPanel.handleTouch(event);
      } else {
         // Once time is up, the grid is complete, no redraw is pending and the completion
         // animation has finished, any touch sets levelEndPending instead of starting a swipe.
         if (GameTimer.getRemainingSeconds() <= 0 && this.gridRenderer.isComplete && !this.gridRenderer.needsRedraw && this.gridRenderer.completionAnim.finished) {
            this.touchActive = false;
            levelEndPending = true;
         } else {
            this.touchActive = true;
         }

         // A down event sets both points to the same spot, so a tap without movement selects a
         // single cell.
         if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.dispatchTouch(event.getX(), event.getY(), 6);
            this.downX = event.getX();
            this.downY = event.getY();
            this.lastX = event.getX();
            this.lastY = event.getY();
            touchReleased = false;
            WordCell.ready = false;
         }

         // An up event is handled after touchActive was set true above, so the next draw sees the
         // swipe ended.
         if (event.getAction() == MotionEvent.ACTION_UP) {
            touchReleased = true;
            this.dispatchTouch(event.getX(), event.getY(), 5);
            WordCell.ready = true;
            this.touchActive = false;
         }

         if (event.getAction() == MotionEvent.ACTION_MOVE) {
            this.lastX = event.getX();
            this.lastY = event.getY();
         }

         // While paused, a touch with no grid redraw pending switches inResults on; the results
         // panel gets the event only once its board is open.
         if (GameTimer.paused) {
            LetterGridRenderer renderer = this.gridRenderer;
            if (!renderer.needsRedraw && !LetterGridRenderer.inResults) {
               LetterGridRenderer.inResults = true;
            }

            if (renderer.resultsPanel.boardOpened) {
               renderer.resultsPanel.onTouchEvent(event);
            }
         }

         // Every event, including down, up and move, is also passed to the board's scroll
         // handling.
         this.board.handleScroll(event);
      }

   }

   /**
    * Sets the theme's colours, line styles and background from menu item 1, then rebuilds every
    * text renderer from them. north colours the cell letters and grid paints, south and east the
    * unfound and found words. northEast colours the title, west the labels, northWest the timer,
    * southEast the score and southWest the multiplier.
    */
   public final void applyTheme(Context context) {
      this.themeId = MenuScreen.items[1].choiceIndex;
      int wordShadowColor;
      int cellShadowColor;
      switch(this.themeId) {
      case 0:
         theme.width = R.drawable.g_bg_grey_hd;
         theme.height = R.drawable.g_progress_bar;
         theme.north = new SwipeStyle(52, 52, 52);
         theme.northEast = new SwipeStyle(255, 255, 255);
         theme.southWest = new SwipeStyle(255, 255, 68);
         theme.southEast = new SwipeStyle(255, 245, 183);
         theme.west = new SwipeStyle(255, 191, 116);
         theme.south = new SwipeStyle(255, 242, 191);
         theme.east = new SwipeStyle(200, 200, 200);
         theme.northWest = new SwipeStyle(255, 245, 183);
         // Eight line styles, each with its own colour and swipe sound, feed addLine's shuffled
         // queue.
         theme.neighbors = new SwipeStyle[8];
         theme.neighbors[0] = new SwipeStyle(104, 44, 0, R.raw.swipe_a_sud);
         theme.neighbors[1] = new SwipeStyle(120, 120, 0, R.raw.swipe_b_sud);
         theme.neighbors[2] = new SwipeStyle(0, 112, 112, R.raw.swipe_c_sud);
         theme.neighbors[3] = new SwipeStyle(0, 101, 15, R.raw.swipe_cm_sud);
         theme.neighbors[4] = new SwipeStyle(54, 0, 101, R.raw.swipe_d_sud);
         theme.neighbors[5] = new SwipeStyle(133, 0, 0, R.raw.swipe_e_sud);
         theme.neighbors[6] = new SwipeStyle(10, 50, 133, R.raw.swipe_fs_sud);
         theme.neighbors[7] = new SwipeStyle(33, 33, 33, R.raw.swipe_g_sud);
         // cellShadowColor outlines the grid letters and the large grid text; wordShadowColor
         // outlines the word list.
         cellShadowColor = Color.WHITE;
         wordShadowColor = Color.BLACK;
         break;
      case 1:
         theme.width = R.drawable.g_bg_board_hd;
         theme.height = R.drawable.g_progress_bar;
         theme.north = new SwipeStyle(193, 175, 137);
         theme.northEast = new SwipeStyle(255, 255, 255);
         theme.southWest = new SwipeStyle(255, 255, 255);
         theme.southEast = new SwipeStyle(255, 255, 255);
         theme.west = new SwipeStyle(255, 255, 255);
         theme.south = new SwipeStyle(255, 235, 97);
         theme.east = new SwipeStyle(200, 200, 200);
         theme.northWest = new SwipeStyle(255, 255, 255);
         theme.neighbors = new SwipeStyle[8];
         theme.neighbors[0] = new SwipeStyle(251, 136, 52, R.raw.swipe_a_sud);
         theme.neighbors[1] = new SwipeStyle(213, 190, 61, R.raw.swipe_b_sud);
         theme.neighbors[2] = new SwipeStyle(2, 189, 183, R.raw.swipe_c_sud);
         theme.neighbors[3] = new SwipeStyle(213, 119, 181, R.raw.swipe_cm_sud);
         theme.neighbors[4] = new SwipeStyle(209, 154, 255, R.raw.swipe_d_sud);
         theme.neighbors[5] = new SwipeStyle(253, 134, 139, R.raw.swipe_e_sud);
         theme.neighbors[6] = new SwipeStyle(106, 169, 255, R.raw.swipe_fs_sud);
         theme.neighbors[7] = new SwipeStyle(200, 200, 200, R.raw.swipe_g_sud);
         wordShadowColor = Color.BLACK;
         cellShadowColor = Color.BLACK;
         break;
      case 2:
         theme.width = R.drawable.g_bg_fabric_hd;
         theme.height = R.drawable.g_progress_bar;
         theme.north = new SwipeStyle(220, 220, 220);
         theme.northEast = new SwipeStyle(255, 255, 255);
         theme.southWest = new SwipeStyle(255, 255, 255);
         theme.southEast = new SwipeStyle(255, 255, 255);
         theme.west = new SwipeStyle(255, 210, 0);
         theme.south = new SwipeStyle(234, 248, 154);
         theme.east = new SwipeStyle(200, 200, 200);
         theme.northWest = new SwipeStyle(255, 255, 255);
         theme.neighbors = new SwipeStyle[8];
         theme.neighbors[0] = new SwipeStyle(251, 136, 52, R.raw.swipe_a_sud);
         theme.neighbors[1] = new SwipeStyle(213, 190, 61, R.raw.swipe_b_sud);
         theme.neighbors[2] = new SwipeStyle(2, 189, 183, R.raw.swipe_c_sud);
         theme.neighbors[3] = new SwipeStyle(213, 119, 181, R.raw.swipe_cm_sud);
         theme.neighbors[4] = new SwipeStyle(209, 154, 255, R.raw.swipe_d_sud);
         theme.neighbors[5] = new SwipeStyle(253, 134, 139, R.raw.swipe_e_sud);
         theme.neighbors[6] = new SwipeStyle(106, 169, 255, R.raw.swipe_fs_sud);
         theme.neighbors[7] = new SwipeStyle(200, 200, 200, R.raw.swipe_g_sud);
         wordShadowColor = Color.BLACK;
         cellShadowColor = Color.BLACK;
         break;
      case 3:
         theme.width = R.drawable.g_bg_granite_hd;
         theme.height = R.drawable.g_progress_bar;
         theme.north = new SwipeStyle(160, 160, 160);
         theme.northEast = new SwipeStyle(255, 255, 255);
         theme.southWest = new SwipeStyle(255, 255, 255);
         theme.southEast = new SwipeStyle(255, 255, 255);
         theme.west = new SwipeStyle(255, 191, 116);
         theme.south = new SwipeStyle(255, 211, 62);
         theme.east = new SwipeStyle(172, 84, 4);
         theme.northWest = new SwipeStyle(255, 255, 255);
         theme.neighbors = new SwipeStyle[8];
         theme.neighbors[0] = new SwipeStyle(251, 136, 52, R.raw.swipe_a_sud);
         theme.neighbors[1] = new SwipeStyle(213, 190, 61, R.raw.swipe_b_sud);
         theme.neighbors[2] = new SwipeStyle(2, 189, 183, R.raw.swipe_c_sud);
         theme.neighbors[3] = new SwipeStyle(213, 119, 181, R.raw.swipe_cm_sud);
         theme.neighbors[4] = new SwipeStyle(209, 154, 255, R.raw.swipe_d_sud);
         theme.neighbors[5] = new SwipeStyle(253, 134, 139, R.raw.swipe_e_sud);
         theme.neighbors[6] = new SwipeStyle(106, 169, 255, R.raw.swipe_fs_sud);
         theme.neighbors[7] = new SwipeStyle(200, 200, 200, R.raw.swipe_g_sud);
         wordShadowColor = Color.BLACK;
         cellShadowColor = Color.BLACK;
         break;
      case 4:
         theme.width = R.drawable.g_bg_colors_hd;
         theme.height = R.drawable.g_progress_bar;
         theme.north = new SwipeStyle(200, 200, 200);
         theme.northEast = new SwipeStyle(255, 255, 255);
         theme.southWest = new SwipeStyle(255, 255, 255);
         theme.southEast = new SwipeStyle(255, 255, 255);
         theme.west = new SwipeStyle(255, 191, 116);
         theme.south = new SwipeStyle(20, 20, 28);
         theme.east = new SwipeStyle(70, 70, 70);
         theme.northWest = new SwipeStyle(255, 255, 255);
         theme.neighbors = new SwipeStyle[8];
         theme.neighbors[0] = new SwipeStyle(251, 136, 52, R.raw.swipe_a_sud);
         theme.neighbors[1] = new SwipeStyle(213, 190, 61, R.raw.swipe_b_sud);
         theme.neighbors[2] = new SwipeStyle(2, 189, 183, R.raw.swipe_c_sud);
         theme.neighbors[3] = new SwipeStyle(213, 119, 181, R.raw.swipe_cm_sud);
         theme.neighbors[4] = new SwipeStyle(209, 154, 255, R.raw.swipe_d_sud);
         theme.neighbors[5] = new SwipeStyle(253, 134, 139, R.raw.swipe_e_sud);
         theme.neighbors[6] = new SwipeStyle(106, 169, 255, R.raw.swipe_fs_sud);
         theme.neighbors[7] = new SwipeStyle(200, 200, 200, R.raw.swipe_g_sud);
         wordShadowColor = Color.WHITE;
         cellShadowColor = Color.BLACK;
         break;
      case 5:
         theme.width = R.drawable.g_bg_wood_hd;
         theme.height = R.drawable.g_progress_bar;
         theme.north = new SwipeStyle(193, 175, 137);
         theme.northEast = new SwipeStyle(255, 255, 255);
         theme.southWest = new SwipeStyle(255, 255, 255);
         theme.southEast = new SwipeStyle(255, 255, 255);
         theme.west = new SwipeStyle(225, 200, 200);
         theme.south = new SwipeStyle(213, 202, 0);
         theme.east = new SwipeStyle(188, 188, 188);
         theme.northWest = new SwipeStyle(255, 255, 255);
         theme.neighbors = new SwipeStyle[8];
         theme.neighbors[0] = new SwipeStyle(251, 136, 52, R.raw.swipe_a_sud);
         theme.neighbors[1] = new SwipeStyle(213, 190, 61, R.raw.swipe_b_sud);
         theme.neighbors[2] = new SwipeStyle(2, 189, 183, R.raw.swipe_c_sud);
         theme.neighbors[3] = new SwipeStyle(213, 119, 181, R.raw.swipe_cm_sud);
         theme.neighbors[4] = new SwipeStyle(209, 154, 255, R.raw.swipe_d_sud);
         theme.neighbors[5] = new SwipeStyle(253, 134, 139, R.raw.swipe_e_sud);
         theme.neighbors[6] = new SwipeStyle(106, 169, 255, R.raw.swipe_fs_sud);
         theme.neighbors[7] = new SwipeStyle(200, 200, 200, R.raw.swipe_g_sud);
         wordShadowColor = Color.BLACK;
         cellShadowColor = Color.BLACK;
         break;
      // Any choice outside 0–5 falls back to this palette with the board background.
      default:
         theme.width = R.drawable.g_bg_board_hd;
         theme.height = R.drawable.g_progress_bar;
         theme.north = new SwipeStyle(222, 222, 222);
         theme.northEast = new SwipeStyle(255, 255, 255);
         theme.southWest = new SwipeStyle(255, 255, 255);
         theme.southEast = new SwipeStyle(255, 255, 255);
         theme.west = new SwipeStyle(0, 0, 0);
         theme.south = new SwipeStyle(255, 255, 0);
         theme.east = new SwipeStyle(88, 88, 88);
         theme.northWest = new SwipeStyle(255, 255, 255);
         theme.neighbors = new SwipeStyle[8];
         theme.neighbors[0] = new SwipeStyle(255, 108, 0, R.raw.swipe_a_sud);
         theme.neighbors[1] = new SwipeStyle(255, 255, 70, R.raw.swipe_b_sud);
         theme.neighbors[2] = new SwipeStyle(0, 255, 255, R.raw.swipe_c_sud);
         theme.neighbors[3] = new SwipeStyle(88, 255, 112, R.raw.swipe_cm_sud);
         theme.neighbors[4] = new SwipeStyle(190, 114, 255, R.raw.swipe_d_sud);
         theme.neighbors[5] = new SwipeStyle(255, 102, 109, R.raw.swipe_e_sud);
         theme.neighbors[6] = new SwipeStyle(106, 169, 255, R.raw.swipe_fs_sud);
         theme.neighbors[7] = new SwipeStyle(255, 255, 255, R.raw.swipe_g_sud);
         wordShadowColor = Color.BLACK;
         cellShadowColor = Color.BLACK;
         break;
      }

      // Cell letters are 64% of a cell width, about 25.6 px for 40-px cells, so the text size
      // follows the board size.
      this.textStyle.textSize = 0.64F * cellWidth;
      this.textStyle.outlineWidth = GameEngine.scaleXFloat(1.5F);
      this.textStyle.fontPath = "ariblk.TTF";
      this.textStyle.color = Color.rgb(theme.north.red, theme.north.green, theme.north.blue);
      this.textStyle.outlineColor = cellShadowColor;
      this.cellTextRenderer = new TextPainter(this.textStyle, context, true);
      this.cellTextHeight = this.cellTextRenderer.measureHeight("A");
      // The same wordStyle object is later set to east's colour before foundLetterRenderer is
      // built from it.
      TextStyle wordStyle = new TextStyle();
      wordStyle.textSize = GameEngine.scaleXFloat(14.0F);
      wordStyle.outlineWidth = GameEngine.scaleXFloat(1.5F);
      wordStyle.fontPath = "Nunito-Bold.ttf";
      wordStyle.color = Color.rgb(theme.south.red, theme.south.green, theme.south.blue);
      wordStyle.outlineColor = wordShadowColor;
      this.board.letterRenderer = new TextPainter(wordStyle, context, false);
      wordStyle.color = Color.rgb(theme.east.red, theme.east.green, theme.east.blue);
      this.board.foundLetterRenderer = new TextPainter(wordStyle, context, false);
      // The word list's line height is the height of "I" in the unfound-word font.
      this.board.lineHeight = this.board.letterRenderer.measureHeight("I");
      // labelStyle is set in full (size, outline, font and colours) before each renderer that
      // follows.
      TextStyle labelStyle = new TextStyle();
      labelStyle.textSize = GameEngine.scaleXFloat(16.0F);
      labelStyle.outlineWidth = GameEngine.scaleXFloat(1.5F);
      labelStyle.fontPath = "Aclonica.ttf";
      labelStyle.color = Color.rgb(theme.northEast.red, theme.northEast.green, theme.northEast.blue);
      labelStyle.outlineColor = Color.BLACK;
      this.titleRenderer = new TextPainter(labelStyle, context, true);
      labelStyle.textSize = GameEngine.scaleXFloat(13.0F);
      labelStyle.outlineWidth = GameEngine.scaleXFloat(1.5F);
      labelStyle.fontPath = "Nunito-Bold.ttf";
      labelStyle.color = Color.rgb(theme.west.red, theme.west.green, theme.west.blue);
      labelStyle.outlineColor = Color.BLACK;
      this.subtitleRenderer = new TextPainter(labelStyle, context, false);
      labelStyle.textSize = GameEngine.scaleXFloat(15.0F);
      labelStyle.outlineWidth = GameEngine.scaleXFloat(1.5F);
      labelStyle.fontPath = "Nunito-Bold.ttf";
      labelStyle.color = Color.rgb(theme.northWest.red, theme.northWest.green, theme.northWest.blue);
      labelStyle.outlineColor = Color.BLACK;
      this.timerRenderer = new TextPainter(labelStyle, context, true);
      labelStyle.textSize = GameEngine.scaleXFloat(20.0F);
      labelStyle.outlineWidth = GameEngine.scaleXFloat(2.0F);
      labelStyle.fontPath = "Nunito-Bold.ttf";
      labelStyle.color = Color.rgb(theme.southEast.red, theme.southEast.green, theme.southEast.blue);
      labelStyle.outlineColor = Color.BLACK;
      this.board.scoreKeeper.scorePainter = new TextPainter(labelStyle, context, true);
      this.gridRenderer.selectionPaint.setColor(Color.rgb(theme.north.red, theme.north.green, theme.north.blue));
      this.gridRenderer.gridPaint.setColor(Color.rgb(theme.north.red, theme.north.green, theme.north.blue));
      labelStyle.textSize = GameEngine.scaleXFloat(17.0F);
      labelStyle.outlineWidth = GameEngine.scaleXFloat(2.0F);
      labelStyle.fontPath = "Nunito-Bold.ttf";
      labelStyle.color = Color.rgb(220, 220, 220);
      labelStyle.outlineColor = Color.BLACK;
      this.gridRenderer.resultsPanel.wordFont = new TextPainter(labelStyle, context, true);
      labelStyle.textSize = GameEngine.scaleXFloat(12.0F);
      labelStyle.outlineWidth = GameEngine.scaleXFloat(0.5F);
      labelStyle.fontPath = "Nunito-Bold.ttf";
      labelStyle.color = Color.rgb(theme.north.red, theme.north.green, theme.north.blue);
      labelStyle.outlineColor = Color.BLACK;
      this.gridRenderer.resultsPanel.noteFont = new TextPainter(labelStyle, context, true);
      labelStyle.textSize = GameEngine.scaleXFloat(17.0F);
      labelStyle.outlineWidth = GameEngine.scaleXFloat(2.0F);
      labelStyle.fontPath = "Nunito-Bold.ttf";
      labelStyle.color = Color.rgb(theme.north.red, theme.north.green, theme.north.blue);
      labelStyle.outlineColor = Color.BLACK;
      this.gridRenderer.resultsPanel.headerFont = new TextPainter(labelStyle, context, true);
      TextStyle bigStyle = new TextStyle();
      bigStyle.fontPath = "Nunito-Bold.ttf";
      bigStyle.textSize = GameEngine.scaleXFloat(24.0F);
      bigStyle.color = Color.rgb(theme.north.red, theme.north.green, theme.north.blue);
      bigStyle.outlineWidth = GameEngine.scaleXFloat(2.5F);
      bigStyle.outlineColor = cellShadowColor;
      this.gridRenderer.textRenderer = new TextPainter(bigStyle, context, false);
      ScoreBoard scoreBoard = this.board.scoreKeeper;
      int pulseColor = Color.rgb(theme.southWest.red, theme.southWest.green, theme.southWest.blue);
      TextStyle pulseStyle = new TextStyle();
      pulseStyle.fontPath = "Nunito-Bold.ttf";
      pulseStyle.textSize = GameEngine.scaleXFloat(17.0F);
      pulseStyle.color = pulseColor;
      pulseStyle.outlineWidth = GameEngine.scaleXFloat(2.0F);
      pulseStyle.outlineColor = Color.BLACK;
      scoreBoard.multiplierPainter = new TextPainter(pulseStyle, context, true);
      scoreBoard.multiplierPainter.enablePulse(false, false, true);
      // Loads the chosen background at 320 × 480, the area draw fills with it.
      BitmapCache.loadBitmap(theme.width, 320, 480, false, false);
   }
}
