/*
 * Reads a screen layout from a text reader into positions, text styles and sprite records, then
 * builds the tappable tiles and text painters from them. Each frame, draw paints the summary from
 * the shared level and pack data in GameData and LevelManager. setResult stores the outcome and
 * keeps a per-level failure count in preferences. Three static flags, isTransitioningIn,
 * isNextPending and isScrolling, pick which overlay draw paints on top. handleTouch clears the
 * first two when a tap lands inside the panel that initLayout centres and drawPanelOpening grows.
 * loadLayout must finish before draw, because it is the only place that creates the tiles and
 * painters that draw uses.
 */
package com.ralrozo.an.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.io.BufferedReader;

import com.ralrozo.an.sprite.Anim;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;
import com.ralrozo.an.sprite.Tile;
import com.ralrozo.an.sprite.ToastOverlay;

/**
 * The end-of-level summary screen.
 *
 * The screen presents the completed or failed level, star/score text,
 * pack-completion information, restart/menu/next actions, and a scrollable
 * review overlay.
 */
public final class LevelResultScreen {

        // Two-state flag: 0 = level completed, 1 = level failed
        static int result;
        /** Player's score on this level. */
        static int score;

        /** True while the review overlay is visible. */
        static boolean isScrolling;

        // Bitmap resource id for the full-screen background picture
        int backgroundRes;

        /** Sprite record (resource id, x, y, width, height) for the next-level button. */
        IntRecord mapSprite = new IntRecord();
        /** Sprite record for the replay button. */
        IntRecord friendsSprite = new IntRecord();
        /** Sprite record for the continue button. */
        IntRecord continueSprite = new IntRecord();
        /** Sprite record for the retry button. */
        IntRecord retryButtonSprite = new IntRecord();
        /** Sprite record for the return-to-menu button. */
        IntRecord menuSprite = new IntRecord();
        /** Sprite record for the failed-result action button. */
        IntRecord tryAgainSprite = new IntRecord();

        // Styles for each level-summary text element
        TextStyle titleStyle;
        /**
         * Feeds the scoreLabel painter, which draws the fixed "SCORE" word at scoreLabelX,
         * scoreLabelY.
         */
        TextStyle scoreStyle;

        /** Button shown only when the level was failed. */
        Tile tryAgainButton;
        /** Button shown unless this is the last level of the last pack. */
        Tile continueButton;

        /**
         * Panel drawn while the opening transition is shown.
         */
        static int transitionPanelRes;
        /**
         * Panel drawn while the move to the next pack is pending.
         */
        int scrollPanelRes;

        /**
         * Final size of the animated panel.
         */
        static int panelTargetWidth;
        /**
         * Both target sizes come from the opening-transition layout line. initLayout halves them
         * to get the panel's starting size, and drawPanelOpening grows the panel back up to them.
         */
        static int panelTargetHeight;

        /** Last persisted timestamp for the rate-app prompt. */
        static long rateItLastShownTime;
        /** True when the user has already accepted the rate-app prompt. */
        static boolean rateItClicked;

        /**
         * Paint used to dim the screen behind the animated panel.
         */
        static Paint dimPaint;

        /**
         * Create a new result screen and capture any persisted rate-prompt preferences.
         */
        public LevelResultScreen(Context context) {
                // The paint is static and shared with the static drawPanelOpening, so building a
                // new screen replaces the paint every screen uses. An alpha of 120 out of 255
                // gives black at roughly 47% opacity.
                dimPaint = new Paint();
                dimPaint.setColor(Color.BLACK);
                dimPaint.setAlpha(120);
                // Cleared here so a newly built screen starts with no opening panel drawn over it.
                isTransitioningIn = false;

                // The styles are allocated up front because loadLayout only writes into their
                // fields, such as fontPath and textSize, and never creates them.
                titleStyle = new TextStyle();
                scoreStyle = new TextStyle();
                levelInfoStyle = new TextStyle();
                levelNumberStyle = new TextStyle();
                pointsStyle = new TextStyle();
                bonusStyle = new TextStyle();
                packNameStyle = new TextStyle();
                completedCountStyle = new TextStyle();
                completedLabelStyle = new TextStyle();

                // draw polls this scroller every frame while isScrolling is set, and moves the
                // review panel's x to its current position.
                scroller = new Scroller(context);
                // Read once for each construction. When the key has never been written, the value
                // defaults to 0.
                rateItLastShownTime = GameData.scorePrefs
                                .getLong("igt_rate_it_last_shown_time", 0);
                isScrolling = false;
                // Defaults to false when the preference is absent.
                rateItClicked = GameData.scorePrefs
                                .getBoolean("igt_is_rate_it_clicked", false);

                // Sprite record for the first review overlay button.
                scrollSpriteA = new IntRecord();
                // Sprite record for the review overlay panel.
                scrollSprite = new IntRecord();
                // Sprite record for the second review overlay button.
                scrollSpriteB = new IntRecord();
        }

        /**
         * Centre the animated panel on the 320x480 design space and reset it to half its final size.
         */
        private static void initLayout() {
                // The return values are not kept. The centre is fixed at 160,240, which is half of
                // the 320x480 design space that draw also uses for the background.
                BitmapCache.designWidth();
                centerX = Math.round(160.0f);

                BitmapCache.designHeight();
                centerY = Math.round(240.0f);

                // Integer division rounds down. For example, a target of 281 by 201 gives a
                // starting size of 140 by 100, and drawPanelOpening then grows the panel from
                // there.
                panelWidth = panelTargetWidth / 2;
                panelHeight = panelTargetHeight / 2;

        }

        /**
         * Store the completed/failed outcome and increment the level's failure counter when
         * needed.
         */
        public static void setResult(int resultCode) {
                // draw tests result == 0 for the completed branch and result != 1 for the retry
                // button, so callers pass 0 or 1.
                result = resultCode;

                // Only a failure touches the counter and the preferences. A completion just
                // records the code.
                if (resultCode == 1) {
                        // The key joins both indices with no separator. For example, pack 2 and
                        // level 5 give "LEVEL_FAILED_COUNT25".
                        String failureKey = "LEVEL_FAILED_COUNT"
                                        + LevelManager.getSelectedIndex() + LevelManager
                                        .getLevelIndex();
                        // The in-memory counter is incremented first, so the value written next is
                        // the new total.
                        GameData.packs[LevelManager.getSelectedIndex()].levels[LevelManager
                                        .getLevelIndex()].failedCount++;
                        GameData.scoreEditor
                                        .putInt(failureKey, GameData.packs[LevelManager
                                                        .getSelectedIndex()].levels[LevelManager
                                                                        .getLevelIndex()].failedCount);
                        // commit writes the preferences synchronously before returning, so the
                        // count is stored before setResult ends.
                        GameData.scoreEditor.commit();
                }
        }

        /**
         * Draw the dim overlay and the growing panel.
         */
        public static void drawPanelOpening(Canvas canvas, int packId) {
                // The dim rectangle covers the whole screen in device pixels, while the panel
                // below is placed in design coordinates through BitmapCache.
                canvas.drawRect(0, 0, GameEngine.getScreenWidth(), GameEngine.getScreenHeight(),
                                dimPaint);
                // The top-left corner is the centre minus half the current size. For example, a
                // centre x of 160 and a width of 140 put the left edge at 90.
                BitmapCache.drawBitmapFitted(canvas, packId,
                                centerX - (panelWidth / 2.0f),
                                centerY - (panelHeight / 2.0f), panelWidth, panelHeight, true);
                // The growth step is 20% of the frame time, rounded. A frame time of 16 gives
                // round(3.2) = 3, and a frame time of 2 gives round(0.4) = 0, which is raised to 1
                // so the panel always grows.
                int dt = Math.round(GameEngine.getFrameTime()
                                * 0.20f);
                if (dt <= 0) dt = 1;
                // The step can overshoot by one frame. With a target of 281, a width of 279 and a
                // step of 3, the panel is 282 on the next frame and is set to 281 on the frame
                // after.
                panelWidth = panelWidth < panelTargetWidth ? panelWidth + dt
                                : panelTargetWidth;
                // Height grows by the same step as width, so when the targets differ, the smaller
                // dimension reaches its target first and then stays clamped.
                panelHeight = panelHeight < panelTargetHeight ? panelHeight + dt
                                : panelTargetHeight;

        }

        /**
         * Handle a tap inside the animated panel: close the opening transition, or move on to
         * the next pack.
         */
        public static void handleTouch(MotionEvent me) {
                // Only the finger lift acts. Down and move events fall through with no effect.
                if (me.getAction() == MotionEvent.ACTION_UP) {
                        float touchX = me.getX();
                        // The touch is converted from screen pixels to design coordinates so it
                        // can be compared with centerX and panelWidth, which are in design units.
                        float x = BitmapCache.toDesignX(touchX);

                        float touchY = me.getY();
                        float y = BitmapCache.toDesignY(touchY);

                        // The comparisons are strict and use integer half sizes, so a tap exactly
                        // on the edge misses. The hit box uses the current, possibly still
                        // growing, panel size.
                        if (x > (centerX - (panelWidth / 2))
                                        && x < (centerX + (panelWidth / 2))
                                        && y > (centerY - (panelHeight / 2))
                                        && y < (centerY + (panelHeight / 2))) {

                                // The opening transition has priority, so a single tap clears only
                                // one flag. A tap during the transition does not also start the
                                // pack change.
                                if (isTransitioningIn) {
                                        isTransitioningIn = false;
                                } else if (isNextPending) {
                                        isNextPending = false;

                                        // The loading notice is shown before the pack index and
                                        // screen are changed below.
                                        ToastOverlay.show("Loading...");

                                        // The selected pack moves forward by one and the level
                                        // index resets to 0, so play resumes at the first level of
                                        // the following pack.
                                        LevelManager.setSelectedIndex(LevelManager
                                                        .getSelectedIndex() + 1);
                                        LevelManager.setLevelIndex(0);

                                        // These two values are passed on as they stand, to switch
                                        // the engine screen and set the navigation target.
                                        GameEngine.setCurrentScreen(65);
                                        Navigable.navigation.value = 302;
                                }
                                // Every tap inside the panel re-centres it and resets it to half
                                // size, even when neither flag was set, so the next opening starts
                                // small again.
                                initLayout();
                        }
                }
        }

        /**
         * Count the levels of a pack that have at least one star.
         */
        private static int countCompletedLevels(int packIndex) {
                // Counts levels whose bestScore is above zero. For example, best scores of 3, 0
                // and 1 give 2.
                int completedCount = 0;
                // The loop runs over levels.length, while draw shows levelCount as the total in
                // the "of" text.
                for (int i = 0; i < GameData.packs[packIndex].levels.length; i++) {
                        if (GameData.packs[packIndex].levels[i].bestScore > 0) {
                                completedCount++;
                        }
                }
                return completedCount;
        }

        /**
         * Draw the full result screen.
         */
        public final void draw(Canvas screen) {

                // The background fills the 320x480 design space first, so every later element is
                // drawn over it.
                BitmapCache.drawBitmapFitted(screen, backgroundRes, 0.0f, 0.0f, 320.0f, 480.0f,
                                true);

                // The text is the pack number, then " - ", then the description; pack 3 gives "3 - "
                // followed by its description.
                String levelInfo = new StringBuilder(String.valueOf(LevelManager
                                .getSelectedIndex() + 1)).append(" - ")
                                .append(GameData.packs[LevelManager.getSelectedIndex()].description)
                                .toString();

                // The text above is built from the one-based pack number and the pack's
                // description.
                levelInfoText.drawFading(screen, levelInfo, levelInfoPos.startX,
                                levelInfoPos.startY);

                // The level index is zero-based, so index 0 is shown as "1".
                levelNumberText.drawFading(screen, "" + (LevelManager.getLevelIndex() + 1),
                                levelNumberPos.startX, levelNumberPos.startY);

                // The pack's bestScore goes through pointsText, which loadLayout builds from
                // bonusStyle.
                int totalStars = GameData.packs[LevelManager.getSelectedIndex()].bestScore;
                pointsText.drawFading(screen, "" + totalStars, pointsPos.startX, pointsPos.startY);

                // averageStars is read here but used only for the pack star bar below.
                float averageStars = GameData.packs[LevelManager.getSelectedIndex()].averageStars;
                packNameText.drawFading(screen,
                                GameData.packs[LevelManager.getSelectedIndex()].name,
                                packNamePos.startX, packNamePos.startY);

                // The empty star bar is always drawn at full width at the unscaled badgePos. The
                // filled part below is laid over it from the same anchor.
                BitmapCache.drawClippedBitmapMode(screen,
                                GameData.hintIconId, (int) badgePos.startX,
                                (int) badgePos.startY, GameData.buttonTextSize,
                                GameData.buttonCount,
                                GameData.secondaryBounds.left, GameData.secondaryBounds.top,
                                GameData.secondaryBounds.right, GameData.secondaryBounds.bottom, true);

                // Nothing filled is drawn at an average of 0. Both the width argument and the
                // primaryBounds right edge are scaled by average / 5. For example, an average of 2.5
                // halves each, and 5 leaves them whole.
                if (averageStars > 0.0f) {

                        // Filled part of the star bar, scaled to the average out of five
                        BitmapCache.drawClippedBitmapMode(screen,
                                        GameData.titleIconId, badgePos.startX,
                                        badgePos.startY,
                                        GameData.buttonTextSize / 5.0f
                                                        * averageStars,
                                        GameData.buttonCount,
                                        GameData.primaryBounds.left, GameData.primaryBounds.top,
                                        GameData.primaryBounds.right
                                                        * averageStars / 5.0f,
                                        GameData.primaryBounds.bottom, true);
                }

                // Only a result of exactly 0 takes the completed branch, which shows the title,
                // the score and the score star bar.
                if (result == 0) {
                        titleText.drawFading(screen, "Level Completed", titleX, titleY);

                        // The numeric score is drawn at scoreLabelPos, which loadLayout fills from
                        // the "Score value" line, using the scoreValueText painter.
                        scoreValueText.drawFading(screen, "" + score, scoreLabelPos.startX,
                                        scoreLabelPos.startY);

                        // The rating is used the same way as averageStars. The fill is rating / 5
                        // of the full bar, and a rating of 0 draws no fill.
                        float bonusMultiplier = GameData
                                        .starRating(score,
                                                        GameData.packs[LevelManager
                                                                        .getSelectedIndex()].scores);

                        // The empty score bar is always drawn before the filled part, mirroring
                        // the pack bar above.
                        BitmapCache.drawClippedBitmapMode(screen,
                                        GameData.hintIconId, scoreValuePos.startX,
                                        scoreValuePos.startY,
                                        GameData.buttonTextSize,
                                        GameData.buttonCount,
                                        GameData.secondaryBounds.left, GameData.secondaryBounds.top,
                                        GameData.secondaryBounds.right, GameData.secondaryBounds.bottom,
                                        true);

                        // For example, a rating of 3 draws 3/5 of buttonTextSize in width and cuts
                        // the source at 0.6 of primaryBounds.right.
                        if (bonusMultiplier > 0.0f) {

                                BitmapCache.drawClippedBitmapMode(screen,
                                                GameData.titleIconId,
                                                scoreValuePos.startX,
                                                scoreValuePos.startY,
                                                GameData.buttonTextSize / 5.0f
                                                                * bonusMultiplier,
                                                GameData.buttonCount,
                                                GameData.primaryBounds.left, GameData.primaryBounds.top,
                                                GameData.primaryBounds.right
                                                                * bonusMultiplier
                                                                / 5.0f,
                                                GameData.primaryBounds.bottom,
                                                true);
                        }

                        // The fixed label uses the scaled coordinates parsed directly into
                        // scoreLabelX and scoreLabelY, not a TouchState.
                        scoreLabel.drawFading(screen, "SCORE", scoreLabelX, scoreLabelY);
                } else {

                        // Any result other than 0 shows only the failure title and the try-again
                        // tile. Neither the score nor its star bar is drawn.
                        titleText.drawFading(screen, "Level Failed", titleX, titleY);

                        tryAgainButton.draw(screen);
                }

                // Recounted every frame from the current best scores, so the count reflects any
                // save made before this frame.
                int completedLevelCount = countCompletedLevels(
                                LevelManager.getSelectedIndex());

                // For example, 4 completed levels in a pack whose levelCount is 10 produce "4  of
                // 10 levels ", with double spaces around "of".
                String completedCountString = new String(new StringBuilder()
                                .append(completedLevelCount).append("  of  ")
                                .append(GameData.packs[LevelManager.getSelectedIndex()].levelCount)
                                .append(" levels ").toString());

                completedCountText.drawFading(screen, completedCountString,
                                completedCountPos.startX, completedCountPos.startY);

                completedLabelText.drawFading(screen, "completed in this pack",
                                completedLabelPos.startX,
                                completedLabelPos.startY);

                // The last level of the last pack means the selected pack index equals
                // packs.length - 1 and the level index equals that pack's levelCount - 1. For
                // example, with 5 packs of 20 levels, that is pack index 4, level index 19.
                boolean isCurrentLastLevel = LevelManager.getSelectedIndex() == GameData.packs.length - 1
                                && LevelManager.getLevelIndex() == (GameData.packs[LevelManager
                                                .getSelectedIndex()].levelCount - 1);

                // The continue tile is hidden only on that final level, whether the level was
                // passed or failed.
                if (!isCurrentLastLevel) {
                        continueButton.draw(screen);
                }

                // Retry is skipped only when result is 1. The failed branch offers tryAgainButton
                // instead.
                if (result != 1) {
                        retryButton.draw(screen);
                }

                // The menu, map and friends tiles are drawn for every outcome.
                menuButton.draw(screen);

                mapButton.draw(screen);
                friendsButton.draw(screen);

                // The overlays exclude each other, with the order transition, then next pack, then
                // review. Each is drawn last, so it covers every tile.
                if (isTransitioningIn) {
                        drawPanelOpening(screen, transitionPanelRes);
                } else if (isNextPending) {
                        drawPanelOpening(screen, scrollPanelRes);
                } else if (isScrolling) {
                        // This tint, alpha 200, is darker than the 120 used by dimPaint behind the
                        // growing panels.
                        screen.drawColor(Color.argb(200, 0, 0, 0));

                        // computeScrollOffset advances the scroller and returns true while a
                        // scroll is in progress. The panel's x then follows getCurrX.
                        if (scroller.computeScrollOffset()) {
                                scrollSprite.second = scroller.getCurrX();
                        }

                        // The panel is drawn in design space using the record's image, x, y, width
                        // and height.
                        BitmapCache.drawBitmapFitted(screen, scrollSprite.first,
                                        scrollSprite.second, scrollSprite.third, scrollSprite.fourth,
                                        scrollSprite.fifth, true);

                        // Buttons appear once the panel has stopped sliding
                        if (!scroller.computeScrollOffset()) {
                                // The button bounds were fixed in loadLayout from the panel's
                                // loaded position, so the buttons are drawn only once the scroller
                                // reports no scroll in progress.
                                scrollButtonA.draw(screen);
                                scrollButtonB.draw(screen);
                        }
                }
        }

        /** Style for the pack number and level range text */
        TextStyle levelInfoStyle;
        /** Style for the level number */
        TextStyle levelNumberStyle;
        /** Style for the score value */
        TextStyle pointsStyle;
        /** Style for the pack's total stars */
        TextStyle bonusStyle;

        // Styles for the pack name and completion summary text
        TextStyle packNameStyle;
        /**
         * Both of the next two styles are filled from the completed-count and completed-label
         * layout lines.
         */
        TextStyle completedCountStyle;
        TextStyle completedLabelStyle;

        /**
         * Text and star bar positions read from the layout file.
         */
        TouchState levelInfoPos = new TouchState();
        /**
         * All of these positions except scoreValuePos hold values scaled and rounded by GameEngine
         * as they are loaded.
         */
        TouchState levelNumberPos = new TouchState();
        /**
         * Holds the raw layout numbers and anchors the score star bar rather than any text.
         */
        TouchState scoreValuePos = new TouchState();
        /**
         * Filled from the "Score value" layout line. draw prints the numeric score here.
         */
        TouchState scoreLabelPos = new TouchState();
        /**
         * draw prints the pack's bestScore total here.
         */
        TouchState pointsPos = new TouchState();
        TouchState packNamePos = new TouchState();

        /** Anchor of the pack's star bar. */
        TouchState badgePos = new TouchState();
        /** Position of the completed-level count. */
        TouchState completedCountPos = new TouchState();
        /** Position of the fixed label under the completed-level count. */
        TouchState completedLabelPos = new TouchState();

        // Text painters, one per style
        TextPainter titleText;
        /**
         * True while the opening transition panel is shown.
         */
        static boolean isTransitioningIn;

        /**
         * True while the panel leading to the next pack is shown.
         */
        static boolean isNextPending;

        /**
         * Draws "SCORE" with scoreStyle at scoreLabelX, scoreLabelY.
         */
        TextPainter scoreLabel;
        /**
         * Scaled position of the title.
         */
        float titleX, titleY;
        /**
         * Scaled position of the "SCORE" label.
         */
        float scoreLabelX, scoreLabelY;
        /**
         * Each of the following painters is created at the end of loadLayout from the style of the
         * same layout section, except for two that are swapped.
         */
        TextPainter levelInfoText;
        TextPainter levelNumberText;
        TextPainter scoreValueText;
        TextPainter pointsText;
        /**
         * Draws the pack name with packNameStyle.
         */
        TextPainter packNameText;
        /**
         * Draws the "n  of  m levels " text.
         */
        TextPainter completedCountText;
        TextPainter completedLabelText;
        /**
         * Centre of the animated panel in design coordinates.
         */
        static int centerX, centerY;
        /**
         * Current size of the animated panel.
         */
        static int panelWidth;
        /**
         * Both sizes are in design units. initLayout resets them, and drawPanelOpening grows them
         * toward the targets.
         */
        static int panelHeight;

        /**
         * Sprite record for the first review overlay button, relative to the panel.
         */
        IntRecord scrollSpriteA;
        /**
         * Overlay panel drawn while the review overlay is visible.
         */
        IntRecord scrollSprite;
        /** Sprite record for the second review overlay button, relative to the panel. */
        IntRecord scrollSpriteB;
        /**
         * Slides the review overlay panel horizontally.
         */
        Scroller scroller;

        /**
         * Overlay buttons displayed while the review panel is active.
         */
        Tile scrollButtonA;
        /**
         * Its tap listener is a RateDismissAction, and the tile for button A gets a RateItAction.
         */
        Tile scrollButtonB;

        /**
         * Buttons of the result screen.
         */
        Tile friendsButton;
        /**
         * Drawn for every result, as are friendsButton and menuButton.
         */
        Tile mapButton;
        /**
         * Drawn only when result is not 1.
         */
        Tile retryButton;
        /**
         * Sends the player to the menu through a MainMenuAction and is drawn for every result.
         */
        Tile menuButton;

        /**
         * Load the result-screen layout, styles, sprites, and interactive tiles.
         */
        public final void loadLayout(BufferedReader reader, Context context) {

                // String.split takes a regular expression, and "~" has no special meaning in one,
                // so each "~" separates one field.
                String delimiter = new String("~");
                // Every failure in the parse, whether read errors, a missing line, a missing field
                // or a bad number, lands in the single catch at the end. Fields set before the
                // failure keep their values, and later ones stay unset.
                try {

                        // Holds the most recent non-blank, non-comment line.
                        String data;
                        // BG Picture
                        do {
                                // Blank lines and lines starting with "//" are skipped. The blank
                                // test trims, but the comment test looks at the raw line, so an
                                // indented "//" line is not skipped.
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        // If the reader ran out, data is null here, and the resulting
                        // NullPointerException is caught below.
                        String[] params = data.split(delimiter);

                        // The file extension is cut off to get a resource name, so "name.png"
                        // becomes "name". A field without a dot makes indexOf return -1, and
                        // substring then throws.
                        String tmp = params[0].substring(0, params[0].indexOf('.'));
                        // getIdentifier returns 0 when no drawable of that name exists in the
                        // package.
                        backgroundRes = context.getResources().getIdentifier(tmp, "drawable",
                                        context.getPackageName());

                        // Title x, y
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // Title coordinates are scaled and rounded to the device, unlike the
                        // unscaled star bar anchors read later.
                        titleX = GameEngine.roundScaleX(Integer.parseInt(params[0]));
                        titleY = GameEngine.roundScaleY(Integer.parseInt(params[1]));

                        // Font details: name, size, r, g, b, shadow radius, shadow color argb
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // Each font line needs ten fields. Size and outline width are scaled by
                        // the X factor, three fields give the RGB colour, and four give the ARGB
                        // outline colour. Fewer fields cause an index exception that the catch
                        // absorbs.
                        titleStyle.fontPath = params[0];
                        titleStyle.textSize = GameEngine
                                        .scaleXFloat(Float.parseFloat(params[1]));
                        titleStyle.color = Color.rgb(Integer.parseInt(params[2]),
                                        Integer.parseInt(params[3]), Integer
                                                        .parseInt(params[4]));
                        titleStyle.outlineWidth = GameEngine.scaleXFloat(Float
                                        .parseFloat(params[5]));
                        // Color.argb takes alpha first, so params[6] is the outline colour's
                        // alpha.
                        titleStyle.outlineColor = Color.argb(Integer.parseInt(params[6]),
                                        Integer.parseInt(params[7]), Integer.parseInt(params[8]),
                                        Integer.parseInt(params[9]));

                        // Score label x, y
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // These feed the fixed "SCORE" word drawn in the completed branch.
                        scoreLabelX = GameEngine.roundScaleX(Integer.parseInt(params[0]));
                        scoreLabelY = GameEngine.roundScaleY(Integer.parseInt(params[1]));

                        // Font details: name, size, r, g, b, shadow radius, shadow color argb
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // This style becomes scoreLabel's and is used only for the "SCORE" text.
                        scoreStyle.fontPath = params[0];
                        scoreStyle.textSize = GameEngine
                                        .scaleXFloat(Float.parseFloat(params[1]));
                        scoreStyle.color = Color.rgb(Integer.parseInt(params[2]),
                                        Integer.parseInt(params[3]), Integer
                                                        .parseInt(params[4]));
                        scoreStyle.outlineWidth = GameEngine.scaleXFloat(Float.parseFloat(params[5]));
                        scoreStyle.outlineColor = Color.argb(Integer.parseInt(params[6]),
                                        Integer.parseInt(params[7]), Integer.parseInt(params[8]),
                                        Integer.parseInt(params[9]));

                        // Level info x, y
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // Position of the "pack - description" text.
                        levelInfoPos.startX = GameEngine.roundScaleX(Integer.parseInt(params[0]));
                        levelInfoPos.startY = GameEngine.roundScaleY(Integer.parseInt(params[1]));

                        // Font details: name, size, r, g, b, shadow radius, shadow color argb
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // This style feeds levelInfoText.
                        levelInfoStyle.fontPath = params[0];
                        levelInfoStyle.textSize = GameEngine
                                        .scaleXFloat(Float.parseFloat(params[1]));
                        levelInfoStyle.color = Color.rgb(Integer.parseInt(params[2]),
                                        Integer.parseInt(params[3]), Integer
                                                        .parseInt(params[4]));
                        levelInfoStyle.outlineWidth = GameEngine.scaleXFloat(Float
                                        .parseFloat(params[5]));
                        levelInfoStyle.outlineColor = Color.argb(Integer.parseInt(params[6]),
                                        Integer.parseInt(params[7]), Integer.parseInt(params[8]),
                                        Integer.parseInt(params[9]));

                        // Level number x, y
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // Position of the one-based level number.
                        levelNumberPos.startX = GameEngine.roundScaleX(Integer.parseInt(params[0]));
                        levelNumberPos.startY = GameEngine.roundScaleY(Integer.parseInt(params[1]));

                        // Font details: name, size, r, g, b, shadow radius, shadow color argb
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // This style feeds levelNumberText.
                        levelNumberStyle.fontPath = params[0];
                        levelNumberStyle.textSize = GameEngine.scaleXFloat(Float
                                        .parseFloat(params[1]));
                        levelNumberStyle.color = Color.rgb(Integer.parseInt(params[2]),
                                        Integer.parseInt(params[3]), Integer
                                                        .parseInt(params[4]));
                        levelNumberStyle.outlineWidth = GameEngine.scaleXFloat(Float
                                        .parseFloat(params[5]));
                        levelNumberStyle.outlineColor = Color.argb(Integer.parseInt(params[6]),
                                        Integer.parseInt(params[7]), Integer.parseInt(params[8]),
                                        Integer.parseInt(params[9]));

                        // Score value x, y
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // The "Score value" line is stored in scoreLabelPos, which draw uses for
                        // the numeric score.
                        scoreLabelPos.startX = GameEngine.roundScaleX(Integer.parseInt(params[0]));
                        scoreLabelPos.startY = GameEngine.roundScaleY(Integer.parseInt(params[1]));

                        // Font details: name, size, r, g, b, shadow radius, shadow color argb
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // This style feeds scoreValueText, the painter for the numeric score, at
                        // the end of the method.
                        pointsStyle.fontPath = params[0];
                        pointsStyle.textSize = GameEngine.scaleXFloat(Float
                                        .parseFloat(params[1]));
                        pointsStyle.color = Color.rgb(Integer.parseInt(params[2]),
                                        Integer.parseInt(params[3]), Integer
                                                        .parseInt(params[4]));
                        pointsStyle.outlineWidth = GameEngine.scaleXFloat(Float
                                        .parseFloat(params[5]));
                        pointsStyle.outlineColor = Color.argb(Integer.parseInt(params[6]),
                                        Integer.parseInt(params[7]), Integer.parseInt(params[8]),
                                        Integer.parseInt(params[9]));

                        // Score star bar x, y (unscaled)
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // Stored unscaled, as the raw layout numbers, and handed straight to
                        // BitmapCache as the score bar anchor.
                        scoreValuePos.startX = Integer.parseInt(params[0]);
                        scoreValuePos.startY = Integer.parseInt(params[1]);

                        // Total stars x, y
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // Position for the pack's bestScore total.
                        pointsPos.startX = GameEngine.roundScaleX(Integer.parseInt(params[0]));
                        pointsPos.startY = GameEngine.roundScaleY(Integer.parseInt(params[1]));

                        // Font details: name, size, r, g, b, shadow radius, shadow color argb
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // This style feeds pointsText, which draws the pack's total.
                        bonusStyle.fontPath = params[0];
                        bonusStyle.textSize = GameEngine.scaleXFloat(Float
                                        .parseFloat(params[1]));
                        bonusStyle.color = Color.rgb(Integer.parseInt(params[2]),
                                        Integer.parseInt(params[3]), Integer
                                                        .parseInt(params[4]));
                        bonusStyle.outlineWidth = GameEngine.scaleXFloat(Float
                                        .parseFloat(params[5]));
                        bonusStyle.outlineColor = Color.argb(Integer.parseInt(params[6]),
                                        Integer.parseInt(params[7]), Integer.parseInt(params[8]),
                                        Integer.parseInt(params[9]));

                        // Pack name x, y
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // Position of the pack name.
                        packNamePos.startX = GameEngine.roundScaleX(Integer.parseInt(params[0]));
                        packNamePos.startY = GameEngine.roundScaleY(Integer.parseInt(params[1]));

                        // Font details: name, size, r, g, b, shadow radius, shadow color argb
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // This style feeds packNameText.
                        packNameStyle.fontPath = params[0];
                        packNameStyle.textSize = GameEngine
                                        .scaleXFloat(Float.parseFloat(params[1]));
                        packNameStyle.color = Color.rgb(Integer.parseInt(params[2]),
                                        Integer.parseInt(params[3]), Integer
                                                        .parseInt(params[4]));
                        packNameStyle.outlineWidth = GameEngine.scaleXFloat(Float
                                        .parseFloat(params[5]));
                        packNameStyle.outlineColor = Color.argb(Integer.parseInt(params[6]),
                                        Integer.parseInt(params[7]), Integer.parseInt(params[8]),
                                        Integer.parseInt(params[9]));

                        // Pack star bar x, y (unscaled)
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // Stored unscaled like scoreValuePos. draw casts these to int for the
                        // empty pack bar and passes them as they are for the filled part.
                        badgePos.startX = Integer.parseInt(params[0]);
                        badgePos.startY = Integer.parseInt(params[1]);

                        // Completed level count x, y
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // Position of the "n  of  m levels " text.
                        completedCountPos.startX = GameEngine.roundScaleX(Integer.parseInt(params[0]));
                        completedCountPos.startY = GameEngine.roundScaleY(Integer.parseInt(params[1]));

                        // Font details: name, size, r, g, b, shadow radius, shadow color argb
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // This style feeds completedCountText.
                        completedCountStyle.fontPath = params[0];
                        completedCountStyle.textSize = GameEngine.scaleXFloat(Float
                                        .parseFloat(params[1]));
                        completedCountStyle.color = Color.rgb(Integer.parseInt(params[2]),
                                        Integer.parseInt(params[3]), Integer
                                                        .parseInt(params[4]));
                        completedCountStyle.outlineWidth = GameEngine.scaleXFloat(Float
                                        .parseFloat(params[5]));
                        completedCountStyle.outlineColor = Color.argb(Integer.parseInt(params[6]),
                                        Integer.parseInt(params[7]), Integer.parseInt(params[8]),
                                        Integer.parseInt(params[9]));

                        // Completed label x, y
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // Position of the fixed "completed in this pack" text.
                        completedLabelPos.startX = GameEngine.roundScaleX(Integer.parseInt(params[0]));
                        completedLabelPos.startY = GameEngine.roundScaleY(Integer.parseInt(params[1]));

                        // Font details: name, size, r, g, b, shadow radius, shadow color argb
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // This style feeds completedLabelText.
                        completedLabelStyle.fontPath = params[0];
                        completedLabelStyle.textSize = GameEngine.scaleXFloat(Float
                                        .parseFloat(params[1]));
                        completedLabelStyle.color = Color.rgb(Integer.parseInt(params[2]),
                                        Integer.parseInt(params[3]), Integer
                                                        .parseInt(params[4]));
                        completedLabelStyle.outlineWidth = GameEngine.scaleXFloat(Float
                                        .parseFloat(params[5]));
                        completedLabelStyle.outlineColor = Color.argb(Integer.parseInt(params[6]),
                                        Integer.parseInt(params[7]), Integer.parseInt(params[8]),
                                        Integer.parseInt(params[9]));

                        // Failed-level button sprite: image, x, y, width, height
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        // Sprite lines have five fields: the image file name, then x, y, width and
                        // height, all kept unscaled.
                        tmp = params[0].substring(0, params[0].indexOf('.'));
                        tryAgainSprite.first = context.getResources().getIdentifier(tmp,
                                        "drawable", context.getPackageName());
                        // Fields two to five go straight into the record and later become the
                        // tile's bounds.
                        tryAgainSprite.second = Integer.parseInt(params[1]);
                        tryAgainSprite.third = Integer.parseInt(params[2]);
                        tryAgainSprite.fourth = Integer.parseInt(params[3]);
                        tryAgainSprite.fifth = Integer.parseInt(params[4]);

                        // Continue button sprite
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        tmp = params[0].substring(0, params[0].indexOf('.'));
                        // Same five-field layout, for the continue tile.
                        continueSprite.first = context.getResources().getIdentifier(tmp,
                                        "drawable", context.getPackageName());
                        continueSprite.second = Integer.parseInt(params[1]);
                        continueSprite.third = Integer.parseInt(params[2]);
                        continueSprite.fourth = Integer.parseInt(params[3]);
                        continueSprite.fifth = Integer.parseInt(params[4]);

                        // Retry button sprite
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        tmp = params[0].substring(0, params[0].indexOf('.'));
                        // Same five-field layout, for the retry tile.
                        retryButtonSprite.first = context.getResources().getIdentifier(tmp,
                                        "drawable", context.getPackageName());
                        retryButtonSprite.second = Integer.parseInt(params[1]);
                        retryButtonSprite.third = Integer.parseInt(params[2]);
                        retryButtonSprite.fourth = Integer.parseInt(params[3]);
                        retryButtonSprite.fifth = Integer.parseInt(params[4]);

                        // Menu button sprite
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        tmp = params[0].substring(0, params[0].indexOf('.'));
                        // Same five-field layout, for the menu tile.
                        menuSprite.first = context.getResources().getIdentifier(tmp, "drawable",
                                        context.getPackageName());
                        menuSprite.second = Integer.parseInt(params[1]);
                        menuSprite.third = Integer.parseInt(params[2]);
                        menuSprite.fourth = Integer.parseInt(params[3]);
                        menuSprite.fifth = Integer.parseInt(params[4]);

                        // Load map sprite
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        tmp = params[0].substring(0, params[0].indexOf('.'));
                        // Same five-field layout, for the map tile.
                        mapSprite.first = context.getResources().getIdentifier(tmp, "drawable",
                                        context.getPackageName());
                        mapSprite.second = Integer.parseInt(params[1]);
                        mapSprite.third = Integer.parseInt(params[2]);
                        mapSprite.fourth = Integer.parseInt(params[3]);
                        mapSprite.fifth = Integer.parseInt(params[4]);

                        // Load friends sprite
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        tmp = params[0].substring(0, params[0].indexOf('.'));
                        // Same five-field layout, for the friends tile.
                        friendsSprite.first = context.getResources().getIdentifier(tmp, "drawable",
                                        context.getPackageName());
                        friendsSprite.second = Integer.parseInt(params[1]);
                        friendsSprite.third = Integer.parseInt(params[2]);
                        friendsSprite.fourth = Integer.parseInt(params[3]);
                        friendsSprite.fifth = Integer.parseInt(params[4]);

                        // Opening transition panel: image, final width, final height
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        tmp = params[0].substring(0, params[0].indexOf('.'));
                        // This line has three fields: the image, then the final width and height.
                        // The sizes are static and shared by both growing panels.
                        transitionPanelRes = context.getResources().getIdentifier(tmp, "drawable",
                                        context.getPackageName());
                        // These targets also size the next-pack panel, whose layout line supplies
                        // only an image.
                        panelTargetWidth = Integer.parseInt(params[1]);
                        panelTargetHeight = Integer.parseInt(params[2]);

                        // Next-pack panel
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        tmp = params[0].substring(0, params[0].indexOf('.'));
                        // Only the image is read. The panel grows to the same targets as the
                        // transition panel.
                        scrollPanelRes = context.getResources().getIdentifier(tmp, "drawable",
                                        context.getPackageName());

                        // Review overlay panel
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        tmp = params[0].substring(0, params[0].indexOf('.'));
                        // Field two is the panel's starting x. While the review overlay runs, draw
                        // overwrites it with the scroller's position.
                        scrollSprite.first = context.getResources().getIdentifier(tmp, "drawable",
                                        context.getPackageName());
                        scrollSprite.second = Integer.parseInt(params[1]);
                        scrollSprite.third = Integer.parseInt(params[2]);
                        scrollSprite.fourth = Integer.parseInt(params[3]);
                        scrollSprite.fifth = Integer.parseInt(params[4]);

                        // First review overlay button sprite
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        tmp = params[0].substring(0, params[0].indexOf('.'));
                        // These x and y values are offsets from the review panel, not screen
                        // positions.
                        scrollSpriteA.first = context.getResources().getIdentifier(tmp,
                                        "drawable", context.getPackageName());
                        scrollSpriteA.second = Integer.parseInt(params[1]);
                        scrollSpriteA.third = Integer.parseInt(params[2]);
                        scrollSpriteA.fourth = Integer.parseInt(params[3]);
                        scrollSpriteA.fifth = Integer.parseInt(params[4]);

                        // Second review overlay button sprite
                        do {
                                data = reader.readLine();
                        } while (data != null
                                        && (data.trim().length() == 0
                                        || data.startsWith("//")));
                        params = data.split(delimiter);
                        tmp = params[0].substring(0, params[0].indexOf('.'));
                        // Also offsets from the review panel, like those of the first overlay
                        // button.
                        scrollSpriteB.first = context.getResources().getIdentifier(tmp,
                                        "drawable", context.getPackageName());
                        scrollSpriteB.second = Integer.parseInt(params[1]);
                        scrollSpriteB.third = Integer.parseInt(params[2]);
                        scrollSpriteB.fourth = Integer.parseInt(params[3]);
                        scrollSpriteB.fifth = Integer.parseInt(params[4]);

                        // Called only after the target sizes are parsed, since initLayout halves
                        // them for the starting panel size.
                        initLayout();

                        // Every tile is set up in the same order: construction from its image,
                        // enable, bounds from its record, an entrance animation, then a tap
                        // listener that receives this screen.
                        continueButton = new Tile(context, continueSprite.first, 0);
                        continueButton.enable();
                        continueButton.setBounds(continueSprite.second,
                                        continueSprite.third, continueSprite.fourth,
                                        continueSprite.fifth);
                        // The three bottom-row tiles slide in from the bottom, while the map,
                        // friends, try-again and overlay tiles use the zoom entrance.
                        continueButton.slideIn(Anim.BOTTOM_IN);
                        continueButton.setTapListener(new ContinueAction(this));

                        retryButton = new Tile(context,
                                        retryButtonSprite.first, 0);
                        retryButton.enable();
                        retryButton
                                        .setBounds(retryButtonSprite.second,
                                                        retryButtonSprite.third, retryButtonSprite.fourth,
                                                        retryButtonSprite.fifth);
                        retryButton.slideIn(Anim.BOTTOM_IN);
                        retryButton.setTapListener(new RetryAction(this));

                        menuButton = new Tile(context, menuSprite.first, 0);
                        menuButton.enable();
                        menuButton.setBounds(menuSprite.second, menuSprite.third,
                                        menuSprite.fourth, menuSprite.fifth);
                        menuButton.slideIn(Anim.BOTTOM_IN);
                        menuButton.setTapListener(new MainMenuAction(this));

                        mapButton = new Tile(context, mapSprite.first, 0);
                        mapButton.enable();
                        mapButton.setBounds(mapSprite.second, mapSprite.third,
                                        mapSprite.fourth, mapSprite.fifth);
                        mapButton.slideIn(Anim.ZOOM_IN);
                        // The map and friends tiles are passed 12 for their pulse, and the
                        // try-again and overlay tiles are passed 8.
                        mapButton.enablePulse(12);
                        mapButton
                                        .setTapListener(new MapAction(this));

                        friendsButton = new Tile(context, friendsSprite.first, 0);
                        friendsButton.enable();
                        friendsButton.setBounds(friendsSprite.second, friendsSprite.third,
                                        friendsSprite.fourth, friendsSprite.fifth);
                        friendsButton.slideIn(Anim.ZOOM_IN);
                        friendsButton.enablePulse(12);
                        friendsButton.setTapListener(new FriendsAction(this));

                        // This tile is drawn only in the failed branch of draw.
                        tryAgainButton = new Tile(context, tryAgainSprite.first, 0);
                        tryAgainButton.enable();
                        tryAgainButton.setBounds(tryAgainSprite.second, tryAgainSprite.third,
                                        tryAgainSprite.fourth, tryAgainSprite.fifth);
                        tryAgainButton.slideIn(Anim.ZOOM_IN);
                        tryAgainButton.enablePulse(8);
                        tryAgainButton
                                        .setTapListener(new TryAgainAction(this));

                        // Overlay buttons are positioned relative to the overlay panel
                        scrollButtonA = new Tile(context,
                                        scrollSpriteA.first, 0);
                        scrollButtonA.enable();
                        // Bounds are the panel position plus the offset. For example, a panel at x
                        // 20 with an offset of 30 puts the button at 50. They are computed once,
                        // from the panel's loaded position.
                        scrollButtonA
                                        .setBounds(
                                                        scrollSprite.second
                                                                        + scrollSpriteA.second,
                                                        scrollSprite.third
                                                                        + scrollSpriteA.third,
                                                        scrollSpriteA.fourth, scrollSpriteA.fifth);

                        scrollButtonA.slideIn(Anim.ZOOM_IN);

                        scrollButtonA.enablePulse(8);

                        scrollButtonA
                                        .setTapListener(new RateItAction(this));

                        // Built like the first overlay button, with its offsets added to the same
                        // panel position.
                        scrollButtonB = new Tile(context,
                                        scrollSpriteB.first, 0);
                        scrollButtonB.enable();
                        scrollButtonB.setBounds(
                                        scrollSprite.second + scrollSpriteB.second,
                                        scrollSprite.third + scrollSpriteB.third,
                                        scrollSpriteB.fourth, scrollSpriteB.fifth);

                        scrollButtonB.slideIn(Anim.ZOOM_IN);

                        scrollButtonB.enablePulse(8);

                        scrollButtonB
                                        .setTapListener(new RateDismissAction(this));

                        // The painters are created only after every style line has parsed, so draw
                        // relies on this whole method completing.
                        titleText = new TextPainter(titleStyle, context, true);

                        scoreLabel = new TextPainter(scoreStyle, context, true);

                        levelInfoText = new TextPainter(levelInfoStyle, context, true);

                        levelNumberText = new TextPainter(levelNumberStyle, context, true);

                        // pointsText takes bonusStyle and scoreValueText takes pointsStyle. This
                        // matches the layout order, where the total stars line follows the score
                        // value font.
                        pointsText = new TextPainter(bonusStyle, context, true);

                        scoreValueText = new TextPainter(pointsStyle, context, true);

                        packNameText = new TextPainter(packNameStyle, context, true);

                        completedCountText = new TextPainter(completedCountStyle, context, true);

                        completedLabelText = new TextPainter(completedLabelStyle, context, true);

                } catch (Exception e) {
                        // The error is only printed. The method returns normally with whatever was
                        // loaded up to the failure.
                        e.printStackTrace();
                }
        }
}
