package com.ralrozo.mathed;

/**
 * Global settings shared through static fields across screens and the solver.
 */
public final class GameConfig {
	static int viewWidth;
	static int viewHeight;
	static int stage;
	/**
	 * MathSolver subtracts 1 from this for its random-draw threshold and special-cases value 3.
	 */
	static int difficulty;
	static int lives;
	static int frameCount;
	static float scaleX;
	static boolean soundOn;
	static float scaleY;
	static boolean paused;
	static boolean finished;
	static int timer;
	static int tileCount;
	static int bestValue;
}
