package com.ralrozo.an.game;

/**
 * Picks one of five speed tiers from the speed of the last drag segment.
 */
public final class FlingScroller {
	
	static boolean flinging;

	static boolean wasFlung;
	float touchX;
	float lastTouchX;
	float speed;
	int posX;
	int posY;
	float flingDistance;

	float dragDelta;
	boolean finished;
	float dragDistance;
	long startTime;
	long lastTime;
	 
	int titleOffsetY;
	int nameOffsetY;

	int pixelsPerSecond;
	long elapsedTime;  
	int startPosX;
	int startPosY;
	float pressX;
	final int cardSpacing = AppScreen.scaleX(205.0f);

	int tierSpeed;
	public FlingScroller() {
		posX = startPosX;
		posY = startPosY;
		reset();
	}
	/**
	 * Tier 1 gives no fling distance; higher tiers scale it, e.g. tier 3 gives 2.2 * cardSpacing.
	 * speed takes the sign of distance, and a distance of zero gives NaN.
	 */
	private void computeSpeedTier(int speedTier, float distance) { 
		if (speedTier >= 2) flingDistance = (speedTier - 0.8f) * cardSpacing; 
		else flingDistance = 0.0f; 
		speed = distance / Math.abs(distance) * AppScreen.scaleX(tierSpeed);
	}
	public final void reset() {
		posX = startPosX;
		posY = startPosY;
		flinging = false;
		wasFlung = false;
		flingDistance = 0;
		speed = 0;
		finished = false;
	}

	/**
	 * pixelsPerSecond is 1000*|distance|/elapsedMs; e.g. 300 pixels in 500 ms give 600, which is
	 * tier 2. An elapsedMs of zero or below gives an extreme or negative speed that lands in tier 5
	 * or 1.
	 */
	public final void fling(float distance, float elapsedMs) { 
		pixelsPerSecond = (int)(1000.0f * Math.abs(distance) / elapsedMs);
		if (pixelsPerSecond < 550) {
			tierSpeed = 6;
			computeSpeedTier(1, distance);
		}
		else if (pixelsPerSecond < 1200) {
			tierSpeed = 12;
			computeSpeedTier(2, distance);
		}
		else if (pixelsPerSecond < 1550){
			tierSpeed = 18;
			computeSpeedTier(3, distance);
		}
		else if (pixelsPerSecond < 1800) {
			tierSpeed = 20;
			computeSpeedTier(4, distance);
		}
		else {
			tierSpeed = 25;
			computeSpeedTier(5, distance);
		}
	}  

	}
