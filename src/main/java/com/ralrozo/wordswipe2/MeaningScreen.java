/*
 * Shows the words placed in the puzzle on a board that unfolds from its middle, and lets the
 * player scroll the list and tap a word to see its meaning. resetBoard sets the animation and
 * scroll state and must run before draw, drawHint and drawList are called each frame. The three
 * fonts must also be set before then. Touches reach onTouchEvent, which tracks drags and feeds a
 * GestureDetector whose fling and tap callbacks come back here. A tap opens a progress dialog, a
 * WebView dialog and a 20-second timer, which share fetchTimedOut with FetchTimeoutTask,
 * FetchCancelListener and MeaningWebViewClient.
 */
package com.ralrozo.wordswipe2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Scroller;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.LevelManager;
import com.ralrozo.an.sprite.Anim;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.Tile;

import java.util.Timer;

/**
 * This is the screen that lists all the words found during the puzzle.
 * The board is drawn with an animated effect of opening from its middle
 * or closing back. Tapping a word looks up its meaning in an online
 * dictionary. Fetching the meanings could take long and if so the
 * timeout mechanism will dismiss the download dialog and raise an
 * error message.
 * 
 * Multiple words can be displayed in this screen at a time and the user
 * can scroll through the words.
 */
public final class MeaningScreen implements GestureDetector.OnGestureListener{
	/**
	 * draw animates while boardOpening or boardClosing is set, and opening is checked first.
	 * boardOpened turns on the edge strips in drawList and is cleared by SkipButtonListener.
	 */
	boolean boardOpening, boardClosing, boardOpened, boardReady;
	TextPainter headerFont, noteFont, wordFont;
	/**
	 * Visible board height in unscaled units, from 1 (closed) to 230 (fully open).
	 */
	float boardHeight;
	Tile skipButton, mainMenuButton, nextLevelButton;	
	float meaningY;
	/**
	 * listStartY is the resting baseline of the first word and the largest listY a scroll settles
	 * at. listMinY is the smallest.
	 */
	float listStartY;
	float listMinY;
	/**
	 * listY is the first row's baseline, moved by drags and the scroller. touchDownY holds the
	 * previous event's y so each move adds only the new delta.
	 */
	float listY, touchDownY;
	float lineHeight;
	/**
	 * fetchTimedOut is written by the timeout task and the cancel listener and read when the page
	 * finishes. scrollReleased is set on finger up and allows drawList to bounce back.
	 */
	boolean scrollStarted, fetchTimedOut, dragging, 
		scrollReleased;
	Scroller scroller;
	GestureDetector gestureDetector;
	
	public MeaningScreen(final Context context){				
		// Popup specific buttons [Skip, Main menu, Next level]
		skipButton = new Tile(context, R.drawable.f_skip_btn, 0);
		skipButton.enable();
		skipButton.setBounds(122, 390, 75, 40);
		skipButton.slideIn(Anim.ZOOM_IN);
		skipButton.setTapListener(new SkipButtonListener(this));
		
		mainMenuButton = new Tile(context, R.drawable.m_main_menu, 0);
		mainMenuButton.enable();
		mainMenuButton.setBounds(50, 390, 80, 50);
		mainMenuButton.slideIn(Anim.ZOOM_IN);
		mainMenuButton.setTapListener(new MainMenuListener(this));

		nextLevelButton = new Tile(context, R.drawable.m_next_level, 0);
		nextLevelButton.enable();
		nextLevelButton.setBounds(190, 390, 80, 50);
		nextLevelButton.slideIn(Anim.ZOOM_IN);
		nextLevelButton.setTapListener(new NextLevelListener(this));
		fetchTimedOut = false;
		lineHeight = GameEngine.scaleYFloat(22);
		
		scroller = new Scroller(context);		
	}
	
	/**
	 * Whenever the word list is tapped, this method is called.
	 * It is used to figure out the word tapped and then will be used
	 * to lookup the online dictionary.
	 */
	private String findWordAt(final float x, final float y){
		// Walks the rows from listY in steps of lineHeight and returns the first row whose text
		// box holds the point, lowercased. It returns null when no row does.
		String lookupWord = null;
		float tempY = listY;
		for(int i = 0; i < WordPuzzle.placedWords.size(); i++){
			final String text = WordPuzzle.placedWords.get(i).text;
			final Rect bounds = new Rect();
			wordFont.getPaint().getTextBounds(text, 0, text.length(), bounds);
			final int startX  = Math.round((GameEngine.getScreenWidth()/2f)-(wordFont.measureWidth(text)/2f));
			// The hit box runs from the text height above the baseline down to the baseline. For a
			// baseline at 239 and 14-unit tall text it covers y 225 to 239.
			final int startY = Math.round(tempY-bounds.height());
			final Rect wordBounds = new Rect(startX, startY, startX + bounds.width(), startY + bounds.height());
			if (wordBounds.contains((int)x,(int)y)){
				lookupWord = WordPuzzle.placedWords.get(i).text; 
				break;
			}
			tempY += lineHeight;
		}  
		return lookupWord == null ? null : lookupWord.toLowerCase();
	}
		
	public final void resetBoard() {
		// The board starts almost closed at height 1 so draw grows it from the middle. listStartY
		// is copied from listY before any scrolling.
		boardHeight = 1;
		boardOpening = true;
		boardOpened = false;
		boardReady = false;
		meaningY  = GameEngine.roundScaleY(200);
		listY = GameEngine.roundScaleY(285) - GameEngine.roundScaleY(68);
		listStartY = listY;
		scrollStarted = false;
		
		// This is the lowest listY allowed, so the last rows stay inside the 170-unit window.
		// Example at scale 1: 217 - 10*22 + 170 = 167. With three words it would be 321, so it is
		// kept at listStartY.
		listMinY = Math.min(listStartY, listStartY -  WordPuzzle.placedWords.size()*lineHeight+ GameEngine.roundScaleY(170));
	}
			
	public final void onTouch(final float x, final float y, final int action) {
		// Outside relax mode only the skip button gets touches; in relax mode the main-menu and
		// next-level buttons both get them.
		if(!GameEngine.isRelaxMode()){
			skipButton.handleTouch((int)x, (int)y, action);
		}else{
			mainMenuButton.handleTouch((int)x, (int)y, action);
			nextLevelButton.handleTouch((int)x, (int)y, action);
		}
	}

	// Note: Do not allocate memory here. Just initialize members as needed
	// and do not create new objects. Use only arithmetic operators here.
	//---------------------------------------------------------------------
	public final void draw(final Canvas canvas){
		if (boardOpening){
			// splitSrcYInt equals round(boardHeight), because 460/230 is 2. At boardHeight 100 the
			// top half is drawn 50 units above y 285 from the top 100/460 of the bitmap, and the
			// bottom half below it from the last 100/460.
			final int splitSrcYInt = Math.round(boardHeight/2*460f/230f);
			BitmapCache.drawClippedBitmapMode(canvas, R.drawable.g_wikiboard, 35f, 285f-(boardHeight/2), 250f, boardHeight/2, 0f, 0f, 1f, BitmapCache.ratio(splitSrcYInt,460), true);
			BitmapCache.drawClippedBitmapMode(canvas, R.drawable.g_wikiboard, 35f, 285f, 250f, boardHeight/2, 0f, BitmapCache.ratio(460-splitSrcYInt,460), 1f, BitmapCache.ratio(460-splitSrcYInt+splitSrcYInt,460), true);
			// The board grows 230 units per 600 ms of frame time, about 6.1 units for a 16 ms
			// frame, so it opens in roughly 600 ms and is then clamped and marked opened.
			boardHeight += 230*GameEngine.getFrameTime()/600f;
			if (boardHeight > 230){
				boardHeight = 230;
				boardOpened = true;
				boardReady = true;
			}
		}else if (boardClosing){
			final int splitSrcYInt = Math.round(boardHeight/2*460f/230f);
			BitmapCache.drawClippedBitmapMode(canvas, R.drawable.g_wikiboard, 35f, 285f-(boardHeight/2), 250f, boardHeight/2, 0f, 0f, 1f, BitmapCache.ratio(splitSrcYInt,460), true);
			BitmapCache.drawClippedBitmapMode(canvas, R.drawable.g_wikiboard, 35f, 285f, 250f, boardHeight/2, 0f, BitmapCache.ratio(460-splitSrcYInt,460), 1f, 1f, true);
			boardHeight -= 230*GameEngine.getFrameTime()/400f;
			if (boardHeight <= 1){
				boardHeight = 1;
			}			
		}				
	}
	
	public final void drawHint(final Canvas canvas, final float minMeaningY){
		final float startX = GameEngine.getScreenWidth()/2f;
		headerFont.drawFading(canvas, "TAP ON WORD FOR MEANING", startX, meaningY);
		canvas.drawLine(startX - (headerFont.measureWidth("TAP ON WORD FOR MEANING")/2), meaningY + GameEngine.roundScaleY(2), 
				startX + (headerFont.measureWidth("TAP ON WORD FOR MEANING")/2), meaningY + GameEngine.roundScaleY(2), headerFont.getPaint());
		noteFont.drawFading(canvas, "Note: Some words may not fetch", startX, meaningY + GameEngine.roundScaleY(18));
		noteFont.drawFading(canvas, "meaning from online dictionary.", startX, meaningY + GameEngine.roundScaleY(35));
		// Slide the hint up until it reaches the given position.
		meaningY -= (GameEngine.roundScaleY(230) - minMeaningY)*GameEngine.getFrameTime()/600f;
		// At scale 1 with minMeaningY 150 and a 16 ms frame, each frame moves 80*16/600, about 2.1
		// units, so the hint gets there from 200 in about 375 ms.
		if (meaningY < minMeaningY){
			meaningY = minMeaningY;	
		}
	}
		
	public final boolean onTouchEvent(final android.view.MotionEvent event) {		
		// Touches above GameScreen.boardTop are consumed without scrolling or tap handling.
		if (event.getY() < GameScreen.boardTop){
			return true;
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			touchDownY = event.getY();
			scrollReleased = false;
			dragging = false;
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP){			
			scrollReleased = true;
			// Uses resetBoard's formula so a list dragged past either end animates back over 500
			// ms. For example, released at listY 250 with listStartY 217, the scroller moves by
			// -33.
			final float listMinY = Math.min(listStartY, listStartY -  WordPuzzle.placedWords.size()*lineHeight +  GameEngine.roundScaleY(170));
		
			if (listY < listMinY){
				scroller.startScroll(0, (int)listY, 0, (int)(listMinY-listY), 500);
			}else if (listY > listStartY){
				scroller.startScroll(0, (int)listY, 0, (int)(listStartY-listY), 500);
			}
		} 
		
		if (event.getAction() == MotionEvent.ACTION_MOVE){
			if (!scroller.isFinished()){
				// Stopping a running scroll keeps a finger drag from fighting an animation that
				// drawList would copy into listY.
				scroller.forceFinished(true);
			}
			dragging = true;
			listY += event.getY()-touchDownY;
			touchDownY = event.getY();
		}

		// The detector is built on the first event, which it sees too.
		if (gestureDetector == null){
			gestureDetector = new GestureDetector(this);
		}
		gestureDetector.onTouchEvent(event);
		
		return true;
	}

	
	public final void drawList(final Canvas canvas) {			
		if (scroller.computeScrollOffset()){
			listY = scroller.getCurrY();
			// Once a scroll ending outside the list bounds is nearly done, bounce back.
			if((scroller.getFinalY() < listMinY || scroller.getFinalY() > listStartY) && 
					Math.abs(scroller.getCurrY() - scroller.getFinalY()) <= GameEngine.roundScaleY(5) && scrollReleased){
				if (listY < listMinY){
					scroller.startScroll(0, (int)listY, 0, (int) (listMinY-listY), 500);
				}else if (listY > listStartY){
					scroller.startScroll(0, (int)listY, 0, (int) (listStartY-listY), 500);
				}
			}							
		}
		
		float tempY = listY;
		for(int i = 0; i < WordPuzzle.placedWords.size(); i++){
			// A row is drawn only if its baseline is from 25 units above listStartY to just under
			// 170 below it. At scale 1 with listY 217, rows 0 to 7 qualify (7*22 is 154).
			if (tempY >= listStartY-GameEngine.roundScaleY(25) && tempY < listStartY+GameEngine.roundScaleY(170)){
				final float startX = GameEngine.getScreenWidth()/2f;
				final String word = WordPuzzle.placedWords.get(i).text; 
				wordFont.drawFading(canvas, word, startX, tempY);
				canvas.drawLine(startX - (wordFont.measureWidth(word)/2), tempY + GameEngine.roundScaleY(2), 
						startX + (wordFont.measureWidth(word)/2), tempY + GameEngine.roundScaleY(2), wordFont.getPaint());
			}
			tempY += lineHeight;
		}
		
		// The strips repaint the board's top 54 and bottom 68 source rows over the list, hiding
		// rows scrolled near the edges.
		if (boardOpened){
			BitmapCache.drawClippedBitmapMode(canvas, R.drawable.g_wikiboard, 35f, 170f, 250f, 27f, 0f, 0f, 1f,BitmapCache.ratio(54,460), true);
			BitmapCache.drawClippedBitmapMode(canvas, R.drawable.g_wikiboard, 35f, 366f, 250f, 34f, 0f, BitmapCache.ratio(392,460), 1f, 1f, true);
		}
	}

	@Override
	public final boolean onDown(final MotionEvent e) { 
		return true; 
	}

	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		if (!scroller.isFinished()){
			scroller.forceFinished(true);
		}
		final int min = (int)(Math.min(listStartY, listStartY -  WordPuzzle.placedWords.size()*lineHeight+GameEngine.roundScaleY(170)));
		// Movement is vertical only, with X fixed at 0, and the fling may overshoot each bound by
		// 100 scaled units. drawList then bounces it back inside.
		scroller.fling(0, (int)listY, (int)velocityX, (int)velocityY, 0, 0, min-GameEngine.roundScaleY(100), (int)listStartY+GameEngine.roundScaleY(100));
		return true;
	}
	
	@Override
	public final void onLongPress(MotionEvent e) { 
	}
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;		
	}
	
	@Override
	public final void onShowPress(MotionEvent e) { 
	}
	
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// Taps count only while GameTimer.paused is set and the engine is on screen 65.
		if (!GameTimer.paused || GameEngine.getCurrentScreen() != 65){
			return true;
		}		
		float winX = e.getX();
		float winY = e.getY();
		boolean insideWord = false;
		if (findWordAt(winX,winY)!=null){					
		   	final float wordWidth = wordFont.measureWidth(findWordAt(winX, winY));
	    	final float width = GameEngine.getScreenWidth();
	    	if (winX>(width/2)-(wordWidth/2) && winX < (wordWidth/2)+(width/2)){
	    		insideWord = true;
	    	}
		}
		// The tap must also lie between one row above listStartY and 145 units below it.
		if (!(e.getY()>=listStartY-lineHeight && e.getY()<listStartY + GameEngine.roundScaleY(145) && insideWord)){
			return true;
		} 
		
		float touchX = e.getX();
		float touchY = e.getY();
			
		final ProgressDialog progressDialog = new ProgressDialog(LevelManager.backButton.context);
		// Cleared for each fetch so an earlier timeout or cancel does not hide this word's meaning
		// dialog.
		fetchTimedOut = false;
		final String lookupWord = findWordAt(touchX,touchY);
		if (lookupWord!=null){
			final AlertDialog.Builder alertbox = new AlertDialog.Builder(LevelManager.backButton.context);
			alertbox.setTitle(lookupWord);
			final WebView webView = new WebView(LevelManager.backButton.context);
			// Loads the Wiktionary page for the lowercased word in the dialog's WebView.
			// MeaningWebViewClient dismisses the progress dialog and shows this dialog when the
			// page finishes.
			webView.loadUrl("http://en.m.wiktionary.org/wiki/"+lookupWord);
			alertbox.setView(webView);
			alertbox.setNegativeButton("Close", new CloseDialogListener(this));
			final AlertDialog meaningDialog = alertbox.create();
	    	webView.setWebViewClient(new MeaningWebViewClient(this, progressDialog, meaningDialog));
	    	progressDialog.setCancelable(true);
	    	progressDialog.setMessage("Fetching meaning for the word '" + lookupWord.toUpperCase() + "' ...");
	    	progressDialog.show();
	    	progressDialog.setCanceledOnTouchOutside(false);
	    	final Timer timer = new Timer();
	    	// After 20000 ms FetchTimeoutTask dismisses the progress dialog if it is still
	    	// showing, sets fetchTimedOut and cancels this timer.
	    	timer.schedule(new FetchTimeoutTask(this, progressDialog, timer), 20000);
	    	progressDialog.setOnCancelListener(new FetchCancelListener(this, meaningDialog));
		}
	return true;
	}
	
}
