/*
 * Loads level-pack data and player progress and drives the pack carousel. Static loaders read
 * '~'-separated text files, either from the asset root or from a folder named by the current menu
 * option, plus SharedPreferences, and keep the results in static fields that other screens read.
 * The constructor must run first, since it sets the context, the preference files and the category
 * map, and loadCategories must run before loadPackInfo, whose records look up categories.
 * loadPackInfo builds each pack's levels and then layers lock flags, best scores, star averages
 * and the unlocked total over them; saveLevelResult and the unlock methods write changes back. The
 * instance side parses a layout file into the ScrollMenu controller and moves that controller from
 * touch events.
 */
package com.ralrozo.an.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.an.facebook.FacebookScores;
import com.ralrozo.an.sprite.Anim;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.FloatRect;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;
import com.ralrozo.an.sprite.Tile;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public final class GameData {

	/**
	 * Filled by loadPackInfo, asset packs first and then data-folder packs; a pack's position here
	 * is the pack index used in every preference key.
	 */
	public static LevelPack packs[];
	/**
	 * Set by the constructor and used by the static loaders for assets and resources, so building
	 * a GameData must come before any of them.
	 */
	static Context context;
	static int backgroundId;
	/**
	 * Best scores and failed counts live in "scorePref", and pack and level lock flags in
	 * "packLockPref". Each editor is created once in the constructor, reused for every write and
	 * committed right after it.
	 */
	public static SharedPreferences scorePrefs;
	static SharedPreferences packLockPrefs;
	public static Editor scoreEditor;
	static Editor packLockEditor;
	/**
	 * Maps the key in the first field of each CAT_INFO line to its label, drawable and texture
	 * rectangle; pack records name their category by this key.
	 */
	static HashMap<String, Category> categoryMap;
	public static int categoryCount;
	/**
	 * Difficulty number to display name, rebuilt from the difficulty file each time loadCategories
	 * runs; it stays null until then.
	 */
	static HashMap<Integer, String> difficultyNames;
	/**
	 * This field and the five after it come from the layout's button line; the two bounds are
	 * stored as read, without screen scaling.
	 */
	static int buttonTextSize;
	static int buttonCount;
	static int titleIconId;
	static int hintIconId;
	static FloatRect primaryBounds;
	static FloatRect secondaryBounds;
	/**
	 * The carousel state shared by handleTouch, which moves it, and loadLayout, which fills its
	 * sizes, positions and text styles.
	 */
	ScrollMenu controller;
	static int scrollLimit;
	static int maxPacks;
	/**
	 * The sum of best scores over the leading unlocked packs, set by recomputeTotal and posted as
	 * the score in saveLevelResult.
	 */
	private static int totalUnlocked;
	/**
	 * One drawable resource id for each level line that follows the levels record in the layout
	 * file.
	 */
	int[] levelBackgroundIds;
	/**
	 * For both records, first holds a drawable resource id and second to fifth the four integers
	 * that follow it on the same layout line.
	 */
	IntRecord modeBackgroundSprite = new IntRecord();
	IntRecord modeButtonSprite = new IntRecord();
	Tile modeButton;
	int levelCount;
	int carouselBackgroundId;
	TextPainter titlePainter;
	TextStyle titleStyle = new TextStyle();
	int titleX;
	int titleY;
	
	/**
	 * The static fields set here are shared by the whole class, so each new instance replaces the
	 * preference files, editors, bounds and category map. Mode 0 is the private mode for
	 * getSharedPreferences.
	 */
	public  GameData(Context ctx) {
		this.controller = new ScrollMenu(ctx);
		scorePrefs = ctx.getSharedPreferences("scorePref", 0);
		packLockPrefs = ctx.getSharedPreferences("packLockPref", 0);
		scoreEditor = scorePrefs.edit();
		packLockEditor = packLockPrefs.edit();
		primaryBounds = new FloatRect();
		secondaryBounds = new FloatRect();
		GameData.categoryMap = new HashMap<>();
		GameData.context = ctx;
	}
	
	// Maps a score onto a star rating from the pack's threshold scores;
	// thresholds in descending order mean that lower scores are better.
	public static float starRating(int score, int[] scores) {
		// Only the first and last thresholds decide the order, so a single threshold or equal end
		// values count as ascending.
		boolean isDescending = false;
		if (scores.length > 1 && scores[0] > scores[scores.length - 1]) {
			isDescending = true;
		}
		float r = 0.0f;
		// A score of zero or less rates 0, which is how unplayed levels show no stars.
		if (score > 0) {
			if (!isDescending) {
				int c = 0;
				// c counts the thresholds the score strictly beats; a score equal to a threshold
				// does not beat it.
				for (int i = 0; i < scores.length; ++i) {
					if (score > scores[i]) {
						++c;
					}
				}
				// Beating all four thresholds gives 5. Beating none gives 1, so with
				// {100,200,300,400} a score of 100 rates 1 and 150 rates 2 + 50 / 100 = 2.5, and
				// the rating jumps at each threshold.
				if (c >= 4) {
					r = 5.0f;
				}
				else if (c <= 0) {
					if (score > 0) {
						r = 1.0f;
					}
				}
				else {
					// The fraction toward the next threshold is kept. With thresholds
					// {100,200,300,400} and score 250, c is 2 and r is 2 + 1 + 50 / 100 = 3.5.
					r = c + 1 + (float) (score - scores[c - 1]) / (scores[c] - scores[c - 1]);
				}
			}
			else {
				int c = 0;
				for (int i = 0; i < scores.length; ++i) {
					if (score < scores[i]) {
						++c;
					}
				}
				// In the descending case c counts thresholds the score is strictly below, so with
				// {400,300,200,100} a score of 50 is below all four and rates 5.
				if (c >= 4) {
					r = 5.0f;
				}
				else if (c <= 0) {
					if (score > 0) {
						r = 1.0f;
					}
				}
				else {
					// This uses the same formula for descending thresholds; both differences are
					// negative, so the quotient is not negative. With {400,300,200,100} and score
					// 250, c is 2 and r is 3 + (-50) / (-100) = 3.5.
					r = c + 1 + (float) (score - scores[c - 1]) / (scores[c] - scores[c - 1]);
				}
			}
		}
		return r;
	}
	
	/**
	 * Holds its value from the last recomputeTotal, which runs at the end of loadPackInfo and
	 * saveLevelResult.
	 */
	public static int getTotalUnlocked() {
		return GameData.totalUnlocked;
	}
	
	/**
	 * An empty levels array gives 0; packs with no levels therefore add nothing to the total.
	 */
	private static int sumBestScores(final LevelInfo[] levels) {
		int r = 0;
		for (int i = 0; i < levels.length; ++i) {
			r += levels[i].bestScore;
		}
		return r;
	}
	
	/**
	 * Returns an empty string for a difficulty that has no name. difficultyNames is null until
	 * loadCategories has run, and containsKey on it would throw.
	 */
	public static String getDifficultyName(int diff) {
		String r = "";
		if (GameData.difficultyNames.containsKey(diff)) {
			r = GameData.difficultyNames.get(diff);
		}
		return r;
	}
	
	/**
	 * The app's private data folder; generated packs are written under it, one folder per language.
	 */
	public static File dataDir(Context ctx) {
		return ctx.getFilesDir();
	}
	
	/**
	 * Assets are opened through the stored GameData.context, while the data-folder path is built
	 * from the context passed in.
	 */
	public static void loadPackInfo(Context context) {
		try {
			AssetManager assets = GameData.context.getAssets();
			InputStream in;
			// With MenuItem.enabled false the root asset is read; otherwise the file inside the
			// folder named by the current option is read.
			if (!MenuItem.enabled) {
				  in = assets.open("packInfo.txt");
			}
			else {
				  in = assets.open(String.valueOf(MenuScreen.items[MenuItem.selectedSetting].currentOption()) + "/packinfo.txt");
			}
			InputStreamReader isr = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(isr);
			ArrayList<LevelPack> lvlPacks = new ArrayList<LevelPack>();
			
			readPackLines(br, lvlPacks);
			br.close();
			// read additional pack info from the app's data folder
			File packinfo_sdcard = new File(dataDir(context) + "/" + MenuScreen.items[MenuItem.selectedSetting].currentOption() + "/packinfo.txt");
			if(packinfo_sdcard.exists()){
				FileInputStream fstream = new FileInputStream(packinfo_sdcard);
				DataInputStream dis = new DataInputStream(fstream);
				InputStreamReader fisr = new InputStreamReader(dis);
				br = new BufferedReader(fisr);
				readPackLines(br, lvlPacks);
				br.close();
			}
			// An IOException from opening a file skips this assignment, so packs keeps its earlier
			// array and the loaders below run over that.
			GameData.packs = new LevelPack[lvlPacks.size()];
			lvlPacks.toArray(GameData.packs);
		}
		catch (IOException e) {
		}
		// The order matters: loadFailedCounts creates every LevelInfo, loadLevelScores reads the
		// level lock flags set by loadLockStates, and recomputeTotal needs both the pack locks and
		// the summed best scores.
		loadFailedCounts();
		loadLockStates();
		loadLevelScores();
		recomputeTotal();
		ScrollMenu.computeScrollBounds();
	}
	
	/**
	 * Appends one LevelPack per data line until the reader ends. A NumberFormatException stops
	 * reading but keeps the packs already added; a line with too few fields throws an
	 * ArrayIndexOutOfBoundsException that is not caught.
	 */
	private static void readPackLines(BufferedReader br, ArrayList<LevelPack> lvlPacks ){
		System.out.println("--------packdataread 1");
		String delims = new String("~");
		String inputLine=null;
		try {
			
			while (true) {
				inputLine = br.readLine();
				// skip blank lines and comments
				if (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//"))) {
					continue;
				}
				if (inputLine == null) {
					return;
				}
				// String.split drops trailing empty fields, so a field left empty at the end of a
				// line is treated as absent.
				String[] pl = inputLine.split(delims);
				LevelPack pk = new LevelPack();
				int cnt = 0;
				// Field order is author, category key, levelCount, difficulty, description, four
				// thresholds and the lockedAtStart flag. A lock message follows only when
				// lockedAtStart is true.
				pk.author = pl[cnt++];
				// The key must already be in categoryMap, so loadCategories runs first. An unknown
				// key leaves category null, and the NullPointerException is not caught here.
				Category category = GameData.categoryMap.get(pl[cnt++]);
				pk.imageId = category.imageId;
				pk.imageUv = category.uv;
				pk.name = category.label;
				pk.levelCount = Integer.parseInt(pl[cnt++]);
				pk.difficulty = Integer.parseInt(pl[cnt++]);
				pk.description = new String(pl[cnt++]);
				pk.scores = new int[4];
				// The thresholds sit at indices 5 to 8, so lockedAtStart is read from index 9 and
				// a lock message from index 10.
				for (int i = 0; i < pk.scores.length; ++i,++cnt) {
					pk.scores[i] = Integer.parseInt(pl[cnt]);
				}
				// Boolean.parseBoolean gives true only for "true" in any letter case; any other
				// text leaves the pack unlocked at start.
				pk.lockedAtStart = Boolean.parseBoolean(pl[cnt++]);
				if (pk.lockedAtStart) {
					pk.lockMessage = pl[cnt++];
				}
				lvlPacks.add(pk);
				
				System.out.println("----------packdataaddedto list");
			}
		}
		catch (NumberFormatException ne) {
			ne.printStackTrace();
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The first data line gives the category count, and exactly that many category lines follow.
	 * An IOException skips the rest of the file, but loadDifficulty still runs.
	 */
	public static void loadCategories() {
		BufferedReader br = null;
		int i = 0;
		String inputLine = null;
		String delims = new String("~");
		try {
			AssetManager assets = GameData.context.getAssets();
			InputStream in;
			if (!MenuItem.enabled) {
				in = assets.open("Categories/CAT_INFO.txt");
				
			}
			else {
				in = assets.open("Categories/" + MenuScreen.items[MenuItem.selectedSetting].currentOption() + "/CAT_INFO.txt");
			}
			InputStreamReader isr = new InputStreamReader(in);
			br = new BufferedReader(isr);
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			// If the file has no data line, inputLine is null here and the NullPointerException is
			// not caught.
			String[] pl = inputLine.split(delims);
			GameData.categoryCount = Integer.parseInt(pl[0]);
			// The map is cleared only after the count is read, so a failure to open the file keeps
			// the previous categories.
			GameData.categoryMap.clear();
			while (i < GameData.categoryCount) {
				do {
					inputLine = br.readLine();
				} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
				
				pl = inputLine.split(delims);
				int cnt = 0;
				String key = pl[cnt++];
				Category category = new Category();
				category.label = pl[cnt++];
				// Java evaluates pl[cnt] before pl[cnt++], so both refer to the same field and cnt
				// moves past it once; the name before the first dot, such as "fruit" from
				// "fruit.png", is looked up as a drawable, and getIdentifier returns 0 when none
				// exists.
				category.imageId = GameData.context.getResources()
						.getIdentifier(pl[cnt].substring(0,	pl[cnt++].indexOf('.')), "drawable",
						GameData.context.getPackageName());
				category.uv.left = Float.parseFloat(pl[cnt++]);
				category.uv.top = Float.parseFloat(pl[cnt++]);
				category.uv.right = Float.parseFloat(pl[cnt++]);
				category.uv.bottom = Float.parseFloat(pl[cnt]);
				GameData.categoryMap.put(key, category);
				++i;
			}
			br.close();
		}
		catch (IOException ie) {
		}
		loadDifficulty();
	}
	
	/**
	 * The key is the current choice text followed by "pack", the pack index, "level" and the level
	 * index, the same key that loadLevelScores reads.
	 */
	public static void saveLevelResult(int score) {
		LevelResultScreen.score = score;
		int oldScore = GameData.scorePrefs.getInt(MenuScreen.currentChoiceText() + "pack" + LevelManager.getSelectedIndex() + "level" + LevelManager.getLevelIndex(), 0);
		// Only a higher score is stored; it goes into the level's bestScore, and the pack's
		// bestScore is the sum of those.
		if (score > oldScore) {
			GameData.packs[LevelManager.getSelectedIndex()].levels[LevelManager.getLevelIndex()].bestScore = score;
			packs[LevelManager.getSelectedIndex()].bestScore = sumBestScores(packs[LevelManager.getSelectedIndex()].levels);
			scoreEditor.putInt(MenuScreen.currentChoiceText() + "pack" + LevelManager.getSelectedIndex() + "level" + LevelManager.getLevelIndex(), score);
			scoreEditor.commit();
		}
		// Everything after the save runs whether or not the score improved: scores are reloaded
		// from preferences, rank stats and the unlocked total are recomputed, and the total is
		// posted when the setting at MenuItem.settingCount is on and the user is logged in.
		loadLevelScores();
		RankScreen.computeStats();
		recomputeTotal();
		if (MenuScreen.getBoolSetting(MenuItem.settingCount) && FacebookManager.isLoggedIn()) {
			FacebookScores.postScore(totalUnlocked, RankScreen.passedCount);
		}
	}
	
	public static void unlockNextLevel() {
		// Packs hold nine levels: finishing level 7 unlocks 8, the last, and finishing level 8
		// unlocks nothing.
		if (LevelManager.getLevelIndex() < 8) {
			// This writes the same "lockpack" key that loadLockStates reads, so the unlock
			// survives a reload.
			packLockEditor.putBoolean(MenuScreen.currentChoiceText() + "lockpack" + LevelManager.getSelectedIndex() + "level" + (LevelManager.getLevelIndex() + 1), false);
			packLockEditor.commit();
			GameData.packs[LevelManager.getSelectedIndex()].levels[LevelManager.getLevelIndex() + 1].locked = false;
		}
	}
	
	/**
	 * Every level's progress is set, unscored ones to 0. With stars 3.5, 0 for an unscored level
	 * and 5, the average is (3.5 + 5) / 2 = 4.25.
	 */
	public static void computeAverageStars(final int packIndex) {
		float sc = 0.0f;
		int c = 0;
		for (int i = 0; i < packs[packIndex].levels.length; ++i) {
			packs[packIndex].levels[i].progress = starRating(packs[packIndex].levels[i].bestScore, packs[packIndex].scores);
			// Only scored levels enter the average; with none, averageStars keeps its previous value.
			if (packs[packIndex].levels[i].bestScore > 0) {
				sc += packs[packIndex].levels[i].progress;
				++c;
			}
		}
		if (c != 0) {
			packs[packIndex].averageStars = sc / c;
		}
	}
	
	public static int getPackTotal(final int packIndex) {
		return packs[packIndex].bestScore;
	}
	
	/**
	 * Each data line is "number~name". A non-numeric number throws a NumberFormatException, which
	 * is not caught here.
	 */
	private static void loadDifficulty() {
		
		difficultyNames = new HashMap<Integer, String>();
		difficultyNames.clear();
		try {
			AssetManager assets = GameData.context.getAssets();
			InputStream in;
			if (!MenuItem.enabled) {
				in = assets.open("difficulty.txt");
			}
			else {
				in = assets.open(String.valueOf(MenuScreen.items[MenuItem.selectedSetting].currentOption()) + "/difficulty.txt");
			}
			InputStreamReader isr = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(isr);
			String inputLine = null;
			String delims = new String("~");
			while ((inputLine = br.readLine()) != null) {
				if (inputLine.trim().length() == 0 || inputLine.startsWith("//")) {
					continue;
				}
				final String[] pl = inputLine.split(delims);
				final int key = Integer.parseInt(pl[0]);
				final String value = pl[1];
				GameData.difficultyNames.put(key, value);
			}
			br.close();
		}
		catch (IOException ex) {
		}
	}
	
	/**
	 * A level's failed count is read from scorePrefs under "LEVEL_FAILED_COUNT" followed by the
	 * pack and level indices, and defaults to 0.
	 */
	private static void loadFailedCounts() {
		for (int i = 0; i < GameData.packs.length; ++i) {
			// Each levels array is sized from the third packinfo field (levelCount), not the
			// fourth (difficulty). Every LevelInfo is created here, so this must run before the
			// other loaders.
			GameData.packs[i].levels = new LevelInfo[GameData.packs[i].levelCount];
			for (int j = 0; j < GameData.packs[i].levels.length; ++j) {
				GameData.packs[i].levels[j] = new LevelInfo();
				GameData.packs[i].levels[j].failedCount = GameData.scorePrefs.getInt("LEVEL_FAILED_COUNT" + i + j,	0);
			}
		}
	}

	public static void unlockPack(final int packIndex) {
		// locked mirrors the "packLock" preference; this acts only while it is true and writes
		// false to both.
		if (packs[packIndex].locked) {
			packLockEditor.putBoolean(MenuScreen.currentChoiceText() + "packLock" + packIndex, false);
			packLockEditor.commit();
			packs[packIndex].locked = false;
			LevelResultScreen.isTransitioningIn = true;
			if (GameEngine.getCurrentScreen() != 13) {
				GameEngine.setCurrentScreen(14);
			}
		}
	}

	/**
	 * The first loop needs LevelInfo objects and lock flags in place; the rank comes from the
	 * average stars that computeAverageStars has just set.
	 */
	private static void loadLevelScores() {
		for (int i = 0; i < packs.length; ++i) {
			for (int j = 0; j < packs[i].levels.length; ++j) {
				packs[i].levels[j].bestScore = GameData.scorePrefs.getInt(MenuScreen.currentChoiceText() + "pack" + i + "level" + j, 0);
			}
			packs[i].bestScore = sumBestScores(packs[i].levels);
			computeAverageStars(i);
			packs[i].rank = RankScreen.rankForStars(packs[i].averageStars);
		}
		// A pack becomes visible when the scan reaches its last level with no locked level before
		// it and that level has a score. The flag is only ever set here, never cleared.
		for (int c = 0; c < packs.length; ++c) {
			boolean done = false;
			for (int k = 0; !done && k < packs[c].levels.length; ++k) {
				if (packs[c].levels[k].locked) {
					done = true;
				}
				else if (k == packs[c].levels.length - 1 && packs[c].levels[k].bestScore > 0) {
					packs[c].visible = true;
				}
			}
		}
	}
	
	/**
	 * Preferences override the defaults: a pack's lock defaults to its lockedAtStart value, level
	 * 0 defaults to unlocked and every later level to locked until unlockNextLevel clears it.
	 */
	private static void loadLockStates() {
		for ( int i = 0; i < packs.length; ++i ) {
			packs[i].locked = packLockPrefs.getBoolean( MenuScreen.currentChoiceText() + "packLock" + i, packs[i].lockedAtStart );
			for ( int j = 0; j < packs[i].levels.length; ++j ) {
				if ( j != 0) {
					packs[i].levels[j].locked = packLockPrefs.getBoolean( MenuScreen.currentChoiceText() + "lockpack" + i + "level" + j, true );
				}
				else {
					packs[i].levels[j].locked = packLockPrefs.getBoolean( MenuScreen.currentChoiceText() + "lockpack" + i + "level" + j, false);
				}
			}
		}
	}
	
	private static void recomputeTotal() {
		int c = 0;
		boolean done = false;
		// Only leading packs are totalled, up to the first whose locked flag is true. With
		// flags false, false, true, false, just the first two count.
		for ( int i = 0; i < packs.length; ++i ) {
			if ( !done ) {
				if ( !packs[i].locked ) {
					c += packs[i].bestScore;
				}
				else {
					done = true;
				}
			}
		}
		totalUnlocked = c;
	}

	/**
	 * Actions 0, 1 and 2 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE.
	 */
	public final void handleTouch(MotionEvent event) {
		final ScrollMenu controller = this.controller;
		// The first event only creates the detector and is not passed to it; later events are.
		if (controller.gestureDetector == null) {
			controller.gestureDetector = new GestureDetector(LevelManager.backButton.context, new ScrollGestureListener(controller));
		}
		else {
			controller.gestureDetector.onTouchEvent(event);
		}
		// A press ends any fling and restarts position and time tracking; pressing while at
		// maxScroll selects the first pack.
		if (event.getAction() == 0) {
			controller.flinging = false;
			if (controller.scrollPos == ScrollMenu.maxScroll) {
				LevelManager.setSelectedIndex(0);
			}
			controller.currentX = event.getX();
			controller.lastX = event.getX();
			controller.startTime = System.currentTimeMillis();
			controller.lastTime = System.currentTimeMillis();
			if (ScrollMenu.dragging) {
				controller.flingOffset = 0.0f;
				// A touch during a fling keeps its sign but sets its magnitude to 5, so -12
				// becomes -5; no fling stays 0.
				controller.flingVelocity = Math.signum(controller.flingVelocity) * 5.0f;
				ScrollMenu.dragging = false;
			}
		}
		if (event.getAction() == 1) {
			ScrollMenu.dragging = true;
			// Past maxScroll by more than 5 design units, or below minScroll, the menu animates
			// back to the edge over 1000 ms.
			if (controller.scrollPos > ScrollMenu.maxScroll + 5) {
				controller.scroller.startScroll(GameEngine.roundScaleX(controller.scrollPos), 0, GameEngine.roundScaleX(ScrollMenu.maxScroll - controller.scrollPos), 0, 1000);
			}
			else if (controller.scrollPos < ScrollMenu.minScroll) {
				controller.scroller.startScroll(GameEngine.roundScaleX(controller.scrollPos), 0, GameEngine.roundScaleX(ScrollMenu.minScroll - controller.scrollPos), 0, 1000);
			}
			else if (!controller.scroller.computeScrollOffset()) {
				// snap to the nearest item
				final int rm = ScrollMenu.maxScroll - (int) controller.scrollPos;
				// This snaps to the nearest multiple of itemWidth counted back from maxScroll.
				// With maxScroll 500, itemWidth 100 and scrollPos 330, rm is 170, srm 70 and rmain
				// 30, so dis is -30 and the menu settles at 300. At scrollPos 380, dis is 20 and it
				// settles at 400.
				if (rm % ScrollMenu.itemWidth != 0) {
					final float srm = rm % ScrollMenu.itemWidth;
					final float rmain = ScrollMenu.itemWidth - srm;
					final float dis = (float) ((srm < rmain) ? srm : (-1.0f * rmain));
					controller.scroller.startScroll(GameEngine.roundScaleX(controller.scrollPos), 0, GameEngine.roundScaleX(dis), 0, 500);
				}
			}
		}
		if (event.getAction() == 2) {
			controller.currentX = event.getX();
			controller.deltaX = controller.currentX - controller.lastX;
			// The threshold is 7 design units converted to screen pixels, so a move of that size
			// counts as a drag on every screen size.
			if (Math.abs(controller.deltaX) >= GameEngine.roundScaleX(7.0f)) {
				ScrollMenu.snapPending = true;
				ScrollMenu.dragging = false;
			}
			// A move cancels any running animation, so the finger's motion alone sets the
			// position.
			if (controller.scroller.computeScrollOffset()) {
				controller.scroller.forceFinished(true);
			}
			// scrollPos is in design units while the scroller works in scaled pixels, hence
			// toDesignX here and roundScaleX when starting scrolls.
			controller.scrollPos += BitmapCache.toDesignX(controller.deltaX);
			controller.lastX = controller.currentX;
		}
	}

	/**
	 * Field values are assigned as each line is read, so an IOException partway through leaves the
	 * later fields with their earlier values.
	 */
	public final void loadLayout(BufferedReader br, Context context) {
		try {
			String inputLine = null;
			int cnt = 0;
			String delims = new String("~");
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			// Records come in a fixed order, one per non-comment line: background, title position,
			// title style, mode background, mode button, buttons, levels plus that many background
			// lines, background, extra slot, four positions, then three text styles. A missing
			// line leaves inputLine null and throws uncaught.
			String[] pl = inputLine.split(delims);
			cnt = 0;
			this.carouselBackgroundId = context.getResources()
					.getIdentifier(pl[cnt].substring(0,	pl[cnt++].indexOf('.')), "drawable",
					context.getPackageName());
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			// Only the title position is scaled to the screen here; the label positions, area
			// sizes and bounds read below are stored as written.
			this.titleX = GameEngine.roundScaleX((float) Integer.parseInt(pl[cnt++]));
			this.titleY = GameEngine.roundScaleY(Integer.parseInt(pl[cnt]));
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			// A style line holds font path, text size, red, green, blue, outline width and then
			// alpha, red, green and blue of the outline; both sizes are scaled to the screen
			// width.
			this.titleStyle.fontPath = pl[cnt++];
			this.titleStyle.textSize	= GameEngine.scaleXFloat(Float.parseFloat(pl[cnt++]));
			this.titleStyle.color = Color.rgb(	Integer.parseInt(pl[cnt++]),	Integer.parseInt(pl[cnt++]),	Integer.parseInt(pl[cnt++]));
			this.titleStyle.outlineWidth	= GameEngine.scaleXFloat(Float.parseFloat(pl[cnt++]));
			this.titleStyle.outlineColor = Color.argb(	Integer.parseInt(pl[cnt++]),	Integer.parseInt(pl[cnt++]),	Integer.parseInt(pl[cnt++]),	Integer.parseInt(pl[cnt++]));
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			
			pl = inputLine.split(delims);
			cnt = 0;
			this.modeBackgroundSprite.first = context.getResources()
					.getIdentifier(pl[cnt].substring(0,	pl[cnt++].indexOf('.')), "drawable",
					context.getPackageName()); 
			this.modeBackgroundSprite.second = Integer.parseInt(pl[cnt++]);
			this.modeBackgroundSprite.third = Integer.parseInt(pl[cnt++]);
			this.modeBackgroundSprite.fourth = Integer.parseInt(pl[cnt++]);
			this.modeBackgroundSprite.fifth = Integer.parseInt(pl[cnt++]);
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			this.modeButtonSprite.first = context.getResources()
					.getIdentifier(pl[cnt].substring(0,	pl[cnt++].indexOf('.')),	"drawable",	context.getPackageName());
			
			this.modeButtonSprite.second = Integer.parseInt(pl[cnt++]);
			this.modeButtonSprite.third = Integer.parseInt(pl[cnt++]);
			this.modeButtonSprite.fourth = Integer.parseInt(pl[cnt++]);
			this.modeButtonSprite.fifth = Integer.parseInt(pl[cnt++]);
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			// This line holds button text size, button count, title icon file, four bounds, hint
			// icon file and four more bounds.
			GameData.buttonTextSize = Integer.parseInt(pl[cnt++]);
			GameData.buttonCount = Integer.parseInt(pl[cnt++]);
			GameData.titleIconId = context.getResources().	getIdentifier(	pl[cnt].substring(0,	pl[cnt++].indexOf('.')),	"drawable",	context.getPackageName());
			GameData.primaryBounds.left = Float.parseFloat(pl[cnt++]);
			GameData.primaryBounds.top = Float.parseFloat(pl[cnt++]);
			GameData.primaryBounds.right = Float.parseFloat(pl[cnt++]);
			GameData.primaryBounds.bottom = Float.parseFloat(pl[cnt++]);
			GameData.hintIconId = context.getResources().getIdentifier(pl[cnt].substring(0,	pl[cnt++].indexOf('.')),	"drawable",	context.getPackageName());
			GameData.secondaryBounds.left = Float.parseFloat(pl[cnt++]);
			GameData.secondaryBounds.top = Float.parseFloat(pl[cnt++]);
			GameData.secondaryBounds.right = Float.parseFloat(pl[cnt++]);
			GameData.secondaryBounds.bottom = Float.parseFloat(pl[cnt]);
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			// Besides the level count, this line sets ScrollMenu.maxScroll, which handleTouch uses
			// as the right edge and snap origin.
			this.levelCount = Integer.parseInt(pl[cnt++]);
			ScrollMenu.maxScroll = Integer.parseInt(pl[cnt++]);   
			this.controller.areaWidth = Integer.parseInt(pl[cnt++]);
			this.controller.areaHeight = Integer.parseInt(pl[cnt++]);
			this.controller.itemOffsetD = Integer.parseInt(pl[cnt]);
			this.levelBackgroundIds = new int[this.levelCount];
			// Only the first field of each level line is read, as a drawable file name.
			for (int i = 0; i < this.levelCount; ++i) {
				do {
					inputLine = br.readLine();
				} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
				pl = inputLine.split(delims);
				cnt = 0;
				this.levelBackgroundIds[i] = context.getResources()
						.getIdentifier(pl[cnt].substring(0, pl[cnt].indexOf('.')),	"drawable", context.getPackageName());
			}
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			GameData.backgroundId = context.getResources()
					.getIdentifier(pl[cnt].substring(0,	pl[cnt++].indexOf('.')), "drawable",
					context.getPackageName());
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			// When the flag is true, centerIndex receives the drawable id of the file in the
			// second field; when false, centerIndex keeps its earlier value.
			ScrollMenu.hasExtraSlot = Boolean.parseBoolean(pl[cnt++]);
			if (ScrollMenu.hasExtraSlot) {
				this.controller.centerIndex = context.getResources()
						.getIdentifier(pl[cnt].substring(0, pl[cnt].indexOf('.')),
						"drawable", context.getPackageName());
			}
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			this.controller.titleLabelY = Integer.parseInt(pl[cnt++]);
			this.controller.descriptionLabelY = Integer.parseInt(pl[cnt]);
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			this.controller.rankLabelY = Integer.parseInt(pl[cnt++]);
			this.controller.scoreLabelY = Integer.parseInt(pl[cnt]);
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			this.controller.starsY = Integer.parseInt(pl[cnt++]);
			this.controller.starsX = Integer.parseInt(pl[cnt]);
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			this.controller.packImageX = Integer.parseInt(pl[cnt++]);
			this.controller.packImageY = Integer.parseInt(pl[cnt++]);
			GameData.scrollLimit = Integer.parseInt(pl[cnt++]);
			GameData.maxPacks = Integer.parseInt(pl[cnt]);
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			// The three carousel styles use the same field layout as the title style.
			this.controller.bgRenderer.fontPath = pl[cnt++];
			this.controller.bgRenderer.textSize	= GameEngine.scaleXFloat(Float.parseFloat(pl[cnt++]));
			this.controller.bgRenderer.color = Color.rgb( Integer.parseInt(pl[cnt++]), 	Integer.parseInt(pl[cnt++]), 	Integer.parseInt(pl[cnt++]));
			this.controller.bgRenderer.outlineWidth	 = GameEngine.scaleXFloat(Float.parseFloat(pl[cnt++]));
			this.controller.bgRenderer.outlineColor =	Color.argb( Integer.parseInt(pl[cnt++]), 	Integer.parseInt(pl[cnt++]),	Integer.parseInt(pl[cnt++]),	Integer.parseInt(pl[cnt++]));
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			this.controller.iconRenderer.fontPath = pl[cnt++];
			this.controller.iconRenderer.textSize	= GameEngine.scaleXFloat(Float.parseFloat(pl[cnt++]));
			this.controller.iconRenderer.color = Color.rgb( Integer.parseInt(pl[cnt++]), 	Integer.parseInt(pl[cnt++]), 	Integer.parseInt(pl[cnt++]));
			this.controller.iconRenderer.outlineWidth	 = GameEngine.scaleXFloat(Float.parseFloat(pl[cnt++]));
			this.controller.iconRenderer.outlineColor =	Color.argb( Integer.parseInt(pl[cnt++]), 	Integer.parseInt(pl[cnt++]),	Integer.parseInt(pl[cnt++]),	Integer.parseInt(pl[cnt++]));
			do {
				inputLine = br.readLine();
			} while (inputLine != null && (inputLine.trim().length() == 0 || inputLine.startsWith("//")));
			pl = inputLine.split(delims);
			cnt = 0;
			this.controller.valueRenderer.fontPath = pl[cnt++];
			this.controller.valueRenderer.textSize	 = GameEngine.scaleXFloat(Float.parseFloat(pl[cnt++]));
			this.controller.valueRenderer.color = Color.rgb( Integer.parseInt(pl[cnt++]), 	Integer.parseInt(pl[cnt++]), 	Integer.parseInt(pl[cnt++]));
			this.controller.valueRenderer.outlineWidth	 = GameEngine.scaleXFloat(Float.parseFloat(pl[cnt++]));
			this.controller.valueRenderer.outlineColor =	Color.argb( Integer.parseInt(pl[cnt++]), 	Integer.parseInt(pl[cnt++]),	Integer.parseInt(pl[cnt++]),				Integer.parseInt(pl[cnt++]));
			// The painters are built only after all four styles are fully read.
			this.titlePainter = new TextPainter(this.titleStyle, context, true);
			this.controller.titleLabel = new TextPainter(this.controller.bgRenderer, context, true);
			this.controller.subtitleLabel = new TextPainter(this.controller.iconRenderer, context, true);
			this.controller.valueLabel = new TextPainter(this.controller.valueRenderer, context, true);
			// The mode button sprite's drawable and bounds become a zoom-in tile whose taps go to
			// ModeSwitchListener.
			this.modeButton = new Tile(context, this.modeButtonSprite.first, 0);
			this.modeButton.setBounds(this.modeButtonSprite.second, this.modeButtonSprite.third, this.modeButtonSprite.fourth, this.modeButtonSprite.fifth);
			this.modeButton.enable();
			this.modeButton.slideIn( Anim.ZOOM_IN);
			this.modeButton.setTapListener(new ModeSwitchListener(this));
		}
		catch (IOException ex) {
		}
	}
}
