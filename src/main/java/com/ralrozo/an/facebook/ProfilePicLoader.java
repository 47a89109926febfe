/*
 * Runs as its own Thread to download one user's profile picture. It writes the picture into a
 * ProfilePicture holder's image field as a 40 by 40 scaled bitmap with rounded corners.
 */
package com.ralrozo.an.facebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrozo.an.engine.GameEngine;
import com.ralrozo.an.sprite.BitmapCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

final class ProfilePicLoader extends Thread {

	private final String userId;
    final ProfilePicture holder;

    ProfilePicLoader(ProfilePicture holder, String userId) {
		this.holder = holder;
		this.userId = userId;
	}

    @Override
    public final void run() {
		try {
			// holder.image is assigned after each step, so a reader can see the unscaled or
			// unrounded bitmap. It is null if decoding fails, and unchanged if the download
			// throws.
			holder.image = BitmapFactory.decodeStream((InputStream) new URL(System.getProperty("wordswipe.pictureHost", "http://graph.facebook.com") + "/" + this.userId + "/picture?width=" + GameEngine.roundScaleX(40) + "&height=" + GameEngine.roundScaleY(40)).getContent());
			// The response may not decode to an image
			if (holder.image != null) {
				holder.image = Bitmap.createScaledBitmap(holder.image,GameEngine.roundScaleX(40), GameEngine.roundScaleY(40), true);
				holder.image = BitmapCache.roundCorners(holder.image, GameEngine.scaleXFloat(6));
			}
		} catch(MalformedURLException e) {
			e.printStackTrace();
		} catch(IOException e2) {
			e2.printStackTrace();
		}
		// The thread was built without a Runnable, so Thread.run does nothing here.
		super.run();
	}
}
