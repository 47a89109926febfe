package com.ralrozo.an.engine;

import com.ralrozo.an.sprite.FloatRect;

/**
 * One pack of levels. Only imageUv is allocated here; levels and scores start null.
 */
public final class LevelPack {

    public LevelPack() {
        imageUv = new FloatRect();
    }

    public int difficulty;
    public String name;
    public String description;
    public String rank;
    public String author;
    public int scores[];
    public boolean visible;
    /**
     * Indexed by tile index in LevelSelectListener.
     */
    LevelInfo levels[];
    FloatRect imageUv;
    String lockMessage;
    float averageStars;
    int bestScore;
    int levelCount;
    int imageId;
    boolean locked;
    boolean lockedAtStart;
}
