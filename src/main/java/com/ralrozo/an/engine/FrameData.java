/*
 * Plain holder for one page row, filled by AboutScreen.loadData and read while drawing.
 */
package com.ralrozo.an.engine;

public final class FrameData {

	int frameId;
	int imageId;
	int frameWidth;
	int frameHeight;
	float offsetX, offsetY;
	float scaleX, scaleY;
	
	int shadowImageId;
	int startY;
	int spriteWidth, spriteHeight;
	int frameCount;
	float speedX, speedY;
	float alpha;
	float rotation;
	
}
