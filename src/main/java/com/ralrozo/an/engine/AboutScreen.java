/*
 * Drives an about screen whose panel slides up when the open button is tapped and whose pages then
 * grow into place with shadows, beside a scrolling logo panel and a draggable footer overlay.
 * loadData parses a '~'-delimited resource into fields and the static page table, then builds the
 * open button and one tile per page; update must run next to size the per-page arrays and reset
 * state through onPause. draw and drawFrame run each frame and read slideForward and
 * slideBackward, which AboutToggleListener flips. The onStart, onResume, onDestroy and onStop
 * hooks load and release bitmaps in BitmapCache.
 */
package com.ralrozo.an.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ralrozo.an.sprite.Anim;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.FloatRect;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.Tile;

import java.io.BufferedReader;
import java.io.IOException;

//This is the class which holds the About and Help screen code
public final class AboutScreen implements Screen {

    //time variables
    float slideTime;

    /**
     * Placement of the sliding about panel, read from its data line; slideLength is both the
     * number of frame ticks a full slide takes and the tallest height drawFrame draws the panel
     * at.
     */
    int aboutX;
    int aboutStartY;
    int aboutWidth;
    int slideLength;

    /**
     * slideStartY is set to aboutStartY by onPause and is the resting y reached when the slide
     * completes; slideY is the y the panel is drawn at this frame.
     */
    int slideStartY;
    float slideY;

    /**
     * Logo panel position and size in design units; panelY is moved up each frame by draw and
     * moved by drags while on screen 6.
     */
    float panelX, panelY;
    int panelWidth, panelHeight;

    /**
     * Toggle tile built in initButtons; AboutToggleListener reaches it through this field to keep
     * it marked pressed.
     */
    Tile openButton;

    /**
     * Image ids resolved by getIdentifier in loadData; the static ones are shared by every
     * instance and replaced by each load.
     */
    static int logoImageId;
    static int footerImageId;
    int aboutImageId;
    int backgroundImageId;

    /**
     * Shared page size from the frame-size line, passed to every page tile's setBoundsWithUv.
     */
    static int frameWidth;
    static int frameHeight;

    /**
     * Number of page records, parsed as a short; it sizes frameTable and the per-page arrays built
     * in update.
     */
    static int frameCount;

    //bounding rects
    FloatRect topPanelRect = new FloatRect();
    FloatRect bottomPanelRect = new FloatRect();
    FloatRect aboutPanelRect = new FloatRect();
    FloatRect footerPanelRect = new FloatRect();
    /**
     * Open button image id in first and four bounds in second to fifth, with its uv rect below;
     * initButtons copies both into the tile.
     */
    IntRecord openButtonSprite = new IntRecord();
    FloatRect openButtonUv = new FloatRect();
    /**
     * Source rect of the about image; drawFrame scales its bottom by slideTime/slideLength so the
     * visible part of the image grows with the slide.
     */
    FloatRect aboutSlideRect = new FloatRect();

    //slide booleans
    static boolean slideForward;
    /**
     * These are static so AboutToggleListener can flip them through the class. The listener never
     * leaves both set at once.
     */
    static boolean slideBackward;
    /**
     * slideDone is set when the forward slide reaches slideLength and cleared by any backward
     * step; animating is set after each forward page step and cleared when a page shrinks to scale
     * 1, and the backward slide only moves while it is false.
     */
    boolean slideDone;
    boolean animating;

    //dimensions
    int topBarHeight;
    /**
     * Bar heights in design units: the top and bottom bars bound the logo panel wrap, and
     * footerBarHeight limits the footer scroll and sizes the strip drawOverlay draws.
     */
    int bottomBarHeight;
    int footerBarHeight;
    int headerHeight;
    int footerWidth, footerHeight;


    /**
     * Static page table and tiles, indexed alike; frameTable comes from loadData and sprites from
     * initButtons.
     */
    static FrameData[] frameTable;
    static Tile[] sprites;

    /**
     * Per-page animation state sized by update: frameScale grows from 1 to spriteHeight, frameY is
     * startY - frameScale, and frameOffsets holds the final y, startY - spriteHeight.
     */
    float[] frameY;
    int[] frameOffsets;
    float[] frameScale;

    //scrolling
    boolean dragging;
    /**
     * scrollOffset is the footer's y, kept between its lower limit and 0; lastTouchY is the
     * previous touch y in screen units.
     */
    int scrollOffset;
    float lastTouchY;


    //This function creates the main menu buttons
    private void initButtons(Context context, FrameData[] frames) {

        int index = 0;

        //Open Button
        openButton = new Tile(context, openButtonSprite.first, 0);
        // Copies the parsed bounds and uv rect into the tile; it is then enabled and marked
        // pressed before its toggle listener is attached.
        openButton.setBoundsWithUv(openButtonSprite.second,
                openButtonSprite.third,
                openButtonSprite.fourth,
                openButtonSprite.fifth,
                openButtonUv.left,
                openButtonUv.top,
                openButtonUv.right,
                openButtonUv.bottom);
        openButton.slideIn(Anim.ZOOM_IN);
        openButton.enable();
        openButton.pressed = true;
        openButton.setTapListener(new AboutToggleListener(this));

        // One tappable page per frame record. The tile index is what AboutPageListener switches on.
        sprites = new Tile[frames.length];
        index = 0;

        while (index < sprites.length) {
            // Each page tile carries its index, which AboutPageListener reads to pick the target
            // screen, plus its own frame size and uv from its row.
            sprites[index] = new Tile(context, frames[index].imageId, 4, index);
            sprites[index].setBoundsWithUv(frames[index].frameWidth,
                    frames[index].frameHeight,
                    frameWidth,
                    frameHeight,
                    frames[index].offsetX,
                    frames[index].offsetY,
                    frames[index].scaleX,
                    frames[index].scaleY);
            sprites[index].enable();
            sprites[index].setTapListener(new AboutPageListener(this));
            index++;
        }

    }

    @Override
    public void update() {

        // Arrays are rebuilt on every call, so all page progress restarts; onPause then puts each
        // page back at scale 1 and startY.
        frameOffsets = new int[frameCount];
        frameY = new float[frameCount];
        frameScale = new float[frameCount];
        for (int i = 0; i < frameOffsets.length; i++) {
            // Final y of a fully grown page: startY 400 and spriteHeight 120 give 280, the same
            // value drawFrame reaches as startY - frameScale once frameScale is 120.
            frameOffsets[i] = frameTable[i].startY - frameTable[i].spriteHeight;
        }

        // onPause walks frameY and reads frameTable, so it has to come after the allocation above
        // and after loadData.
        onPause();
    }

    @Override
    public void onTouch(int x, int y, int action) {

        // Action 6 is passed to the open button as action 5; no other action reaches it here.
        if (action == 6) openButton.handleTouch(x, y, 5);

        // Pages take touches only once the slide has fully opened, the same state in which
        // drawFrame draws them.
        if (slideDone) {
            for (int i = 0; i < sprites.length; i++) {
                sprites[i].handleTouch(x, y, action);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {

        // Scroll step in design units per frame: a frame time of 40 moves the logo panel up by 2.
        float deltaTime = 1L * GameEngine.getFrameTime() / 20f;

        // Fixed 320 by 480 design canvas; the bars drawn below reuse the background image and
        // cover the ends of the panel.
        BitmapCache.drawBitmapFitted(canvas, backgroundImageId, 0f, 0f, 320f, 480f, true);
        BitmapCache.drawBitmapFitted(canvas, logoImageId, panelX, panelY, panelWidth, panelHeight, true);

        //Handle the panel scrolling
        if (!dragging)
        panelY -= deltaTime;

        //Wrap the panel if it goes off the screen on the top or bottom
        if (panelY < topBarHeight - panelHeight ||
                panelY > BitmapCache.designHeight() - bottomBarHeight) {
            // Wraps once the panel has scrolled fully above the top bar or sits below the bottom
            // bar: topBarHeight 60 and panelHeight 300 trigger it when panelY drops under -240,
            // putting it back just above the bottom bar.
            panelY = BitmapCache.designHeight() - bottomBarHeight;
        }


        //Top bar
        BitmapCache.drawClippedBitmapMode(canvas, backgroundImageId, 0f,
                0f,
                320f,
                topBarHeight,
                topPanelRect.left,
                topPanelRect.top,
                topPanelRect.right,
                topPanelRect.bottom, true);

        //Bottom bar
        BitmapCache.drawClippedBitmapMode(canvas, backgroundImageId, 0f,
        480 - bottomBarHeight,
                320f,
                bottomBarHeight,
                bottomPanelRect.left,
                bottomPanelRect.top,
                bottomPanelRect.right,
                bottomPanelRect.bottom, true);

        // Title and back button come from LevelManager statics and are drawn last so they sit over
        // the bars.
        LevelManager.titleText.drawFading(canvas, "About", LevelManager.titleX, LevelManager.titleY);
        LevelManager.backButton.draw(canvas);

    }

    @Override
    public void drawFrame(Canvas canvas, long frameTicks) {

        //Update the slider y-value
        if (slideForward) {
            // Forward slide: slideTime climbs by frameTicks up to slideLength and the panel rises;
            // slideStartY 100, slideLength 200 and slideTime 51 give slideY 249, reaching 100 when
            // slideTime clamps at 200.
            if (slideTime + frameTicks > slideLength) {
                slideTime = slideLength;
                slideY = slideStartY;
                slideDone = true;
            } else {
                slideTime += frameTicks;
                slideY = slideStartY + (slideLength - slideTime);
            }
        } else if (slideBackward && !animating) {
            // Backward steps floor slideTime at 1, where the panel sits lowest and is no longer
            // drawn, since the draw below needs slideTime above 1.
            if (slideTime - frameTicks < 1) {
                slideTime = 1;
            } else {
                slideTime -= frameTicks;
            }
            slideY = slideStartY + (slideLength - slideTime);
            slideDone = false;
        }

        //Animate the page elements if the slide animation is complete
        if (slideDone && slideForward) {
            // Page growth runs every frame once the slide is done, each page rising as its scale
            // grows.
            for (int i = 0; i < frameTable.length; i++) {

                //recalculate the shadow width
                float shadowWidth = frameScale[i] * frameTable[i].alpha / frameTable[i].spriteHeight;

                //Draw the shadow element
                if (frameScale[i] > 1) {
                    // The value passed is alpha scaled by growth: alpha 0.8, spriteHeight 100 and
                    // frameScale 50 give 0.4; nothing is drawn while the scale is still 1.
                    BitmapCache.drawClippedBitmapMode(
                            canvas,
                            frameTable[i].shadowImageId,
                            frameY[i],
                            frameTable[i].spriteWidth,
                            frameScale[i],
                            frameTable[i].frameCount,
                            frameTable[i].speedX,
                            frameTable[i].speedY,
                            shadowWidth,
                            frameTable[i].rotation,
                            true);
                }

                // The overshoot test uses frameTicks/2 as a float, while the step adds
                // frameTicks/2 rounded down because frameTicks is a long: 33 ticks add 16.
                if (frameScale[i] + (frameTicks / 2f) > frameTable[i].spriteHeight) {
                    frameScale[i] = frameTable[i].spriteHeight;
                    frameY[i] = frameOffsets[i];
                } else {
                    frameScale[i] += (frameTicks / 2L);
                    frameY[i] = frameTable[i].startY - frameScale[i];
                }
            }
            // Marks the pages as animated, which holds a later backward slide until a page shrinks
            // back to 1.
            animating = true;
        } else if (slideBackward) {
            // The backward branch shrinks the pages even while the panel itself waits for
            // animating to clear.
            for (int i = 0; i < frameTable.length; i++) {

                //recalculate the shadow width
                float shadowWidth = frameScale[i] * frameTable[i].alpha / frameTable[i].spriteHeight;

                //Draw the shadow element
                if (frameScale[i] > 1) {
                    BitmapCache.drawClippedBitmapMode(
                            canvas,
                            frameTable[i].shadowImageId,
                            frameY[i],
                            frameTable[i].spriteWidth,
                            frameScale[i],
                            frameTable[i].frameCount,
                            frameTable[i].speedX,
                            frameTable[i].speedY,
                            shadowWidth,
                            frameTable[i].rotation,
                            true);
                }

                // Clamping at 1 returns the page to startY and clears animating, letting the panel
                // retract on the frames that follow.
                if (frameScale[i] - (frameTicks / 2L) < 1) {
                    frameScale[i] = 1;
                    frameY[i] = frameTable[i].startY;
                    animating = false;
                } else {
                    frameScale[i] -= (frameTicks / 2L);
                    frameY[i] = frameTable[i].startY - frameScale[i];
                }
            }
        }

        //Draw the about panel
        float bottom = slideTime * aboutSlideRect.bottom / slideLength;
        // bottom scales the source rect: slideTime 100 of slideLength 200 with rect bottom 1.0
        // gives 0.5, so half the image shows at a height of 100.
        if (slideTime > 1) {
        BitmapCache.drawClippedBitmapMode(canvas,
                aboutImageId,
                aboutX,
                slideY,
                aboutWidth,
                slideTime,
                aboutSlideRect.left,
                aboutSlideRect.top,
                aboutSlideRect.right,
                bottom, true);
        }

        //Draw the pages
        if (slideDone && slideForward) {
            // Pages appear only with the fully opened panel, the same condition that gates their
            // touches in onTouch.
            for (int i = 0; i < sprites.length; i++) {
                sprites[i].draw(canvas);
            }
        }

        //Draw the start button
        openButton.draw(canvas);

    }


    @Override
    public void onTouchEvent(MotionEvent event) {
        // Any event counts as a drag, pausing the logo scroll in draw until ACTION_UP clears it.
        dragging = true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Deltas are measured from the last seen y, so each ACTION_MOVE applies only the
            // movement since the previous event.
            lastTouchY = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (GameEngine.getCurrentScreen() == 6) {
                // The screen-space delta is converted to design units before it moves the logo
                // panel.
                panelY += BitmapCache.toDesignY(event.getY() - lastTouchY);
            } else if (GameEngine.getCurrentScreen() == 5) {
                // Footer scroll is rounded to whole units and clamped between 0 and designHeight -
                // footerBarHeight - footerHeight; 480, 40 and 1000 give -560, so the footer's end
                // stops at the footer bar.
                scrollOffset += Math.round(BitmapCache.toDesignY(event.getY() - lastTouchY));
                if (scrollOffset > 0) scrollOffset = 0;
                if (scrollOffset < (footerHeight * -1) + BitmapCache.designHeight() - footerBarHeight) scrollOffset = Math.round((footerHeight * -1) + BitmapCache.designHeight() - footerBarHeight);
            }
            lastTouchY = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            dragging = false;
        }



    }

    /**
     * Reads records split on '~' in a fixed order: count, open button, about panel, frame size,
     * frameCount page lines, background, logo panel, footer, header, footer bar. Blank lines and
     * lines starting with '//' are skipped.
     */
    @Override
    public void loadData(BufferedReader fileInput, Context context) {

        int index = 0;
        String[] split;
        String line;
        String otherSplit = new String("~");

        try {
            //Read the frame count line
            line = fileInput.readLine();
            // Blank lines and lines starting with // are skipped before each record; every record
            // below repeats this loop.
            while (line != null && (line.trim().length() == 0 || line.startsWith("//")))
                line = fileInput.readLine();
            split = line.split(otherSplit);
            // frameCount must be set here because frameTable is sized from it further down.
            frameCount = Short.parseShort(split[0]);

            //Open button
            line = fileInput.readLine();
            while (line != null && (line.trim().length() == 0 || line.startsWith("//")))
                line = fileInput.readLine(); //get a non comment line
            //data, injected into rects
            split = line.split(otherSplit);
            // Image names are cut at the first '.' and looked up as drawable ids, so name.png
            // resolves to the resource called name; getIdentifier returns 0 when none matches.
            openButtonSprite.first = context.getResources().getIdentifier(split[0].substring(0, split[0].indexOf('.')), "drawable", context.getPackageName());
            openButtonSprite.second = Integer.parseInt(split[1]);
            openButtonSprite.third = Integer.parseInt(split[2]);
            openButtonSprite.fourth = Integer.parseInt(split[3]);
            openButtonSprite.fifth = Integer.parseInt(split[4]);
            openButtonUv.left = Float.parseFloat(split[5]);
            openButtonUv.top = Float.parseFloat(split[6]);
            openButtonUv.right = Float.parseFloat(split[7]);
            openButtonUv.bottom = Float.parseFloat(split[8]);

            //about panel
            line = fileInput.readLine();
            while (line != null && (line.trim().length() == 0 || line.startsWith("//")))
                line = fileInput.readLine(); //get a non comment line
            //data, injected into rects
            split = line.split(otherSplit);
            aboutImageId = context.getResources().getIdentifier(split[0].substring(0, split[0].indexOf('.')), "drawable", context.getPackageName());
            aboutX = Integer.parseInt(split[1]);
            aboutStartY = Integer.parseInt(split[2]);
            aboutWidth = Integer.parseInt(split[3]);
            // slideLength also sets the height at which onResume loads the about bitmap.
            slideLength = Integer.parseInt(split[4]);
            aboutSlideRect.left = Float.parseFloat(split[5]);
            aboutSlideRect.top = Float.parseFloat(split[6]);
            aboutSlideRect.right = Float.parseFloat(split[7]);
            aboutSlideRect.bottom = Float.parseFloat(split[8]);

            //Get the frame width and height
            line = fileInput.readLine();
            while (line != null && (line.trim().length() == 0 || line.startsWith("//")))
                line = fileInput.readLine(); //get a non comment line
            //metadata
            split = line.split(otherSplit);
            frameWidth = Integer.parseInt(split[0]);
            frameHeight = Integer.parseInt(split[1]);

            //Frame details
            frameTable = new FrameData[frameCount];

            // Rows are created before parsing so each field can be assigned in place.
            for (int i = 0; i < frameTable.length; i++) {
                frameTable[i] = new FrameData();
            }

            index = 0;
            // Exactly frameCount page lines follow, each with 17 '~' fields in the order assigned
            // below.
            while (index < frameTable.length) {
                //Retrieve on non comment line
                line = fileInput.readLine();
                while (line != null && (line.trim().length() == 0 || line.startsWith("//")))
                    line = fileInput.readLine();
                //data, injected into the frameData object
                split = line.split(otherSplit);
                frameTable[index].frameId = Integer.parseInt(split[0]);
                frameTable[index].imageId = context.getResources().getIdentifier(split[1].substring(0, split[1].indexOf('.')), "drawable", context.getPackageName());
                frameTable[index].frameWidth = Integer.parseInt(split[2]);
                frameTable[index].frameHeight = Integer.parseInt(split[3]);
                frameTable[index].offsetX = Float.parseFloat(split[4]);
                frameTable[index].offsetY = Float.parseFloat(split[5]);
                frameTable[index].scaleX = Float.parseFloat(split[6]);
                frameTable[index].scaleY = Float.parseFloat(split[7]);
                frameTable[index].shadowImageId = context.getResources().getIdentifier(split[8].substring(0, split[8].indexOf('.')), "drawable", context.getPackageName());
                frameTable[index].startY = Integer.parseInt(split[9]);
                frameTable[index].spriteWidth  = Integer.parseInt(split[10]);
                frameTable[index].spriteHeight = Integer.parseInt(split[11]);
                frameTable[index].frameCount = Integer.parseInt(split[12]);
                frameTable[index].speedX = Float.parseFloat(split[13]);
                frameTable[index].speedY = Float.parseFloat(split[14]);
                frameTable[index].alpha = Float.parseFloat(split[15]);
                frameTable[index].rotation = Float.parseFloat(split[16]);
                index++;
            }

            //Background panel
            line = fileInput.readLine();
            while (line != null && (line.trim().length() == 0 || line.startsWith("//")))
                line = fileInput.readLine(); //get a non comment line
            //data, injected into rects
            split = line.split(otherSplit);
            backgroundImageId = context.getResources().getIdentifier(split[0].substring(0, split[0].indexOf('.')), "drawable", context.getPackageName());
            // These heights bound the logo panel wrap in draw; the two rects are the regions of
            // the background image drawn as the top and bottom bars.
            topBarHeight= Integer.parseInt(split[1]);
            bottomBarHeight = Integer.parseInt(split[2]);
            topPanelRect.left = Float.parseFloat(split[3]);
            topPanelRect.top = Float.parseFloat(split[4]);
            topPanelRect.right = Float.parseFloat(split[5]);
            topPanelRect.bottom = Float.parseFloat(split[6]);
            bottomPanelRect.left = Float.parseFloat(split[7]);
            bottomPanelRect.top = Float.parseFloat(split[8]);
            bottomPanelRect.right = Float.parseFloat(split[9]);
            bottomPanelRect.bottom = Float.parseFloat(split[10]);

            //Panel info
            line = fileInput.readLine();
            while (line != null && (line.trim().length() == 0 || line.startsWith("//")))
                line = fileInput.readLine(); //get a non comment line
            //data, injected into rects
            split = line.split(otherSplit);
            logoImageId = context.getResources().getIdentifier(split[0].substring(0, split[0].indexOf('.')), "drawable", context.getPackageName());
            panelWidth = Integer.parseInt(split[1]);
            panelHeight = Integer.parseInt(split[2]);
            // Only x is read here; panelY comes from AboutPageListener for page 0 and from the
            // wrap in draw.
            panelX = Integer.parseInt(split[3]);

            //Footer info
            line = fileInput.readLine();
            while (line != null && (line.trim().length() == 0 || line.startsWith("//")))
                line = fileInput.readLine(); //get a non comment line
            //data, injected into rects
            split = line.split(otherSplit);
            // footerHeight sets how far the overlay can scroll in onTouchEvent.
            footerImageId = context.getResources().getIdentifier(split[0].substring(0, split[0].indexOf('.')), "drawable", context.getPackageName());
            footerWidth = Integer.parseInt(split[1]);
            footerHeight= Integer.parseInt(split[2]);

            //Header info
            line = fileInput.readLine();
            while (line != null && (line.trim().length() == 0 || line.startsWith("//")))
                line = fileInput.readLine(); //get a non comment line
            //data, injected into rects
            split = line.split(otherSplit);
            // headerHeight and aboutPanelRect define the strip drawOverlay draws at the top.
            headerHeight= Integer.parseInt(split[0]);
            aboutPanelRect.left = Float.parseFloat(split[1]);
            aboutPanelRect.top = Float.parseFloat(split[2]);
            aboutPanelRect.right = Float.parseFloat(split[3]);
            aboutPanelRect.bottom = Float.parseFloat(split[4]);

            //get the footer height from file info
            line = fileInput.readLine();
            while (line != null && (line.trim().length() == 0 || line.startsWith("//")))
                line = fileInput.readLine(); //get a non comment line
            //data, injected into rects
            split = line.split(otherSplit);
            // footerBarHeight and footerPanelRect define the strip drawOverlay draws at the
            // bottom.
            footerBarHeight = Integer.parseInt(split[0]);
            footerPanelRect.left = Float.parseFloat(split[1]);
            footerPanelRect.top = Float.parseFloat(split[2]);
            footerPanelRect.right = Float.parseFloat(split[3]);
            footerPanelRect.bottom = Float.parseFloat(split[4]);

            // Buttons are built last because the open button and the pages use fields from every
            // record above.
            initButtons(context, frameTable);

        } catch (IOException e) {

        }

    }

    //reset the slide and page animations
    @Override
    public void onPause() {
        // slideTime restarts at 1, the same floor the backward slide uses, so the panel stays
        // hidden until a slide begins.
        slideTime = 1f;
        slideStartY = aboutStartY;
        slideY = slideStartY;
        slideDone = false;
        for (int i = 0; i < frameY.length; i++) {
            frameY[i] = frameTable[i].startY;
            frameScale[i] = 1;
        }
        // Clearing both flags leaves the toggle idle, so the next tap starts a forward slide.
        slideForward = false;
        slideBackward = false;

    }

    @Override
    public void drawOverlay(Canvas canvas) {

	    //Draw the footer
        BitmapCache.drawBitmapFitted(canvas, footerImageId, 0f, scrollOffset, footerWidth, footerHeight, true);
        BitmapCache.drawClippedBitmapMode(canvas, footerImageId, 0f, 0, footerWidth, headerHeight, aboutPanelRect.left, aboutPanelRect.top, aboutPanelRect.right, aboutPanelRect.bottom, true);
        BitmapCache.drawClippedBitmapMode(canvas, footerImageId, 0f,  480 - footerBarHeight, footerWidth, footerBarHeight, footerPanelRect.left, footerPanelRect.top, footerPanelRect.right, footerPanelRect.bottom, true);

        LevelManager.backButton.draw(canvas);

    }

    @Override
    public void onResume() {
        // The about image is loaded at aboutWidth by slideLength, the size of the fully opened
        // panel; shadow images are loaded with no size given.
        BitmapCache.loadBitmap(aboutImageId, aboutWidth, slideLength, false, false);
        for (int i = 0; i < frameTable.length; i++) {
            BitmapCache.loadBitmap(frameTable[i].shadowImageId, null, null, false, true);
        }
    }

    @Override
    public void onDestroy() {
        // Loads the background at the 320 by 480 design size and the logo at panel size.
        BitmapCache.loadBitmap(backgroundImageId, 320, 480, false, false);
        BitmapCache.loadBitmap(logoImageId, panelWidth, panelHeight, false, false);
    }

    @Override
    public void onStart() {
        // Loads the footer image at the size used by drawOverlay.
        BitmapCache.loadBitmap(footerImageId, footerWidth, footerHeight, false, false);
    }

    @Override
    public void onStop() {
        // Frees the background, about and shadow bitmaps; the logo and footer are not released
        // here.
        BitmapCache.release(backgroundImageId);
        BitmapCache.release(aboutImageId);
        for (int i = 0; i < frameTable.length; i++) {
            BitmapCache.release(frameTable[i].shadowImageId);
        }
    }


}
