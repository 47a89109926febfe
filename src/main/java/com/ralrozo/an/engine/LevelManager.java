/*
 * Runs the game's menu screens and routes drawing and touches to them. The constructor reads sound
 * and layout records from asset text files, then builds the play-mode tiles. It then calls init,
 * which builds the main-menu, level-grid and back tiles. Each frame, draw first reloads bitmaps
 * when pendingScreen is set, then renders the screen returned by getCurrentScreen, and then sets
 * bannerVisible. onTouch turns down and up events into the codes 6 and 5 for dispatchTouch, which
 * hands them to the current screen's tiles. The static selectedIndex and levelIndex hold the
 * chosen pack and level, and layoutCells must run after selectedIndex changes so the level grid
 * matches the pack.
 */
package com.ralrozo.an.engine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.view.MotionEvent;

import com.ralrozo.ads.promo.FlipScreen;
import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.an.facebook.HomeScreen;
import com.ralrozo.an.sprite.Anim;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.FloatRect;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.TextStyle;
import com.ralrozo.an.sprite.Tile;
import com.ralrozo.an.sprite.ToastOverlay;
import com.ralrozo.an.zoom.ZoomView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Inherits from GameEngine the screen index, pendingScreen, bannerVisible, menuScreen, aboutScreen
 * and the scaling helpers it calls without declaring them.
 */
public final class LevelManager extends GameEngine
{

	/**
	 * Title position in screen pixels; loadLevelLayout scales the design values through
	 * roundScaleX and roundScaleY before storing them.
	 */
	static int titleX, titleY;
	/**
	 * Level index within the selected pack; dispatchTouch compares it with the pack's levelCount
	 * to decide whether the result screen's continue button takes touches.
	 */
	static private int levelIndex;
	/**
	 * Set through setListener; draw calls update on it every main-menu frame, so it must be set
	 * before screen 0 is first drawn.
	 */
	Navigable listener;
	public static TextPainter titleText;
	Tile scrollButton, navButton, menuButton, playButton;
	/**
	 * Nine tiles laid out as a 3 by 3 grid by init; layoutCells later reassigns their texture
	 * bounds and label positions for the selected pack.
	 */
	Tile[] levelButtons;
	/**
	 * Shared by the pack list, level grid, play-mode screens 10 and 11 and screens 5 and 6; its
	 * context is also used to start store intents.
	 */
	public static Tile backButton;
	/**
	 * Grid origin and spacing in design units, walked identically by init, draw and layoutCells so
	 * tiles, star bars and labels line up.
	 */
	int gridStartX, gridStartY, gridStepX, gridStepY;
	/**
	 * Label offset already scaled to screen pixels at load, added to the scaled cell position in
	 * layoutCells.
	 */
	int gridOffsetX, gridOffsetY;
	/**
	 * Star bar offset within a cell and bar size, in design units like the grid values.
	 */
	int starOffsetX, starOffsetY, starWidth, starHeight;
	/**
	 * For each record, first holds a drawable resource id and second to fifth the four integers
	 * passed to setBounds in that order.
	 */
	IntRecord navRect = new IntRecord(), scrollRect = new IntRecord(),
			menuRect = new IntRecord(), playRect = new IntRecord();
	/**
	 * Static like backButton, since init builds backButton from it.
	 */
	static IntRecord backRect = new IntRecord();
	TextStyle titleStyle = new TextStyle();
	/**
	 * Texture coordinates parsed as floats from the two cell records; the unlocked or locked set
	 * is chosen per level.
	 */
	FloatRect unlockedUv = new FloatRect(), lockedUv = new FloatRect();
	GameData packScreen;
	RankScreen rankScreen;
	LevelResultScreen levelResultScreen;
	HomeScreen friendsScreen;
	PlayModeSelection playModeScreen;
	/**
	 * False while the constructor runs and set true only after init and the statistics step have
	 * finished.
	 */
	boolean initialized;
	TextStyle cellTextStyle;
	private int menuBackgroundId;
	private int navAnimDuration;
	private int scrollAnimDuration;
	private int menuAnimDuration;
	private int levelBackgroundId;
	private int cellDrawableId;
	private int lockedCellDrawableId;
	ZoomView mapView;
	/**
	 * Cell size shared by every grid tile and read from one layout record.
	 */
	private static int cellWidth;
	private static int cellHeight;
	/**
	 * Index into GameData.packs of the pack whose levels are shown.
	 */
	private static int selectedIndex;

	/**
	 * Returns the pack index last chosen on the carousel or set through setSelectedIndex.
	 */
	public static int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Builds every sub-screen first, because the layout loaders below write into them and the tile
	 * setup reads their sprite records.
	 */
	public LevelManager(Context context)
	{
		menuScreen = new MenuScreen();
		aboutScreen = new AboutScreen();
		packScreen = new GameData(context);
		rankScreen = new RankScreen();
		levelResultScreen = new LevelResultScreen(context);
		AssetManager amgr = context.getAssets();
		InputStream in;
		InputStreamReader isr;
		BufferedReader reader;
		// SoundPool is created with at most two streams on the music stream. If sound.txt cannot
		// be opened, the trace is printed and construction carries on without loading sounds.
		try
		{
			in = amgr.open("sound.txt");
			isr = new InputStreamReader(in);
			reader = new BufferedReader(isr);
			SoundEffects.soundPool = new SoundPool(2,
					AudioManager.STREAM_MUSIC, 0);
			SoundEffects.loadSounds(reader, context);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		friendsScreen = new HomeScreen(context);
		playModeScreen = new PlayModeSelection();
		initialized = false;
		cellTextStyle = new TextStyle();
		// All loaders share one reader over mmInfo.txt. Each one consumes the next records in
		// turn, so the order of these calls must match the order of records in the file.
		AssetManager assetManager = context.getAssets();
		try
		{
			in = assetManager.open("mmInfo.txt");
			isr = new InputStreamReader(in);
			reader = new BufferedReader(isr);
			loadMainLayout(reader, context);
			playModeScreen.loadLayout(reader, context);
			packScreen.loadLayout(reader, context);
			loadLevelLayout(reader, context);
			levelResultScreen.loadLayout(reader, context);
			rankScreen.loadLayout(reader, context);
			menuScreen.loadData(reader, context);
			aboutScreen.loadData(reader, context);
			// This runs inside the same try block, so an IOException from any earlier read skips
			// it and the closes that follow.
			friendsScreen.initialize(context);
			reader.close();
			isr.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// Pack data is loaded after the layouts; the carousel and grid code below index
		// GameData.packs.
		GameData.loadCategories();
		GameData.loadPackInfo(context);
		// Setting scrollPos to maxScroll makes (maxScroll - scrollPos) / itemWidth equal 0, so the
		// carousel opens on the first pack.
		packScreen.controller.scrollPos = ScrollMenu.maxScroll;
		packScreen.controller.baseY = packScreen.controller.itemOffsetD;
		ScrollMenu.computeScrollBounds();
		// The seven play-mode tiles follow one pattern. Each is built from an IntRecord whose
		// first field is the drawable, with a frame duration of 0. It is then enabled, bounded by
		// the record's other four fields, given an entry slide and a pulse of 8, and bound to a
		// listener on playModeScreen.
		playModeScreen.buttonStart = new Tile(context,
				playModeScreen.modeOneSprite.first, 0);
		playModeScreen.buttonStart.enable();
		playModeScreen.buttonStart.setBounds(
				playModeScreen.modeOneSprite.second,
				playModeScreen.modeOneSprite.third,
				playModeScreen.modeOneSprite.fourth,
				playModeScreen.modeOneSprite.fifth);
		playModeScreen.buttonStart.slideIn(Anim.LEFT_IN);
		playModeScreen.buttonStart.enablePulse(8);
		playModeScreen.buttonStart.setTapListener(new FacebookShareListener(
				playModeScreen));
		// Drawn and touched on screen 10, together with buttonStart, buttonShare and buttonHelp.
		playModeScreen.buttonOptions = new Tile(context,
				playModeScreen.modeTwoSprite.first, 0);
		playModeScreen.buttonOptions.enable();
		playModeScreen.buttonOptions.setBounds(
				playModeScreen.modeTwoSprite.second,
				playModeScreen.modeTwoSprite.third,
				playModeScreen.modeTwoSprite.fourth,
				playModeScreen.modeTwoSprite.fifth);
		playModeScreen.buttonOptions.slideIn(Anim.RIGHT_IN);
		playModeScreen.buttonOptions.enablePulse(8);
		playModeScreen.buttonOptions.setTapListener(new PacksListener(
				playModeScreen));
		playModeScreen.buttonShare = new Tile(context,
				playModeScreen.modeFiveSprite.first, 0);
		playModeScreen.buttonShare.enable();
		playModeScreen.buttonShare.setBounds(
				playModeScreen.modeFiveSprite.second,
				playModeScreen.modeFiveSprite.third,
				playModeScreen.modeFiveSprite.fourth,
				playModeScreen.modeFiveSprite.fifth);
		playModeScreen.buttonShare.slideIn(Anim.RIGHT_IN);
		playModeScreen.buttonShare.enablePulse(8);
		playModeScreen.buttonShare.setTapListener(new RandomLevelListener(
				playModeScreen));
		// buttonBack, buttonNext and buttonRandom belong to screen 11.
		playModeScreen.buttonBack = new Tile(context,
				playModeScreen.modeThreeSprite.first, 0);
		playModeScreen.buttonBack.enable();
		playModeScreen.buttonBack.setBounds(
				playModeScreen.modeThreeSprite.second,
				playModeScreen.modeThreeSprite.third,
				playModeScreen.modeThreeSprite.fourth,
				playModeScreen.modeThreeSprite.fifth);
		playModeScreen.buttonBack.slideIn(Anim.BOTTOM_IN);
		playModeScreen.buttonBack.enablePulse(8);
		playModeScreen.buttonBack.setTapListener(new ConnectionCheckListener(
				playModeScreen));
		playModeScreen.buttonNext = new Tile(context,
				playModeScreen.modeFourSprite.first, 0);
		playModeScreen.buttonNext.enable();
		playModeScreen.buttonNext.setBounds(
				playModeScreen.modeFourSprite.second,
				playModeScreen.modeFourSprite.third,
				playModeScreen.modeFourSprite.fourth,
				playModeScreen.modeFourSprite.fifth);
		playModeScreen.buttonNext.slideIn(Anim.BOTTOM_IN);
		playModeScreen.buttonNext.enablePulse(8);
		playModeScreen.buttonNext.setTapListener(new StatsListener(
				playModeScreen));
		playModeScreen.buttonRandom = new Tile(context,
				playModeScreen.modeSixSprite.first, 0);
		playModeScreen.buttonRandom.enable();
		playModeScreen.buttonRandom.setBounds(
				playModeScreen.modeSixSprite.second,
				playModeScreen.modeSixSprite.third,
				playModeScreen.modeSixSprite.fourth,
				playModeScreen.modeSixSprite.fifth);
		playModeScreen.buttonRandom.slideIn(Anim.BOTTOM_IN);
		playModeScreen.buttonRandom.enablePulse(8);
		playModeScreen.buttonRandom.setTapListener(new StatusMapListener(
				playModeScreen));
		playModeScreen.buttonHelp = new Tile(context,
				playModeScreen.modeSevenSprite.first, 0);
		playModeScreen.buttonHelp.enable();
		playModeScreen.buttonHelp.setBounds(
				playModeScreen.modeSevenSprite.second,
				playModeScreen.modeSevenSprite.third,
				playModeScreen.modeSevenSprite.fourth,
				playModeScreen.modeSevenSprite.fifth);
		playModeScreen.buttonHelp.slideIn(Anim.ZOOM_IN);
		playModeScreen.buttonHelp.enablePulse(8);
		playModeScreen.buttonHelp
				.setTapListener(new MapListener(playModeScreen));
		// init reads the ids, rectangles and texture bounds filled by loadMainLayout and
		// loadLevelLayout, so it must follow them.
		init(context);
		menuScreen.update();
		aboutScreen.update();
		RankScreen.computeStats();
		initialized = true;
		System.out.println("----------inside readfiles1");
		// mapView is built last; screen 12 reaches it in draw and in both touch paths.
		mapView = new ZoomView(context);
	}

	// action is 6 for a press and 5 for a release
	private void dispatchTouch(float screenX, float screenY, int action)
	{
		switch (getCurrentScreen())
		{
		case 0: // main menu
			navButton.handleTouch((int) screenX, (int) screenY, action);
			menuScreen.onTouch((int) screenX, (int) screenY, action);
			aboutScreen.onTouch((int) screenX, (int) screenY, action);
			menuButton.handleTouch((int) screenX, (int) screenY, action);
			scrollButton.handleTouch((int) screenX, (int) screenY, action);
			playButton.handleTouch((int) screenX, (int) screenY, action);
			break;
		case 1: // pack list
		{
			// The mode button takes touches only when passedCount exceeds 1, the same condition
			// under which draw shows it.
			if (RankScreen.passedCount > 1)
				packScreen.modeButton.handleTouch((int) screenX,
						(int) screenY, action);
			ScrollMenu controller = packScreen.controller;
			// Touch coordinates are truncated to int, then mapped into the 320 by 480 design space
			// where the carousel area and drag distance are measured.
			int designX = Math.round(BitmapCache
					.toDesignX((float) (int) screenX));
			int designY = Math.round(BitmapCache
					.toDesignY((float) (int) screenY));
			if (action == 6)
				controller.dragStartX = designX;
			// A release is ignored while the scroller is still animating, so a fling in progress
			// is not mistaken for a tap. dragStartX is only set on a press, so the drag distance
			// is measured from the last press.
			if (action == 5 && !controller.scroller.computeScrollOffset())
			{
				controller.dragDistance = designX - controller.dragStartX;
				// a release after only a short drag counts as a tap
				if (!(Math.abs(controller.dragDistance) > roundScaleX(10.0F)))
				{
					// The hit area is built in design units from maxScroll and itemOffsetD and
					// sized to the carousel area. A tap outside it only reaches the back button.
					Rect rect = new Rect();
					rect.left = ScrollMenu.maxScroll;
					rect.top = controller.itemOffsetD;
					rect.right = rect.left + controller.areaWidth;
					rect.bottom = rect.top + controller.areaHeight;
					if (rect.contains(designX, designY))
					{
						// The pack under the tap comes from how far the list has scrolled. For
						// example, a difference of 240 with itemWidth 80 gives index 3. Indexes
						// at or past packs.length stand for the store entries.
						int index = Math
								.round((ScrollMenu.maxScroll - controller.scrollPos)
										/ ScrollMenu.itemWidth);
						if (index < GameData.packs.length)
							selectedIndex = index;
						// The click sound plays for any tap inside the area, including the two
						// store entries, while selectedIndex changes only for a real pack.
						SoundEffects.playSound(1);
						if (index < GameData.packs.length)
						{
							// A locked pack only shows its lockMessage. An unlocked one opens the
							// level grid, or, when RankScreen.active is set, computes average
							// stars and opens screen 3.
							if (!GameData.packs[selectedIndex].locked)
							{
								if (!RankScreen.active)
								{
									// layoutCells runs before the switch to screen 2, so the
									// grid's texture bounds and labels already match the new pack
									// on the first drawn frame.
									layoutCells();
									setCurrentScreen(2);
								} else
								{
									GameData.computeAverageStars(selectedIndex);
									setCurrentScreen(3);
								}
							} else
								ToastOverlay
										.show(GameData.packs[selectedIndex].lockMessage);
						} else if (index == GameData.packs.length)
						{
							// the entry after the last pack opens this app's
							// store page, the one after that the publisher's
							Intent intent = new Intent(
									"android.intent.action.VIEW",
									Uri.parse("market://details?id="
											+ backButton.context
													.getPackageName()));
							try
							{
								backButton.context.startActivity(intent);
							} catch (ActivityNotFoundException e)
							{
								// no app handles market links
							}
						} else
						{
							Intent intent = new Intent(
									"android.intent.action.VIEW",
									Uri.parse("market://search?q=pub:Example Studio"));
							try
							{
								backButton.context.startActivity(intent);
							} catch (ActivityNotFoundException e)
							{
								// no app handles market links
							}
						}
					}
				}
			}
			// The back button sees every event on the pack list, whether or not the tap fell
			// inside the carousel.
			backButton.handleTouch((int) screenX, (int) screenY, action);
			break;
		}
		case 2: // level selection
			// All nine cells are checked against the pack's levels array. Locked levels never
			// reach their tile, so they cannot be tapped.
			for (int i = 0; i < 9; i++)
			{
				if (!GameData.packs[selectedIndex].levels[i].locked)
					levelButtons[i].handleTouch((int) screenX, (int) screenY,
							action);
			}
			backButton.handleTouch((int) screenX, (int) screenY, action);
			break;
		// Screens 3 and 8 share the rank screen's touch handler.
		case 3:
			rankScreen.onTouch((int) screenX, (int) screenY, action);
			break;
		case 5:
			backButton.handleTouch((int) screenX, (int) screenY, action);
			break;
		case 6:
			backButton.handleTouch((int) screenX, (int) screenY, action);
			break;
		case 7: // level result
			// While a next level is pending, the result panel is coming in, or the rate panel is
			// scrolling, the result buttons ignore touches. Only during the scroll do the two
			// scroll buttons respond.
			if (LevelResultScreen.isNextPending
					|| LevelResultScreen.isTransitioningIn
					|| LevelResultScreen.isScrolling)
			{
				if (LevelResultScreen.isScrolling)
				{
					levelResultScreen.scrollButtonB.handleTouch((int) screenX,
							(int) screenY, action);
					levelResultScreen.scrollButtonA.handleTouch((int) screenX,
							(int) screenY, action);
				}

			} else
			{
				levelResultScreen.mapButton.handleTouch((int) screenX,
						(int) screenY, action);
				levelResultScreen.friendsButton.handleTouch((int) screenX,
						(int) screenY, action);
				// no continue button after the last level of the last pack
				if (!(levelIndex == GameData.packs[selectedIndex].levelCount - 1
						&& selectedIndex == GameData.packs.length - 1))
				{
					levelResultScreen.continueButton.handleTouch(
							(int) screenX, (int) screenY, action);
				}
				// When result is 1, tryAgainButton takes touches in place of retryButton.
				if (LevelResultScreen.result != 1)
					levelResultScreen.retryButton.handleTouch(
							(int) screenX, (int) screenY, action);
				levelResultScreen.menuButton.handleTouch((int) screenX,
						(int) screenY, action);
				if (LevelResultScreen.result == 1)
					levelResultScreen.tryAgainButton.handleTouch(
							(int) screenX, (int) screenY, action);
			}
			break;
		case 8:
			rankScreen.onTouch((int) screenX, (int) screenY, action);
			break;
		case 9:
			friendsScreen.handleButtonTouch((int) screenX, (int) screenY,
					action);
			break;
		// Screens 10 and 11 both go to playModeScreen.onTouch, which gets the event whichever tile
		// set is showing.
		case 10:
			playModeScreen.onTouch((int) screenX, (int) screenY, action);
			break;
		case 11:
			playModeScreen.onTouch((int) screenX, (int) screenY, action);
			break;
		case 12:
			mapView.onTouch((int) screenX, (int) screenY, action);
			break;
		case 13:
			friendsScreen.controlPanel.dispatchTouch((int) screenX,
					(int) screenY, action);
			break;
		// Screens 14 and 15 share socialPanel for touches, though draw renders them differently.
		case 14:
		case 15:
			friendsScreen.socialPanel.dispatchTouch((int) screenX,
					(int) screenY, action);
			break;
		default:
			break;
		}
	}

	/**
	 * The value is not range-checked here; layoutCells does nothing when it is at or past
	 * packs.length.
	 */
	public static void setSelectedIndex(int index)
	{
		selectedIndex = index;
	}

	/**
	 * Records the given x and y as the screen size and stores the context, through the
	 * superclass's static setters.
	 */
	public static void processTap(Context context, float x, float y)
	{
		setScreenSize(x, y);
		setAppContext(context);
	}

	/**
	 * Each record is the next line that is neither blank nor starts with "//", split on "~". The
	 * first field is a file name; its text before the first '.' is looked up as a drawable, so
	 * "bg.png" resolves the drawable "bg", and getIdentifier gives 0 when no such drawable exists.
	 */
	private void loadMainLayout(BufferedReader reader, Context context)
	{
		String str;

		String delim = new String("~");
		String[] items;
		try
		{
			// Menu screen background
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			// At end of file str is null and split throws. A first field with no '.' makes
			// substring throw. Either way the catch below stops parsing, and later fields keep
			// their current values.
			items = str.split(delim);
			menuBackgroundId = context
					.getResources()
					.getIdentifier(
							items[0].substring(0, items[0].indexOf('.')),
							"drawable", context.getPackageName());
			// Play button
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			playRect.first = context
					.getResources()
					.getIdentifier(
							items[0].substring(0, items[0].indexOf('.')),
							"drawable", context.getPackageName());
			// The four integers that follow are kept in record order and later handed to
			// setBounds.
			playRect.second = Integer.parseInt(items[1]);
			playRect.third = Integer.parseInt(items[2]);
			playRect.fourth = Integer.parseInt(items[3]);
			playRect.fifth = Integer.parseInt(items[4]);
			// Navigation button
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			navRect.first = context
					.getResources()
					.getIdentifier(
							items[0].substring(0, items[0].indexOf('.')),
							"drawable", context.getPackageName());
			navRect.second = Integer.parseInt(items[1]);
			navRect.third = Integer.parseInt(items[2]);
			navRect.fourth = Integer.parseInt(items[3]);
			navRect.fifth = Integer.parseInt(items[4]);
			// The sixth field is the frame duration passed to the Tile constructor in init; the
			// back record has none, and init builds the back button with 0.
			navAnimDuration = Integer.parseInt(items[5]);
			// Level scroll button
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			scrollRect.first = context
					.getResources()
					.getIdentifier(
							items[0].substring(0, items[0].indexOf('.')),
							"drawable", context.getPackageName());
			scrollRect.second = Integer.parseInt(items[1]);
			scrollRect.third = Integer.parseInt(items[2]);
			scrollRect.fourth = Integer.parseInt(items[3]);
			scrollRect.fifth = Integer.parseInt(items[4]);
			scrollAnimDuration = Integer.parseInt(items[5]);
			// Menu button
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			menuRect.first = context
					.getResources()
					.getIdentifier(
							items[0].substring(0, items[0].indexOf('.')),
							"drawable", context.getPackageName());
			menuRect.second = Integer.parseInt(items[1]);
			menuRect.third = Integer.parseInt(items[2]);
			menuRect.fourth = Integer.parseInt(items[3]);
			menuRect.fifth = Integer.parseInt(items[4]);
			menuAnimDuration = Integer.parseInt(items[5]);
			// Back Button
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			backRect.first = context
					.getResources()
					.getIdentifier(
							items[0].substring(0, items[0].indexOf('.')),
							"drawable", context.getPackageName());
			backRect.second = Integer.parseInt(items[1]);
			backRect.third = Integer.parseInt(items[2]);
			backRect.fourth = Integer.parseInt(items[3]);
			backRect.fifth = Integer.parseInt(items[4]);

			// Menu item settings
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			// The settings record holds a count, the selected setting and a flag.
			// Boolean.parseBoolean is true only for "true" in any case, and the fourth field is
			// read only when the flag is true.
			MenuItem.settingCount = Integer.parseInt(items[0]);
			MenuItem.selectedSetting = Integer.parseInt(items[1]);
			MenuItem.enabled = Boolean.parseBoolean(items[2]);
			if (MenuItem.enabled)
				MenuItem.boolSettingIndex = Integer.parseInt(items[3]);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static int getLevelIndex()
	{
		return levelIndex;
	}

	public static void setLevelIndex(int index)
	{
		levelIndex = index;
	}

	/**
	 * Uses the same record format as loadMainLayout, but only IOException is caught here. A
	 * malformed number or short record throws on out of the constructor.
	 */
	private void loadLevelLayout(BufferedReader reader, Context context)
	{
		String str;
		String delim = new String("~");
		String[] items;

		try
		{
			// Level menu background
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			levelBackgroundId = context
					.getResources()
					.getIdentifier(
							items[0].substring(0, items[0].indexOf('.')),
							"drawable", context.getPackageName());
			// Title position
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			// Title coordinates are scaled to screen pixels once at load, unlike the grid values,
			// which stay in design units.
			titleX = roundScaleX((float) Integer.parseInt(items[0]));
			titleY = roundScaleY(Integer.parseInt(items[1]));
			// Level title style
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			// A style record has ten fields: font path, size, an RGB text color, outline width,
			// then an outline color with alpha first, as Color.argb expects.
			titleStyle.fontPath = items[0];
			titleStyle.textSize = scaleXFloat(Float.parseFloat(items[1]));
			titleStyle.color = Color.rgb(Integer.parseInt(items[2]),
					Integer.parseInt(items[3]), Integer.parseInt(items[4]));
			titleStyle.outlineWidth = scaleXFloat(Float.parseFloat(items[5]));
			titleStyle.outlineColor = Color.argb(Integer.parseInt(items[6]),
					Integer.parseInt(items[7]), Integer.parseInt(items[8]),
					Integer.parseInt(items[9]));
			// Grid start x,y and step x,y
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			// Grid start and step are kept in design units; the tiles get them unscaled, and
			// layoutCells scales them only for label positions.
			gridStartX = Integer.parseInt(items[0]);
			gridStartY = Integer.parseInt(items[1]);
			gridStepX = Integer.parseInt(items[2]);
			gridStepY = Integer.parseInt(items[3]);
			// Grid cell size in pixels
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			cellWidth = Integer.parseInt(items[0]);
			cellHeight = Integer.parseInt(items[1]);
			// Star offset and text offset in cell
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			// The first two fields, the star offset, stay in design units, while the last two, the
			// label offset, are scaled now.
			starOffsetX = Integer.parseInt(items[0]);
			starOffsetY = Integer.parseInt(items[1]);
			gridOffsetX = roundScaleX((float) Integer.parseInt(items[2]));
			gridOffsetY = roundScaleY(Integer.parseInt(items[3]));
			// Star bar size
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			starWidth = Integer.parseInt(items[0]);
			starHeight = Integer.parseInt(items[1]);
			// Text style for cell name
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			cellTextStyle.fontPath = items[0];
			cellTextStyle.textSize = scaleXFloat(Float.parseFloat(items[1]));
			cellTextStyle.color = Color.rgb(Integer.parseInt(items[2]),
					Integer.parseInt(items[3]), Integer.parseInt(items[4]));
			cellTextStyle.outlineWidth = scaleXFloat(Float.parseFloat(items[5]));
			cellTextStyle.outlineColor = Color.argb(Integer.parseInt(items[6]),
					Integer.parseInt(items[7]), Integer.parseInt(items[8]),
					Integer.parseInt(items[9]));
			// Level cell image and texture bounds for unlocked cells
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			cellDrawableId = context
					.getResources()
					.getIdentifier(
							items[0].substring(0, items[0].indexOf('.')),
							"drawable", context.getPackageName());
			// The four floats become the unlocked cell's texture bounds, later passed to
			// setBoundsWithUv.
			unlockedUv.left = Float.parseFloat(items[1]);
			unlockedUv.top = Float.parseFloat(items[2]);
			unlockedUv.right = Float.parseFloat(items[3]);
			unlockedUv.bottom = Float.parseFloat(items[4]);
			// Second cell image and texture bounds for locked cells
			do
			{
				str = reader.readLine();
			} while (str != null
					&& (str.trim().length() == 0 || str.startsWith("//")));
			items = str.split(delim);
			lockedCellDrawableId = context
					.getResources()
					.getIdentifier(
							items[0].substring(0, items[0].indexOf('.')),
							"drawable", context.getPackageName());
			lockedUv.left = Float.parseFloat(items[1]);
			lockedUv.top = Float.parseFloat(items[2]);
			lockedUv.right = Float.parseFloat(items[3]);
			lockedUv.bottom = Float.parseFloat(items[4]);
			// Level title text painter
			titleText = new TextPainter(titleStyle, context, true);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static void release()
	{
	}

	@Override
	public final void init(Context context)
	{
		navButton = new Tile(context, navRect.first, navAnimDuration);
		scrollButton = new Tile(context, scrollRect.first, scrollAnimDuration);
		levelButtons = new Tile[9];
		// The grid walk moves right by gridStepX and wraps after every third cell. With gridStartX
		// 20 and gridStepX 100, cells 0 to 2 sit at x 20, 120 and 220, then cell 3 returns to x 20
		// one gridStepY lower.
		int cellX = gridStartX, cellY = gridStartY;

		// 3 x 3 grid of level cells
		for (int i = 0; i < 9; ++i)
		{
			// Each cell tile gets its index i, and all nine share one LevelCellListener bound to
			// this manager.
			levelButtons[i] = new Tile(context, cellDrawableId, 0, i);
			levelButtons[i].initRenderer(context, cellTextStyle);
			levelButtons[i].enable();
			// Every cell starts with the lockedUv texture bounds. layoutCells later picks
			// unlockedUv or lockedUv per level, so it must run before screen 2 is shown.
			levelButtons[i].setBoundsWithUv(cellX, cellY, cellWidth,
					cellHeight, lockedUv.left, lockedUv.top, lockedUv.right,
					lockedUv.bottom);
			levelButtons[i].slideIn(Anim.ZOOM_IN);
			levelButtons[i].setTapListener(new LevelCellListener(this));
			if ((i + 1) % 3 == 0)
			{
				cellX = gridStartX;
				cellY += gridStepY;
			} else
				cellX = gridStepX + cellX;
		}
		navButton.enable();
		navButton.setBounds(navRect.second, navRect.third, navRect.fourth,
				navRect.fifth);
		navButton.enablePulse(8);
		navButton.slideIn(Anim.RIGHT_IN);
		navButton.setTapListener(new PlayModesListener(this));
		scrollButton.setBounds(scrollRect.second, scrollRect.third,
				scrollRect.fourth, scrollRect.fifth);
		scrollButton.enable();
		scrollButton.slideIn(Anim.RIGHT_IN);
		scrollButton.enablePulse(8);
		scrollButton.setTapListener(new MoreGamesListener(this));
		playButton = new Tile(context, playRect.first, 0);
		playButton.setBounds(playRect.second, playRect.third, playRect.fourth,
				playRect.fifth);
		playButton.enable();
		playButton.slideIn(Anim.ZOOM_IN);
		playButton.setTapListener(new FriendsListener(this));
		menuButton = new Tile(context, menuRect.first, menuAnimDuration);
		menuButton.enable();
		menuButton.setBounds(menuRect.second, menuRect.third, menuRect.fourth,
				menuRect.fifth);
		menuButton.slideIn(Anim.LEFT_IN);
		menuButton.enablePulse(8);
		menuButton.setTapListener(new StatusListener(this));
		// backButton is static, so each init call replaces the tile every screen shares.
		backButton = new Tile(context, backRect.first, 0);
		backButton.setBounds(backRect.second, backRect.third, backRect.fourth,
				backRect.fifth);
		backButton.enable();
		backButton.slideIn(Anim.ZOOM_IN);
		backButton.setTapListener(new MenuNavListener(this));

	}

	@Override
	public final void draw(Canvas canvas)
	{
		// load the images of a newly entered screen
		if (pendingScreen != -1)
		{
			// The request is saved so that pendingScreen is reset only if it is unchanged after
			// loading; a new request made meanwhile stays set and is loaded on the next frame.
			int screen = pendingScreen;
			BitmapCache.clear();
			switch (getCurrentScreen())
			{
			case 0:
				// Full-screen backgrounds are loaded at the 320 by 480 design size, while icons
				// pass null for both dimensions.
				BitmapCache.loadBitmap(menuBackgroundId, 320, 480, false,
						false);
				menuScreen.onPause();
				aboutScreen.onResume();
				break;
			case 1:
				BitmapCache.loadBitmap(packScreen.carouselBackgroundId, 320, 480,
						false, false);
				BitmapCache.loadBitmap(GameData.titleIconId, null, null,
						false, true);
				BitmapCache.loadBitmap(GameData.hintIconId, null, null,
						false, true);
				BitmapCache.loadBitmap(packScreen.modeBackgroundSprite.first,
						packScreen.modeBackgroundSprite.fourth,
						packScreen.modeBackgroundSprite.fifth, false, false);
				for (int i = 0; i < packScreen.levelBackgroundIds.length; i++)
				{
					BitmapCache.loadBitmap(packScreen.levelBackgroundIds[i],
							packScreen.controller.areaWidth,
							packScreen.controller.areaHeight, false, false);
				}
				// When the carousel has an extra slot, controller.centerIndex is loaded as one
				// more bitmap at the carousel area size.
				if (ScrollMenu.hasExtraSlot)
				{
					BitmapCache.loadBitmap(
							packScreen.controller.centerIndex,
							packScreen.controller.areaWidth,
							packScreen.controller.areaHeight, false, false);
				}
				for (int i = 0; i < GameData.packs.length; i++)
				{
					BitmapCache.loadBitmap(GameData.packs[i].imageId, null,
							null, false, true);
				}
				BitmapCache.loadBitmap(GameData.backgroundId,
						packScreen.controller.areaWidth,
						packScreen.controller.areaHeight, true, false);
				break;
			case 2:
				BitmapCache.loadBitmap(levelBackgroundId, 320, 480, false,
						false);
				BitmapCache.loadBitmap(GameData.titleIconId, null, null,
						false, true);
				BitmapCache.loadBitmap(GameData.hintIconId, null, null,
						false, true);
				break;
			case 3:
				rankScreen.loadOverlayImages();
				break;
			case 5:
				aboutScreen.onStart();
				break;
			case 6:
				aboutScreen.onDestroy();
				break;
			case 7:
			{
				BitmapCache.loadBitmap(levelResultScreen.backgroundRes, 320,
						480, false, false);
				BitmapCache.loadBitmap(LevelResultScreen.transitionPanelRes, null,
						null, false, true);
				BitmapCache.loadBitmap(levelResultScreen.scrollPanelRes, null,
						null, false, true);
				BitmapCache.loadBitmap(GameData.titleIconId, null, null,
						false, true);
				BitmapCache.loadBitmap(GameData.hintIconId, null, null,
						false, true);
				BitmapCache.loadBitmap(levelResultScreen.scrollSprite.first,
						levelResultScreen.scrollSprite.fourth,
						levelResultScreen.scrollSprite.fifth, false, false);
				// offer the rate dialog at most once every three days
				boolean showRateDialog;
				// The dialog needs three things: it has never been clicked, passedCount is at
				// least 8, and more than 259,200,000 ms (3 × 24 × 3600 × 1000) have passed since
				// the stored time.
				if (!LevelResultScreen.rateItClicked
						&& RankScreen.passedCount >= 8
						&& System.currentTimeMillis()
								- LevelResultScreen.rateItLastShownTime > 259200000L)
				{
					// The new time goes both into preferences through putLong and commit, and into
					// the static field that the check above reads.
					GameData.scoreEditor.putLong(
							"igt_rate_it_last_shown_time",
							System.currentTimeMillis());
					GameData.scoreEditor.commit();
					LevelResultScreen.rateItLastShownTime = System
							.currentTimeMillis();
					showRateDialog = true;
				} else
					showRateDialog = false;
				if (showRateDialog)
				{
					// isScrolling makes dispatchTouch route touches to the scroll buttons only.
					// The scroll starts at x 320, at the sprite's third field, and moves by -320
					// to x 0 with duration 800.
					LevelResultScreen.isScrolling = true;
					levelResultScreen.scroller.startScroll(320,
							levelResultScreen.scrollSprite.third, -320, 0,
							800);
					break;
				}
				LevelResultScreen.isScrolling = false;
				break;
			}
			case 8:
				rankScreen.loadBackgroundImages();
				break;
			case 9:
				friendsScreen.loadImages();
				break;
			case 10:
				BitmapCache.loadBitmap(playModeScreen.imageId, 320, 480,
						false, false);
				break;
			case 11:
				BitmapCache.loadBitmap(playModeScreen.titleImageId, 320,
						480, false, false);
				break;
			case 12:
				mapView.loadImages();
				break;
			case 13:
				friendsScreen.controlPanel.loadImages();
				break;
			case 14:
				friendsScreen.socialPanel.setupBackground();
				break;
			case 15:
				friendsScreen.socialPanel.setupHelpBackground();
				break;
			default:
				break;
			}
			if (pendingScreen == screen)
				pendingScreen = -1;
		}
		switch (getCurrentScreen())
		{
		case 0:
			// The flip screen is resumed only when no menu panel is open and it is not already
			// running.
			if (!MenuScreen.isPanelOpen() && !FlipScreen.isRunning())
			{
				FlipScreen.resume();
			}
			BitmapCache.drawBitmapFitted(canvas, menuBackgroundId, 0, 0,
					320, 480, true);
			getFrameTime();
			listener.update();
			navButton.draw(canvas);
			scrollButton.draw(canvas);
			menuButton.draw(canvas);
			playButton.draw(canvas);
			// Both panels get half of getFrameTime as their time step.
			menuScreen.drawFrame(canvas, getFrameTime() / 2L);
			aboutScreen.drawFrame(canvas, getFrameTime() / 2L);
			break;
		case 1:
			BitmapCache.drawBitmapFitted(canvas, packScreen.carouselBackgroundId, 0,
					0, 320, 480, false);
			// The same carousel serves packs and high scores; RankScreen.active picks the title
			// here and, on a tap, whether screen 2 or screen 3 opens.
			if (!RankScreen.active)
				packScreen.titlePainter.drawFading(canvas, "Game Packs",
						packScreen.titleX, packScreen.titleY);
			else
				packScreen.titlePainter.drawFading(canvas, "HighScores",
						packScreen.titleX, packScreen.titleY);
			if (RankScreen.passedCount > 1)
			{
				BitmapCache.drawBitmapFitted(canvas,
						packScreen.modeBackgroundSprite.first,
						packScreen.modeBackgroundSprite.second,
						packScreen.modeBackgroundSprite.third,
						packScreen.modeBackgroundSprite.fourth,
						packScreen.modeBackgroundSprite.fifth, true);
				packScreen.modeButton.draw(canvas);
			}
			packScreen.controller.drawMenu(canvas, packScreen);
			break;
		case 2:
		{
			// This walk must match init and layoutCells so each star bar is drawn over its own
			// tile.
			int cellX = gridStartX, cellY = gridStartY;
			BitmapCache.drawBitmapFitted(canvas, levelBackgroundId, 0, 0,
					320, 480, true);
			// A name that is null or has at most one non-blank character falls back to
			// the author field. Pack index 0 is titled "1." followed by the name.
			String str = GameData.packs[selectedIndex].name;
			if (str == null || str.trim().length() <= 1)
				str = GameData.packs[selectedIndex].author;
			float progress = 0;
			// The title is the one-based pack number, a dot and the name, such as "1.name" for
			// index 0.
			titleText.drawFading(canvas, (selectedIndex + 1) + "." + str,
					titleX, titleY);

			// Locked levels still draw their tile, but only unlocked ones get a label and a star
			// bar.
			for (int i = 0; i < GameData.packs[selectedIndex].levelCount; ++i)
			{
				levelButtons[i].draw(canvas);
				if (!GameData.packs[selectedIndex].levels[i].locked)
				{
					levelButtons[i].drawLabel(canvas);
					// empty star bar, then the filled part for the earned
					// stars out of five
					BitmapCache.drawClippedBitmapMode(canvas,
							GameData.hintIconId, starOffsetX + cellX,
							starOffsetY + cellY, starWidth, starHeight,
							GameData.secondaryBounds.left, GameData.secondaryBounds.top,
							GameData.secondaryBounds.right, GameData.secondaryBounds.bottom,
							true);
					progress = GameData.packs[selectedIndex].levels[i].progress;
					float x = GameData.primaryBounds.right / 5.0F * progress;
					// Worked example: with starWidth 50 and 3 stars, w = round(3 × 10) = 30 and
					// the texture is cut at 3/5 of primaryBounds.right. With 0 stars w is 0 and the filled
					// part is skipped.
					float w = Math.round(progress * (starWidth / 5.0F));
					// A filled width of 1 or less is skipped. With starWidth 50 and progress 0.1,
					// w = round(1.0) = 1 and nothing is drawn.
					if (w > 1.0F)
						BitmapCache.drawClippedBitmapMode(canvas,
								GameData.titleIconId, starOffsetX + cellX,
								starOffsetY + cellY, w, starHeight,
								GameData.primaryBounds.left, GameData.primaryBounds.top,
								x, GameData.primaryBounds.bottom, true);
				}
				if ((i + 1) % 3 == 0)
				{
					cellX = gridStartX;
					cellY += gridStepY;
				} else
					cellX = gridStepX + cellX;
			}
			backButton.draw(canvas);
			break;
		}
		case 3:
			rankScreen.drawRankDetails(canvas);
			break;
		case 5:
			aboutScreen.drawOverlay(canvas);
			break;
		case 6:
			aboutScreen.draw(canvas);
			break;
		case 7:
			levelResultScreen.draw(canvas);
			break;
		case 8:
			rankScreen.drawScreen(canvas);
			break;
		case 9:
			friendsScreen.draw(canvas);
			break;
		case 10:
			BitmapCache.drawBitmapFitted(canvas, playModeScreen.imageId, 0,
					0, 320, 480, true);
			playModeScreen.buttonStart.draw(canvas);
			playModeScreen.buttonOptions.draw(canvas);
			playModeScreen.buttonShare.draw(canvas);
			playModeScreen.buttonHelp.draw(canvas);
			backButton.draw(canvas);
			break;
		case 11:
			canvas.drawColor(Color.argb(100, 0, 0, 0));
			BitmapCache.drawBitmapFitted(canvas, playModeScreen.titleImageId,
					0, 0, 320, 480, true);
			playModeScreen.buttonBack.draw(canvas);
			playModeScreen.buttonNext.draw(canvas);
			playModeScreen.buttonRandom.draw(canvas);
			backButton.draw(canvas);
			break;
		case 12:
			mapView.onDraw(canvas);
			break;
		case 13:
			friendsScreen.controlPanel.draw(canvas);
			break;
		case 14:
			friendsScreen.socialPanel.drawResult(canvas);
			break;
		case 15:
			friendsScreen.socialPanel.drawHelp(canvas);
			break;
		default:
			break;
		}
		// The banner is hidden on screens 2 and 8. On screens 3 and 7 it shows only while
		// isNextPending or isTransitioningIn is set, and it shows on every other screen.
		if (getCurrentScreen() == 2 || getCurrentScreen() == 8)
			bannerVisible = false;
		else if (getCurrentScreen() == 3 || getCurrentScreen() == 7)
		{
			if (LevelResultScreen.isNextPending
					|| LevelResultScreen.isTransitioningIn)
				bannerVisible = true;
			else
				bannerVisible = false;
		} else
			bannerVisible = true;
	}

	@Override
	public final void onTouch(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			dispatchTouch(event.getX(), event.getY(), 6);
		}
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			dispatchTouch(event.getX(), event.getY(), 5);
		}
		event.getAction();
		// When the manager's isInitialized check passes, friendsScreen gets every raw event,
		// whatever screen is showing.
		if (FacebookManager.isInitialized())
			friendsScreen.onTouchEvent(event);
		// These handlers see the raw event after dispatchTouch has already handled its press or
		// release.
		switch (getCurrentScreen())
		{
		case 1:
			packScreen.handleTouch(event);
			break;
		case 3:
			LevelResultScreen.handleTouch(event);
			break;
		case 5:
			aboutScreen.onTouchEvent(event);
			break;
		case 6:
			aboutScreen.onTouchEvent(event);
			break;
		case 7:
			LevelResultScreen.handleTouch(event);
			break;
		case 12:
			mapView.onTouchEvent(event);
			break;
		default:
			break;
		}
	}

	/**
	 * Must be called before screen 0 is drawn, since draw calls update on this listener each
	 * main-menu frame.
	 */
	public final void setListener(Navigable navigable)
	{
		this.listener = (navigable);
	}

	public final void layoutCells()
	{
		// Does nothing when selectedIndex is at or past packs.length. Cells past levelCount keep
		// their previous bounds and labels.
		int cellX = gridStartX, cellY = gridStartY;
		if (selectedIndex < GameData.packs.length)
			for (int i = 0; i < GameData.packs[selectedIndex].levelCount; i++)
			{
				// The label goes at the scaled cell position plus the pre-scaled offset. With a
				// 1.5 scale and cellX 20, that is 30 + gridOffsetX.
				levelButtons[i].setLabelPosition(roundScaleX((float) cellX)
						+ gridOffsetX, roundScaleY(cellY) + gridOffsetY);
				// Unlocked levels take the unlockedUv texture bounds and locked ones take
				// lockedUv, on the same cell rectangle.
				if (!GameData.packs[selectedIndex].levels[i].locked)
					levelButtons[i].setBoundsWithUv(cellX, cellY, cellWidth,
							cellHeight, unlockedUv.left, unlockedUv.top, unlockedUv.right,
							unlockedUv.bottom);
				else
					levelButtons[i].setBoundsWithUv(cellX, cellY, cellWidth,
							cellHeight, lockedUv.left, lockedUv.top, lockedUv.right,
							lockedUv.bottom);
				if ((i + 1) % 3 == 0)
				{
					cellX = gridStartX;
					cellY += gridStepY;
				} else
					cellX += gridStepX;
			}
	}

	public final void unloadTextures()
	{
		// Releases the menu, level, pack, result and friends bitmaps by id. draw loads a screen's
		// images again only when pendingScreen is set.
		BitmapCache.release(menuBackgroundId);
		BitmapCache.release(levelBackgroundId);
		menuScreen.onResume();
		aboutScreen.onStop();
		rankScreen.recycleImages();
		BitmapCache.release(GameData.titleIconId);
		BitmapCache.release(GameData.hintIconId);
		BitmapCache.release(packScreen.modeBackgroundSprite.first);
		// This loop runs to packScreen.levelCount, while draw loads by the length of
		// levelBackgroundIds.
		for (int i = 0; i < packScreen.levelCount; i++)
		{
			BitmapCache.release(packScreen.levelBackgroundIds[i]);
		}
		for (int i = 0; i < GameData.packs.length; i++)
		{
			BitmapCache.release(GameData.packs[i].imageId);
		}
		BitmapCache.release(GameData.backgroundId);
		BitmapCache.release(levelResultScreen.backgroundRes);
		BitmapCache.release(LevelResultScreen.transitionPanelRes);
		BitmapCache.release(levelResultScreen.scrollPanelRes);
		friendsScreen.unloadImages();
	}
}
