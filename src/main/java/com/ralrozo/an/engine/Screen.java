/*
 * Full lifecycle contract for a screen: start, pause, resume, stop and destroy, per-frame update
 * and drawing (plain, overlay and tick-based), raw MotionEvent and decoded touch input, and data
 * loading from a text reader.
 */
package com.ralrozo.an.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.io.BufferedReader;

public interface Screen {
    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void update();

    public abstract void draw(Canvas canvas);

    public abstract void onTouchEvent(MotionEvent event);

    public abstract void onTouch(int x, int y, int action);

    public abstract void loadData(BufferedReader reader, Context context);

    public abstract void drawOverlay(Canvas canvas);

    public abstract void drawFrame(Canvas canvas, long frameTicks);

    public abstract void onStart();
}
