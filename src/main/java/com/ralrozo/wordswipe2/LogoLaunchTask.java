/*
 * When run, starts WordSwipe2Activity from the given Logo activity, then finishes Logo so back
 * navigation does not return to it.
 */
package com.ralrozo.wordswipe2;

import android.content.Intent;

final class LogoLaunchTask implements Runnable
{
	  final Logo logo;

	  LogoLaunchTask(Logo logo)
	  {
	    this.logo = logo;
	  }

	  @Override
	  public final void run()
	  {
	    Intent myIntent = new Intent(this.logo, WordSwipe2Activity.class);
	    this.logo.startActivity(myIntent);
	    this.logo.finish();
	  }
}
