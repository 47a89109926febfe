package com.ralrozo.wordswipe2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralrozo.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric: starts the launcher as Android would, follows its
 * intent to the game activity, draws the game view frame by frame on a Bitmap (Robolectric's
 * SurfaceView has no surface), idles the main looper between frames and delivers the script's
 * taps and swipes. Screen: 320 x 480 px. Script (-Dplay="..."), steps split by ';':
 * "frames N", "tap X Y", "swipe X1 Y1 X2 Y2", "back", "shot NAME" (writes target/NAME.png).
 * Without a script it runs to the main menu and writes target/menu.png. The game's score, promo
 * and picture hosts point at the stand-in server (stubs/), started here on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play
{
	static HttpServer server;
	public WordSwipe2Activity game;
	long lastFrame;
	Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);

	@Test
	public void play() throws Exception
	{
		start();
		String script = System.getProperty("play", "");
		if (script.trim().isEmpty())
			script = "frames 10; shot menu";
		for (String step : script.split(";"))
			run(step.trim().split("\\s+"));
	}

	/**
	 * Starts the stand-in server and points the game's hosts at it, starts the launcher, follows
	 * its intent to the game activity and runs to the main menu.
	 */
	public WordSwipe2Activity start() throws Exception
	{
		if (server == null)
			server = StubServer.start(0);
		String host = "http://127.0.0.1:" + server.getAddress().getPort();
		for (String name : new String[] { "scoreHost", "promoHost", "pictureHost" })
			System.setProperty("wordswipe." + name, host);
		ActivityController<Logo> logo = Robolectric.buildActivity(Logo.class).setup();
		idle(3000);
		Intent next = shadowOf(logo.get()).getNextStartedActivity();
		game = Robolectric.buildActivity(WordSwipe2Activity.class, next).setup().get();
		for (int i = 0; i < 40 && game.gameView.loading; i++)
			frames(1);
		frames(3);
		return game;
	}

	void run(String[] step) throws Exception
	{
		switch (step[0])
		{
		case "frames":
			frames(Integer.parseInt(step[1]));
			break;
		case "tap":
			tap(f(step[1]), f(step[2]));
			break;
		case "swipe":
			swipe(f(step[1]), f(step[2]), f(step[3]), f(step[4]));
			break;
		case "back":
			game.onBackPressed();
			frames(1);
			break;
		case "shot":
			shot(step[1]);
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step[0]);
		}
	}

	static float f(String s)
	{
		return Float.parseFloat(s);
	}

	/**
	 * Draws n frames, idling the main looper 40 ms of clock between them. The game times its
	 * animations by the wall clock, so frames are paced at least 16 ms apart, as a device's are.
	 */
	public Bitmap frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			long wait = lastFrame + 16 - System.currentTimeMillis();
			if (wait > 0)
				LockSupport.parkNanos(wait * 1000000L);
			lastFrame = System.currentTimeMillis();
			Canvas canvas = new Canvas(frame);
			game.gameView.draw(canvas);
			// The views over the game's surface (promo area, banner), as the window composes them.
			ViewGroup root = (ViewGroup) game.gameView.getParent();
			for (int c = 1; c < root.getChildCount(); c++)
				if (root.getChildAt(c).getVisibility() == View.VISIBLE)
					root.getChildAt(c).draw(canvas);
			idle(40);
		}
		return frame;
	}

	/** Frames until done holds, sleeping between them for the game's own threads (score, friends). */
	public void await(BooleanSupplier done) throws Exception
	{
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
		{
			frames(1);
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	static void idle(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	public void tap(float x, float y)
	{
		swipe(x, y, x, y);
	}

	/** Presses at the first point, moves in steps to the second, releases; a frame after each. */
	public void swipe(float x1, float y1, float x2, float y2)
	{
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++)
			touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		touch(down, MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	void touch(long down, int action, float x, float y)
	{
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		game.gameView.onTouchEvent(e);
		e.recycle();
		frames(1);
	}

	public void shot(String name) throws Exception
	{
		File dir = new File("target");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png")))
		{
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

