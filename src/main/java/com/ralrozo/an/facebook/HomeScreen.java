/*
 * Builds and runs the post-login home screen from the fbInfo.txt asset, which is read in one
 * forward pass. initialize hands the same BufferedReader in turn to readFlagLine, the control
 * panel, readLayoutConfig and the share prompt, so the sections must appear in the file in that
 * order. The parsed values fill the score list's boxes, row and icon drawables and text style,
 * plus the button records. From those records initialize builds the Tiles and attaches their tap
 * listeners. Each frame, draw paints the background, the score list, the scrolling avatar strip
 * and the buttons, while loadImages and unloadImages load and release the bitmaps in BitmapCache.
 */
package com.ralrozo.an.facebook;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.Anim;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.Tile;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

/**
 * Home screen shown after login: a scrolling row of FriendsLoader profile pictures, the score list
 * and five buttons. Layout comes from the fbInfo.txt asset. The buttons are null until initialize
 * runs, so call it before draw or handleButtonTouch.
 */
public final class HomeScreen
{
    /**
     * Direction of the back-and-forth avatar scroll, used only while there are five or fewer
     * friends; draw flips it at either edge.
     */
    boolean scrollingRight;
    /**
     * Static, so every instance shares it: the constructor sets it false and initialize sets it
     * true once the home screen's own buttons and score list are ready.
     */
    static boolean loaded;
    int backgroundImage; // background drawable id
    int evenTileIcon; // even Avatar
    int oddTileIcon; // odd Avatar
    float tileY; // Y position of all Avatars
    int tileWidth;
    int tileHeight;
    /**
     * X position of the first avatar. It grows while scrolling right and shrinks while scrolling
     * left; draw wraps it back by tileSpacing once it reaches minus one spacing.
     */
    float scrollOffset;
    /**
     * Also the wrap threshold in draw: with 55, the first avatar is moved to the end of the row
     * once the offset reaches -55.
     */
    float tileSpacing; // distance between two avatars
    ScoreListView gameBoard;
    /**
     * Each button record keeps the drawable id in first and the four bounds values passed to
     * Tile.setBounds in second through fifth.
     */
    IntRecord inviteButtonInfo;
    public Tile inviteButton;
    IntRecord shareButtonInfo;
    Tile shareButton;
    public Tile playButton;
    IntRecord playButtonInfo;
    public Tile logoutButton;
    IntRecord logoutButtonInfo;
    Tile optionsButton;
    IntRecord optionsButtonInfo;
    public ScoreScreen controlPanel;
    public SharePromptScreen socialPanel;
    IntRecord hiddenInfo;
    Paint darkPaint;
    Random random;
    Paint lightPaint;    
    Paint outlinePaint;
    IntRecord footerInfo;
        
    /**
     * Only allocates records, paints and sub-screens; no asset is read here, so every drawable id
     * and bound stays zero and the button Tiles stay null until initialize runs.
     */
    public HomeScreen(Context app)
    {
        inviteButtonInfo = new IntRecord();
        logoutButtonInfo = new IntRecord();
        hiddenInfo = new IntRecord();
        footerInfo = new IntRecord();
        optionsButtonInfo = new IntRecord();
        playButtonInfo = new IntRecord();
        outlinePaint = new Paint();
        outlinePaint.setColor(Color.rgb(22, 200, 44));
        outlinePaint.setStyle(Paint.Style.STROKE);
        // Stroke, shadow and text sizes go through GameEngine.scaleXFloat, like the other pixel
        // sizes parsed from the file.
        outlinePaint.setStrokeWidth(GameEngine.scaleXFloat(8));
        outlinePaint.setStrokeMiter(GameEngine.scaleXFloat(26));
        outlinePaint.setShadowLayer(GameEngine.scaleXFloat(2),
                GameEngine.scaleXFloat(1), GameEngine.scaleXFloat(1), Color.BLACK);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setTextSize(GameEngine.scaleXFloat(16));
        lightPaint = new Paint();
        lightPaint.setColor(Color.rgb(122, 200, 244));
        darkPaint = new Paint();
        darkPaint.setColor(Color.rgb(72, 150, 194));
        random = new Random();
        scrollOffset = 0;
        // Gap between the left edges of neighbouring avatars; with the 45-wide placeholder that
        // draw uses, this leaves 10 units between them.
        tileSpacing = 55;
        gameBoard = new ScoreListView(app);
        // Resets the shared static flag, so a newly built instance reports not loaded until its
        // own initialize finishes.
        loaded = false;
        controlPanel = new ScoreScreen();
        shareButtonInfo = new IntRecord();
        scrollingRight = true;
        socialPanel = new SharePromptScreen(app);
    }
    
    /**
     * Reads the first line that is neither blank nor a // comment and stores its first tilde field
     * as FacebookManager's initialized flag. Boolean.parseBoolean yields false for anything but
     * "true" in any case, and that flag decides whether readLayoutConfig reads anything. If the
     * stream ends first, split is called on null and the resulting exception is printed, leaving
     * the flag unchanged.
     */
    private static void readFlagLine(BufferedReader r)
    {
        String delimit = new String("~");
        String line = null;
        try
        {
            line = r.readLine();
            // The skip rule used for every record: a line is skipped when it trims to empty or
            // starts with "//". A comment indented with spaces is not skipped, because startsWith
            // tests the untrimmed line.
            while(line != null && ((line.trim().length() == 0 || line.startsWith("//"))))
                line = r.readLine();
            
            // split takes a regular expression, but "~" has no special meaning there, so it splits
            // on each literal tilde.
            String[] tokens = line.split(delimit);
            FacebookManager.setInitialized(Boolean.parseBoolean(tokens[0]));
            FacebookManager.isInitialized();
        }
        catch (Exception ex)
        {
            System.out.println("--------error:- home screen" + ex.toString());
        }
    }

    /**
     * Reads 20 records in a fixed order: background, header, footer, row geometry, four row
     * backgrounds, icon geometry, three rank icons, play button, text style, invite and share
     * buttons, strip Y, strip icons, logout and options buttons. When the flag is false it
     * consumes no lines, so the share prompt's loader starts reading at this section instead. Any
     * exception stops parsing at that point. Every field not yet reached keeps its zero default,
     * and the reader is left in the middle of this section.
     */
    private void readLayoutConfig (BufferedReader r,Context app)
    {
        if (FacebookManager.isInitialized ())
        {
            System.out.println("Success...");
            String delimit = new String ("~");
            String line = null;
            try
            {
                Resources res = app.getResources ();
                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine();
                }
                String[] tokens = line.split (delimit);
                // A drawable is named by the text before the first '.', so "bg.png" looks up "bg".
                // A field without a '.' makes indexOf return -1, substring throws, and the rest of
                // the section is skipped. getIdentifier returns 0 for a name that does not exist.
                backgroundImage = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());


                line = r.readLine();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                gameBoard.headerBox.first = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                // A header line has nine fields: the drawable, four ints copied into the record's
                // second to fifth slots, then four floats forming the left, top, right and bottom
                // of headerBg. The footer line below uses the same layout.
                gameBoard.headerBox.second = Integer.parseInt (tokens[1]);
                gameBoard.headerBox.third = Integer.parseInt (tokens[2]);
                gameBoard.headerBox.fourth = Integer.parseInt (tokens[3]);
                gameBoard.headerBox.fifth = Integer.parseInt (tokens[4]);
                gameBoard.headerBg.left = Float.parseFloat(tokens[5]);
                gameBoard.headerBg.top = Float.parseFloat(tokens[6]);
                gameBoard.headerBg.right = Float.parseFloat(tokens[7]);
                gameBoard.headerBg.bottom = Float.parseFloat(tokens[8]);



                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                gameBoard.footerBox.first = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                gameBoard.footerBox.second = Integer.parseInt (tokens[1]);
                gameBoard.footerBox.third = Integer.parseInt (tokens[2]);
                gameBoard.footerBox.fourth = Integer.parseInt (tokens[3]);
                gameBoard.footerBox.fifth = Integer.parseInt (tokens[4]);
                gameBoard.footerBg.left = Float.parseFloat(tokens[5]);
                gameBoard.footerBg.top = Float.parseFloat(tokens[6]);
                gameBoard.footerBg.right = Float.parseFloat(tokens[7]);
                gameBoard.footerBg.bottom = Float.parseFloat(tokens[8]);



                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                gameBoard.rowLeft = Integer.parseInt (tokens[0]);
                gameBoard.visibleTop = Integer.parseInt (tokens[1]);
                gameBoard.rowWidth = Integer.parseInt (tokens[2]);
                gameBoard.rowHeight = Integer.parseInt (tokens[3]);
                // The list's own scroll offset starts equal to the visibleTop value just read.
                gameBoard.scrollOffset = gameBoard.visibleTop;


                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                // Each row-background line has five fields: a drawable name followed by left, top,
                // right and bottom as floats.
                gameBoard.goldRowId = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                gameBoard.goldRowBg.left = Float.parseFloat(tokens[1]);
                gameBoard.goldRowBg.top = Float.parseFloat(tokens[2]);
                gameBoard.goldRowBg.right = Float.parseFloat(tokens[3]);
                gameBoard.goldRowBg.bottom = Float.parseFloat(tokens[4]);


                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                gameBoard.silverRowId = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                gameBoard.silverRowBg.left = Float.parseFloat(tokens[1]);
                gameBoard.silverRowBg.top = Float.parseFloat(tokens[2]);
                gameBoard.silverRowBg.right = Float.parseFloat(tokens[3]);
                gameBoard.silverRowBg.bottom = Float.parseFloat(tokens[4]);



                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                gameBoard.bronzeRowId = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                gameBoard.bronzeRowBg.left = Float.parseFloat(tokens[1]);
                gameBoard.bronzeRowBg.top = Float.parseFloat(tokens[2]);
                gameBoard.bronzeRowBg.right = Float.parseFloat(tokens[3]);
                gameBoard.bronzeRowBg.bottom = Float.parseFloat(tokens[4]);


                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                gameBoard.otherRowId = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                gameBoard.otherRowBg.left = Float.parseFloat(tokens[1]);
                gameBoard.otherRowBg.top = Float.parseFloat(tokens[2]);
                gameBoard.otherRowBg.right = Float.parseFloat(tokens[3]);
                gameBoard.otherRowBg.bottom = Float.parseFloat(tokens[4]);


                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                // Four ints: the icon's x and y offsets, then its width and height.
                gameBoard.iconOffsetX = Integer.parseInt (tokens[0]);
                gameBoard.iconOffsetY = Integer.parseInt (tokens[1]);
                gameBoard.iconWidth = Integer.parseInt (tokens[2]);
                gameBoard.iconHeight = Integer.parseInt (tokens[3]);


                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                gameBoard.goldIconId = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                gameBoard.goldIconBg.left = Float.parseFloat (tokens[1]);
                gameBoard.goldIconBg.top = Float.parseFloat (tokens[2]);
                gameBoard.goldIconBg.right = Float.parseFloat (tokens[3]);
                gameBoard.goldIconBg.bottom = Float.parseFloat (tokens[4]);



                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                gameBoard.silverIconId = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                gameBoard.silverIconBg.left = Float.parseFloat (tokens[1]);
                gameBoard.silverIconBg.top = Float.parseFloat (tokens[2]);
                gameBoard.silverIconBg.right = Float.parseFloat (tokens[3]);
                gameBoard.silverIconBg.bottom = Float.parseFloat (tokens[4]);


                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                gameBoard.bronzeIconId = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                gameBoard.bronzeIconBg.left = Float.parseFloat (tokens[1]);
                gameBoard.bronzeIconBg.top = Float.parseFloat (tokens[2]);
                gameBoard.bronzeIconBg.right = Float.parseFloat (tokens[3]);
                gameBoard.bronzeIconBg.bottom = Float.parseFloat (tokens[4]);


                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                // Button lines have the same five fields as the header's first five, and those
                // values are later passed to setBounds.
                playButtonInfo.first = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                playButtonInfo.second = Integer.parseInt (tokens[1]);
                playButtonInfo.third = Integer.parseInt (tokens[2]);
                playButtonInfo.fourth = Integer.parseInt (tokens[3]);
                playButtonInfo.fifth = Integer.parseInt (tokens[4]);



                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                // Ten fields. The font path is kept exactly as written, without stripping the
                // extension. Text size and outline width are scaled, fields 2-4 give an opaque RGB
                // fill, and fields 6-9 give the outline colour with alpha first.
                gameBoard.textStyle.fontPath = tokens[0];
                gameBoard.textStyle.textSize = GameEngine.scaleXFloat (Float.parseFloat (tokens[1]));
                int r1 = Integer.parseInt (tokens[2]);
                int g = Integer.parseInt (tokens[3]);
                int b = Integer.parseInt (tokens[4]);
                gameBoard.textStyle.color = Color.rgb (r1, g, b);
                gameBoard.textStyle.outlineWidth = GameEngine.scaleXFloat (Float.parseFloat (tokens[5]));
                int a2 = Integer.parseInt (tokens[6]);
                int r2 = Integer.parseInt (tokens[7]);
                int g2 = Integer.parseInt (tokens[8]);
                int b2 = Integer.parseInt (tokens[9]);
                gameBoard.textStyle.outlineColor = Color.argb (a2, r2, g2, b2);


                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                inviteButtonInfo.first = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                inviteButtonInfo.second = Integer.parseInt (tokens[1]);
                inviteButtonInfo.third = Integer.parseInt (tokens[2]);
                inviteButtonInfo.fourth = Integer.parseInt (tokens[3]);
                inviteButtonInfo.fifth = Integer.parseInt (tokens[4]);

                
                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                shareButtonInfo.first = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                shareButtonInfo.second = Integer.parseInt (tokens[1]);
                shareButtonInfo.third = Integer.parseInt (tokens[2]);
                shareButtonInfo.fourth = Integer.parseInt (tokens[3]);
                shareButtonInfo.fifth = Integer.parseInt (tokens[4]);


                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                // Only the first field is used. It is parsed as an int, so a value like "300.5"
                // throws here and stops the remaining records.
                tileY = Integer.parseInt (tokens[0]);


                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                // Two drawable names, for even-indexed and odd-indexed placeholder avatars,
                // followed by width and height.
                evenTileIcon = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                oddTileIcon = res.getIdentifier (tokens[1].substring (0, tokens[1].indexOf ('.')), "drawable",app.getPackageName ());
                tileWidth = Integer.parseInt (tokens[2]);
                tileHeight = Integer.parseInt (tokens[3]);



                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                logoutButtonInfo.first = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                logoutButtonInfo.second = Integer.parseInt (tokens[1]);
                logoutButtonInfo.third = Integer.parseInt (tokens[2]);
                logoutButtonInfo.fourth = Integer.parseInt (tokens[3]);
                logoutButtonInfo.fifth = Integer.parseInt (tokens[4]);

                
                line = r.readLine ();
                while (line != null && ( (line.trim ().length () == 0 || line.startsWith ("//"))))
                {
                    line = r.readLine ();
                }
                tokens = line.split (delimit);
                optionsButtonInfo.first = res.getIdentifier (tokens[0].substring (0, tokens[0].indexOf ('.')), "drawable",app.getPackageName ());
                optionsButtonInfo.second = Integer.parseInt (tokens[1]);
                optionsButtonInfo.third = Integer.parseInt (tokens[2]);
                optionsButtonInfo.fourth = Integer.parseInt (tokens[3]);
                optionsButtonInfo.fifth = Integer.parseInt (tokens[4]);

            }
            catch (Exception ex)
            {
                System.out.println("--------error: in game status info" + ex.toString());
            }
        }
    }

    /**
     * Needs the ids that readLayoutConfig fills, so call it after initialize; before that every id
     * is 0. The background is loaded at 320 by 480, the same size draw fits it to.
     */
    public final void loadImages()
    {
        BitmapCache.loadBitmap (oddTileIcon,null,null,false,true);
        BitmapCache.loadBitmap (evenTileIcon,null,null,false,true);
        BitmapCache.loadBitmap (backgroundImage,320,480,false,false);
        BitmapCache.loadBitmap (gameBoard.goldRowId,null,null,false,true);
        BitmapCache.loadBitmap (gameBoard.silverRowId,null,null,false,true);
        BitmapCache.loadBitmap (gameBoard.bronzeRowId,null,null,false,true);
        BitmapCache.loadBitmap (gameBoard.otherRowId,null,null,false,true);
        BitmapCache.loadBitmap (gameBoard.goldIconId,null,null,false,true);
        BitmapCache.loadBitmap (gameBoard.silverIconId,null,null,false,true);
        BitmapCache.loadBitmap (gameBoard.bronzeIconId,null,null,false,true);
    }

    /**
     * All five buttons receive the same event, with no early exit, so buttons that overlap each
     * see it. Touches made while the engine reports any screen other than 9 are ignored.
     */
    public final void handleButtonTouch (int x, int y, int action)
    {
        switch (GameEngine.getCurrentScreen())
        {
            case 9:
                optionsButton.handleTouch (x, y, action);
                inviteButton.handleTouch (x, y, action);
                shareButton.handleTouch (x, y, action);
                logoutButton.handleTouch (x, y, action);
                playButton.handleTouch (x, y, action);
            break;
        }

    }
    
    /**
     * The four loaders share one reader and consume its lines in order, so the file's sections
     * must follow this call order. Failing to open the asset, or any exception that escapes a
     * loader, is dropped silently. The Tiles are built afterwards anyway, from whatever the
     * records hold, which may be zero ids and zero bounds.
     */
    public final void initialize(Context app)
    {
        try 
        {
            InputStream inputStream = app.getAssets().open("fbInfo.txt");
            InputStreamReader inputreader = new InputStreamReader(inputStream);
            BufferedReader bufferReader = new BufferedReader(inputreader);
            HomeScreen.readFlagLine(bufferReader);
           controlPanel.loadLayout(bufferReader,app);
           readLayoutConfig(bufferReader, app);
            socialPanel.loadLayout (bufferReader, app);
            bufferReader.close();
            inputreader.close();
        }
        catch (Exception ex)
        {
            
        }
        
        // Each Tile takes its drawable from the record's first slot and its bounds from the other
        // four. Only the slide-in direction and the listener differ between buttons.
        inviteButton = new Tile(app, inviteButtonInfo.first, 0);
        inviteButton.enable();
        inviteButton.setBounds(inviteButtonInfo.second, inviteButtonInfo.third, inviteButtonInfo.fourth, inviteButtonInfo.fifth);

        inviteButton.slideIn(Anim.RIGHT_IN);
        inviteButton.setTapListener(new InviteClickListener(this));

        logoutButton = new Tile(app, logoutButtonInfo.first, 0);
        logoutButton.enable();
        logoutButton.setBounds(logoutButtonInfo.second, logoutButtonInfo.third, logoutButtonInfo.fourth, logoutButtonInfo.fifth);
        logoutButton.slideIn(Anim.LEFT_IN);
        logoutButton.setTapListener(new LogoutClickListener(this));
        
        playButton = new Tile(app,playButtonInfo.first, 0);
        playButton.enable ();
        playButton.setBounds (playButtonInfo.second, playButtonInfo.third, playButtonInfo.fourth, playButtonInfo.fifth);
        playButton.enablePulse (10);
        playButton.slideIn (Anim.ZOOM_IN);
        playButton.setTapListener (new PlayClickListener(this));
        
        optionsButton = new Tile(app,optionsButtonInfo.first, 0);
        optionsButton.enable ();
        optionsButton.setBounds (optionsButtonInfo.second, optionsButtonInfo.third, optionsButtonInfo.fourth, optionsButtonInfo.fifth);
        optionsButton.slideIn (Anim.RIGHT_IN);
        optionsButton.setTapListener (new OptionsClickListener(this));

        // Created after parsing so it picks up the text style read from the file.
        gameBoard.textPainter = new TextPainter (gameBoard.textStyle,app,true);
        
        shareButton = new Tile(app,shareButtonInfo.first, 0);
        shareButton.enable ();
        shareButton.setBounds (shareButtonInfo.second, shareButtonInfo.third, shareButtonInfo.fourth, shareButtonInfo.fifth);
        shareButton.slideIn (Anim.LEFT_IN);
        shareButton.setTapListener (new ShareClickListener(this));


            // Reset runs after the layout values and the TextPainter are in place.
            ScoreListView sl=gameBoard;
                sl.reset();

        // loaded becomes true before the control panel and the share prompt are set up, so it does
        // not show that those steps have finished.
        loaded = true;
        controlPanel.init (app);

        SharePromptScreen sharePrompt = socialPanel;
        // The share prompt's Tiles and text painters are built here, from the records its own
        // loadLayout filled. primaryButton becomes a pulsing share button with
        // PromptShareListener, and secondaryButton becomes the close button with
        // PanelClickListener.
        sharePrompt.shareButton = new Tile (app, sharePrompt.primaryButton.first, 0);
        sharePrompt.shareButton.enable ();
        sharePrompt.shareButton.setBounds (sharePrompt.primaryButton.second, sharePrompt.primaryButton.third,
                            sharePrompt.primaryButton.fourth, sharePrompt.primaryButton.fifth);
        sharePrompt.shareButton.slideIn (Anim.RIGHT_IN);
        sharePrompt.shareButton.enablePulse (12);
        sharePrompt.shareButton.setTapListener (new PromptShareListener (sharePrompt));
        sharePrompt.closeButton = new Tile (app, sharePrompt.secondaryButton.first, 0);
        sharePrompt.closeButton.enable ();
        sharePrompt.closeButton.setBounds (sharePrompt.secondaryButton.second, sharePrompt.secondaryButton.third,
                            sharePrompt.secondaryButton.fourth, sharePrompt.secondaryButton.fifth);
        sharePrompt.closeButton.slideIn (Anim.LEFT_IN);
        sharePrompt.closeButton.setTapListener (new PanelClickListener (sharePrompt));
        sharePrompt.titleText = new TextPainter (sharePrompt.titleStyle, app, true);
        sharePrompt.titleText.enablePulse (false, false, true);
        sharePrompt.bodyText = new TextPainter (sharePrompt.bodyStyle, app, true);
   
    }
    /**
     * Paints back to front: background, score list, avatar strip, then the buttons on top. It also
     * advances the strip's scroll state, so each call moves the animation by an amount tied to
     * GameEngine.getFrameTime.
     */
    public final void draw(Canvas canvas)
    {
        BitmapCache.drawBitmapFitted(canvas,backgroundImage,0,0,320,480,true);
        
        gameBoard.drawList(canvas);

        float xOffset = scrollOffset;
        for (byte i = 0; i < FriendsLoader.friends.size (); i++)
        {
            ProfilePicture pic = FriendsLoader.friends.get (i);
            // An avatar whose picture has loaded is drawn at its natural size. Otherwise a
            // placeholder is fitted to 45 by 45, alternating the even and odd drawables by index.
            if (pic.image != null)
                BitmapCache.drawBitmapPoint (canvas, pic.image, xOffset, tileY);
            else
                BitmapCache.drawBitmapFitted (canvas, i % 2 == 0 ? evenTileIcon : oddTileIcon, xOffset, tileY, 45, 45, true);
            xOffset += tileSpacing;
        }
        // With more than five friends the strip moves left at frame time divided by 30 per frame;
        // a frame time of 30 moves it 1 unit. With five or fewer it bounces. For example, with 4
        // friends it turns left once offset plus 220 minus 20 exceeds 320, that is above 120, and
        // turns right again at 0.
        if (FriendsLoader.friends.size () > 5)
        {
            scrollOffset -= ( ( (1 * GameEngine.getFrameTime ()))) / 30.0f;
        }
        else
        {
            if (scrollingRight)
            {
                scrollOffset += ( ( (1 * GameEngine.getFrameTime ()))) / 30.0f;
                if (scrollOffset + FriendsLoader.friends.size () * tileSpacing - 20 > 320)
                    scrollingRight = false;
            }
            else
            {
                scrollOffset -= ( ( (1 * GameEngine.getFrameTime ()))) / 30.0f;
                if (scrollOffset <= 0)
                    scrollingRight = true;
            }
        }
        // once the first avatar has scrolled out, move it to the end of the row
        if (scrollOffset <= -1.0f * tileSpacing)
        {
            // Adding one spacing while moving the first friend to the end keeps every avatar in
            // the same place on screen, so the strip looks endless. This rotates the shared
            // FriendsLoader.friends list itself, so other code reading it sees the new order.
            scrollOffset += tileSpacing;
            if (FriendsLoader.friends.size () > 0)
            {
                ProfilePicture p = FriendsLoader.friends.get (0);
                FriendsLoader.friends.remove (0);
                FriendsLoader.friends.add (p);
            }
        }
        
        // Drawn last so the buttons sit above the strip and the list.
        inviteButton.draw (canvas);
        shareButton.draw (canvas);
        logoutButton.draw (canvas);
        playButton.draw (canvas);
        optionsButton.draw (canvas);
    }


    /**
     * Only the score list takes raw touch events, and only while GameEngine reports screen 9.
     * Buttons get input through handleButtonTouch.
     */
    public final void onTouchEvent(MotionEvent e)
    {
       if(GameEngine.getCurrentScreen() == 9)
       {    
          gameBoard.handleTouch(e);
       }   
    }
    
    /**
     * Releases the same ids that loadImages loaded, plus the control panel's images.
     */
    public final void unloadImages()
    {
        BitmapCache.release (oddTileIcon);
        BitmapCache.release (evenTileIcon);
           BitmapCache.release (backgroundImage);
        BitmapCache.release (gameBoard.goldRowId);
        BitmapCache.release (gameBoard.silverRowId);
        BitmapCache.release (gameBoard.bronzeRowId);
        BitmapCache.release (gameBoard.otherRowId);
        BitmapCache.release (gameBoard.goldIconId);
        BitmapCache.release (gameBoard.silverIconId);
        BitmapCache.release (gameBoard.bronzeIconId);
        controlPanel.releaseImages ();
    }
}
