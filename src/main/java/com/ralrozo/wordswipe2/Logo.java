package com.ralrozo.wordswipe2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Launcher splash: shows the logo, then LogoLaunchTask starts the game and closes this activity.
 */
public final class Logo extends Activity {
	/**
	 * How long the logo stays up, in ms.
	 */
	private static final long SPLASH_MS = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImageView logo = new ImageView(this);
		logo.setScaleType(ImageView.ScaleType.FIT_XY);
		logo.setImageResource(R.drawable.m_loading);
		setContentView(logo);
		new Handler(Looper.getMainLooper()).postDelayed(new LogoLaunchTask(this), SPLASH_MS);
	}
}
