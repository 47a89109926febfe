/*
 * Builds and draws a progress screen that ranks the player by stars earned across all level packs,
 * and a detail view for one selected pack, from a "~"-separated layout text read by loadLayout.
 * loadLayout must run first: it fills the positions, image ids, text styles and rank thresholds,
 * then creates the tap tiles and text painters that the draw and touch methods use. computeStats
 * scans GameData.packs into static counters (levels passed, packs finished, star histogram,
 * average rating, rank title), and drawScreen turns those into clipped bar widths and labels.
 * Label positions are scaled to the screen when read, while image positions stay in the 320 by 480
 * space the background is drawn in. Bitmaps are loaded with loadBackgroundImages or
 * loadOverlayImages and freed with recycleImages, and onTouch passes taps to the tiles of
 * whichever of the two views GameEngine reports as current.
 */
package com.ralrozo.an.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ralrozo.an.facebook.FacebookScores;
import com.ralrozo.an.sprite.Anim;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.FloatRect;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;
import com.ralrozo.an.sprite.Tile;

import java.io.BufferedReader;
import java.io.IOException;

public final class RankScreen {
   
	/**
	 * Layout values set by loadLayout. Fields read through roundScaleX or roundScaleY, such as the
	 * label positions, barStep and rowSpacing, hold scaled values. The rest, such as panelX,
	 * barLeft, barTop, barsX and bestX, are kept as read and go straight to BitmapCache. Image
	 * fields hold drawable ids resolved from file names.
	 */
	int               backgroundRes,
	                  scaleHeight,
	                  panelImage,
	                  panelX,
	                  panelY,
	                  headerImage,
			      scoreX,
			      scoreY,
			      countX,
			      countY,
			      titleX,
			      titleY,
			      dividerX,
			      dividerY,
			      rowSpacing,
			      promptX,
			      promptY,
			      nextX,
			      nextY,
			      levelX,
			      levelY,
			      valueX,
			      valueY,
			      barsX,
			      barsY,
			      totalX,
			      totalY,
			      bestX,
			      bestY,
			      rankCount,
			      barTop,
			      barLeft,
			      barStep,
			      barFillImage,
			      barBgImage,
			      barMaxWidth,
			      starBarHeight,
			      rankIconX,
			      rankIconY,
			      rankX,
			      rankY,
			      backgroundImage;
	/**
	 * Drawn size of each per-level star bar in drawRankDetails and of the pack total bar; a 5-star
	 * rating fills the whole barWidth.
	 */
	float         barWidth,
			      barHeight;
	/**
	 * This and the statics below are shared by all instances and rewritten on every computeStats
	 * call.
	 */
	public static String rankTitle;
	public static float  averageRating;
	/**
	 * maxValue is the full drawn width of the header and the upper limit of the progress panel
	 * width. minValue is used in two ways: as a fraction of maxValue for the drawn width barX, and
	 * as an absolute source x for the clipped width barEnd.
	 */
	static int    maxValue;
	static float  minValue,
	              barX,
	              barEnd;
	/**
	 * percentDone is the share of passed levels out of packs * 9, rounded to a whole percent.
	 * finishedCount counts visible packs that have at least one level. passedCount counts levels
	 * whose best score is above zero.
	 */
	public static int percentDone,
	                  finishedCount,
	                  passedCount;
    /**
     * Source rectangles inside the bar fill, bar background and header images, read from the
     * layout.
     */
    FloatRect                    barFillFrame = new FloatRect(),
                                 barBgFrame = new FloatRect(),
                                 headerFrame = new FloatRect();
    
    /**
     * Each record holds a drawable id in first, and in second through fifth the x, y, width and
     * height passed to drawBitmapFitted or Tile.setBounds.
     */
    IntRecord                    footerFrame = new IntRecord(),
    		                     nextButtonFrame = new IntRecord(),
    		                     starButtonFrame = new IntRecord(),
    		                     zoomButtonFrame = new IntRecord(),
    		                     panelButtonFrame = new IntRecord();
    
    /**
     * Filled field by field in loadLayout; they must be complete before the painters are built
     * from them at its end.
     */
    TextStyle                    countStyle,
                                 scoreStyle,
                                 headerStyle,
                                 dividerStyle,
                                 promptStyle,
                                 nextStyle,
                                 starStyle,
                                 levelStyle,
                                 rankNameStyle;
    
    /**
     * Created only at the end of loadLayout, so drawScreen and drawRankDetails need loadLayout to
     * have finished.
     */
    TextPainter			         countLabel,
                                 titleLabel,
                                 dividerLabel,
                                 percentLabel,
                                 starLabel,
                                 promptLabel,
                                 nextLabel,
                                 rankNameLabel,
                                 rankLabel;
    
    
    /**
     * starCounts[k] holds how many levels round to k + 1 stars; the static block below allocates
     * it with five slots.
     */
    static int[]                 starCounts;
    /**
     * Static so that the static computeStats can read panelFrame.right; loadLayout writes its four
     * edges.
     */
    static FloatRect             panelFrame;
    
    public RankScreen() {
    	// starCounts is allocated by the static block at class initialisation, so it already
    	// exists when any constructor runs.
    	RankScreen.resetStarCounts();
    	countStyle = new TextStyle();
    	scoreStyle = new TextStyle();
    	headerStyle = new TextStyle();
    	dividerStyle = new TextStyle();
    	promptStyle = new TextStyle();
    	nextStyle = new TextStyle();
    	starStyle = new TextStyle();
    	levelStyle = new TextStyle();
    	rankNameStyle = new TextStyle();
    }
    
    /**
     * Returns the index of the rank after the one labelled name, capped at the last rank, which
     * gives the next rank to aim for. With four ranks, a match at index 1 gives 2, a match at 3
     * stays 3, and no match also gives 3. name must not be null, because equals is called on it.
     */
    private static int findRankIndex(final String name)  {
    	int pos;
    	for(pos = 0; pos < RankScreen.ranks.length; pos++)  {
    		if(name.equals(RankScreen.ranks[pos].label))  {
    			break;
    		}
    	}
    	if(pos < (RankScreen.ranks.length - 1))  {
    		pos++;
    	}
    	else  {
    		pos = RankScreen.ranks.length - 1;
    	}
    	return pos;
    }
    
    /**
     * Walks ranks from the last index down and returns the label of the first rank whose offset is
     * at or below stars. With offsets 0, 2 and 4, a value of 3.1 yields the middle label. If no
     * offset is met, the result is an empty string. The result is the highest rank reached only
     * when offsets rise with the index.
     */
    public static String rankForStars(final float stars) {
       String title = new String();
       for(int k = RankScreen.ranks.length - 1; k >= 0; --k) {
          if(stars >= RankScreen.ranks[k].offset) {
             title = RankScreen.ranks[k].label;
             break;
          }
       }
       return title;
    }
    
    Tile                  zoomInButton,
                          zoomButton,
                          nextButton;
    
    /**
     * Nine tiles, one per level row drawn by drawRankDetails.
     */
    Tile[]                starButtons = new Tile[9];
    
    /**
     * Builds the tiles from the button records read by loadLayout, so it must run after those
     * records are parsed. Each tile gets its bounds, an entrance animation and a tap listener that
     * holds this screen.
     */
    private void createButtons(final Context context) {
    	this.zoomInButton = new Tile(context, panelButtonFrame.first, 0);
    	this.zoomInButton.setBounds(panelButtonFrame.second, panelButtonFrame.third, panelButtonFrame.fourth, panelButtonFrame.fifth);
    	this.zoomInButton.enable();
    	this.zoomInButton.slideIn(Anim.ZOOM_IN);
    	this.zoomInButton.setTapListener(new ScoresListener(this));
    	this.zoomButton = new Tile(context, zoomButtonFrame.first, 0);
    	this.zoomButton.setBounds(zoomButtonFrame.second, zoomButtonFrame.third, zoomButtonFrame.fourth, zoomButtonFrame.fifth);
    	this.zoomButton.enable();
    	this.zoomButton.slideIn(Anim.LEFT_IN);
    	this.zoomButton.setTapListener(new NoOpListener(this));
    	this.nextButton = new Tile(context, nextButtonFrame.first, 0);
    	this.nextButton.setBounds(nextButtonFrame.second, nextButtonFrame.third, nextButtonFrame.fourth, nextButtonFrame.fifth);
    	this.nextButton.enable();
    	this.nextButton.slideIn(Anim.RIGHT_IN);
    	this.nextButton.setTapListener(new PacksBackListener(this));
    	// The star buttons stack downward from starButtonFrame.third. They step by rowSpacing
    	// converted with toDesignY, the same step drawRankDetails uses for its bars, so each
    	// button lines up with its level row.
    	int y = starButtonFrame.third;
    	for(int k = 0; k < starButtons.length; k++)  {
    		this.starButtons[k] = new Tile(context, starButtonFrame.first, 0, k);
    		this.starButtons[k].setBounds(starButtonFrame.second, y, starButtonFrame.fourth, starButtonFrame.fifth);
    		this.starButtons[k].slideIn(Anim.ZOOM_IN);
    		this.starButtons[k].enable();
    		this.starButtons[k].setTapListener(new LevelSelectListener(this));
    		y += (int)BitmapCache.toDesignY((float) rowSpacing);
    	}
    }

    private static boolean paused;
    public static boolean active;
    public static void setPaused(boolean status) {
        RankScreen.paused = status;
    }
    
    public static boolean isPaused() {
        return RankScreen.paused;
    }
    
    public static void resetStarCounts() {
        for (int k = 0; k < RankScreen.starCounts.length; ++k) {
            RankScreen.starCounts[k] = 0;
        }
    }
    
    /**
     * Recomputes every static statistic from GameData.packs. It reads minValue, maxValue,
     * panelFrame and ranks from loadLayout. It must run before drawScreen so that bar widths and
     * labels match the current scores.
     */
    public static void computeStats() {
        int totalVotes = 0;
        int weightedSum = 0;
        // countStarLevels only adds to starCounts, so the histogram is cleared first; without
        // this, repeated calls would count levels again.
        RankScreen.resetStarCounts();
        RankScreen.countStarLevels();
        RankScreen.passedCount = 0;
        RankScreen.finishedCount = 0;
        for (int i = 0; i < GameData.packs.length; ++i) {
            for (int j = 0; j < GameData.packs[i].levelCount; ++j) {
                if (GameData.packs[i].levels[j].bestScore > 0) {
                    ++RankScreen.passedCount;
                }
                // The test sits on the last level index, so each visible pack is counted once, and
                // a pack with no levels is not counted.
                if (j == GameData.packs[i].levelCount - 1 && GameData.packs[i].visible) {
                    ++RankScreen.finishedCount;
                }
            }
        }
        // The drawn panel width starts at minValue * maxValue and grows by an equal step per
        // passed level, reaching maxValue when all packs * 9 levels are passed. With maxValue 200,
        // minValue 0.1, two packs and 9 passed levels, minX is 20, the step is 180 / 18 = 10 and
        // barX is 110.
        final float minX = RankScreen.minValue * RankScreen.maxValue;
        final float maxX = RankScreen.maxValue;
        final float step = (maxX - minX) / (GameData.packs.length * 9.0f);
        RankScreen.barX = minX + step * RankScreen.passedCount;
        // With the same numbers, 9 passed levels out of 18 gives 50.
        RankScreen.percentDone = Math.round(RankScreen.passedCount / (GameData.packs.length * 9.0f) * 100.0f);
        // barEnd is the source width of the panel image, growing the same way from minValue at
        // zero levels passed to panelFrame.right when all are passed. barX and barEnd rise together so
        // the clipped part of the image matches the drawn width instead of stretching.
        final float xPerLevel = (RankScreen.panelFrame.right - RankScreen.minValue) / (GameData.packs.length * 9.0f);
        RankScreen.barEnd = xPerLevel * RankScreen.passedCount + RankScreen.minValue;
        // Slot k stands for k + 1 stars, so weightedSum is the total number of stars over all
        // rated levels.
        for (int k = RankScreen.starCounts.length - 1; k >= 0; --k) {
            totalVotes += RankScreen.starCounts[k];
            weightedSum += RankScreen.starCounts[k] * (k + 1);
        }
        // The multiply and divide by 5 cancel, so averageRating is the mean star count of the
        // rated levels. Two 5-star levels and one 3-star level give 13 / 3, about 4.33. With no
        // rated level the value is 0, and drawScreen then skips the rating fill.
        if (totalVotes != 0) {
            RankScreen.averageRating = weightedSum / (totalVotes * 5.0f) * 5.0f;
        }
        else {
            RankScreen.averageRating = 0.0f;
        }
        // rankTitle is empty when averageRating is below every rank offset.
        RankScreen.rankTitle = rankForStars(RankScreen.averageRating);
        // When a current player record exists, it also receives the passed-level count.
        if (FacebookScores.currentPlayer != null) {
            FacebookScores.currentPlayer.levelsCompleted = RankScreen.passedCount;
        }
    }
    /**
     * Rounds each level's star rating, computed from its best score and the pack's score table,
     * and adds one to slot rating - 1 for ratings 1 to 5. Levels that round to any other value are
     * not counted. It does not clear starCounts, so callers reset it first, as computeStats does.
     */
    public static void countStarLevels() {
      for (int i = 0; i < GameData.packs.length; ++i) {
          for (int j = 0; j < GameData.packs[i].levelCount; ++j) {
              if(Math.round(GameData.starRating(GameData.packs[i].levels[j].bestScore, GameData.packs[i].scores)) == 5) {
                  ++RankScreen.starCounts[4];
            } else if (Math.round(GameData.starRating(GameData.packs[i].levels[j].bestScore, GameData.packs[i].scores)) == 4) {
                  ++RankScreen.starCounts[3];
            } else if(Math.round(GameData.starRating(GameData.packs[i].levels[j].bestScore, GameData.packs[i].scores)) == 3) {
                  ++RankScreen.starCounts[2];
            } else if (Math.round(GameData.starRating(GameData.packs[i].levels[j].bestScore, GameData.packs[i].scores)) == 2) {
                  ++RankScreen.starCounts[1];
            } else if (Math.round(GameData.starRating(GameData.packs[i].levels[j].bestScore, GameData.packs[i].scores)) == 1) {
                  ++RankScreen.starCounts[0];
            }
        }
    }
}
    
    
    /**
     * Passes a touch to the tiles of the view GameEngine reports. On screen 8 these are the
     * zoom-in tile and the shared back button that drawScreen draws. On screen 3 they are the next
     * tile and all nine star tiles. Any other screen value ignores the touch.
     */
    public final void onTouch(final int state, final int x, final int y) {
    	switch(GameEngine.getCurrentScreen())  {
    	case 8:  {
    		zoomInButton.handleTouch(state, x, y);
    		LevelManager.backButton.handleTouch(state, x, y);
    	}
    	break;
    	case 3:
    		// While the result-screen panel is still opening, the detail tiles ignore touches;
    		// drawRankDetails draws that panel on top during this time.
    		if(!LevelResultScreen.isTransitioningIn) {
    		   nextButton.handleTouch(state, x, y);
    		for(int k = 0; k < this.starButtons.length; ++k) {
    			starButtons[k].handleTouch(state, x, y);
    		   }
    		}
    	break;
    	}
    	
    }
    
/**
 * Draws the overall progress view from the last computeStats results. Background, header, clipped
 * progress panel and footer go first so that labels and bars paint over them, and the tiles are
 * drawn last.
 */
public final void drawScreen(final Canvas canvas) {
		BitmapCache.drawBitmapFitted(canvas, backgroundRes, 0f, 0f, 320f, 480f, true);
		// The header spans the full maxValue width. The panel drawn over it at the same origin is
		// cut to barX, so progress shows against that full width.
		BitmapCache.drawClippedBitmapMode(canvas, headerImage, panelX, panelY, maxValue, this.scaleHeight, this.headerFrame.left, this.headerFrame.top, this.headerFrame.right, this.headerFrame.bottom, true);
		BitmapCache.drawClippedBitmapMode(canvas, panelImage, this.panelX, this.panelY, barX, this.scaleHeight, panelFrame.left, panelFrame.top, barEnd, panelFrame.bottom, true);
		BitmapCache.drawBitmapFitted(canvas, this.footerFrame.first, this.footerFrame.second, this.footerFrame.third, this.footerFrame.fourth, this.footerFrame.fifth, true);
		//   Draw Labels ***********************************
		percentLabel.drawFading(canvas, percentDone + " %",  scoreX,  scoreY);
		// The rating row draws the full background strip, then the filled strip cut to
		// averageRating / 5 of both its drawn width and its source right edge. A rating of 2.5 on
		// a 100-wide strip shows 50 pixels taken from the left half of the image.
		BitmapCache.drawClippedBitmapMode(canvas, GameData.hintIconId, rankIconX, rankIconY, GameData.buttonTextSize, GameData.buttonCount, GameData.secondaryBounds.left, GameData.secondaryBounds.top, GameData.secondaryBounds.right, GameData.secondaryBounds.bottom, true);
		if(averageRating > 0.0f) {
		   BitmapCache.drawClippedBitmapMode(canvas, GameData.titleIconId, rankIconX, rankIconY, averageRating * (GameData.buttonTextSize/5f), GameData.buttonCount, GameData.primaryBounds.left, GameData.primaryBounds.top, (GameData.primaryBounds.right * averageRating)/5f, GameData.primaryBounds.bottom, true);
		}
		countLabel.drawFading(canvas, finishedCount + " / " + GameData.packs.length, countX, countY);
		titleLabel.drawFading(canvas, rankTitle + "", titleX, titleY);
		// y steps the labels by the scaled barStep. yb steps the bar images from the unscaled
		// barTop, by barStep passed through toDesignY.
		float y = dividerY;
		float yb = barTop;
		int n = passedCount;
		// Rows run from 5 stars down to 1. Each row draws " / n" starting at dividerX, with n the
		// passed-level count, then the star count placed to end at dividerX by subtracting its
		// measured width.
		for(int k = 5; k > 0; k--)  {
			dividerLabel.drawFading(canvas, " / " + n,  dividerX,  y);
			dividerLabel.drawFading(canvas, starCounts[k-1] + "",  dividerX - dividerLabel.measureWidth(starCounts[k-1] + ""),  y);
			BitmapCache.drawClippedBitmapMode(canvas, this.barBgImage, barLeft, yb,  this.barMaxWidth, this.starBarHeight, barBgFrame.left, barBgFrame.top, barBgFrame.right, barBgFrame.bottom, true);
			// A fill bar is never shorter than 8% of barMaxWidth; the other 92% is shared out by
			// starCounts / n. With barMaxWidth 100, 3 of 12 passed levels give 92 * 0.25 + 8 =
			// 31. The source width follows the same share with a fixed 0.08 offset, so the image
			// is clipped rather than stretched.
			BitmapCache.drawClippedBitmapMode(canvas, this.barFillImage, barLeft, yb, ((this.barMaxWidth - 0.08f * this.barMaxWidth) * starCounts[k-1] * 1.0f / Math.max(n, 1)) + 0.08f * this.barMaxWidth, this.starBarHeight, barFillFrame.left, barFillFrame.top, (barFillFrame.right - 0.08f) * starCounts[k-1] * 1.0f / Math.max(n, 1) + 0.08f, barFillFrame.bottom, true);
			yb += BitmapCache.toDesignY((float) barStep);
			y += barStep;
		}
		zoomInButton.draw(canvas);
		LevelManager.backButton.draw(canvas);
	}

/**
 * Filled by loadLayout from rankCount lines, each holding an offset (the stars needed) and a
 * label.
 */
static PanelState[] ranks;
static {
	RankScreen.starCounts = new int[5];
	RankScreen.panelFrame = new FloatRect();
}

    /**
     * Shows details for the pack selected in LevelManager: its title as the current rank, the next
     * rank to aim for, and a star bar per level.
     */
    public final void drawRankDetails(final Canvas canvas) {
	   BitmapCache.drawBitmapFitted(canvas, backgroundImage, 0f, 0f, 320f, 480f, true);
       // Every lookup goes through LevelManager.getSelectedIndex(), so the pack shown is whatever
       // is selected at draw time. The title is its 1-based number, a dash and its description.
       rankLabel.drawFading(canvas, ((LevelManager.getSelectedIndex() + 1) + "-" +GameData.packs[LevelManager.getSelectedIndex()].description ), rankX,  rankY);
       promptLabel.drawFading(canvas, "Your Current Rank is ", promptX, promptY);
       // The rank name sits one text line plus 2 scaled pixels below the prompt; the height of "I"
       // is used as the line height.
       rankNameLabel.drawFading(canvas, GameData.packs[LevelManager.getSelectedIndex()].rank, promptX, promptY + promptLabel.measureHeight("I") + GameEngine.roundScaleY(2.0f));
       // At the last rank findRankIndex returns that same rank, so a pack already at the top rank
       // but under 5 average stars is told to reach its own rank.
       final int rankIndex = findRankIndex(GameData.packs[LevelManager.getSelectedIndex()].rank);
       if(GameData.packs[LevelManager.getSelectedIndex()].averageStars < 5.0f) {
          nextLabel.drawFading(canvas, "Get " + RankScreen.ranks[rankIndex].offset + " stars to reach ",  nextX,  nextY);
          rankNameLabel.drawFading(canvas, ranks[rankIndex].label, nextX, nextY + nextLabel.measureHeight("I") + GameEngine.roundScaleY(2.0f));
       }
       else {
          nextLabel.drawFading(canvas, "Well Done! play well to retain your rank", nextX,  nextY);
       }
      // y and yValue advance by the scaled rowSpacing for the labels. bars starts at the unscaled
      // barsY and advances by rowSpacing through toDesignY, as the star buttons do in
      // createButtons.
      int y = levelY;
      float yValue = valueY;
      float bars = barsY;
      float star;
      float pixelsPerStar;
      // Nine rows match the nine star buttons and need the selected pack to have at least nine
      // levels.
      for(int k = 0; k < 9; k++) {
    	  starLabel.drawFading(canvas, (k+1) + "",  levelX,  y);
    	  starLabel.drawFading(canvas, GameData.packs[LevelManager.getSelectedIndex()].levels[k].bestScore + "",  valueX,  yValue);
	      BitmapCache.drawClippedBitmapMode(canvas, GameData.hintIconId, barsX, bars, barWidth, barHeight, GameData.secondaryBounds.left, GameData.secondaryBounds.top, GameData.secondaryBounds.right, GameData.secondaryBounds.bottom, true);
	      // star is the source right edge cut to progress / 5 of the fill image, so the image is
	      // clipped in step with the drawn width rather than stretched.
	      star = (GameData.primaryBounds.right / 5.0f) * GameData.packs[LevelManager.getSelectedIndex()].levels[k].progress;
	      pixelsPerStar = GameData.packs[LevelManager.getSelectedIndex()].levels[k].progress * (barWidth / 5.0f);
	      // pixelsPerStar is the drawn width, progress * barWidth / 5; for example, progress 2.5 on a
	      // 50-wide bar gives 25. Widths of 1 or less are skipped, so an unrated level shows only
	      // the background.
	      if(pixelsPerStar > 1.0f) { 
	    	  BitmapCache.drawClippedBitmapMode(canvas, GameData.titleIconId, barsX, bars, pixelsPerStar, barHeight, GameData.primaryBounds.left, GameData.primaryBounds.top, star, GameData.primaryBounds.bottom, true);
	      }
	      this.starButtons[k].draw(canvas);
	      y += rowSpacing;
	      yValue += rowSpacing;
	      bars += BitmapCache.toDesignY((float) rowSpacing);
    
	  }
	  // The pack's total best score and a bar for its averageStars follow, built the same way as
	  // the rows, including the skip for widths of 1 or less.
	  this.starLabel.drawFading(canvas, GameData.packs[LevelManager.getSelectedIndex()].bestScore + "", totalX, totalY);
	  BitmapCache.drawClippedBitmapMode(canvas, GameData.hintIconId, bestX, bestY, barWidth, barHeight, GameData.secondaryBounds.left, GameData.secondaryBounds.top, GameData.secondaryBounds.right, GameData.secondaryBounds.bottom, true);
	  star = (GameData.primaryBounds.right / 5.0f) * GameData.packs[LevelManager.getSelectedIndex()].averageStars;
      pixelsPerStar = GameData.packs[LevelManager.getSelectedIndex()].averageStars * (barWidth / 5.0f);
      if(pixelsPerStar > 1.0f) { 
	    	  BitmapCache.drawClippedBitmapMode(canvas, GameData.titleIconId, bestX, bestY, pixelsPerStar, barHeight, GameData.primaryBounds.left, GameData.primaryBounds.top, star, GameData.primaryBounds.bottom, true);
      }
      nextButton.draw(canvas);
      // The opening result panel is drawn last so that it covers the detail view while it
      // transitions in.
      if(LevelResultScreen.isTransitioningIn) {
    	LevelResultScreen.drawPanelOpening(canvas, LevelResultScreen.transitionPanelRes);
      }
 }

 /**
  * Loads the images drawScreen needs: the background with a 320 by 480 target, and the panel,
  * header, bar, footer and rating strip images with no target size.
  */
 public final void loadBackgroundImages() {
	     BitmapCache.loadBitmap(this.backgroundRes, 320, 480, false, false);
	     BitmapCache.loadBitmap(this.panelImage, null, null, false, true);
	     BitmapCache.loadBitmap(this.headerImage, null, null, false, true);
	     BitmapCache.loadBitmap(this.barBgImage, null, null, false, true);
	     BitmapCache.loadBitmap(this.barFillImage, null, null, false, true);
	     BitmapCache.loadBitmap(this.footerFrame.first, null, null, false, true);
   	     BitmapCache.loadBitmap(GameData.titleIconId, null, null, false, true);
	     BitmapCache.loadBitmap(GameData.hintIconId, null, null, false, true);
   }

  /**
   * Loads the images drawRankDetails needs, including the result-screen panel it may draw on top.
   */
  public final void loadOverlayImages() {
	      BitmapCache.loadBitmap(this.backgroundImage,320, 480, false, false);
	      BitmapCache.loadBitmap(LevelResultScreen.transitionPanelRes, null, null, false, true);
	   	  BitmapCache.loadBitmap(GameData.titleIconId, null, null, false, true);
		  BitmapCache.loadBitmap(GameData.hintIconId, null, null, false, true);
  }

  /**
   * Releases only this screen's own images; the GameData rating icons and the result-screen panel
   * loaded above are not released here.
   */
  public final void recycleImages() {
        BitmapCache.release(this.backgroundRes);
        BitmapCache.release(this.backgroundImage);
        BitmapCache.release(this.panelImage);
        BitmapCache.release(this.barBgImage);
        BitmapCache.release(this.barFillImage);
        BitmapCache.release(this.headerImage);
        BitmapCache.release(this.footerFrame.first);
       }
  /**
   * Reads the layout as a fixed sequence of "~"-separated records and skips blank lines and lines
   * starting with "//" before each one, so the records must appear in exactly this order. Image
   * names become drawable ids by cutting at the first '.', so each name needs an extension. Only
   * IOException is caught and printed, which leaves later fields unset. A file that ends early
   * leaves line null, and the following split throws.
   */
  public final void loadLayout(final BufferedReader reader, final Context context) {
		String line = null;
		String delim = new String("~");
		String[] splitData;
		try {
			//skip blank and comment lines
			while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
			splitData = line.split(delim);
			backgroundRes = context.getResources().getIdentifier(splitData[0].substring(0, splitData[0].indexOf('.')), "drawable", context.getPackageName());

			//skip blank and comment lines
			while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
			splitData = line.split(delim);
			// maxValue, like minValue, panelFrame and ranks, is static, so loading any instance's
			// layout changes these values for computeStats and for every instance.
			maxValue = Integer.parseInt(splitData[0]);
			scaleHeight = Integer.parseInt(splitData[1]);
			
			//skip blank and comment lines
			while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
			splitData = line.split(delim);
	        panelImage = context.getResources().getIdentifier(splitData[0].substring(0, splitData[0].indexOf('.')), "drawable", context.getPackageName());
	         panelX = Integer.parseInt(splitData[1]);
	         panelY = Integer.parseInt(splitData[2]);
	         panelFrame.left = Float.parseFloat(splitData[3]);
	         panelFrame.top = Float.parseFloat(splitData[4]);
	         panelFrame.right = Float.parseFloat(splitData[5]);
	         panelFrame.bottom = Float.parseFloat(splitData[6]);
	         
	         //skip blank and comment lines
	         while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
	         splitData = line.split(delim);
	         headerImage = context.getResources().getIdentifier(splitData[0].substring(0, splitData[0].indexOf('.')), "drawable", context.getPackageName());
	         headerFrame.left = Float.parseFloat(splitData[1]);
	         headerFrame.top = Float.parseFloat(splitData[2]);
	         headerFrame.right = Float.parseFloat(splitData[3]);
	         headerFrame.bottom = Float.parseFloat(splitData[4]);
	         
	         //skip blank and comment lines
	         while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
	         splitData = line.split(delim);
	         minValue = Float.parseFloat(splitData[0]);
	         
	         //skip blank and comment lines
	         while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
	         splitData = line.split(delim);
	         footerFrame.first = context.getResources().getIdentifier(splitData[0].substring(0, splitData[0].indexOf('.')), "drawable", context.getPackageName());
	         footerFrame.second = Integer.parseInt(splitData[1]);
	         footerFrame.third = Integer.parseInt(splitData[2]);
	         footerFrame.fourth = Integer.parseInt(splitData[3]);
	         footerFrame.fifth = Integer.parseInt(splitData[4]);	
	         
	         //skip blank and comment lines
	         while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
	         splitData = line.split(delim);
	         scoreX = GameEngine.roundScaleX((float) Integer.parseInt(splitData[0]));
	         scoreY = GameEngine.roundScaleY(Integer.parseInt(splitData[1]));
	         
	         //skip blank and comment lines
	         while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
	         splitData = line.split(delim);
	         // Each style record has ten fields: font path, text size, red, green and blue,
	         // outline width, then alpha, red, green and blue of the outline. Size and outline
	         // width are scaled with scaleXFloat.
	         scoreStyle.fontPath = splitData[0];
	         scoreStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(splitData[1]));
	         scoreStyle.color = Color.rgb(Integer.parseInt(splitData[2]),
	        		                Integer.parseInt(splitData[3]),
	        		                Integer.parseInt(splitData[4]));
	         scoreStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(splitData[5]));
	         scoreStyle.outlineColor = Color.argb(Integer.parseInt(splitData[6]),
	        		                       Integer.parseInt(splitData[7]),
	        		                       Integer.parseInt(splitData[8]),
	        		                       Integer.parseInt(splitData[9]));
	         
	         //skip blank and comment lines
	         while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
	         splitData = line.split(delim);
	         countX = GameEngine.roundScaleX((float) Integer.parseInt(splitData[0]));
	         countY = GameEngine.roundScaleY(Integer.parseInt(splitData[1]));
	         
	         //skip blank and comment lines
	         while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
	         splitData = line.split(delim);
	         countStyle.fontPath = splitData[0];
	         countStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(splitData[1]));
	         countStyle.color = Color.rgb(Integer.parseInt(splitData[2]),
	        		                Integer.parseInt(splitData[3]),
	        		                Integer.parseInt(splitData[4]));
	         countStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(splitData[5]));
	         countStyle.outlineColor = Color.argb(Integer.parseInt(splitData[6]),
	        		                       Integer.parseInt(splitData[7]),
	        		                       Integer.parseInt(splitData[8]),
	        		                       Integer.parseInt(splitData[9]));
	         
	         //skip blank and comment lines
	         while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
	         splitData = line.split(delim);
	         // rankCount sets how many rank lines follow this record; each is read below as
	         // offset~label.
	         rankCount = Integer.parseInt(splitData[0]);
	         titleX = GameEngine.roundScaleX((float) Integer.parseInt(splitData[1]));
	         titleY = GameEngine.roundScaleY(Integer.parseInt(splitData[2]));
	         //rank thresholds and titles
	         ranks = new PanelState[rankCount];
	         for(int i = 0; i < ranks.length; ++i) {
	        	//skip blank and comment lines
		        while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		        splitData = line.split(delim);
		        ranks[i] = new PanelState();
		        ranks[i].offset = Float.parseFloat(splitData[0]);
		        ranks[i].label = new String(splitData[1]);
	         }
	         
	         //skip blank and comment lines
	         while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
	         splitData = line.split(delim);
	         headerStyle.fontPath = splitData[0];
	         headerStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(splitData[1]));
	         headerStyle.color = Color.rgb(Integer.parseInt(splitData[2]),
		        		                Integer.parseInt(splitData[3]),
		        		                Integer.parseInt(splitData[4]));
	         headerStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(splitData[5]));
	         headerStyle.outlineColor = Color.argb(Integer.parseInt(splitData[6]),
		        		                       Integer.parseInt(splitData[7]),
		        		                       Integer.parseInt(splitData[8]),
		        		                       Integer.parseInt(splitData[9]));
	         //rank icon position
	         //skip blank and comment lines
		     while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		     splitData = line.split(delim);
		     rankIconX = Integer.parseInt(splitData[0]);
		     rankIconY = Integer.parseInt(splitData[1]);
		     
		     //spacing between the star bars
	         //skip blank and comment lines
		     while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		     splitData = line.split(delim);
		     // barStep is scaled here, unlike barLeft and barTop below, which is why drawScreen
		     // passes it through toDesignY for the bar images.
		     barStep = GameEngine.roundScaleY(Integer.parseInt(splitData[0]));
		     
		     //star bar position and size
	         //skip blank and comment lines
		     while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		     splitData = line.split(delim);
		     barLeft = Integer.parseInt(splitData[0]);
		     barTop = Integer.parseInt(splitData[1]);
		     barMaxWidth = Integer.parseInt(splitData[2]);
		     starBarHeight = Integer.parseInt(splitData[3]);
		     
		     //star bar fill image data
	         //skip blank and comment lines
		     while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		     splitData = line.split(delim);
		     barFillImage = context.getResources().getIdentifier(splitData[0].substring(0, splitData[0].indexOf('.')), "drawable", context.getPackageName());
		     barFillFrame.left = Float.parseFloat(splitData[1]);
		     barFillFrame.top = Float.parseFloat(splitData[2]);
		     barFillFrame.right = Float.parseFloat(splitData[3]);
		     barFillFrame.bottom = Float.parseFloat(splitData[4]);
		     
		     //star bar background image data
	         //skip blank and comment lines
		     while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		     splitData = line.split(delim);
		     barBgImage = context.getResources().getIdentifier(splitData[0].substring(0, splitData[0].indexOf('.')), "drawable", context.getPackageName());
		     barBgFrame.left = Float.parseFloat(splitData[1]);
		     barBgFrame.top = Float.parseFloat(splitData[2]);
		     barBgFrame.right = Float.parseFloat(splitData[3]);
		     barBgFrame.bottom = Float.parseFloat(splitData[4]);
		     
		     //skip blank and comment lines
		     while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		     splitData = line.split(delim);
		     dividerX = GameEngine.roundScaleX((float) Integer.parseInt(splitData[0]));
		     dividerY = GameEngine.roundScaleY(Integer.parseInt(splitData[1]));
		     
		     //skip blank and comment lines
	         while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
	         splitData = line.split(delim);
	         dividerStyle.fontPath = splitData[0];
	         dividerStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(splitData[1]));
	         dividerStyle.color = Color.rgb(Integer.parseInt(splitData[2]),
        		                Integer.parseInt(splitData[3]),
        		                Integer.parseInt(splitData[4]));
	         dividerStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(splitData[5]));
	         dividerStyle.outlineColor = Color.argb(Integer.parseInt(splitData[6]),
        		                       Integer.parseInt(splitData[7]),
        		                       Integer.parseInt(splitData[8]),
        		                       Integer.parseInt(splitData[9]));
	    
			//skip blank and comment lines
			while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
			splitData = line.split(delim);
		    panelButtonFrame.first = context.getResources().getIdentifier(splitData[0].substring(0, splitData[0].indexOf('.')), "drawable", context.getPackageName());
			panelButtonFrame.second = Integer.parseInt(splitData[1]);
			panelButtonFrame.third = Integer.parseInt(splitData[2]);
			panelButtonFrame.fourth = Integer.parseInt(splitData[3]);
			panelButtonFrame.fifth = Integer.parseInt(splitData[4]);
			
			//skip blank and comment lines
			while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
			splitData = line.split(delim);
		    backgroundImage = context.getResources().getIdentifier(splitData[0].substring(0, splitData[0].indexOf('.')), "drawable", context.getPackageName());
		    //skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    rankX = GameEngine.roundScaleX((float) Integer.parseInt(splitData[0]));
		    rankY = GameEngine.roundScaleY(Integer.parseInt(splitData[1]));
		    //skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    rankNameStyle.fontPath = splitData[0];
		    rankNameStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(splitData[1]));
		    rankNameStyle.color = Color.rgb(Integer.parseInt(splitData[2]),
        	                Integer.parseInt(splitData[3]),
        	                Integer.parseInt(splitData[4]));
		    rankNameStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(splitData[5]));
		    rankNameStyle.outlineColor = Color.argb(Integer.parseInt(splitData[6]),
        	                        Integer.parseInt(splitData[7]),
        	                        Integer.parseInt(splitData[8]),
        	                        Integer.parseInt(splitData[9]));
		    //skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    promptX = GameEngine.roundScaleX((float) Integer.parseInt(splitData[0]));
		    promptY = GameEngine.roundScaleY(Integer.parseInt(splitData[1]));
		    //skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    promptStyle.fontPath = splitData[0];
		    promptStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(splitData[1]));
		    promptStyle.color = Color.rgb(Integer.parseInt(splitData[2]),
        	                Integer.parseInt(splitData[3]),
        	                Integer.parseInt(splitData[4]));
		    promptStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(splitData[5]));
		    promptStyle.outlineColor = Color.argb(Integer.parseInt(splitData[6]),
        	                        Integer.parseInt(splitData[7]),
        	                        Integer.parseInt(splitData[8]),
        	                        Integer.parseInt(splitData[9]));
		    //skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    nextX = GameEngine.roundScaleX((float) Integer.parseInt(splitData[0]));
		    nextY = GameEngine.roundScaleY(Integer.parseInt(splitData[1]));
		    //skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    nextStyle.fontPath = splitData[0];
		    nextStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(splitData[1]));
		    nextStyle.color = Color.rgb(Integer.parseInt(splitData[2]),
        	                Integer.parseInt(splitData[3]),
        	                Integer.parseInt(splitData[4]));
		    nextStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(splitData[5]));
		    nextStyle.outlineColor = Color.argb(Integer.parseInt(splitData[6]),
        	                        Integer.parseInt(splitData[7]),
        	                        Integer.parseInt(splitData[8]),
        	                        Integer.parseInt(splitData[9]));
	    //skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    starStyle.fontPath = splitData[0];
		    starStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(splitData[1]));
		    starStyle.color = Color.rgb(Integer.parseInt(splitData[2]),
        	                Integer.parseInt(splitData[3]),
        	                Integer.parseInt(splitData[4]));
		    starStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(splitData[5]));
		    starStyle.outlineColor = Color.argb(Integer.parseInt(splitData[6]),
			                   Integer.parseInt(splitData[7]),
			                   Integer.parseInt(splitData[8]),
			                   Integer.parseInt(splitData[9]));
		//skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    // rowSpacing must be read before createButtons, which spaces the star buttons by it.
		    rowSpacing = GameEngine.roundScaleY(Integer.parseInt(splitData[0]));
	    //skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    levelX = GameEngine.roundScaleX((float) Integer.parseInt(splitData[0]));
		    levelY = GameEngine.roundScaleY(Integer.parseInt(splitData[1]));
		//skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    valueX = GameEngine.roundScaleX((float) Integer.parseInt(splitData[0]));
		    valueY = GameEngine.roundScaleY(Integer.parseInt(splitData[1]));
		//skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    levelStyle.fontPath = splitData[0];
		    levelStyle.textSize = GameEngine.scaleXFloat(Float.parseFloat(splitData[1]));
		    levelStyle.color = Color.rgb(Integer.parseInt(splitData[2]),
	                Integer.parseInt(splitData[3]),
	                Integer.parseInt(splitData[4]));
		    levelStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(splitData[5]));
		    levelStyle.outlineColor = Color.argb(Integer.parseInt(splitData[6]),
	                   Integer.parseInt(splitData[7]),
	                   Integer.parseInt(splitData[8]),
	                   Integer.parseInt(splitData[9]));
		//skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    barsX = Integer.parseInt(splitData[0]);
		    barsY = Integer.parseInt(splitData[1]);
		    barWidth = Float.parseFloat(splitData[2]);
		    barHeight = Float.parseFloat(splitData[3]);
	    //skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    starButtonFrame.first = context.getResources().getIdentifier(splitData[0].substring(0, splitData[0].indexOf('.')), "drawable", context.getPackageName());
			starButtonFrame.second = Integer.parseInt(splitData[1]);
			starButtonFrame.third = Integer.parseInt(splitData[2]);
			starButtonFrame.fourth = Integer.parseInt(splitData[3]);
			starButtonFrame.fifth = Integer.parseInt(splitData[4]);
	    //skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    totalX = GameEngine.roundScaleX((float) Integer.parseInt(splitData[0]));
		    totalY = GameEngine.roundScaleY(Integer.parseInt(splitData[1]));
	    //skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    bestX = Integer.parseInt(splitData[0]);
		    bestY = Integer.parseInt(splitData[1]);
	    //skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    nextButtonFrame.first = context.getResources().getIdentifier(splitData[0].substring(0, splitData[0].indexOf('.')), "drawable", context.getPackageName());
			nextButtonFrame.second = Integer.parseInt(splitData[1]);
			nextButtonFrame.third = Integer.parseInt(splitData[2]);
			nextButtonFrame.fourth = Integer.parseInt(splitData[3]);
			nextButtonFrame.fifth = Integer.parseInt(splitData[4]);
	    //skip blank and comment lines
		    while((((line = reader.readLine()) != null)&&((line.trim().length() == 0) || line.startsWith("//")))) { };
		    splitData = line.split(delim);
		    zoomButtonFrame.first = context.getResources().getIdentifier(splitData[0].substring(0, splitData[0].indexOf('.')), "drawable", context.getPackageName());
			zoomButtonFrame.second = Integer.parseInt(splitData[1]);
			zoomButtonFrame.third = Integer.parseInt(splitData[2]);
			zoomButtonFrame.fourth = Integer.parseInt(splitData[3]);
			zoomButtonFrame.fifth = Integer.parseInt(splitData[4]);
			
			// Tiles are created only after every button record and rowSpacing are read. The
			// painters come next because they need the completed styles.
			createButtons(context);
			//create text drawable objects
			countLabel = new TextPainter(countStyle, context, true);
			percentLabel = new TextPainter(scoreStyle, context, true);
			titleLabel = new TextPainter(headerStyle, context, true);
			dividerLabel = new TextPainter(dividerStyle, context, false);
			promptLabel = new TextPainter(promptStyle, context, true);
			nextLabel = new TextPainter(nextStyle, context, true);
			rankNameLabel = new TextPainter(starStyle, context, true);
			rankNameLabel.enablePulse(true, true, true);
			starLabel = new TextPainter(levelStyle, context, true);
			rankLabel  = new TextPainter(rankNameStyle, context, true);	
		
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
}
