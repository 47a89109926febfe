/*
 * Runs an animated settings panel. loadData parses its layout and entries from text and builds one
 * button per entry. drawFrame slides the panel in or out and grows or shrinks each entry's bar.
 * The static opening, closing and panelOpen flags, flipped by SettingsButtonAction, drive the
 * motion. Kind 0 entries are on/off switches and kind 1 entries open a single-choice dialog, and
 * both persist in GameData prefs under keys suffixed with the entry's position. update must follow
 * loadData, since it sizes per-entry arrays from itemCount.
 */
package com.ralrozo.an.engine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.view.WindowManager;

import java.io.BufferedReader;

import com.ralrozo.an.sprite.Anim;
import com.ralrozo.an.sprite.BitmapCache;
import com.ralrozo.an.sprite.FloatRect;
import com.ralrozo.an.sprite.IntRecord;
import com.ralrozo.an.sprite.Tile;

public final class MenuScreen implements LoadableScreen {
	/**
	 * Rest y of the panel, copied from panelY by onDestroy.
	 */
	int					slideTarget;
	/**
	 * Set once the bars have grown; a bar shrinking back to 1 clears it, which lets the panel
	 * start sliding down.
	 */
	boolean				animDone;
	int					panelY;
	int					panelH;
	static boolean		opening;
	static boolean		closing;
	static int			itemCount;
	/**
	 * Visible panel height, from 1 (nothing drawn) up to panelH.
	 */
	float				slidePos;
	int					panelX;
	Tile				closeButton;
	static int			itemsBaseY;
	IntRecord			panelSprite	= new IntRecord();
	FloatRect			iconRect	= new FloatRect();
	FloatRect			panelRect	= new FloatRect();
	public static MenuItem	items[];
	int					panelW;
	static int			itemsBaseX;
	float				itemAnim[];
	static Tile			buttons[];
	static boolean		panelOpen;
	int					itemTops[];
	float				slideY;
	/**
	 * True only while the panel is fully in; gates entry drawing and touch input.
	 */
	boolean				slideDone;
	int					panelRes;

	/**
	 * Builds a non-cancellable single-choice dialog with the saved choice preselected; each tap is
	 * stored at once and OK runs ChoiceDialogOkListener.
	 */
	public static void showChoiceDialog( final int index, final Context context ) {
		final String choices[] = items[ index ].options;
		final Dialog dialog = new AlertDialog.Builder( context ).setTitle( items[ index ].title ).setCancelable( false ).setPositiveButton( "OK", new ChoiceDialogOkListener( index, context ) )
				.setSingleChoiceItems( choices, items[ index ].choiceIndex, new ChoiceSelectListener( index ) ).create();
		// FLAG_FULLSCREEN hides the status bar while the dialog shows.
		dialog.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		if ( dialog != null ) {
			dialog.show();
		}
	}

	/**
	 * Needs panelSprite, panelRect, itemsBaseX/Y and every entry's layout loaded first.
	 */
	private void buildButtons( final Context context, final MenuItem[] menu ) {
		closeButton = new Tile( context, panelSprite.first, 0 );
		closeButton.setBoundsWithUv( panelSprite.second, panelSprite.third, panelSprite.fourth, panelSprite.fifth, panelRect.left, panelRect.top, panelRect.right, panelRect.bottom );
		closeButton.slideIn( Anim.ZOOM_IN );
		closeButton.enable();
		closeButton.pressed = true;
		closeButton.setTapListener( new SettingsButtonAction( this ) );
		buttons = new Tile[ menu.length ];
		for ( int i = 0; i < buttons.length; i++ ) {
			buttons[ i ] = new Tile( context, menu[ i ].iconRes, 3, i );
			buttons[ i ].setBoundsWithUv( menu[ i ].x, menu[ i ].y, itemsBaseX, itemsBaseY, menu[ i ].w, menu[ i ].h, menu[ i ].sx, menu[ i ].sy );
			buttons[ i ].enable();
			buttons[ i ].setTapListener( new SettingToggleListener( this ) );
		}
	}

	/**
	 * Targets the entry at MenuItem.boolSettingIndex, so that index must be set first; uses the
	 * key loadData reads.
	 */
	public static void setBoolSetting( final boolean enabled ) {
		GameData.scoreEditor.putBoolean( "SETTING_BOOLEAN_BTN_VALUE" + MenuItem.boolSettingIndex, enabled );
		GameData.scoreEditor.commit();
		items[ MenuItem.boolSettingIndex ].checked = enabled;
	}

	public static boolean getBoolSetting( final int index ) {
		return items[ index ].checked;
	}

	public static boolean currentBoolSetting() {
		return items[ MenuItem.boolSettingIndex ].checked;
	}

	/**
	 * Gives option text only if selectedSetting is below the entry count, settings are enabled and
	 * the entry is kind 1; otherwise an empty string.
	 */
	public static String currentChoiceText() {
		if ( MenuItem.selectedSetting < items.length && MenuItem.enabled ) {
			if ( items[ MenuItem.selectedSetting ].kind == 1 ) {
				return items[ MenuItem.selectedSetting ].currentOption();
			}
		}
		return "";
	}

	public static boolean isPanelOpen() {
		return panelOpen;
	}

	/**
	 * onDestroy walks itemTops and writes itemAnim, so both arrays must be allocated before it
	 * runs; afterwards the panel is hidden and every bar is at 1.
	 */
	@Override
	public final void update() {
		itemTops = new int[ itemCount ];
		itemAnim = new float[ itemCount ];
		for ( int i = 0; i < itemTops.length; i++ ) {
			itemTops[ i ] = items[ i ].x + itemsBaseX - GameEngine.roundScaleX( 10 );
		}
		onDestroy();
	}

	/**
	 * Action 6 reaches the close button as action 5 in any state; entry buttons get touches only
	 * while slideDone is true.
	 */
	@Override
	public final void onTouch( final int x, final int y, final int action ) {
		if ( action == 6 ) {
			closeButton.handleTouch( x, y, 5 );
		}
		if ( slideDone ) {
			for ( int i = 0; i < buttons.length; i++ ) {
				buttons[ i ].handleTouch( x, y, action );
			}
		}
	}

	@Override
	public final void drawFrame( final Canvas canvas, final long elapsed ) {
		// slideY = slideTarget + (panelH - slidePos), so the panel rises into place; e.g. panelH
		// 200, slidePos 50 gives slideTarget + 150.
		if ( opening ) {
			if ( slidePos + elapsed > panelH ) {
				slidePos = panelH;
				slideY = slideTarget;
				slideDone = true;
			} else {
				slidePos += elapsed;
				slideY = slideTarget + ( panelH - slidePos );
			}
		} else if ( closing && !animDone && panelOpen ) {
			// Runs only after animDone is cleared and stops at slidePos 1, where panelOpen becomes
			// false.
			if ( slidePos - elapsed < 1 ) {
				slidePos = 1;
				panelOpen = false;
			} else {
				slidePos -= elapsed;
			}
			slideY = slideTarget + ( panelH - slidePos );
			slideDone = false;
		}
		// Each bar grows by half the frame time, in whole units since elapsed / 2l is long
		// division, up to its maxLen.
		if ( slideDone && opening ) {
			for ( int i = 0; i < items.length; i++ ) {
				// The bar's right edge stays at speed + labelY; e.g. labelY 100, maxLen 200,
				// itemAnim 50 gives fgWidth 25 and screenX speed + 75.
				final float fgWidth = itemAnim[ i ] * items[ i ].labelY / items[ i ].maxLen;
				final float screenX = items[ i ].speed + items[ i ].labelY - fgWidth;
				if ( itemAnim[ i ] > 1 ) {
					BitmapCache.drawClippedBitmapMode( canvas, items[ i ].thumbRes, items[ i ].thumbW, items[ i ].thumbH, itemAnim[ i ], items[ i ].lenSteps, screenX, items[ i ].labelX, screenX
							+ fgWidth, items[ i ].labelScale, true );
				}
				if ( itemAnim[ i ] + elapsed / 2l > items[ i ].maxLen ) {
					itemAnim[ i ] = items[ i ].maxLen;
				} else {
					itemAnim[ i ] += elapsed / 2l;
				}
			}
			animDone = true;
		} else if ( closing ) {
			for ( int i = 0; i < items.length; i++ ) {
				final float fgWidth = itemAnim[ i ] * items[ i ].labelY / items[ i ].maxLen;
				final float screenX = items[ i ].speed + items[ i ].labelY - fgWidth;
				if ( itemAnim[ i ] > 1 ) {
					BitmapCache.drawClippedBitmapMode( canvas, items[ i ].thumbRes, items[ i ].thumbW, items[ i ].thumbH, itemAnim[ i ], items[ i ].lenSteps, screenX, items[ i ].labelX, screenX
							+ fgWidth, items[ i ].labelScale, true );
				}
				// Clearing animDone here lets the slide branch move the panel down on the next
				// frame.
				if ( itemAnim[ i ] - elapsed / 2l < 1 ) {
					itemAnim[ i ] = 1;
					if ( animDone ) {
						animDone = false;
					}
				} else {
					itemAnim[ i ] -= elapsed / 2l;
				}
			}
		}
		// Scales the source clip by the visible share; e.g. slidePos 100 of panelH 200 uses half
		// of iconRect.bottom.
		final float endFraction = slidePos * this.iconRect.bottom / panelH;
		if ( slidePos > 1 ) {
			BitmapCache.drawClippedBitmapMode( canvas, panelRes, panelX, slideY, panelW, slidePos, iconRect.left, iconRect.top, iconRect.right, endFraction, true );
		}
		if ( slideDone ) {
			for ( int i = 0; i < buttons.length; i++ ) {
				buttons[ i ].draw( canvas );
				// Kind 0 entries that are off get the shared overlay icon drawn over their button.
				if ( items[ i ].kind == 0 && !items[ i ].checked ) {
					BitmapCache.drawClippedBitmapMode( canvas, MenuItem.iconId, items[ i ].x, items[ i ].y, itemsBaseX, itemsBaseY, MenuItem.iconX, MenuItem.iconY, MenuItem.iconW, MenuItem.iconH,
							true );
				}
			}
		}
		closeButton.draw( canvas );
	}

	// Reads the settings panel layout and the setting items from '~'-separated lines, skipping blank and comment lines.
	@Override
	public final void loadData( final BufferedReader reader, final Context context ) {
		String row;
		String[] columns;
		String delimiter = new String( "~" );
		try {
			// A record is the next line that is neither blank nor starts with //; if input ends
			// first, the split throws and the empty catch stops parsing, leaving later fields and
			// the buttons unset.
			while ( true ) {
				row = reader.readLine();
				if ( row == null ) break;
				if ( row.trim().length() != 0 && !row.startsWith( "//" ) ) break;
			}
			columns = row.split( delimiter );
			// Record 1: entry count.
			itemCount = Short.parseShort( columns[ 0 ] );
			while ( true ) {
				row = reader.readLine();
				if ( row == null ) break;
				if ( row.trim().length() != 0 && !row.startsWith( "//" ) ) break;
			}
			columns = row.split( delimiter );
			// Record 2: close-button drawable named up to the first '.', four integers and four
			// bound floats.
			panelSprite.first = context.getResources().getIdentifier( columns[ 0 ].substring( 0, columns[ 0 ].indexOf( 46 ) ), "drawable", context.getPackageName() );
			panelSprite.second = Integer.parseInt( columns[ 1 ] );
			panelSprite.third = Integer.parseInt( columns[ 2 ] );
			panelSprite.fourth = Integer.parseInt( columns[ 3 ] );
			panelSprite.fifth = Integer.parseInt( columns[ 4 ] );
			panelRect.left = Float.parseFloat( columns[ 5 ] );
			panelRect.top = Float.parseFloat( columns[ 6 ] );
			panelRect.right = Float.parseFloat( columns[ 7 ] );
			panelRect.bottom = Float.parseFloat( columns[ 8 ] );
			while ( true ) {
				row = reader.readLine();
				if ( row == null ) break;
				if ( row.trim().length() != 0 && !row.startsWith( "//" ) ) break;
			}
			columns = row.split( delimiter );
			// Record 3: panel drawable, x, y, width, height and source rectangle.
			panelRes = context.getResources().getIdentifier( columns[ 0 ].substring( 0, columns[ 0 ].indexOf( 46 ) ), "drawable", context.getPackageName() );
			panelX = Integer.parseInt( columns[ 1 ] );
			panelY = Integer.parseInt( columns[ 2 ] );
			panelW = Integer.parseInt( columns[ 3 ] );
			panelH = Integer.parseInt( columns[ 4 ] );
			iconRect.left = Float.parseFloat( columns[ 5 ] );
			iconRect.top = Float.parseFloat( columns[ 6 ] );
			iconRect.right = Float.parseFloat( columns[ 7 ] );
			iconRect.bottom = Float.parseFloat( columns[ 8 ] );
			while ( true ) {
				row = reader.readLine();
				if ( row == null ) break;
				if ( row.trim().length() != 0 && !row.startsWith( "//" ) ) break;
			}
			columns = row.split( delimiter );
			// Record 4: shared offsets for entry buttons.
			itemsBaseX = Integer.parseInt( columns[ 0 ] );
			itemsBaseY = Integer.parseInt( columns[ 1 ] );
			while ( true ) {
				row = reader.readLine();
				if ( row == null ) break;
				if ( row.trim().length() != 0 && !row.startsWith( "//" ) ) break;
			}
			columns = row.split( delimiter );
			// Record 5: the overlay icon for kind 0 entries that are off.
			MenuItem.iconId = context.getResources().getIdentifier( columns[ 0 ].substring( 0, columns[ 0 ].indexOf( 46 ) ), "drawable", context.getPackageName() );
			MenuItem.iconX = Float.parseFloat( columns[ 1 ] );
			MenuItem.iconY = Float.parseFloat( columns[ 2 ] );
			MenuItem.iconW = Float.parseFloat( columns[ 3 ] );
			MenuItem.iconH = Float.parseFloat( columns[ 4 ] );
			items = new MenuItem[ itemCount ];
			for ( int i = 0; i < items.length; i++ )
				items[ i ] = new MenuItem();
			for ( int index = 0; index < items.length; index++ ) {
				while ( true ) {
					row = reader.readLine();
					if ( row == null ) break;
					if ( row.trim().length() != 0 && !row.startsWith( "//" ) ) break;
				}
				columns = row.split( delimiter );
				items[ index ].order = Integer.parseInt( columns[ 0 ] );
				items[ index ].iconRes = context.getResources().getIdentifier( columns[ 1 ].substring( 0, columns[ 1 ].indexOf( 46 ) ), "drawable", context.getPackageName() );
				items[ index ].x = Integer.parseInt( columns[ 2 ] );
				items[ index ].y = Integer.parseInt( columns[ 3 ] );
				items[ index ].w = Float.parseFloat( columns[ 4 ] );
				items[ index ].h = Float.parseFloat( columns[ 5 ] );
				items[ index ].sx = Float.parseFloat( columns[ 6 ] );
				items[ index ].sy = Float.parseFloat( columns[ 7 ] );
				items[ index ].thumbRes = context.getResources().getIdentifier( columns[ 8 ].substring( 0, columns[ 8 ].indexOf( 46 ) ), "drawable", context.getPackageName() );
				items[ index ].thumbW = Integer.parseInt( columns[ 9 ] );
				items[ index ].thumbH = Integer.parseInt( columns[ 10 ] );
				items[ index ].maxLen = Integer.parseInt( columns[ 11 ] );
				items[ index ].lenSteps = Integer.parseInt( columns[ 12 ] );
				items[ index ].speed = Float.parseFloat( columns[ 13 ] );
				items[ index ].labelX = Float.parseFloat( columns[ 14 ] );
				items[ index ].labelY = Float.parseFloat( columns[ 15 ] );
				items[ index ].labelScale = Float.parseFloat( columns[ 16 ] );
				items[ index ].kind = Integer.parseInt( columns[ 17 ] );
				// Kind 0: column 18 is only the default; a value saved under
				// SETTING_BOOLEAN_BTN_VALUE plus the index wins.
				if ( items[ index ].kind == 0 ) {
					boolean enabled = Boolean.parseBoolean( columns[ 18 ] );
					boolean saved = GameData.scorePrefs.getBoolean( "SETTING_BOOLEAN_BTN_VALUE" + index, enabled );
					items[ index ].checked = saved;
				} else if ( items[ index ].kind == 1 ) {
					// Kind 1: column 18 is the option count, 19 the title, options from 20; e.g.
					// count 3 reads columns 20 to 22. The saved choice defaults to 0.
					items[ index ].options = new String[ Integer.parseInt( columns[ 18 ] ) ];
					items[ index ].title = columns[ 19 ];
					int colIndex = 20;
					for ( int j = 0; j < items[ index ].options.length; j++ )
						items[ index ].options[ j ] = columns[ colIndex++ ];
					items[ index ].choiceIndex = GameData.scorePrefs.getInt( "SETTING_CHECK_BTN_VALUE" + index, 0 );
				}
			}
			buildButtons( context, items );
		} catch ( final Exception e ) {
		}
	}

	@Override
	public final void onPause() {
		BitmapCache.loadBitmap( panelRes, null, null, false, true );
		BitmapCache.loadBitmap( MenuItem.iconId, null, null, false, true );
		for ( int i = 0; i < items.length; i++ ) {
			BitmapCache.loadBitmap( items[ i ].thumbRes, null, null, false, true );
		}
	}

	@Override
	public final void onResume() {
		BitmapCache.release( panelRes );
		BitmapCache.release( MenuItem.iconId );
		for ( int i = 0; i < items.length; i++ ) {
			BitmapCache.release( items[ i ].thumbRes );
		}
	}

	/**
	 * slidePos 1 means no panel is drawn, and with all three flags cleared nothing moves until
	 * SettingsButtonAction sets opening.
	 */
	@Override
	public final void onDestroy() {
		slidePos = 1;
		slideTarget = panelY;
		slideY = slideTarget;
		slideDone = false;
		for ( int i = 0; i < itemTops.length; i++ ) {
			itemAnim[ i ] = 1;
		}
		opening = false;
		closing = false;
		panelOpen = false;
	}
}
