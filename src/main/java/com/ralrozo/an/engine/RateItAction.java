package com.ralrozo.an.engine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class RateItAction implements ButtonListener {
	final LevelResultScreen	owner;

	RateItAction( LevelResultScreen owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( Tile tile ) {
		// Opens the store page for this app's own package id through a VIEW intent.
		final Intent rateIntent = new Intent( "android.intent.action.VIEW", Uri.parse( "market://details?id=" + tile.context.getPackageName() ) );
		try {
			tile.context.startActivity( rateIntent );
		} catch ( ActivityNotFoundException e ) {
			// No app handles market links; the click is still saved.
		}
		LevelResultScreen.isScrolling = false;
		// The click is saved in the score preferences so it survives restarts; commit writes it
		// synchronously.
		GameData.scoreEditor.putBoolean( "igt_is_rate_it_clicked", true );
		GameData.scoreEditor.commit();
	}
}
