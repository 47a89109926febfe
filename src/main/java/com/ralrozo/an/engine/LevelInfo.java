/*
 * Plain per-level record of progress, best score, failed count and lock flag.
 */
package com.ralrozo.an.engine;

public final class LevelInfo {

    float progress;
    int bestScore;
    int failedCount;
    boolean locked;
}
