package com.ralrozo.wordswipe2;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.TextPainter;

public final class ScoreBoard {

	  
  TextPainter scorePainter;
  TextPainter multiplierPainter;
  String scoreText;
  int scoreX;
  int scoreY;
  int multiplierX;
  int multiplierY;
  int lastFindSeconds;
  private final int gridRows = 4;
  private final int gridCols = 5;
  static int shownScore = 0;
  static int score = 0;
  static boolean scoreUpdated = false;
  static int scoreDelta;
  
  public ScoreBoard()  {
	  
    shownScore = 0;
    score = 0;
    scoreUpdated = false;
    this.scoreX = GameEngine.roundScaleX(234.0F);
    this.scoreY = GameEngine.roundScaleY(43.0F);
    this.multiplierX = GameEngine.roundScaleX(303.0F);
    this.multiplierY = GameEngine.roundScaleY(39.0F); 

  }

  public static int computeMultiplier()
  {
    // Elapsed progress less 4 per found word while paused, or per active line otherwise.
    float mult = WordPuzzle.totalSeconds - GameTimer.getRemainingSeconds() - (GameTimer.paused ? WordPuzzle.placedWords.size() : GameScreen.activeLines.size()) * 4;

    // Every 5 units lowers the multiplier by one from 30, kept within 1 to 30. E.g. 42 gives 30 -
    // 8 = 22.
    int m = 30 - (int)((
    mult < 0.0F ? 0.0F : mult) / 5.0F);
    if (m > 30) {
      m = 30;
    }
    if (m <= 0) {
      m = 1;
    }

    return m;
  }

  public final void updateScore(float speedBonus, String word, int secondsSinceFind) {
    // shownScore is brought up to the current score first, so it serves as the base for the new
    // total.
    if (score > shownScore) {
      shownScore = score;
    }
    scoreUpdated = true;
    // Drops by 2 per second since the last find down to a floor of 30. E.g. 3 seconds, five
    // letters, multiplier 10, bonus 1: 54 * 5 * 10 = 2700.
    int rem = 60 - 2 * secondsSinceFind;
    if (rem < 30) {
      rem = 30;
    }
    float add = rem * word.length() * computeMultiplier() * speedBonus;
    score = Math.round(add + shownScore);
    scoreDelta = score - shownScore;
    // Integer division, so the shown per-unit value drops any remainder.
    this.scoreText = new String(computeMultiplier() + " x " + (scoreDelta/computeMultiplier()));
  }

  public final int secondsSinceFind() {
    return this.lastFindSeconds - GameTimer.getRemainingSeconds();
  }
}
