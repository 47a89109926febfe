/*
 * Mutable leaderboard row for one player: id, shortened name, score, completed levels and avatar.
 * The constructor sizes drawRect to the whole bitmap, so pic must be non-null, and marks the entry
 * ready.
 */
package com.ralrozo.an.facebook;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

public final class PlayerEntry {

	public RectF bounds = new RectF();
	public Rect drawRect = new Rect();
	public int score;
	public String id;
	public String displayName;
	public Bitmap avatar;
	public int position;
	public boolean ready;
	public int levelsCompleted;

	public PlayerEntry(String playerId, String nameAbbrev, int gameScore, Bitmap pic, int completedLevels) {
		score = gameScore;
		id = playerId;
		displayName = nameAbbrev;
		avatar = pic;
		levelsCompleted = completedLevels;
		drawRect.set(0, 0, pic.getWidth(), pic.getHeight());
		ready = true;

	}
}
