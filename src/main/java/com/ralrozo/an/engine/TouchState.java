/*
 * Stores a touch's start point; the byte argument only selects the owner-taking constructor.
 */
package com.ralrozo.an.engine;

final class TouchState {
	float					startX;
	float					startY;
	final LevelResultScreen	owner;

	TouchState() {
		this.owner = null;
	}

	private TouchState( LevelResultScreen owner ) {
		this.owner = owner;
	}

	TouchState( LevelResultScreen owner, byte b ) {
		this( owner );
	}
}
