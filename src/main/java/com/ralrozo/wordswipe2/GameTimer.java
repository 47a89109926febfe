package com.ralrozo.wordswipe2;

/*
 * Tracks the time left for the current puzzle. While GameScreen.timerFrozen
 * is set, the remaining time is kept and counting restarts afterwards.
 */

public final class GameTimer {

	static boolean needsStart = true;

	static int startSeconds;
	static int currentSeconds;
	static int durationSeconds;
	static int remainingSeconds;

	static boolean paused = false;

	// Returns the remaining seconds:
	public static int getRemainingSeconds() {
		if (!GameScreen.timerFrozen) {
			// Counting starts again:
			if (needsStart) {
				// Take the current system timestamp and use as the start time:
				startSeconds = (int) (System.currentTimeMillis() / (long) 1000);
				needsStart = false;
			}
			// Grab the current system timestamp:
			currentSeconds = (int) (System.currentTimeMillis() / (long) 1000);
			// While paused, remainingSeconds is not recomputed and the last value is returned.
			if (!paused) {
				// Determine the remaining seconds:
				if (durationSeconds - (currentSeconds - startSeconds) > 0) {
					// Example: durationSeconds 60, startSeconds 1000, currentSeconds 1015 gives
					// 45; the result never goes below 0.
					remainingSeconds = durationSeconds - (currentSeconds - startSeconds);
				} else {
					remainingSeconds = 0;
				}
			}
		} else {
			// Keep the remaining time and restart counting later:
			durationSeconds = remainingSeconds;
			// The next call once unfrozen takes a new start time and counts down from the
			// kept seconds.
			needsStart = true;
		}
		return remainingSeconds;
	}

}
