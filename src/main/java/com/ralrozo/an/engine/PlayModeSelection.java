/*
 * Loads the play-mode screen's images and sprite records from a text reader and passes touches to
 * that screen's buttons. loadLayout reads a header image and four records, then calls
 * loadExtraSprites, which goes on with the same reader for a title image and three more records,
 * so the lines are always consumed in that order. Neither method reads anything when
 * FacebookManager is not initialized. Each data line is split on '~'. The text before the first
 * '.' in field 0 is looked up as a drawable, and fields 1 to 4, where used, are parsed as
 * integers.
 */
package com.ralrozo.an.engine;

import android.content.Context;

import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.Tile;

import java.io.BufferedReader;
import java.util.Random;

public final class PlayModeSelection {

    /**
     * The constructor creates all seven records and the Random, so the loaders and
     * RandomLevelListener can use them right away; the Tile buttons stay null and must be set
     * before onTouch is called.
     */
    public PlayModeSelection() {
        modeOneSprite = new IntRecord();
        modeTwoSprite = new IntRecord();
        modeThreeSprite = new IntRecord();
        modeFourSprite = new IntRecord();
        modeFiveSprite = new IntRecord();
        modeSixSprite = new IntRecord();
        random = new Random();
        modeSevenSprite = new IntRecord();
    }

    /**
     * Reads the title image line, then full records for modes three, four and six. Any failure is
     * swallowed without output, such as the stream ending early, a name with no '.', fewer than
     * five fields or a non-integer field, and records already filled keep their new values.
     */
    private void loadExtraSprites(BufferedReader br, Context context) {
        // split treats this as a regular expression, but '~' has no special meaning there, so each
        // literal tilde splits the line.
        String delimeter = new String("~");

        try {
            if (!FacebookManager.isInitialized()) {
                return;
            }
            String line;
            // Skips empty or whitespace-only lines and lines that begin with '//'; a line indented
            // before its '//' counts as data. If the stream ends, line is null and the split below
            // throws, so the method exits through the catch.
            for (line = br.readLine(); line != null && (line.trim().length() == 0 || line.startsWith("//")); line = br.readLine()) ;
            String data[] = line.split(delimeter);
            String spriteName = data[0].substring(0, data[0].indexOf('.'));
            // Only field 0 of the title line is used, and getIdentifier returns 0 for an unknown
            // name rather than throwing.
            titleImageId = context.getResources().getIdentifier(spriteName, "drawable", context.getPackageName());
            for (line = br.readLine(); line != null && (line.trim().length() == 0 || line.startsWith("//")); line = br.readLine()) ;
            data = line.split(delimeter);
            spriteName = data[0].substring(0, data[0].indexOf('.'));
            modeThreeSprite.first = context.getResources().getIdentifier(spriteName, "drawable", context.getPackageName());
            // Example: 'mode.png~10~20~64~32' sets first to the drawable id for 'mode', and second
            // to fifth to 10, 20, 64 and 32.
            modeThreeSprite.second = Integer.parseInt(data[1]);
            modeThreeSprite.third = Integer.parseInt(data[2]);
            modeThreeSprite.fourth = Integer.parseInt(data[3]);
            modeThreeSprite.fifth = Integer.parseInt(data[4]);
            for (line = br.readLine(); line != null && (line.trim().length() == 0 || line.startsWith("//")); line = br.readLine()) ;
            data = line.split(delimeter);
            spriteName = data[0].substring(0, data[0].indexOf('.'));
            modeFourSprite.first = context.getResources().getIdentifier(spriteName, "drawable", context.getPackageName());
            modeFourSprite.second = Integer.parseInt(data[1]);
            modeFourSprite.third = Integer.parseInt(data[2]);
            modeFourSprite.fourth = Integer.parseInt(data[3]);
            modeFourSprite.fifth = Integer.parseInt(data[4]);
            for (line = br.readLine(); line != null && (line.trim().length() == 0 || line.startsWith("//")); line = br.readLine()) ;
            data = line.split(delimeter);
            spriteName = data[0].substring(0, data[0].indexOf('.'));
            modeSixSprite.first = context.getResources().getIdentifier(spriteName, "drawable", context.getPackageName());
            modeSixSprite.second = Integer.parseInt(data[1]);
            modeSixSprite.third = Integer.parseInt(data[2]);
            modeSixSprite.fourth = Integer.parseInt(data[3]);
            modeSixSprite.fifth = Integer.parseInt(data[4]);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Touches are routed by the previous screen. 11 feeds back, next and random, and 10 feeds
     * start, options, share and help. LevelManager.backButton receives touches in both cases. Any
     * other value drops the touch.
     */
    public final void onTouch(int screenX, int screenY, int type) {
        // Every button in a case gets the touch, because the calls are unconditional and none
        // returns early.
        switch (GameEngine.getCurrentScreen()) {
            default:
                break;

            case 11:
                LevelManager.backButton.handleTouch(screenX, screenY, type);
                buttonBack.handleTouch(screenX, screenY, type);
                buttonNext.handleTouch(screenX, screenY, type);
                buttonRandom.handleTouch(screenX, screenY, type);
                break;

            case 10:
                LevelManager.backButton.handleTouch(screenX, screenY, type);
                buttonStart.handleTouch(screenX, screenY, type);
                buttonOptions.handleTouch(screenX, screenY, type);
                buttonShare.handleTouch(screenX, screenY, type);
                buttonHelp.handleTouch(screenX, screenY, type);
                break;
        }
    }

    /**
     * Reads the header image into imageId and the records for modes one, two, five and seven. A
     * failure is printed to standard output and ends this part, and loadExtraSprites then carries
     * on from wherever reading stopped.
     */
    public final void loadLayout(BufferedReader br, Context context) {
        String line;
        String delimeter = new String("~");

        try {
            // When Facebook is not initialized no line is read here, and loadExtraSprites returns
            // at the same check, so the reader is left untouched.
            if (FacebookManager.isInitialized()) {
                for (line = br.readLine(); line != null && (line.trim().length() == 0 || line.startsWith("//")); line = br.readLine()) ;
                String data[] = line.split(delimeter);
                String spriteName = data[0].substring(0, data[0].indexOf('.'));
                // The header line, like the title line, uses only field 0.
                imageId = context.getResources().getIdentifier(spriteName, "drawable", context.getPackageName());
                for (line = br.readLine(); line != null && (line.trim().length() == 0 || line.startsWith("//")); line = br.readLine()) ;
                data = line.split(delimeter);
                spriteName = data[0].substring(0, data[0].indexOf('.'));
                modeOneSprite.first = context.getResources().getIdentifier(spriteName, "drawable", context.getPackageName());
                modeOneSprite.second = Integer.parseInt(data[1]);
                modeOneSprite.third = Integer.parseInt(data[2]);
                modeOneSprite.fourth = Integer.parseInt(data[3]);
                modeOneSprite.fifth = Integer.parseInt(data[4]);
                for (line = br.readLine(); line != null && (line.trim().length() == 0 || line.startsWith("//")); line = br.readLine()) ;
                data = line.split(delimeter);
                spriteName = data[0].substring(0, data[0].indexOf('.'));
                modeTwoSprite.first = context.getResources().getIdentifier(spriteName, "drawable", context.getPackageName());
                modeTwoSprite.second = Integer.parseInt(data[1]);
                modeTwoSprite.third = Integer.parseInt(data[2]);
                modeTwoSprite.fourth = Integer.parseInt(data[3]);
                modeTwoSprite.fifth = Integer.parseInt(data[4]);
                for (line = br.readLine(); line != null && (line.trim().length() == 0 || line.startsWith("//")); line = br.readLine()) ;
                data = line.split(delimeter);
                spriteName = data[0].substring(0, data[0].indexOf('.'));
                modeFiveSprite.first = context.getResources().getIdentifier(spriteName, "drawable", context.getPackageName());
                modeFiveSprite.second = Integer.parseInt(data[1]);
                modeFiveSprite.third = Integer.parseInt(data[2]);
                modeFiveSprite.fourth = Integer.parseInt(data[3]);
                modeFiveSprite.fifth = Integer.parseInt(data[4]);
                for (line = br.readLine(); line != null && (line.trim().length() == 0 || line.startsWith("//")); line = br.readLine()) ;
                data = line.split(delimeter);
                spriteName = data[0].substring(0, data[0].indexOf('.'));
                modeSevenSprite.first = context.getResources().getIdentifier(spriteName, "drawable", context.getPackageName());
                modeSevenSprite.second = Integer.parseInt(data[1]);
                modeSevenSprite.third = Integer.parseInt(data[2]);
                modeSevenSprite.fourth = Integer.parseInt(data[3]);
                modeSevenSprite.fifth = Integer.parseInt(data[4]);
            }
        } catch (Exception e) {
            System.out.println((new StringBuilder()).append("--------error: in playmodeselection").append(e.toString()).toString());
        }
        // This call sits outside the try, so it runs even after the catch above.
        loadExtraSprites(br, context);
    }

    Tile buttonStart;
    Tile buttonNext;
    Tile buttonRandom;
    Tile buttonShare;
    Tile buttonHelp;
    Tile buttonOptions;
    int imageId;
    int titleImageId;
    /**
     * loadLayout fills modes one, two, five and seven; loadExtraSprites fills modes three, four
     * and six.
     */
    IntRecord modeOneSprite;
    IntRecord modeTwoSprite;
    IntRecord modeThreeSprite;
    IntRecord modeFourSprite;
    IntRecord modeFiveSprite;
    IntRecord modeSixSprite;
    IntRecord modeSevenSprite;
    Tile buttonBack;
    /**
     * RandomLevelListener draws both the pack and the level index from this generator.
     */
    Random random;
}
