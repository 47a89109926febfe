/*
 * Runs a promo strip that rotates between four panels: a friends' scores row, an invite-friends
 * panel with two buttons, a game status panel with a progress bar, and an ad image. The private
 * constructor configures all four from one asset file, read in panel order. start builds the ad
 * banner and installs the single instance as both the current and the fallback screen. update
 * picks the next panel at random and sets needsRedraw, so the next draw recycles every cached
 * bitmap and loads the new panel's images before drawing it. A touch goes first to the invite
 * panel's buttons and then, unless input is locked, triggers the shown panel's own action.
 */
package com.ralrozo.an.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.engine.RankScreen;
import com.ralrozo.an.facebook.FacebookManager;
import com.ralrozo.an.facebook.FacebookScores;
import com.ralrozo.an.facebook.ProfilePicture;
import com.ralrozo.an.facebook.FriendsLoader;
import com.ralrozo.an.facebook.PlayerEntry;
import com.ralrozo.ads.promo.AdBanner;
import com.ralrozo.ads.promo.FlipScreen;
import com.ralrozo.an.sprite.NinePatchCache;
import com.ralrozo.an.sprite.Renderer;
import com.ralrozo.an.sprite.TextPainter;
import com.ralrozo.an.sprite.Tile;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;

public final class PromoScreen extends FlipScreen {

	/** Identifies which panel needs texture reloading, or -1 if no reload pending */
	protected static int needsRedraw;

	/**
	 * Panel on show, and the one whose images get loaded: 0 friends' scores, 1 invite friends, 2
	 * game status, 3 ad image. The field is static, so every instance shares it.
	 */
	private static int panelIndex;

	private ScoresPanel scoresPanel = new ScoresPanel();
	private FriendsPanel friendsPanel = new FriendsPanel();
	private LayoutLoader statusPanel = new LayoutLoader();
	private FrameLoader adPanel = new FrameLoader();

	/** Instantiates the promo screen loading all panel configurations from the
	 * external asset file. Each panel loader reads its section in sequence and
	 * creates any sub-components needed for rendering.
	 * @param ctx Android context */
	private PromoScreen(Context ctx) {
		super();
		// The status panel is shown first. needsRedraw starts at zero rather than -1, so the first
		// draw call loads this panel's images.
		panelIndex = 2;

		try {
			InputStream infoStream = ctx.getAssets().open("anlibinfo.txt");
			InputStreamReader readerInfo = new InputStreamReader(infoStream);
			BufferedReader buffInfo = new BufferedReader(readerInfo);

			// One reader is shared by all four loaders, and each takes the next sections of it.
			// The call order here therefore has to match the order of the sections in the asset
			// file.
			scoresPanel.load(ctx, buffInfo);
			friendsPanel.loadConfig(buffInfo, ctx);
			statusPanel.loadLayout(buffInfo, ctx);
			adPanel.loadFrame(buffInfo, ctx);


			buffInfo.close();
			readerInfo.close();
		} catch (Exception e) {
		}


		/*----------------Initialize scores panel-----------*/
		scoresPanel.primaryRenderer = new TextPainter(scoresPanel.primaryStyle, ctx, true);
		scoresPanel.primaryRenderer.enablePulse(false, true, false);

		scoresPanel.secondaryRenderer = new TextPainter(scoresPanel.secondaryStyle, ctx, true);


		/*----------------Initialize friends panel-----------*/
		friendsPanel.titleText = new TextPainter(friendsPanel.headerStyle, ctx, true);
		friendsPanel.nameText = new TextPainter(friendsPanel.valueStyle, ctx, true);

		// Button images come from resource IDs resolved from the friends panel's config. The other
		// spec fields go to setBounds exactly as read, without the screen scaling that loadConfig
		// applies to the background.
		friendsPanel.shareButton = new Tile(ctx, friendsPanel.shareButtonSpec.first, 0);
		friendsPanel.shareButton.enable();
		friendsPanel.shareButton.setBounds(friendsPanel.shareButtonSpec.second, friendsPanel.shareButtonSpec.third, friendsPanel.shareButtonSpec.fourth, friendsPanel.shareButtonSpec.fifth);
		// Both button listeners lock input after they act.
		friendsPanel.shareButton.setTapListener(new ShareTapListener(friendsPanel));

		friendsPanel.inviteButton = new Tile(ctx, friendsPanel.inviteButtonSpec.first, 0);
		friendsPanel.inviteButton.enable();
		friendsPanel.inviteButton.setBounds(friendsPanel.inviteButtonSpec.second, friendsPanel.inviteButtonSpec.third, friendsPanel.inviteButtonSpec.fourth, friendsPanel.inviteButtonSpec.fifth);
		friendsPanel.inviteButton.setTapListener(new InviteTapListener(friendsPanel));


		/*----------------Initialize status panel-----------*/
		statusPanel.sprite = new Tile(ctx, statusPanel.lastFrame.first, 0);
		statusPanel.sprite.enable();
		statusPanel.sprite.setBounds(statusPanel.lastFrame.second, statusPanel.lastFrame.third, statusPanel.lastFrame.fourth, statusPanel.lastFrame.fifth);
		statusPanel.sprite.setTapListener(new StatusPanelListener(statusPanel));

		statusPanel.titlePainter = new TextPainter(statusPanel.primaryStyle, ctx, true);
		statusPanel.labelPainter = new TextPainter(statusPanel.secondaryStyle, ctx, true);
		statusPanel.valuePainter = new TextPainter(statusPanel.tertiaryStyle, ctx, true);
		statusPanel.hintPainter = new TextPainter(statusPanel.secondaryStyle, ctx, true);
		statusPanel.hintPainter.enablePulse(true, false, true);

		// Vertical gap between a label and the value drawn under it: the height of one value glyph
		// plus five scaled units.
		statusPanel.valueGap = statusPanel.valuePainter.measureHeight("A") + GameEngine.scaleYFloat(5);
	}
	
	/*---------------------------------------------------------*/
	private void dispatchTap(int x, int y, int action) {
		// Only the invite panel has buttons, so touches on any other panel are ignored here. Both
		// buttons receive every event with its coordinates.
		switch (panelIndex) {
			case 1:
				friendsPanel.inviteButton.handleTouch(x, y, action);
				friendsPanel.shareButton.handleTouch(x, y, action);
				break;
		}
	}

	/** Static factory that initializes the promo banner and the promo screen itself */
	public static void start(Context ctx, int x, int y, int w, int h,
			int aw, int ah, float xscale) {

		System.out.println("----center screen height:"
				+ GameEngine.getScreenHeight());
		initialize(ctx, x, y, w, h);

		// The ad request carries the current screen width and height as query parameters.
		String adRequest = System.getProperty("wordswipe.promoHost", "http://promo.example") + "/promo_ads/ads.php?device_width="
				+ GameEngine.getScreenWidth()
				+ "&device_height="
				+ GameEngine.getScreenHeight();
		menuScreen = new AdBanner(ctx, adRequest, aw, ah, xscale);

		// The constructor is private, so this factory is the only way to create the screen. The
		// new instance becomes both the current screen and the fallback screen.
		current = fallback = new PromoScreen(ctx);
	}

	// ------------------------------------------------------------------------
	@Override
	public final void draw(Canvas canvas) {
		// A panel switch is pending. Drop every cached bitmap, load only the shown panel's images,
		// then clear the flag so the reload happens once per switch.
		if (needsRedraw != -1) {
			BitmapCache.recycleAll();
			switch (panelIndex) {
				case 0:
					NinePatchCache.load(scoresPanel.primaryBounds.first);
					BitmapCache.storeScaled(scoresPanel.secondaryBounds.first, scoresPanel.secondaryBounds.fourth, scoresPanel.secondaryBounds.fifth);
					break;
				case 1:
					NinePatchCache.load(friendsPanel.backgroundSpec.first);
					break;
				case 2:
					// Passing zero for both sizes stores these images at full size, because
					// storeScaled scales down only when both sizes are positive.
					BitmapCache.storeScaled(statusPanel.iconId, 0, 0);
					BitmapCache.storeScaled(statusPanel.overlayId, 0, 0);
					NinePatchCache.load(statusPanel.firstFrame.first);
					break;
				case 3:
					BitmapCache.storeScaled(adPanel.frame.first, adPanel.frame.fourth, adPanel.frame.fifth);
					break;
			}
			needsRedraw = -1;
		}

		switch (panelIndex) {
			case 0: {
				// When logged out, this panel shows only its single fallback image and none of the
				// row below.
				if (!FacebookManager.isLoggedIn()) {
					BitmapCache.drawBitmap(canvas, scoresPanel.secondaryBounds.first, scoresPanel.secondaryBounds.second,
							scoresPanel.secondaryBounds.third, scoresPanel.secondaryBounds.fourth, scoresPanel.secondaryBounds.fifth);
					break;
				}
				NinePatchCache.draw(canvas, scoresPanel.primaryBounds.first, scoresPanel.primaryBounds.second,
						scoresPanel.primaryBounds.third, scoresPanel.primaryBounds.fourth, scoresPanel.primaryBounds.fifth);
				// spacing is the row's scroll offset, marginBottom is the slot width per entry,
				// and marginLeft and marginRight are passed to drawScaled as the avatar size.
				// Names and scores sit half of marginLeft to the right, 15 and 30 units below.
				float x = scoresPanel.spacing;
				float y = scoresPanel.marginTop;
				for (int index = 0; index < FacebookScores.entries.size(); index++) {
					PlayerEntry entry = FacebookScores.entries.get(index);
					if (entry.avatar != null && scoresPanel.secondaryRenderer != null) {
						Renderer.drawScaled(canvas, entry.avatar, x, y, scoresPanel.marginLeft, scoresPanel.marginRight, true);
						scoresPanel.secondaryRenderer.drawFading(canvas, "" + entry.displayName,
								GameEngine.roundScaleX(scoresPanel.marginLeft / 2.0F + x),
								GameEngine.roundScaleY(scoresPanel.marginRight + y + 15.0F));
						scoresPanel.secondaryRenderer.drawFading(canvas, "" + entry.score,
								GameEngine.roundScaleX(scoresPanel.marginLeft / 2.0F + x),
								GameEngine.roundScaleY(scoresPanel.marginRight + y + 30.0F));
					}
					// x advances for every entry, so an entry without an avatar leaves an empty
					// slot rather than closing the gap.
					x += scoresPanel.marginBottom;
				}
				// Scroll continuously when the row overflows, otherwise bounce back and forth
				if (FacebookScores.entries.size() > 3) {
					// With more than three entries the row only moves left and depends on the wrap
					// below to keep cycling.
					scoresPanel.spacing -= 1.0F;
				} else if (scoresPanel.active) {
					scoresPanel.spacing += 1.0F;
					// Right edge of the last image. For example, spacing 10, 3 entries, marginBottom 60
					// and marginLeft 50 give 10 + 180 - 10 = 180.
					float right = scoresPanel.spacing + FacebookScores.entries.size() * scoresPanel.marginBottom
							- (scoresPanel.marginBottom - scoresPanel.marginLeft);
					Renderer.refresh();
					// 320 design units is the limit for the row's right edge. Past it, the bounce
					// turns back to the left.
					if (right > 320.0F) {
						scoresPanel.active = false;
					}
				} else {
					scoresPanel.spacing -= 1.0F;
					if (scoresPanel.spacing <= 0.0F) {
						scoresPanel.active = true;
					}
				}
				// Once the first image is fully off the left edge, the offset moves back one slot
				// and that entry goes to the end of the panel's list, so the row wraps without a
				// jump.
				if (scoresPanel.spacing <= -1.0F * scoresPanel.marginLeft) {
					scoresPanel.spacing += scoresPanel.marginBottom;
					// This rotates the shared FacebookScores list in place, so its stored order
					// changes, not just the drawing order.
					Collections.rotate(FacebookScores.entries, -1);
				}
				if (scoresPanel.primaryRenderer != null) {
					scoresPanel.primaryRenderer.drawFading(canvas, "Tap to check friends scores..", width / 2,
							GameEngine.roundScaleY(98.0F));
				}
				break;
			}
			case 1: {
				NinePatchCache.draw(canvas, friendsPanel.backgroundSpec.first, friendsPanel.backgroundSpec.second,
						friendsPanel.backgroundSpec.third, friendsPanel.backgroundSpec.fourth, friendsPanel.backgroundSpec.fifth);
				friendsPanel.titleText.drawTextFitted(canvas, "Invite Your Friends", width / 2, GameEngine.roundScaleY(20.0F), 200);
				float x = friendsPanel.scrollX;
				for (int index = 0; index < FriendsLoader.friends.size(); index++) {
					ProfilePicture friend = FriendsLoader.friends.get(index);
					if (friend.image != null) {
						// Profile images are drawn at their own pixel size at screen coordinates.
						// The name goes below, at the image's horizontal middle, 12 scaled units
						// under its bottom edge.
						canvas.drawBitmap(friend.image, x, friendsPanel.rowY, null);
						float centerX = friend.image.getWidth() / 2 + x;
						float bottom = friend.image.getHeight() + friendsPanel.rowY;
						friendsPanel.nameText.drawTextFitted(canvas, friend.label, centerX,
								GameEngine.roundScaleY(12.0F) + bottom, 200);
					}
					// Every friend takes one itemSpacing slot, even one whose image is still null.
					x = friendsPanel.itemSpacing + x;
				}
				// Scroll continuously when the row overflows, otherwise bounce back and forth
				if (FriendsLoader.friends.size() > 5) {
					friendsPanel.scrollX -= 1.0F;
				} else if (friendsPanel.scrollingRight) {
					friendsPanel.scrollX += 1.0F;
					if (friendsPanel.scrollX + FriendsLoader.friends.size() * friendsPanel.itemSpacing
							- GameEngine.roundScaleX(20.0F) > GameEngine.getScreenWidth()) {
						friendsPanel.scrollingRight = false;
					}
				} else {
					friendsPanel.scrollX -= 1.0F;
					if (friendsPanel.scrollX <= 0.0F) {
						friendsPanel.scrollingRight = true;
					}
				}
				if (friendsPanel.scrollX <= -1.0F * friendsPanel.itemSpacing) {
					friendsPanel.scrollX += friendsPanel.itemSpacing;
					// The size check keeps remove(0) from failing on an empty list.
					if (FriendsLoader.friends.size() > 0) {
						ProfilePicture first = FriendsLoader.friends.get(0);
						FriendsLoader.friends.remove(0);
						FriendsLoader.friends.add(first);
					}
				}
				// The buttons are drawn after the row, so they stay on top of scrolling pictures.
				friendsPanel.shareButton.draw(canvas);
				friendsPanel.inviteButton.draw(canvas);
				break;
			}
			case 2: {
				int centerX = GameEngine.roundScaleX(160.0F);
				NinePatchCache.draw(canvas, statusPanel.firstFrame.first, statusPanel.firstFrame.second,
						statusPanel.firstFrame.third, statusPanel.firstFrame.fourth, statusPanel.firstFrame.fifth);
				statusPanel.titlePainter.drawFading(canvas, "Game Status", width / 2,
						statusPanel.titlePainter.measureHeight("G") + GameEngine.scaleYFloat(10.0F));
				float rankY = GameEngine.roundScaleY(38.0F);
				statusPanel.labelPainter.drawFading(canvas, "Rank", centerX, rankY);
				statusPanel.valuePainter.drawFading(canvas, RankScreen.rankTitle, centerX, rankY + statusPanel.valueGap);
				float statsY = GameEngine.roundScaleY(65.0F);
				statusPanel.labelPainter.drawFading(canvas, "Completed Levels", GameEngine.roundScaleX(75.0F), statsY);
				statusPanel.valuePainter.drawFading(canvas, "" + RankScreen.passedCount, GameEngine.roundScaleX(75.0F),
						statusPanel.valueGap + statsY);
				int progress = RankScreen.percentDone;
				float progressWidth = statusPanel.valuePainter.measureWidth(progress + " %");
				statusPanel.labelPainter.drawFading(canvas, "Game Progress", GameEngine.roundScaleX(245.0F), statsY);
				// The percentage text is placed half its own width to the left of minX, which is
				// the bar's left edge.
				statusPanel.valuePainter.drawFading(canvas, progress + " %", statusPanel.minX - progressWidth / 2.0F,
						statsY + statusPanel.valueGap);
				// Empty progress bar
				BitmapCache.drawRegion(canvas, statusPanel.overlayId, Renderer.toDesignX(statusPanel.minX),
						Renderer.toDesignY(statusPanel.minY), Renderer.toDesignX(statusPanel.maxX),
						Renderer.toDesignY(statusPanel.maxY), statusPanel.iconRect.left,
						statusPanel.iconRect.top, statusPanel.iconRect.right, statusPanel.iconRect.bottom);
				// At 0 % only the empty track is drawn. Otherwise a left cap of 15 % of the bar is
				// drawn, and the fill follows it. For example, maxX 200 gives capWidth 30, and
				// progress 50 gives fillWidth 50 * 170 / 100 = 85.
				if (progress > 0) {
					// The left cap takes 15% of the bar, the rest fills by progress
					float capWidth = 15.0F * statusPanel.maxX / 100.0F;
					float fillWidth = progress * (statusPanel.maxX - capWidth) / 100.0F;
					// capWidth over maxX is always 0.15, so capU is 15% of overlayRect.right. With
					// right 1, the cap reads u from overlayRect.left to 0.15.
					float capU = statusPanel.overlayRect.right * capWidth / statusPanel.maxX;
					BitmapCache.drawRegion(canvas, statusPanel.overlayId, Renderer.toDesignX(statusPanel.minX),
							Renderer.toDesignY(statusPanel.minY), Renderer.toDesignX(capWidth),
							Renderer.toDesignY(statusPanel.maxY), statusPanel.overlayRect.left,
							statusPanel.overlayRect.top, capU, statusPanel.overlayRect.bottom);
					// When the fill is no wider than the cap, a cap-wide slice is drawn. That
					// slice ends at overlayRect.left plus overlayRect.right.
					if (fillWidth <= capWidth) {
						float startU = statusPanel.overlayRect.left + statusPanel.overlayRect.right - capU;
						BitmapCache.drawRegion(canvas, statusPanel.overlayId,
								Renderer.toDesignX(statusPanel.minX + capWidth), Renderer.toDesignY(statusPanel.minY),
								Renderer.toDesignX(capWidth), Renderer.toDesignY(statusPanel.maxY), startU,
								statusPanel.overlayRect.top, capU + startU, statusPanel.overlayRect.bottom);
					} else {
						// spanU is the fraction of the fill region that matches fillWidth. With
						// overlayRect.right 1, 85 / 200 = 0.425, read from 0.575 to 1.
						float spanU = statusPanel.overlayRect.right * fillWidth / statusPanel.maxX;
						// The slice always ends at left plus right, so as progress grows the fill
						// reads further left into the overlay.
						float startU = statusPanel.overlayRect.left + statusPanel.overlayRect.right - spanU;
						BitmapCache.drawRegion(canvas, statusPanel.overlayId,
								Renderer.toDesignX(statusPanel.minX + capWidth), Renderer.toDesignY(statusPanel.minY),
								Renderer.toDesignX(fillWidth), Renderer.toDesignY(statusPanel.maxY), startU,
								statusPanel.overlayRect.top, startU + spanU, statusPanel.overlayRect.bottom);
					}
				}
				statusPanel.hintPainter.drawFading(canvas, "Tap to visit Game Status", centerX, GameEngine.roundScaleY(98.0F));
				break;
			}
			case 3:
				// The ad image is drawn at the frame's design position and size, scaled from
				// whatever size storeScaled kept.
				BitmapCache.drawBitmap(canvas, adPanel.frame.first, adPanel.frame.second, adPanel.frame.third,
						adPanel.frame.fourth, adPanel.frame.fifth);
				break;
		}
	}

	@Override
	public final void handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dispatchTap((int) event.getX(), (int) event.getY(), 6);
		}

		// The release reaches the buttons before the lock check. If a button listener runs during
		// that dispatch, it locks input and the panel action below is skipped.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dispatchTap((int) event.getX(), (int) event.getY(), 5);
			if (!isInputLocked()) {
				switch (panelIndex) {
					case 0:
						// Input is locked before leaving the screen or starting a login, so
						// further releases do nothing until the lock is cleared.
						FlipScreen.setInputLocked(true);
						if (FacebookManager.isLoggedIn()) {
							GameEngine.setCurrentScreen(9);
							break;
						}
						FacebookManager.login(FacebookManager.getAppContext());
						break;
					case 1:
						// About half of releases share an invite and the rest share the score.
						// This branch does not lock input itself.
						if (random.nextInt(100) < 50) {
							FriendsPanel.shareInvite(context);
							break;
						}
						FacebookManager.shareScore();
						break;
					case 2:
						GameEngine.setCurrentScreen(8);
						break;
					case 3:
						GameEngine.setCurrentScreen(12);
						break;
				}
			}
		}
	}

	// ------------------------------------------------------------------------
	/** Randomly selects the next panel to display, trying not to repeat the
	 * current one. The friends panel is only chosen when Facebook is connected
	 * and friends have been loaded */
	@Override
	public final void update() {
		int previous = panelIndex;
		int attempts = 0;
		do {
			// Rolls below 30 pick scores. Rolls 30–49 pick invite friends only when logged in with
			// friends loaded; otherwise they fall through to the ad, as rolls 50–74 do. Rolls of
			// 75 and above pick status. For example, a roll of 40 while logged out picks the ad
			// panel.
			int roll = random.nextInt(100);
			if (roll < 30)
				panelIndex = 0;
			else if (roll < 50 && FacebookManager.isLoggedIn() && FriendsLoader.friends.size()>0)
				panelIndex = 1;
			else if (roll < 75)
				panelIndex = 3;
			else
				panelIndex = 2;
			// After ten rolls the last pick stands, even if it repeats the previous panel.
			attempts++;
		} while (panelIndex == previous && attempts < 10);

		// This is set even when the panel did not change, so the same images are recycled and
		// loaded again on the next draw.
		needsRedraw = panelIndex;
	}
}
