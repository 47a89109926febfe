/*
 * A single on-screen message box, kept entirely in static state, that shows a message for a
 * limited time. init() must run first, because it builds the paints, the line list and the
 * reusable bounds rectangle. show() word-wraps the message into lines and computes a box centred
 * horizontally whose bottom edge sits at the vertical centre of the screen. draw() is called each
 * frame, paints the box and its lines while visible, and switches itself off once 2.5 seconds have
 * passed since the last show(). hide() ends the message at once.
 */
package com.ralrozo.an.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public final class ToastOverlay
{
    /**
     * Set by show(), and cleared either by draw() after the timeout or by hide().
     */
    private static boolean      visible;
    private static Paint        borderPaint;
    private static Paint        fillPaint;
    private static Paint        textPaint;
    /**
     * Height of one text line in pixels, measured once in init() and used both for layout in
     * show() and for baselines in draw().
     */
    private static int          lineHeight;
    private static ArrayList<String> lines;
    /**
     * One rectangle, mutated in place by every show() call and read by draw().
     */
    private static RectF        bounds;
    /**
     * Wall-clock time of the last show(), in milliseconds, compared against 2500 in draw().
     */
    private static long         shownAt;

    public static void init()
    {
        // borderPaint is for border, fillPaint is for fill color, textPaint is for text.
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BitmapCache.roundToScreenX(2));
        borderPaint.setColor(Color.rgb(0x00, 0x0c, 0x1a));
        borderPaint.setAntiAlias(true);
        
        fillPaint = new Paint();
        fillPaint.setColor(Color.rgb(0x00, 0x66, 0xff));
        
        textPaint = new Paint();
	    textPaint.setTextSize(BitmapCache.roundToScreenX(15));
        textPaint.setShadowLayer(BitmapCache.roundToScreenX(1), BitmapCache.roundToScreenX(1), BitmapCache.roundToScreenY(1), Color.BLACK);
        textPaint.setColor(Color.rgb(0xff,0xf4,0xcd));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Rect r = new Rect();
        // The bounds of a capital "A" give the cap height without any descender, and this serves
        // as the line height.
        textPaint.getTextBounds("A", 0, 1, r);
        lineHeight = Math.abs(r.bottom - r.top);

        visible = false;
        lines = new ArrayList<String>();
        bounds = new RectF();
    }

    public static void draw(Canvas g)
    {

        if (visible)
        {
            g.drawRoundRect(bounds, BitmapCache.roundToScreenX(6), BitmapCache.roundToScreenY(6), fillPaint);
            g.drawRoundRect(bounds, BitmapCache.roundToScreenX(6), BitmapCache.roundToScreenY(6), borderPaint);
            // Each following line's baseline moves down by one line height plus a scaled 5-pixel
            // gap.
            int lineSpace = lineHeight + BitmapCache.roundToScreenY(5);
            // The first baseline works out to bounds.top + 2 * lineHeight; for example, with
            // lineHeight 11 and gap 5, lineSpace is 16 and btm is top + 16 + 11 - 5 = top + 22.
            int btm = Math.round(bounds.top + lineSpace + lineHeight - BitmapCache.roundToScreenY(5));
            for (int i = 0; i < lines.size(); i++)
            {
                g.drawText(lines.get(i), BitmapCache.screenWidth/2, btm, textPaint);
                btm += lineSpace;
            }
            // Hide after 2.5 seconds
            if (System.currentTimeMillis() - shownAt >= 2500L)
            {
                visible = false;
            }
        }
    }

    public static void show(String aString)
    {
        // A blank or whitespace-only message is ignored, and any toast already showing stays as it
        // is.
        if (aString.trim().length() == 0) return;
        lines.clear();
        visible = true;
        shownAt = System.currentTimeMillis();
        // The split is on single spaces, so runs of spaces produce empty words that add extra
        // spaces to a line.
        String[] aWords = aString.split(" ");
        int maxWidth = 0;
        
        float wordSize = 0;
        String aLine = new String("");
        for (int p = 0; p < aWords.length; p++)
        {
            // The width is measured for the current line plus the candidate word, without its
            // trailing space.
            wordSize = textPaint.measureText(aLine+aWords[p]);
            if (wordSize < BitmapCache.roundToScreenX(275))
            {
                aLine = aLine + aWords[p] + " ";
            }
            else
            {
                // The length check prevents an empty first line when the very first word is
                // already too wide on its own.
                if (aLine.length() > 0) lines.add(aLine);
                aLine = new String(aWords[p] + " ");
            }
        }
        // When no break ever happened, the untouched original string becomes the only line, so it
        // has no trailing space.
        if (lines.size() == 0) lines.add(aString); // so short it didn't need breaking.
        else if (aLine.trim().length() != 0) lines.add(aLine);
        // The total height is n * (lineHeight + gap) - gap + lineHeight; for 2 lines with
        // lineHeight 11 and gap 5, that is 32 - 5 + 11 = 38.
        int totalHeight = 0;
        for (String l : lines)
        {
            totalHeight += lineHeight+BitmapCache.roundToScreenY(5);
            if (textPaint.measureText(l) > maxWidth) maxWidth = Math.round((textPaint.measureText(l)));
        }
        totalHeight -= BitmapCache.roundToScreenY(5);
        totalHeight += lineHeight;
        
        // The box is centred on the widest line and padded by a scaled 5 pixels on each side.
        bounds.left = Math.round(BitmapCache.screenWidth/2 - maxWidth/2.f) - BitmapCache.roundToScreenX(5);
        // The box sits above the vertical centre, with one extra line height of margin; for
        // screenHeight 800, totalHeight 38 and lineHeight 11, top is 400 - 38 - 11 = 351 and
        // bottom is 400.
        bounds.top = BitmapCache.screenHeight/2 - totalHeight - lineHeight;
        bounds.right = Math.round(BitmapCache.screenWidth/2 + maxWidth/2.f) + BitmapCache.roundToScreenX(5);
        bounds.bottom = BitmapCache.screenHeight/2;
    }
    public static boolean isVisible(){return visible;}
    /**
     * Clearing the lines as well as the flag leaves nothing for a later draw() to paint.
     */
    public static void hide()
    {
        visible = false;
        lines.clear();
    }
}
