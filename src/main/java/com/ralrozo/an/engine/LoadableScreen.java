/*
 * Contract for a screen run by a frame loop: it updates state, draws each frame with a tick count,
 * follows pause, resume and destroy, takes touches and loads data from a text reader.
 */
package com.ralrozo.an.engine;

import android.content.Context;
import android.graphics.Canvas;

import java.io.BufferedReader;

public interface LoadableScreen {

    public abstract void update();

    public abstract void drawFrame(Canvas canvas, long frameTicks);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    public abstract void onTouch(int x, int y, int action);

    public abstract void loadData(BufferedReader reader, Context context);
}
