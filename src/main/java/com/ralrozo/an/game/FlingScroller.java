package com.ralrozo.an.game;

/**
 * Picks one of five speed tiers from how long a fling would take at the given speed.
 */
public final class FlingScroller {
	
	static boolean flinging;

	static boolean wasFlung;
	float minSpeed;
	float maxSpeed;
	float speed;
	int posX;
	int posY;
	float velocity;

	float progress;
	boolean finished;
	float deceleration;
	long startTime;
	long lastTime;
	 
	int boundMin;
	int boundMax;

	int durationMs;
	long elapsedTime;  
	int startPosX;
	int startPosY;
	float stopThreshold;
	final int scaleUnit = AppScreen.scaleX(205.0f);

	int tierSpeed;
	public FlingScroller() {
		posX = startPosX;
		posY = startPosY;
		reset();
	}
	/**
	 * Tier 1 gives no velocity; higher tiers scale it, e.g. tier 3 gives 2.2 * scaleUnit. speed
	 * takes the sign of v, and v of zero gives NaN.
	 */
	private void computeSpeedTier(int speedTier, float v) { 
		if (speedTier >= 2) velocity = (speedTier - 0.8f) * scaleUnit; 
		else velocity = 0.0f; 
		speed = v / Math.abs(v) * AppScreen.scaleX(tierSpeed);
	}
	public final void reset() {
		posX = (int)startPosX;
		posY = (int)startPosY;
		flinging = false;
		wasFlung = false;
		velocity = 0;
		speed = 0;
		finished = false;
	}

	/**
	 * durationMs is 1000*|size|/v; e.g. size 300 at v 500 gives 600 ms, which is tier 2. A v of
	 * zero or below gives an extreme or negative duration that lands in tier 5 or 1.
	 */
	public final void fling(float size, float v) { 
		durationMs = (int)(1000.0f * Math.abs(size) / v);
		if (durationMs < 550) {
			tierSpeed = 6;
			computeSpeedTier(1,  size);
		}
		else if (durationMs < 1200) {
			tierSpeed = 12;
			computeSpeedTier(2, size);
		}
		else if (durationMs < 1550){
			tierSpeed = 18;
			computeSpeedTier(3, size);
		}
		else if (durationMs < 1800) {
			tierSpeed = 20;
			computeSpeedTier(4, size);
		}
		else {
			tierSpeed = 25;
			computeSpeedTier(5, size);
		}
	}  

	}
