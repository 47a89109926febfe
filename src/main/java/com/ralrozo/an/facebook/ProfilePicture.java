/*
 * Pairs a name label with an image. The constructor starts a ProfilePicLoader with this object and
 * the id, and image stays null until it is set.
 */
package com.ralrozo.an.facebook;

import android.graphics.Bitmap;

public final class ProfilePicture
{
	public Bitmap image;
	public String label;
	
	public ProfilePicture(final String id, final String name)
	{
		this.label = name;
		new ProfilePicLoader(this, id).start();
	}
}
